/*
 * Collects a name, phone, fault description and address for the item whose id and name came in the
 * Intent, then posts them as an order. On a 200 status it sets the global URLDefind.ISUPD flag,
 * returns RESULT_OK and closes. FuncDetailActivity reacts to that result by closing as well. Any
 * other status shows the server's message, and unparseable JSON shows a network-error toast.
 */
package com.dravirix.xiangqmyyb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.Utils.SecondTitle;
import com.dravirix.xiangqmyyb.cache.CacheMode;
import com.dravirix.xiangqmyyb.callback.DialogCallback;
import com.dravirix.xiangqmyyb.constant.URLDefind;
import com.dravirix.xiangqmyyb.http.model.HttpParams;
import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOrderActivity extends BaseActivity {

	private EditText et_name;
	private EditText et_mobile;
	private EditText et_fault;
	private EditText et_addr;
	private Button btn_save;
	private SecondTitle title;
	private int id;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addorder);
		// Sent by FuncDetailActivity. If the extra is missing, id defaults to 0 and name is null.
		id = getIntent().getIntExtra("id", 0);
		name = getIntent().getStringExtra("name");
		initView();
		// SecondTitle looks up views in the layout, so it has to come after setContentView.
		title = new SecondTitle(this);
		title.setTitle("留言咨询", null);
	}

	private void initView() {

		et_name = findViewById(R.id.et_name);
		et_mobile = findViewById(R.id.et_mobile);
		et_fault = findViewById(R.id.et_fault);
		et_addr = findViewById(R.id.et_addr);

		btn_save = findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addOrder();

			}
		});

	}

	/**
	 * Name, phone and address are required and are checked in that order; only the first empty one
	 * is reported. The fault description may be left empty.
	 */
	private void addOrder() {
		String contacts = et_name.getText().toString();
		if(TextUtils.isEmpty(contacts)){
			ToastShow("请输入您的姓名");
			return;
		}
		String mobile = et_mobile.getText().toString();
		if(TextUtils.isEmpty(mobile)){
			ToastShow("请输入您的电话号码");
			return;
		}
		String fault = et_fault.getText().toString();
		String addr = et_addr.getText().toString();
		if(TextUtils.isEmpty(addr)){
				ToastShow("请输入您的地址");
				return;
			}
		HttpParams params =new HttpParams();
		// The numeric id goes out as a decimal string, for example 7 becomes "7".
		params.put("fid",id+"");
		params.put("fname",name);
		params.put("ctname",contacts);
		params.put("ctphone",mobile);
		params.put("desc",fault);
		params.put("addr",addr);
		OkHttpUtils.post(URLDefind.ADDORDER).tag(this).params(params)
				.cacheMode(CacheMode.NO_CACHE).execute(new DialogCallback<String>(this, String.class, null) {
			@Override
			public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
				try {

					JSONObject jsonObject = new JSONObject(s);

					if (jsonObject.getInt("statusCode") == 200) {
						URLDefind.ISUPD = true;
						ToastShow("提交成功");
						// RESULT_OK is what makes the calling FuncDetailActivity finish too, in
						// its onActivityResult.
						setResult(RESULT_OK);
						finish();
					} else {
						ToastShow(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastShow("网络异常");
				}
			}

			// Left empty: the request uses NO_CACHE, so only onResponse handles the reply.
			@Override
			public void onCacheResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

			}

			@Override
			public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
				super.onError(isFromCache, call, response, e);
			}
		});
	}

}
