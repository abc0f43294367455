/*
 * Registers a user by phone number in three steps. init loads an image captcha into iv_code. A tap
 * on tv_code checks the phone and captcha text and calls getCode to request an SMS code. The
 * register button checks every field and posts them through register. A successful SMS request
 * starts TimeCount, a 60-second countdown that keeps tv_code disabled, and a refused one reloads
 * the captcha. A successful registration stores the returned customer globally and in shared
 * preferences, refreshes MyFragment, and closes both LoginActivity and this screen.
 */
package com.dravirix.xiangqmyyb.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.Utils.SecondTitle;
import com.dravirix.xiangqmyyb.Utils.SharedPreferencesUtil;
import com.dravirix.xiangqmyyb.bean.CustomerDTO;
import com.dravirix.xiangqmyyb.bean.GloData;
import com.dravirix.xiangqmyyb.callback.BitmapDialogCallback;
import com.dravirix.xiangqmyyb.callback.DialogCallback;
import com.dravirix.xiangqmyyb.constant.URLDefind;
import com.dravirix.xiangqmyyb.fragment.MyFragment;
import com.dravirix.xiangqmyyb.http.model.HttpParams;
import com.dravirix.xiangqmyyb.http.request.GetRequest;
import com.dravirix.xiangqmyyb.http.request.PostRequest;
import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	EditText et_mobile;
	EditText et_pwd;
	EditText et_code;
	TextView tv_code;
	Button btn_register;
	boolean isSeePass = false;
	private ImageView iv_code;
	EditText et_img_code;
	private ImageView iv_password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_register);
		new SecondTitle(this).setTitle("注册", null);
		// Runs for 60000 ms in 1000 ms ticks. It is created here, before any listener is attached,
		// so getCode always finds it set.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		initView();
		init();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks no longer touch tv_code once the screen is
		// destroyed.
		time.cancel();
		super.onDestroy();
	}

	private void initListener() {
		btn_register.setOnClickListener(this);
		tv_code.setOnClickListener(this);
		iv_password.setOnClickListener(this);
		iv_code.setOnClickListener(this);
	}

	private void initView() {
		et_mobile = findViewById(R.id.et_mobile);
		et_pwd = findViewById(R.id.et_pwd);
		et_code = findViewById(R.id.et_code);
		tv_code = findViewById(R.id.tv_code);
		btn_register = findViewById(R.id.btn_register);
		iv_code = findViewById(R.id.iv_code);
		et_img_code = findViewById(R.id.et_img_code);
		iv_password = findViewById(R.id.iv_password);
		iv_password.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The cursor position is saved here and restored at the end, because swapping the
				// transformation method can move the cursor.
				int index = et_pwd.getSelectionStart();
				switch (event.getAction()) {
				// The password is visible only while the eye icon is held down and is masked again
				// on release.
				case MotionEvent.ACTION_DOWN:
					et_pwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					iv_password.setImageResource(R.drawable.look_pwd);
					break;
				case MotionEvent.ACTION_UP:
					et_pwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					iv_password.setImageResource(R.drawable.look);
					break;
				}
				et_pwd.setSelection(index);
				// Returning false leaves the touch unconsumed, so the click handling registered in
				// initListener still runs.
				return false;
			}
		});
	}

	private void init() {
		// 获取图形验证码
		GetRequest request = OkHttpUtils.get(URLDefind.IMG_CODE)
				.tag(this);

		request.execute(new BitmapDialogCallback(this) {

					@Override
					public void onResponse(boolean isFromCache,
							Bitmap bitmap, Request request, @Nullable Response response) {
						// Tapping iv_code calls init again, which replaces this image with a fresh
						// captcha.
						iv_code.setImageBitmap(bitmap);
					}

					@Override
					public void onCacheResponse(boolean isFromCache,
							Bitmap bitmap, Request request, @Nullable Response response) {
						
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_code:
			// The checks run in order. The empty check comes first, so substring(0, 1) below never
			// sees an empty string. A number must start with "1" and have at least 11 characters,
			// so "1380013" (7 characters) is rejected.
			if (et_mobile.getText().toString().length() == 0) {
				ToastShow("请输入手机号码");
				break;
			} else if (et_img_code.getText().toString().length() == 0) {
				ToastShow("请输入图形验证码");
				break;
			} else if (
					!et_mobile.getText().toString().substring(0, 1)
							.equals("1")
							|| et_mobile.getText().toString().length() < 11) {
				ToastShow("请输入正确的手机号!");
				break;
			} else {
			   getCode();
			}
			break;
		case R.id.iv_code:
			init();
			break;
		case R.id.btn_register:
			// Validation stops at the first failure: phone empty, phone shorter than 11, password
			// empty, password shorter than 6, then SMS code empty. Lengths are measured on the raw
			// text, and the values passed on are trimmed.
			if (et_mobile.getText().toString().length() == 0) {
				ToastShow("请输入手机号码");
				break;
			}  else if (et_mobile.getText().toString().length() < 11) {
				ToastShow("请输入正确的手机号");
				break;
			}else if (et_pwd.getText().toString().length() == 0) {
				ToastShow("请输入密码");
				break;
			}  else if (et_pwd.getText().toString().length() < 6) {
				ToastShow("请输入长度6-18位的密码");
				break;
			} else if (et_code.getText().toString().length() == 0) {
				ToastShow("请输入验证码");
				break;
			}else {
				register(
						et_mobile.getText().toString().trim(),
						et_pwd.getText().toString().trim(),
						et_code.getText().toString().trim()
						);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 注册接口
	 * @param phone 手机号
	 * @param password 密码
	 * @param code 短信验证码
	 */
	private void register(String phone,String password,String code) {
		HttpParams params = new HttpParams();
		params.put("mobile", phone);
		params.put("password", password);
		params.put("code", code);
		PostRequest request = OkHttpUtils.post(URLDefind.REGISTER)
				.tag(this)
				.params(params);

		request.execute(new DialogCallback<String>(RegisterActivity.this, String.class, null) {
					@Override
					public void onResponse(boolean isFromCache, String s,
							Request request, @Nullable Response response) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(s);
							int statusCode=jsonObject.getInt("statusCode");
							Gson gson = new Gson();
							if(statusCode==200){
								String data = jsonObject.getString("data");
								TypeToken<CustomerDTO> token = new TypeToken<CustomerDTO>() {};
								// The "data" field is a JSON string holding the customer object,
								// which Gson turns into a CustomerDTO.
								CustomerDTO customerDTO = gson.fromJson(data, token.getType());
								GloData.setCustomerDTO(customerDTO);											
								// MyFragment.myFragment is a static reference. It is refreshed
								// only when set, and only after GloData already holds the new
								// customer.
								if (MyFragment.myFragment!=null) {
									MyFragment.myFragment.loadData();
								}											
								// The customer is stored again as Gson JSON under the "custormer"
								// arguments. SettingActivity overwrites this entry with an empty
								// string on logout.
								SharedPreferencesUtil.putString(RegisterActivity.this, "custormer", "custormer",gson.toJson(customerDTO));
								ToastShow("恭喜您,注册成功");
								// The login screen is finished first if it is open, so closing
								// this screen does not return to it.
								if (LoginActivity.loginActivity != null) {
									LoginActivity.loginActivity.finish();
								}
								RegisterActivity.this.finish();
							}else{
								ToastShow(jsonObject.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastShow("网络异常");
						}
					}
					@Override
					public void onCacheResponse(boolean isFromCache,
							String s, Request request, @Nullable Response response) {
						
					}
					@Override
					public void onError(boolean isFromCache, Call call,
							@Nullable Response response, @Nullable Exception e) {
						super.onError(isFromCache, call, response, e);
					}
				});
	}
	/**
	 * 获取验证码
	 */
	private void getCode() {
		HttpParams params = new HttpParams();
		params.put("mobile", et_mobile.getText().toString());
		params.put("imgcode", et_img_code.getText().toString());
		params.put("type", "1");
		PostRequest request = OkHttpUtils.post(URLDefind.SEND_CODE)
				.params(params)
				.tag(this);

		request.execute(new DialogCallback<String>(RegisterActivity.this,String.class,null) {
					@Override
					public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(s);
							if(jsonObject.getInt("statusCode")==200){
								ToastShow("短信已发送,请注意查收");
								et_code.requestFocus();
								et_code.setSelection(0);
								// The countdown starts only after the server accepts the request,
								// so tv_code stays clickable after a refusal.
								time.start();
							}else{
								ToastShow(jsonObject.getString("message"));
								// Any refusal reloads the captcha, so the user must enter a new
								// image code before retrying.
								RegisterActivity.this.init();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastShow("网络异常");
						}
					}

					@Override
					public void onCacheResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
						// A reply served from cache is treated as a network failure for this
						// request.
						ToastShow("网络异常");
					}
				});
	}

	// 计时器
	private TimeCount time;

	/**
	 * An inner class so its callbacks can reach tv_code. It disables tv_code on every tick and
	 * re-enables it with the label "获取" when the count ends.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_code.setText("获取");
			tv_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_code.setClickable(false);
			// Integer division truncates, so 59400 ms remaining shows "59s".
			tv_code.setText(millisUntilFinished / 1000 + "s");
		}
	}
}
