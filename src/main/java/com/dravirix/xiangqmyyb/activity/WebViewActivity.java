/*
 * Shows the page named by the "url" extra under a title bar set from the "name" extra. JavaScript
 * is enabled, and an AndroidJavaScript object is exposed to the page as window.android.
 */
package com.dravirix.xiangqmyyb.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.Utils.SecondTitle;
import com.dravirix.xiangqmyyb.h5.AndroidJavaScript;

/**
 * 网页：extra url 的页面，标题为 extra name
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        new SecondTitle(this).setTitle(getIntent().getStringExtra("name"), null);
        WebView webView = findViewById(R.id.wv_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new AndroidJavaScript(this), "android");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
