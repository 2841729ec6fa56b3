/*
 * Reads a URL's data from the IDataCache as a string and passes it to the processor's
 * processDiskResponse. It does so either directly or through the cache's callback form.
 */
package com.prinelia.data.repository.datasource;

import com.prinelia.data.cache.IDataCache;
import com.prinelia.data.callback.DataCallback;
import com.prinelia.data.callback.UnifyDataCallback;
import com.prinelia.data.process.IProcess;
import com.prinelia.library.data.model.DataResult;

/**
 * 文件数据源
 */
public class DiskDataSource implements DataSource {

    private final String url;
    private IDataCache mDataCache;
    private IProcess mProcessResponse;

    public DiskDataSource(String url, IDataCache dataCache, IProcess response){
        this.url = url;
        mDataCache = dataCache;
        mProcessResponse = response;
    }

    @Override
    public DataResult execute() {
        // 缓存数据都是String数据保存
        String response = mDataCache.get(url);
        DataResult mDataResult = mProcessResponse.processDiskResponse(response);
        return mDataResult;
    }

    @Override
    public void execute(DataCallback callback) {
        // Only a UnifyDataCallback is served; any other callback is left untouched and never gets
        // a result. It is given a null Context, since only the processor is handed over.
        if (callback instanceof UnifyDataCallback){
            callback.init(null,mProcessResponse);
            mDataCache.get(url, callback);
        }
    }

}
