/*
 * Base for async request handlers. parseNetworkResponse turns the raw response into T off the main
 * thread, then onResponse or onError receives the outcome.
 */
package com.prinelia.library.http.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 异步请求回调: parseNetworkResponse 在网络线程执行, onResponse / onError 在主线程执行
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws IOException;

    public abstract void onError(Request request, Exception e);

    public abstract T onErrors(Request request, Exception e);

    public abstract void onResponse(T response);
}
