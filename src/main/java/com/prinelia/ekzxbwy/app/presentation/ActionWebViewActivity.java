/*
 * Shows a web page under a title: showClass puts the url and title extras, onInitParams reads them
 * back, and onCreate loads the url (http pages and file:///android_asset/ pages alike) in the
 * WebView. Links stay inside the WebView, and back goes back in its history first.
 */
package com.prinelia.ekzxbwy.app.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.init.EkzBaseParamActivity;

public class ActionWebViewActivity extends EkzBaseParamActivity {

    protected WebView mWebView;

    private String url;
    private String title;

    @Override
    protected void onInitParams(Bundle bundle) {
        url = bundle.getString("url");
        title = bundle.getString("title");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_webview);
        setTitle(title);
        mWebView = (WebView) findViewById(R.id.mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //在本页面内打开链接
        mWebView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    public static void showClass(Activity paramsActivity, String url, String title) {
        Intent intent = new Intent(paramsActivity, ActionWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        paramsActivity.startActivity(intent);
    }
}
