/*
 * Holds process-wide settings for the data layer. These are a lazily created single instance, the
 * Context handed to every RepositoryBuilder, the static log level that data sources read, and the
 * connect timeout of the shared OkHttpUtils client. getInstance(context) must run before post(),
 * setLogLevel or setConnectTimeOut, because each of them throws NullPointerException while the
 * instance is unset.
 */
package com.prinelia.data.repository;

import android.content.Context;

import com.prinelia.data.builder.DataBuilder;
import com.prinelia.data.builder.RepositoryBuilder;
import com.prinelia.library.http.OkHttpUtils;
import com.prinelia.library.log.LogLevel;

import java.util.concurrent.TimeUnit;

/**
 * 程序唯一的数据 Repository
 * 提供获取异步数据或者同步数据的接口
 */
public final class UnifyRepository {

    /**
     * Ten seconds in milliseconds: 10 * 1000 = 10000, which the constructor applies with
     * TimeUnit.MILLISECONDS.
     */
    private static final long CONNECT_TIME_OUT = 10 * 1000L ;

    //日志输出等级
    public static LogLevel logLevel = LogLevel.FULL;
    private static Context mContext;

    private static UnifyRepository instance;

    public UnifyRepository(Context context){
        mContext = context;
        OkHttpUtils.getInstance().getOkHttpClient().setConnectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS);
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore their context
     * argument.
     */
    public static UnifyRepository getInstance(Context context){
        if (instance == null){
            instance = new UnifyRepository(context);
        }
        return instance;
    }

    /**
     * 创建数据RepositoryBuilder
     * @return
     */
    public static DataBuilder post() {
        if (instance == null){
            throw new NullPointerException("must init UnifyRepository");
        }
        return new RepositoryBuilder(mContext);
    }

    /**
     * 设置日志等级
     * @param mLogLevel
     */
    public UnifyRepository setLogLevel(LogLevel mLogLevel){
        logLevel = mLogLevel;
        if (instance == null){
            throw new NullPointerException("must init UnifyRepository");
        }
        return instance;
    }

    /**
     * time is in seconds, so setConnectTimeOut(10) equals the 10000 ms default.
     */
    public UnifyRepository setConnectTimeOut(long time){
        OkHttpUtils.getInstance().getOkHttpClient().setConnectTimeout(time, TimeUnit.SECONDS);
        if (instance == null){
            throw new NullPointerException("must init UnifyRepository");
        }
        return instance;
    }


}
