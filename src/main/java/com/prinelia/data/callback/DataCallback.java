package com.prinelia.data.callback;

import android.content.Context;

import com.prinelia.data.process.IProcess;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.callback.Callback;

/**
 * Abstract class that you must implement for connecting cloud/disk and processing business logics.
 * Each http request should have a callback implementing this to get the response.
 * 你必须实现这个来进行请求网络和解决业务逻辑
 * 请求的网络应该有一个回调来获取响应
 */
public abstract class DataCallback extends Callback<DataResult> {
    /**
     * Init processor.
     * 业务逻辑的处理
     *
     * @param context Context used by the callback.
     * @param process Business logic processing.
     *                业务逻辑处理
     */
    public abstract void init(Context context, IProcess process);

    /**
     * Called when the response has completed.
     * 请求完成时调用
     */
    public abstract void onComplete(DataResult response);

    /**
     * process the data from disk.
     * 请求磁盘里的数据的功能
     *
     * @param response 磁盘中的字符串
     */
    public abstract void parseDiskResponse(String response);
}
