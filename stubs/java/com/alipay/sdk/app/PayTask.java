// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. A billing
// stand-in: it takes no payment and answers unpaid (resultStatus 6001, cancelled by the user).
// Only test code may set resultStatus (e.g. to "9000") to make it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The status pay() answers with; tests alone may change it. */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Answers in the form resultStatus={..};memo={..};result={..}. Runs on the caller's thread
     * (the app calls it off the main thread).
     */
    public String pay(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        boolean paid = "9000".equals(status);
        String memo = paid ? "支付成功" : "6001".equals(status) ? "用户中途取消" : "支付未完成";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + (paid ? orderInfo : "") + "}";
    }
}
