/*
 * Splits the raw pay result string into its resultStatus and result values at construction. Each
 * stays null when its key is absent or the raw string is null.
 */
package com.prinelia.ekzxbwy.business.bean;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 resultStatus={..};memo={..};result={..}
 */
public class PayResult {

    private static final String[] KEYS = {"resultStatus", "memo", "result"};

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * key={value} 中的 value：到下一个 "};key={" 或最后一个 "}" 为止 (value 本身可含括号)，缺少时为 null
     */
    private static String getValue(String raw, String key) {
        if (raw == null) {
            return null;
        }
        String prefix = key + "={";
        // A key counts only at the very start or right after a semicolon, so a key name appearing
        // inside another value is not matched.
        int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        // Example: "resultStatus={9000};memo={};result={ok}" gives start 14, the "};memo={"
        // boundary at 18 becomes the end, and the value is "9000".
        start = raw.indexOf(prefix, start) + prefix.length();
        int end = raw.lastIndexOf('}');
        for (String next : KEYS) {
            int at = raw.indexOf("};" + next + "={", start);
            if (at >= 0 && at < end) {
                end = at;
            }
        }
        // With no closing brace, lastIndexOf gives -1, which is below start, so the value is null.
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
