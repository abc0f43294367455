/*
 * Shows one consultation record: the id from the launching intent is kept in a field, the title is
 * fixed, and getData fetches the record with that id. On statusCode 200 the reply's fname and desc
 * fields fill the two labels after their captions. Otherwise the server message is toasted, and
 * malformed JSON gives a network-error toast.
 */
package com.dravirix.xiangqmyyb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;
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

public class OrderDetailActivity extends BaseActivity{
	private SecondTitle title;
	private int id;
	private TextView tv_orderdetail_type;
	private TextView tv_orderdetail_demand;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		// Defaults to 0 when the extra is absent. getData reads this field, so it must be set
		// before that call.
		id = getIntent().getIntExtra("id", 0);
		initView();
		title = new SecondTitle(this);
		title.setTitle("咨询详情", null);
		getData();
	}

	private void initView() {
		tv_orderdetail_type = findViewById(R.id.tv_orderdetail_type);
		tv_orderdetail_demand = findViewById(R.id.tv_orderdetail_demand);
	}
	/**
	 * 获取详情
	 */
	private void getData() {
		GetRequest request = OkHttpUtils.get(URLDefind.ORDERDETAIL+"?id="+id)
				.tag(this).cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);

		request.execute(new DialogCallback<String>(OrderDetailActivity.this,String.class,"加载中...") {
			@Override
			public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if(s!=null){
                	JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(s);
						// A missing or non-numeric statusCode throws here and lands in the catch.
						// A missing fname or desc becomes an empty string, so the labels still
						// show their captions.
						if(jsonObject.getInt("statusCode")==200){
    						String fname = jsonObject.optString("fname");
    						String desc = jsonObject.optString("desc");
    						tv_orderdetail_type.setText("加盟商家："+fname);
    						tv_orderdetail_demand.setText("留言："+desc);
    					}else{
    						Toast.makeText(OrderDetailActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
