/*
 * Shows one HTML article whose id arrives in the launching intent. onCreate binds the views,
 * configures the WebView and then requests the article from the detail URL. When the JSON reply
 * has statusCode 200, its title goes into the SecondTitle header and its content is rendered as
 * HTML in the WebView. Any other status shows the server message as a toast, and a parse failure
 * shows a generic network toast.
 */
package com.dravirix.xiangqmyyb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.Utils.SecondTitle;
import com.dravirix.xiangqmyyb.cache.CacheMode;
import com.dravirix.xiangqmyyb.callback.DialogCallback;
import com.dravirix.xiangqmyyb.constant.URLDefind;
import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TextWebViewActivity extends BaseActivity {

    private WebView webView;
    private View wv_title;
    private ProgressBar web_progress;
    private SecondTitle title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textwebview);
        // When the intent has no "id" extra this is 0, and 0 is still requested, so id 7 produces
        // IMGDETAIL + "?id=7" and a missing extra produces "?id=0".
        int id = getIntent().getIntExtra("id",0);
        // Must run before addAction and getData, because both dereference webView and
        // web_progress, which stay null until they are found here.
        initView();
        wv_title.setVisibility(View.VISIBLE);
        // The header helper is created before the request starts so the response callback can
        // always write the title into it.
        title = new SecondTitle(this);
        addAction();
        getData(id);
    }

    private void addAction() {
        WebSettings web = webView.getSettings();
        web.setJavaScriptEnabled(true);//设置支持js
        web.setCacheMode(WebSettings.LOAD_DEFAULT);//设置web缓存
        web.setDomStorageEnabled(true);
        web.setDatabaseEnabled(true);
        web.setAppCacheEnabled(true);
        web.setAllowFileAccess(true);
        //不支持放大缩小
        web.setSupportZoom(false);//设置支持缩放
        web.setBuiltInZoomControls(false);//设置是否显示缩放控件
        web.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.setUseWideViewPort(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false); // 隐藏横向滚动条
        // This replaces the LOAD_DEFAULT mode set at the top of the method, so pages load without
        // the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The progress bar is hidden only in onPageFinished, so it stays visible until
        // loadDataWithBaseURL has rendered the content.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                web_progress.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        webView = findViewById(R.id.detail_webView);
        wv_title = findViewById(R.id.wv_title);
        web_progress = findViewById(R.id.web_progress);
    }

    private void getData(int id) {
        OkHttpUtils.get(URLDefind.IMGDETAIL + "?id=" + id).tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new DialogCallback<String>(this, String.class, "加载中...") {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // A null body falls through silently, with no toast and an empty page.
                if (s != null)
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // getInt throws JSONException when statusCode is missing or not numeric,
                        // which lands in the catch below.
                        int statusCode = jsonObject.getInt("statusCode");
                        if (statusCode == 200) {
                            // optString returns an empty string for an absent key, so a 200 reply
                            // without title or content shows an empty header or page instead of
                            // failing.
                            String titleText = jsonObject.optString("title");
                            String content = jsonObject.optString("content");
                            title.setTitle(titleText, null);
                            // With a null base URL the HTML has no origin to resolve relative
                            // links against, and UTF-8 is declared as its encoding.
                            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                        }else{
                            // getString throws if the error reply has no message, which sends the
                            // flow to the generic network toast instead.
                            String message = jsonObject.getString("message");
                            Toast.makeText(TextWebViewActivity.this, message, Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastShow("网络异常");
                    }
            }

            @Override
            public void onCacheResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

            }
        });
    }
}
