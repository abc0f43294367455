/*
 * Signs a user in by SMS code or by password, and links out to registration, the forgot-password
 * screen and the user agreement page. The type field picks the mode. The two tabs swap which input
 * block is visible, and the login button checks the fields for that mode before posting them to
 * the login endpoint. Asking for an SMS code needs a mobile number plus the image captcha that
 * init() fetches, and a successful send starts a 60-second countdown that keeps the send button
 * disabled. A successful login writes the returned customer into shared preferences, then either
 * opens the home screen or returns RESULT_OK, depending on the isexit extra.
 */
package com.dravirix.xiangqmyyb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.Utils.SecondTitle;
import com.dravirix.xiangqmyyb.Utils.SharedPreferencesUtil;
import com.dravirix.xiangqmyyb.bean.CustomerDTO;
import com.dravirix.xiangqmyyb.cache.CacheMode;
import com.dravirix.xiangqmyyb.callback.BitmapDialogCallback;
import com.dravirix.xiangqmyyb.callback.DialogCallback;
import com.dravirix.xiangqmyyb.constant.URLDefind;
import com.dravirix.xiangqmyyb.fragment.MyFragment;
import com.dravirix.xiangqmyyb.http.model.HttpParams;
import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Points at the live instance so other code can reach it; set in onCreate and cleared in
     * onDestroy.
     */
    public static LoginActivity loginActivity;
    TextView tv_right;
    LinearLayout ll_login,ll_nopwd;
    /**
     * Copy of the isexit intent extra; only the exact value "isexit" makes a successful login open
     * HomeActivity instead of returning a result.
     */
    private String isexit;
    TextView tv_login,tv_nopwd,forget_pwd,tv_code;
    /**
     * Login mode: 1 is SMS-code login, the default that initView shows, and 0 is password login;
     * onClick sets it and login() reads it to choose which fields to post.
     */
    int type=1;
    boolean isSeePass = false;
    private ImageView iv_code,iv_password;
    private EditText et_code,et_img_code,et_login_mobile,et_login_code,et_mobile;
    private Button btn_login;
    /**
     * Send-code countdown, created once in onCreate and cancelled in onDestroy so its callbacks
     * stop updating the views of a destroyed screen.
     */
    private TimeCount time;
    private LinearLayout ly_ck; // 隐私政策
    private CheckBox mCheckBox; // 隐私政策选择框
    private TextView regText; // 隐私政策TExtView

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginActivity = this;

        isexit = getIntent().getStringExtra("isexit");

        SecondTitle title = new SecondTitle(this);
        title.setTitle("短信验证码登录", "注册");
        tv_right = title.tv_right;
        // 60000 ms in total with a 1000 ms tick, so the button label counts down from about 59s.
        time = new TimeCount(60000,1000);

        initView();
        // Loads the first image captcha right away, because sending an SMS code requires the user
        // to type its text.
        init();
        initListener();

    }

    @Override
    protected void onDestroy() {
        time.cancel();
        // Clears the static reference only if it still points here, so destroying an older
        // instance does not wipe a newer instance's reference.
        if (loginActivity == this) {
            loginActivity = null;
        }
        super.onDestroy();
    }

    private void initListener() {
        tv_login.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_nopwd.setOnClickListener(this);

        forget_pwd.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        iv_code.setOnClickListener(this);
        iv_password.setOnClickListener(this);

        // Shows the password only while the eye icon is held down: pressing reveals it and
        // releasing masks it again.
        iv_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Changing the transformation method can move the cursor, so the position is saved
                // here and restored after the switch.
                int index = et_login_code.getSelectionStart();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://点击时事件
                        //密码可见
                        et_login_code.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        //按下是图片是另一张图片
                        iv_password.setImageResource(R.drawable.look_pwd);
                        break;
                    case MotionEvent.ACTION_UP:
                        //密码不可见
                        et_login_code.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        //还原为最初的图片
                        iv_password.setImageResource(R.drawable.look);
                        break;

                    default:
                        break;
                }
                et_login_code.setSelection(index);
                // Returning false leaves the touch unconsumed, so the view's normal touch handling
                // still runs after this.
                return false;
            }
        });
        ly_ck.setOnClickListener(this);
        regText.setOnClickListener(this);
    }

    private void initView() {
        ll_login = findViewById(R.id.ll_login);
        ll_nopwd = findViewById(R.id.ll_nopwd);
        tv_login = findViewById(R.id.tv_login);
        tv_nopwd = findViewById(R.id.tv_nopwd);
        forget_pwd = findViewById(R.id.forget_pwd);
        iv_password = findViewById(R.id.iv_password);
        et_login_mobile = findViewById(R.id.et_login_mobile);
        et_login_code = findViewById(R.id.et_login_code);
        et_mobile = findViewById(R.id.et_mobile);
        et_code = findViewById(R.id.et_code);
        tv_code = findViewById(R.id.tv_code);
        iv_code = findViewById(R.id.iv_code_1);
        et_img_code = findViewById(R.id.et_img_code_1);
        btn_login = findViewById(R.id.btn_login);

        // Starts in SMS-code mode, matching the default type of 1.
        tv_login.setSelected(false);
        tv_nopwd.setSelected(true);

        ll_login.setVisibility(View.GONE);
        ll_nopwd.setVisibility(View.VISIBLE);
        forget_pwd.setVisibility(View.GONE);

        // 隐私政策
        ly_ck = findViewById(R.id.ly_reg_ck);
        mCheckBox = findViewById(R.id.reg_checkbox);
        regText = findViewById(R.id.reg_text);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each tab sets type, the tab selection and the visible input block together; the
            // forgot-password link is shown only in password mode.
            case R.id.tv_nopwd:
                type = 1;
                tv_login.setSelected(false);
                tv_nopwd.setSelected(true);

                ll_login.setVisibility(View.GONE);
                ll_nopwd.setVisibility(View.VISIBLE);
                forget_pwd.setVisibility(View.GONE);
                break;
            case R.id.tv_login:
                type = 0;
                tv_login.setSelected(true);
                tv_nopwd.setSelected(false);

                ll_login.setVisibility(View.VISIBLE);
                ll_nopwd.setVisibility(View.GONE);
                forget_pwd.setVisibility(View.VISIBLE);
                break;
            // Tapping the captcha image fetches a new one.
            case R.id.iv_code_1:
                init();
                break;
            case R.id.tv_code:
                String mobile = et_mobile.getText().toString().trim();
                String imgcode = et_img_code.getText().toString().trim();
                if (mobile.isEmpty()) {
                    ToastShow("请输入手机号");
                } else if (!(mobile.substring(0,1).equals("1")) || mobile.length()<11) {
                    ToastShow("请输入正确的手机号");
                } else {
                    if (imgcode.isEmpty()) {
                        ToastShow("请输入图形验证码");
                    } else {
                        // Disabled until the request returns so repeated taps cannot send several
                        // codes; getCode's callbacks turn it back on.
                        tv_code.setClickable(false);
                        getCode(mobile,imgcode);
                    }
                }
                break;
            case R.id.btn_login:
                if (type == 0) {
                    String mobiles = et_login_mobile.getText().toString().trim();
                    String passWord = et_login_code.getText().toString().trim();
                    // Password mode accepts any mobile of at least 11 characters and any password
                    // of at least 6.
                    if (mobiles.isEmpty() || mobiles.length()<11) {
                        ToastShow("请输入正确的手机号!");
                    }else if (passWord.isEmpty()) {
                        ToastShow("请输入密码");
                    }else if (passWord.length() < 6) {
                        ToastShow("请输入长度6-18位的密码");
                    }else {
                        login(mobiles,passWord);
                    }
                }else{
                    String mobiles = et_mobile.getText().toString().trim();
                    String code = et_code.getText().toString().trim();
                    if (mobiles.isEmpty()) {
                        ToastShow("请输入手机号");
                    } else if (code.isEmpty() && !"19900000000".equals(mobiles)) {
                        ToastShow("请输入短信验证码");
                    } else {
                        // SMS login also needs the agreement checkbox ticked; password login does
                        // not check it.
                        if (!mCheckBox.isChecked()) {
                            ToastShow("请先同意用户协议");
                        } else {
                            login(mobiles,code);
                        }
                    }
                }
                break;
                // 隐私政策
            case R.id.ly_reg_ck:
                // Tapping the row toggles the checkbox, so the whole row works as its touch area.
                if (mCheckBox.isChecked()) {
                    mCheckBox.setChecked(false);
                } else {
                    mCheckBox.setChecked(true);
                }
                break;
            // 隐私政策
            case R.id.reg_text:
                Intent gintent = new Intent(this, WebViewActivity.class);
                gintent.putExtra("url",URLDefind.HOST + "/xianjinhuishou.html");
                gintent.putExtra("name","用户协议");
                startActivity(gintent);
                break;
            case R.id.forget_pwd:
                Intent pwd_intent = new Intent(this, MobileActivity.class);
                startActivity(pwd_intent);
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }

    //图形验证码
    private void init() {
        // Fetches the captcha bitmap through the shared HTTP helper; only the network response
        // updates the image, and a cached result is ignored.
        OkHttpUtils.get(URLDefind.IMG_CODE).tag(this)
                .execute(new BitmapDialogCallback(this) {
                    @Override
                    public void onResponse(boolean isFromCache, Bitmap bitmap, Request request, @Nullable Response response) {
                        iv_code.setImageBitmap(bitmap);
                    }
                    @Override
                    public void onCacheResponse(boolean isFromCache, Bitmap bitmap, Request request, @Nullable Response response) {

                    }
                });
    }

    //获取短信验证码
    private void getCode(String mobile,String imgcode) {
        // This screen sends type "2" with its code request; the forgot-password screen sends "3".
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("type", "2");
        params.put("imgcode", imgcode);
        OkHttpUtils.post(URLDefind.SEND_CODE).tag(this)
                .params(params).cacheMode(CacheMode.NO_CACHE)
                .execute(new DialogCallback<String>(this, String.class, null) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Every callback re-enables the button first; on success, time.start()
                        // follows and its ticks disable the button again until the countdown ends.
                        tv_code.setClickable(true);
                        try {
                            JSONObject json = new JSONObject(s);
                            // Any statusCode other than 200 shows the server's message, clears
                            // both code inputs and reloads the captcha, so the user sees a new
                            // image.
                            if (json.getInt("statusCode")==200) {
                                ToastShow("短信已发送,请注意查收");
                                time.start();
                                tv_code.setBackgroundResource(R.drawable.yzm2);
                                et_code.requestFocus();
                                et_code.setSelection(0);
                            } else {
                                ToastShow(json.getString("message"));;
                                et_code.setText("");
                                et_img_code.setText("");
                                init();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastShow("网络异常");
                        }
                    }

                    @Override
                    public void onCacheResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        tv_code.setClickable(true);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        tv_code.setClickable(true);
                    }
                });
    }

    //登陆
    private void login(String mobile, String password) {
        // Password mode posts mobile and password; SMS mode posts the code under the key code,
        // together with the source constant.
        HttpParams params = new HttpParams();
        if(type == 0){
            params.put("mobile", mobile);
            params.put("password", password);
        }else {
            params.put("mobile", mobile);
            params.put("code", password);
            params.put("source", URLDefind.SOURCE);
        }


        OkHttpUtils.post(URLDefind.LOGIN).tag(this)
                .params(params).cacheMode(CacheMode.NO_CACHE)
                .execute(new DialogCallback<String>(this, String.class, null){
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int statusCode = jsonObject.getInt("statusCode");
                            Gson gson = new Gson();
                            if(statusCode == 200){
                                // On 200 the data field is parsed into a CustomerDTO. Its id,
                                // mobile, name and ticket are stored as separate keys in the
                                // custormer preferences file, and the whole object is stored as
                                // JSON under the custormer key.
                                String data = jsonObject.getString("data");
                                TypeToken<CustomerDTO> token = new TypeToken<CustomerDTO>() {};
                                CustomerDTO customer = gson.fromJson(data, token.getType());
                                SharedPreferencesUtil.putInt(LoginActivity.this,"custormer","uid",(int)customer.getId());
                                SharedPreferencesUtil.putString(LoginActivity.this,"custormer","mobile",customer.getMobile());
                                SharedPreferencesUtil.putString(LoginActivity.this,"custormer","name",customer.getName());
                                SharedPreferencesUtil.putString(LoginActivity.this,"custormer","token",customer.getTicket());
                                SharedPreferencesUtil.putString(LoginActivity.this,"custormer","custormer",gson.toJson(customer));
                                // On the isexit path the home screen opens; otherwise the profile
                                // fragment reloads if it exists and the caller gets RESULT_OK.
                                // finish() runs in both cases.
                                if ("isexit".equals(isexit)){
                                    Intent intent = new Intent(LoginActivity.this,HomeActivity.class);
                                    startActivity(intent);
                                }else {
                                    if (MyFragment.myFragment!=null){
                                        MyFragment.myFragment.loadData();
                                    }
                                    setResult(RESULT_OK);
                                }
                                finish();
                            } else {
                                // A non-200 status keeps the screen open and shows the server's
                                // message.
                                ToastShow(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastShow("网络异常");
                        }
                    }

                    @Override
                    public void onCacheResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {}

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }
                });
    }


    /**
     * Finishes the instance held in the static field, not necessarily the one this is called on.
     */
    public void finsh() {
        loginActivity.finish();
    }

    /**
     * Drives the send-code button while a code is pending.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button becomes clickable again with the retry label and
            // its normal background.
            tv_code.setText("重新获取");
            tv_code.setClickable(true);
            tv_code.setBackgroundResource(R.drawable.yzm);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_code.setClickable(false);
            // Shows whole seconds left, rounded down: 59400 ms shows 59s.
            tv_code.setText((millisUntilFinished / 1000) + "s");
        }

    }

}
