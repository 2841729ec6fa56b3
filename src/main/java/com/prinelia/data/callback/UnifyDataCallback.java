/*
 * Routes every outcome to onComplete. Network and disk payloads become a DataResult through the
 * IProcess given to init, and transport errors become a failed DataResult. init must run before
 * any response is parsed, since process and context are null until then.
 */
package com.prinelia.data.callback;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.prinelia.data.handler.ToolKit;
import com.prinelia.data.process.IProcess;
import com.prinelia.data.repository.UnifyRepository;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.log.LogLevel;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.ConnectException;

public abstract class UnifyDataCallback extends DataCallback {

    private IProcess process;
    private Context context;

    @Override
    public void init(Context context, IProcess process) {
        this.process = process;
        this.context = context;
    }

    @Override
    public DataResult parseNetworkResponse(Response response) throws IOException {
        return process.processCloudResponse(response);
    }

    @Override
    public void onError(Request request, Exception e) {
        onErrors(request, e);
    }

    /**
     * Logs the request at FULL level and shows a long toast through ToolKit only for
     * ConnectException. It then builds a result with status -1 and hasError set, passes it to
     * onComplete and also returns it.
     */
    @Override
    public DataResult onErrors(Request request, Exception e) {
        if (UnifyRepository.logLevel == LogLevel.FULL) {
            Log.i("===HttpError===", "url:" + request.url().toString());
            Log.i("===HttpError===", "body:" + request.body());
            Log.i("===HttpError===", "Exception:" + e.toString());
        }
        if (e instanceof ConnectException) {
            ToolKit.runOnMainThreadSync(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请检查您的网络是否正常", Toast.LENGTH_LONG).show();
                }
            });
        }
        DataResult dataResult = new DataResult();
        dataResult.status = -1;
        dataResult.hasError = true;
        dataResult.message = "呀，网络访问失败了啊 >_<";
        onComplete(dataResult);
        return dataResult;
    }

    /**
     * Disk text goes through the same IProcess, so cached and network data reach onComplete in one
     * shape.
     */
    @Override
    public void parseDiskResponse(String response) {
        DataResult dataResult = process.processDiskResponse(response);
        onComplete(dataResult);
    }

    @Override
    public void onResponse(DataResult response) {
        onComplete(response);
    }
}
