/*
 * A settings screen with two rows: feedback opens CallBackActivity, and logout opens a
 * confirmation dialog. Each row swaps its arrow icon while pressed, using a touch listener that
 * returns false so the click listener still runs. Confirming logout clears the in-memory customer
 * and the stored "custormer" preference, calls exitApp, and starts LoginActivity with an "isexit"
 * extra.
 */
package com.dravirix.xiangqmyyb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.Utils.SecondTitle;
import com.dravirix.xiangqmyyb.Utils.SharedPreferencesUtil;
import com.dravirix.xiangqmyyb.bean.GloData;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout ll_calback;// 意见反馈
	LinearLayout ll_exit;// 退出登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting);
		new SecondTitle(this).setTitle("设置", null);
		initView();
		initListener();
	}

	private void initListener() {
		ll_calback.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The icon is looked up inside the touched row, so each listener changes only its
				// own row's arrow.
				ImageView iv_calback= v.findViewById(R.id.iv_calback);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_calback.setImageResource(R.drawable.go_select);
					break;
				case MotionEvent.ACTION_UP:
					iv_calback.setImageResource(R.drawable.go);
					break;
				default:
					break;
				}
				return false;
			}
		});
		ll_calback.setOnClickListener(this);
		ll_exit.setOnClickListener(this);
		ll_exit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView iv_exit= v.findViewById(R.id.iv_exit);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_exit.setImageResource(R.drawable.go_select);
					break;
				case MotionEvent.ACTION_UP:
					iv_exit.setImageResource(R.drawable.go);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	private void initView() {
		ll_calback = findViewById(R.id.ll_calback);
		ll_exit = findViewById(R.id.ll_exit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_calback:
			Intent callback=new Intent(this, CallBackActivity.class);
			startActivity(callback);
			break;
		case R.id.ll_exit:
			//退出登录
			ShowCacheDialog(1);
			break;
		default:
			break;
		}
	}

	/*--------------------提示是否清理缓存或者是否退出登录dialog--------------------------*/
	public void ShowCacheDialog( final int type){
		// Builds a custom dialog for either cache clearing (type 0) or logout (any other value).
		// Only the text and the confirm action depend on type.
		final Dialog dialog = new Dialog(this, R.style.RcDialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		View view = getLayoutInflater().inflate(R.layout.layout_cache, null);
		Button cancel = view.findViewById(R.id.cancel);
		Button sure = view.findViewById(R.id.sure);
		TextView tv_out = view.findViewById(R.id.tv_out);
		TextView tv_data_out = view.findViewById(R.id.tv_data_out);
		// Type 0 changes only the wording. Its confirm button just dismisses the dialog.
		if(type==0){
			tv_out.setText("清理缓存");
			tv_data_out.setText("根据缓存文件的大小，清理时间从几秒到几分钟不等，请耐心等待");
		}else{
			tv_out.setText("退出登录");
			tv_data_out.setText("退出当前账号不会删除任何数据，\n下次登录依然可以使用本账号。");
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type!=0){
					//退出登录
					GloData.setCustomerDTO(null);
					// Overwrites with an empty string the customer JSON that RegisterActivity
					// stores under the same arguments.
					SharedPreferencesUtil.putString(SettingActivity.this, "custormer", "custormer","");
					exitApp();
					Intent exitLogin=new Intent(SettingActivity.this, LoginActivity.class);
					exitLogin.putExtra("isexit", "isexit");
					startActivity(exitLogin);
				}
				// Reached in both branches, after the logout steps when type is non-zero.
				dialog.dismiss();
				
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

}
