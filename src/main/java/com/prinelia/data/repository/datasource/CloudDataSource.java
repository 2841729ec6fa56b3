/*
 * Fetches one URL by POST through OkHttpUtils and hands the raw Response to the IProcess given at
 * construction. The blocking execute() returns the processed DataResult and turns an IOException
 * into an error result. The callback form prepares the callback with the Context and processor,
 * then lets OkHttpUtils deliver the response to it.
 */
package com.prinelia.data.repository.datasource;

import android.content.Context;
import android.util.Log;

import com.prinelia.data.callback.DataCallback;
import com.prinelia.data.process.IProcess;
import com.prinelia.data.repository.UnifyRepository;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.OkHttpUtils;
import com.prinelia.library.log.LogLevel;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 云端数据源 负责从云端获取数据
 */
public class CloudDataSource implements DataSource {


    private final String url;
    private final IProcess mProcessResponse;
    private final Context mContext;

    public CloudDataSource(String url, Context context,  IProcess processResponse) {
        mProcessResponse = processResponse;
        mContext = context;
        this.url = url;
    }

    @Override
    public DataResult execute() {

        if (UnifyRepository.logLevel == LogLevel.FULL){
            Log.i("网络访问的url: ",url);
        }

        DataResult mDataResult;
        try {
            Response response = OkHttpUtils
                    .post()
                    .url(url)
                    .build()
                    .execute();//获取同步返回数据
            mDataResult = mProcessResponse.processCloudResponse(response);
        } catch (IOException e) {
            // Reached only on IOException; the caller gets hasError true and a fixed message
            // instead of an exception.
            mDataResult = new DataResult();
            mDataResult.hasError = true;
            mDataResult.message = "网络数据获取失败";
        }
        return mDataResult;
    }

    @Override
    public void execute(DataCallback callback) {
        if (UnifyRepository.logLevel == LogLevel.FULL){
            Log.i("网络访问的url: ",url);
        }

        // init must come before the request so the callback already holds its processor when the
        // response arrives.
        callback.init(mContext,mProcessResponse);
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(callback);
    }
}
