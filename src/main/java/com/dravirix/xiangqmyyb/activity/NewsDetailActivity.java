/*
 * Shows one news item: onCreate reads the item id from the launching intent, binds the views, sets
 * up the WebView and then fetches the item by id. The reply is JSON. On statusCode 200 its name
 * becomes the screen title and its content HTML is rendered in the WebView, whose client hides the
 * progress bar once a page finishes. Any other status shows the server's message, and JSON that
 * fails to parse shows a network-error toast.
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
import com.dravirix.xiangqmyyb.http.request.GetRequest;
import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity{
	private WebView webView;
	private View wv_title;
	private ProgressBar web_progress;
	private SecondTitle title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_textwebview);
		// A missing "id" extra yields 0, which is still sent as "?id=0".
		int id = getIntent().getIntExtra("id", 0);
		// Must run before the next line and before addAction, because both use the view fields it
		// fills.
		initView();
		wv_title.setVisibility(View.VISIBLE);
		title = new SecondTitle(this);
		addAction();
		getData(id);
	}
	private void addAction() {
		WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true); // 可运行JS脚本
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        ws.setDomStorageEnabled(true);//设置可使用js的DOM storage
        ws.setDatabaseEnabled(true);// 设置支持开启数据库
        ws.setAppCacheEnabled(true);//设置应用缓存
        ws.setAllowFileAccess(true); //设置可以访问文件
        ws.setSupportZoom(false); //不支持缩放
        ws.setBuiltInZoomControls(false); //隐藏缩放工具
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持自适应
        ws.setUseWideViewPort(false);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollbarOverlay(false);
        //不显示水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
		// Replaces the LOAD_DEFAULT mode set above, so the mode in effect is LOAD_NO_CACHE.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The bar is hidden when the first page finishes and is never shown again here.
				web_progress.setVisibility(View.GONE);
			}
		});
	}
	private void initView() {
		webView = findViewById(R.id.detail_webView);
		wv_title = findViewById(R.id.wv_title);
		web_progress = findViewById(R.id.web_progress);
	}
	/**
	 * 获取详情
	 * @param id 资讯id
	 */
	private void getData(int id) {
		GetRequest request = OkHttpUtils.get(URLDefind.NEWSDETAIL+"?id="+id)
				.tag(this).cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);

		request.execute(new DialogCallback<String>(NewsDetailActivity.this,String.class,"加载中...") {
			@Override
			public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // A null body is ignored without any message.
                if(s!=null){
                	JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(s);
						// getInt throws JSONException when statusCode is absent or not numeric,
						// which lands in the catch below. optString on the next lines returns an
						// empty string for a missing key instead of throwing.
						if(jsonObject.getInt("statusCode")==200){
    						String name = jsonObject.optString("name");
    						String content = jsonObject.optString("content");
    						title.setTitle(name, null);
    						// With a null base URL, relative links in the HTML have no host to
    						// resolve against. The content string is rendered as UTF-8 HTML.
    						webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    					}else{
    						Toast.makeText(NewsDetailActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
    					}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastShow("网络异常");
					}
				}
			}

			@Override
			public void onCacheResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {}
		});
	}
}
