/*
 * Wraps one lazily created OkHttpClient that every request shares. post() returns a builder whose
 * build() makes a POST with an empty body to the given URL. The resulting RequestCall can run
 * synchronously and return the raw Response. It can also be enqueued, with the callback's outcome
 * posted to the main looper. On the async path, parseNetworkResponse runs on OkHttp's worker
 * thread, and any exception it throws is delivered to onError instead of onResponse.
 */
package com.prinelia.library.http;

import android.os.Handler;
import android.os.Looper;

import com.prinelia.library.http.callback.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 共享一个 OkHttpClient 的请求工具: OkHttpUtils.post().url(url).build().execute() 同步请求,
 * execute(callback) 异步请求并在主线程回调
 */
public class OkHttpUtils {

    private static OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    private OkHttpUtils() {
    }

    /**
     * synchronized so that concurrent first calls create only one instance, and therefore only one
     * client.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static PostBuilder post() {
        return new PostBuilder();
    }

    public static class PostBuilder {
        private String mUrl;

        public PostBuilder url(String url) {
            mUrl = url;
            return this;
        }

        public RequestCall build() {
            // 参数都在 url 中, 请求体为空
            Request request = new Request.Builder()
                    .url(mUrl)
                    .post(RequestBody.create(null, new byte[0]))
                    .build();
            return new RequestCall(request);
        }
    }

    public static class RequestCall {
        private final Request mRequest;

        RequestCall(Request request) {
            mRequest = request;
        }

        /**
         * 同步请求
         */
        public Response execute() throws IOException {
            return getInstance().getOkHttpClient().newCall(mRequest).execute();
        }

        /**
         * 异步请求: 任何 HTTP 状态码都交给 parseNetworkResponse (网络线程), 结果或异常在主线程回调
         */
        public <T> void execute(final Callback<T> callback) {
            // The Handler is built from the main looper, so execute can be called from any thread.
            final Handler delivery = new Handler(Looper.getMainLooper());
            getInstance().getOkHttpClient().newCall(mRequest).enqueue(new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(final Request request, final IOException e) {
                    delivery.post(() -> callback.onError(request, e));
                }

                @Override
                public void onResponse(Response response) {
                    try {
                        final T result = callback.parseNetworkResponse(response);
                        delivery.post(() -> callback.onResponse(result));
                    } catch (final Exception e) {
                        // OkHttp's onResponse supplies no Request, so the request this call was
                        // built with is reported. onResponse runs only when parsing succeeded.
                        delivery.post(() -> callback.onError(mRequest, e));
                    }
                }
            });
        }
    }
}
