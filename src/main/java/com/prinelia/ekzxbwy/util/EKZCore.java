package com.prinelia.ekzxbwy.util;

/**
 * Description：全局变量
 */
public class EKZCore {

    //DEBUG LOG日志标签
    public static final String TAG = "KuaiZhi";

    //走接口的根URL
    public static final String URL_ROOT = "http://api.service.example/app";

    //发送给友盟消息推送消息的别名，用于消息推送到指定的人
    public static final String Umeng_Alias = "userID";

    //接收友盟消息推送消息的最长等待时间ms
    public static final int Umeng_Wait_Time = 15 * 1000;

    //联系客服
    public static final String PRINELIA_MOBILE = "4000000000";
}
