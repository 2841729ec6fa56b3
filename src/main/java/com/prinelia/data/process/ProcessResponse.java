/*
 * Turns OkHttp responses and cached text into DataResult objects, and reacts to two server status
 * values by posting messages to a main-looper handler. A 200 body is decrypted with the device
 * UUID and parsed as JSON. The decrypted text is stored in the optional cache under the request
 * url, which is why processDiskResponse parses cached text without decrypting. The handler either
 * shows an upgrade dialog or launches the splash action. The context is static and read by
 * UIHandler's constructor, so it must be assigned before the handler is created.
 */
package com.prinelia.data.process;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.prinelia.data.cache.IDataCache;
import com.prinelia.data.repository.UnifyRepository;
import com.prinelia.library.data.encrypt.EncryptHandle;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.log.LogLevel;
import com.prinelia.library.manager.ActivityManager;
import com.prinelia.library.manager.SplashManager;
import com.prinelia.library.util.DeviceUtil;
import com.prinelia.library.widget.AlertDialog;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessResponse implements IProcess<Response> {

    private final IDataCache mDataCache;
    private final UIHandler mHandler;
    /**
     * Static and shared by every instance: each new ProcessResponse replaces it, and both the
     * handler's looper and the splash activity start use the latest value.
     */
    private static Context mContext;
    private static final int HTTP_STATUS_UPGRADE = -2;
    private static final int HTTP_STATUS_WITHOUT_PERMISSION = -4;


    public ProcessResponse(Context context, @Nullable IDataCache dataCache) {
        mContext = context;
        mDataCache = dataCache;
        mHandler = new UIHandler();
    }

    @Override
    public DataResult processCloudResponse(Response response) {
        if (response == null) throw new NullPointerException("Response is null");
        DataResult dataResult;
        // 200 yields a parsed result, 500 an error result without localError, and every other code
        // an error with localError set. A null response throws before the switch.
        switch (response.code()) {
            case 200:
                try {
                    String resultStrEncrypt = response.body().string();
                    String resultStr = EncryptHandle.decrypt(resultStrEncrypt, DeviceUtil.getUUID(), DeviceUtil.getUUID());
                    if (UnifyRepository.logLevel == LogLevel.FULL) {
                        Log.i("===请求路径:===", response.request().urlString());
                        Log.i("===请求返回:===", resultStr);
                        Log.i("===请求code:===", response.code() + "");
                    }
                    JSONObject jsonObject = new JSONObject(resultStr);
                    dataResult = new DataResult(jsonObject);
                    // A permission status marks the result as failed and posts a message, while an
                    // upgrade status posts one but leaves the result unchanged. In both cases the
                    // result is still cached below.
                    if (dataResult.status == HTTP_STATUS_WITHOUT_PERMISSION) {
                        dataResult.hasError = true;
                        dataResult.message = "呀，好像被拒绝了哦,点击重新加载试试 >_<";
                        Message message = new Message();
                        message.what = HTTP_STATUS_WITHOUT_PERMISSION;
                        mHandler.sendMessage(message);
                    } else if (dataResult.status == HTTP_STATUS_UPGRADE) {
                        Message message = new Message();
                        message.what = HTTP_STATUS_UPGRADE;
                        mHandler.sendMessage(message);
                    }
                    if (mDataCache != null) {
                        mDataCache.put(response.request().urlString(), resultStr);
                    }
                } catch (Throwable e) {
                    dataResult = new DataResult();
                    dataResult.hasError = true;
                    dataResult.message = "囧，解析数据失败 >_<";
                    dataResult.localError = true;
                }
                break;
            case 500:
                try {
                    String resultStrEncrypt = response.body().string();
                    // The body is read and decrypted but the output is not used, and the resulting
                    // DataResult is the same whether or not this throws.
                    EncryptHandle.decrypt(resultStrEncrypt, DeviceUtil.getUUID(), DeviceUtil.getUUID());
                    dataResult = new DataResult();
                } catch (Throwable e) {
                    dataResult = new DataResult();
                }
                dataResult.hasError = true;
                dataResult.message = "囧，获取数据出现问题了 >_<";
                break;
            default:
                dataResult = new DataResult();
                dataResult.hasError = true;
                dataResult.localError = true;
                dataResult.message = "囧，获取数据出现问题了 >_<";
                break;
        }
        return dataResult;
    }

    @Override
    public DataResult processDiskResponse(String response) {
        // A null argument throws, and text that is not valid JSON becomes an error result without
        // localError.
        if (response == null) throw new NullPointerException("Response is null");
        DataResult dataResult;
        try {
            JSONObject jsonObject = new JSONObject(response);
            dataResult = new DataResult(jsonObject);
        } catch (JSONException e) {
            dataResult = new DataResult();
            dataResult.hasError = true;
            dataResult.message = "囧，获取数据出现问题了 >_<";
        }
        return dataResult;
    }

    /**
     * Bound to the context's main looper, so dialogs and activity starts run on the UI thread even
     * when responses are processed on another thread.
     */
    static class UIHandler extends Handler {

        public UIHandler() {
            super(mContext.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HTTP_STATUS_UPGRADE:
                    // The dialog is attached to the current activity. Confirming opens a download
                    // page and closes every activity, cancelling just closes them, and outside
                    // touches do not dismiss it.
                    final AlertDialog dialog = new AlertDialog(ActivityManager.getCurrentActivity());
                    dialog.setTitle("版本过低，请下载最新版本");
                    dialog.setActionButton("确定", new View.OnClickListener() {
                        public void onClick(View v) {
                            Uri uri = Uri.parse("http://m.appstore.example/appdown");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            ActivityManager.getCurrentActivity().startActivity(intent);
                            dialog.dismiss();
                            ActivityManager.finishAllActivities();
                        }
                    })
                            .setCancelButton("取消", new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Stop app
                                    ActivityManager.finishAllActivities();
                                }
                            });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    break;
                case HTTP_STATUS_WITHOUT_PERMISSION:
                    // An empty splash action throws. Otherwise the action is started with
                    // FLAG_ACTIVITY_NEW_TASK, which Android requires when the starting context may
                    // not be an Activity.
                    String mSplashAction = SplashManager.getSplashAction();
                    if(mSplashAction.equals("")) {
                        throw new NullPointerException("SplashManager is null,SplashManager must init");
                    } else {
                        Intent intent = new Intent(mSplashAction);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    }
            }
        }
    }
}
