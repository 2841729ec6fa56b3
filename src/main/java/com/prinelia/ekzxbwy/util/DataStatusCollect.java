/*
 * Holds status code constants for data requests; only the success code is defined.
 */
package com.prinelia.ekzxbwy.util;

/**
 * Description：数据状态集合
 */
public class DataStatusCollect {
    public static final int STATUS_SUCCESS = 0; //数据请求成功状态

}
