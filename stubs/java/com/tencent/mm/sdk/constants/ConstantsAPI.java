// Stand-in for the old WeChat SDK's ConstantsAPI (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
