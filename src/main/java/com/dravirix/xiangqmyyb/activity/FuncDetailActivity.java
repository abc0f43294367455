/*
 * Shows one item's details, fetched by the Intent's id: its name in the title bar, an image, a
 * short description and an HTML introduction in a WebView. The action button sends a user whose
 * stored uid is below 1 to login. Otherwise it opens AddOrderActivity with this item's id and the
 * name taken from the response. When that order screen returns RESULT_OK, this screen passes the
 * same result up to its own caller and closes.
 */
package com.dravirix.xiangqmyyb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravirix.xiangqmyyb.MyApplication;
import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.Utils.SecondTitle;
import com.dravirix.xiangqmyyb.Utils.SharedPreferencesUtil;
import com.dravirix.xiangqmyyb.cache.CacheMode;
import com.dravirix.xiangqmyyb.callback.DialogCallback;
import com.dravirix.xiangqmyyb.constant.URLDefind;
import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FuncDetailActivity extends BaseActivity{

    private WebView webView;
    private TextView tv_funcdesc;
    private ImageView iv_funcimg;
    private SecondTitle title;
    private TextView btn_funcdetail;
    private int id;
    private String name;
    private View wv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funcdetail);
        // A missing extra gives id 0, which still goes into the request as "?id=0".
        id = getIntent().getIntExtra("id", 0);
        initView();
        // Built with no text. The title is set only once the detail response arrives.
        title = new SecondTitle(this);
        addAction();
        getData();

    }

    private void addAction() {
        // Enables JavaScript and DOM storage for the introduction HTML, and turns off zoom and
        // wide viewport so content lays out in one column at screen width.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setBuiltInZoomControls(false);// 禁用内置缩放控件
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);

        // This call comes after the LOAD_DEFAULT setting above, so the WebView ends up using
        // LOAD_NO_CACHE.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Having a WebViewClient keeps link navigation inside this WebView. onPageFinished adds
        // nothing beyond the default behaviour.
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

    }

    private void initView() {

        webView = findViewById(R.id.wv_funcct);
        wv_title = findViewById(R.id.wv_title);
        tv_funcdesc = findViewById(R.id.tv_funcdesc);
        iv_funcimg = findViewById(R.id.iv_funcimg);
        btn_funcdetail = findViewById(R.id.btn_funcdetail);
        btn_funcdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果没有登录就得去登录
                if (SharedPreferencesUtil.getInt(FuncDetailActivity.this, "custormer", "uid", 0) < 1) {
                    Intent loginIntent = new Intent(FuncDetailActivity.this,
                            LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent intent = new Intent(FuncDetailActivity.this,
                            AddOrderActivity.class);
                    intent.putExtra("id", id);
                    // name holds the value from the last successful response; before that it is
                    // null.
                    intent.putExtra("name", name);
                    // Request code 0 is used, but onActivityResult below acts on the result code
                    // alone.
                    startActivityForResult(intent,0);
                }

            }
        });

    }

    private void getData() {
        // The id is added to the query string, for example id 12 makes FUNCDETAIL + "?id=12".
        String url = URLDefind.FUNCDETAIL + "?id=" + id;

        OkHttpUtils.get(url).tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new DialogCallback<String>(this, String.class, "加载中...") {

                    @Override
                    public void onResponse(boolean isFromCache, String s,
                                           Request request, @Nullable Response response) {
                        // A null body skips all UI updates, so the title, image and text keep
                        // their layout defaults.
                        if (s != null) {
                            try {
                                JSONObject json = new JSONObject(s);
                                if (json.getInt("statusCode") == 200) {
                                    // optString returns "" for missing keys, so an absent field
                                    // shows up as empty text rather than an error.
                                    name = json.optString("name");
                                    String img=json.optString("img");
                                    String desc=json.optString("desc");
                                    String introduct=json.optString("introduct");
                                    json.optString("amount");
                                    title.setTitle(name,null);
                                    // The introduction is an HTML fragment loaded with a null base
                                    // URL, so any relative links in it have no base to resolve
                                    // against.
                                    webView.loadDataWithBaseURL(null, introduct,
                                            "text/html", "UTF-8", null);
                                    MyApplication.imageLoader.displayImage(img,iv_funcimg,MyApplication.long_options);
                                    tv_funcdesc.setText(desc);
                                } else {
                                    Toast.makeText(FuncDetailActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastShow("网络异常");
                            }
                        }
                    }

                    @Override
                    public void onCacheResponse(boolean isFromCache, String s,
                                                Request request, @Nullable Response response) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK propagates and closes. Backing out of the order screen leaves this page
        // open.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
