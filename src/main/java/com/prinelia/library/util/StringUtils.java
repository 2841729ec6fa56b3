package com.prinelia.library.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 手机号: 以 1 开头的 11 位数字
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * null 返回 "", 否则去掉首尾空白
     */
    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }
}
