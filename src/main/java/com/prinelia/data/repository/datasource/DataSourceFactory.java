/*
 * Decides where a URL's data comes from. create picks the disk cache or the network, while
 * createCloud always picks the network.
 */
package com.prinelia.data.repository.datasource;

import android.content.Context;
import android.support.annotation.Nullable;

import com.prinelia.data.cache.IDataCache;
import com.prinelia.data.process.IProcess;
import com.prinelia.data.process.ProcessResponse;
import com.squareup.okhttp.Response;

/**
 * 数据源工厂
 */
public class DataSourceFactory {
    private final IDataCache mDataCache;
    private final Context context;

    public DataSourceFactory(Context context){
        this(context,null);
    }

    public DataSourceFactory(Context context,@Nullable IDataCache dataCache){
        mDataCache = dataCache;
        this.context = context;
    }

    /**
     * 生成并返回DataSource
     * @param url
     * @return
     */
    public DataSource create(String url){
        DataSource mDataSource;
        // Each call builds a fresh ProcessResponse that shares the factory's cache.
        IProcess<Response> mProcessResponse = new ProcessResponse(context,mDataCache);
        // 检测缓存是否过期的loaded缓存过期检查，等同于缓存已经加载的状态
        // 包含两层意义：1、本地缓存没有过期，2、本地缓存加载到缓存目录
        if (mDataCache == null || mDataCache.isExpired(url) || !mDataCache.isCached(url)){
            // The network is used when there is no cache, the URL's entry is expired or it is not
            // cached. For example, a cached and unexpired URL goes to DiskDataSource, while the
            // same URL once expired goes here.
            mDataSource =  new CloudDataSource(url, context, mProcessResponse);
        } else {
            mDataSource =  new DiskDataSource(url,mDataCache, mProcessResponse);
        }
        return mDataSource;
    }

    /**
     * 创建网络请求的DataSource
     * @param url
     * @return
     */
    public DataSource createCloud(String url){
        IProcess<Response> mProcessResponse = new ProcessResponse(context,mDataCache);
        return new CloudDataSource(url, context, mProcessResponse);
    }

}
