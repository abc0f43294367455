/*
 * First step of password recovery: the user enters a mobile number, an image captcha and the SMS
 * code, and the next button passes the mobile and code on to ResetPasswordActivity. The captcha is
 * downloaded with HttpURLConnection on a plain background thread and decoded there, and the bitmap
 * is then posted to the UI thread. The SMS request goes through the shared HTTP helper instead. A
 * TextWatcher enables the next button only while the code field has text, and a successful send
 * starts a 60-second countdown on the send button.
 */
package com.dravirix.xiangqmyyb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.core.BitmapDecoder;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.Utils.SecondTitle;
import com.dravirix.xiangqmyyb.cache.CacheMode;
import com.dravirix.xiangqmyyb.callback.DialogCallback;
import com.dravirix.xiangqmyyb.constant.URLDefind;
import com.dravirix.xiangqmyyb.http.model.HttpParams;
import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the live instance in onCreate and cleared in onDestroy only if it still points here.
     */
    public static MobileActivity mobileActivity;
    TextView tv_right;
    private ImageView iv_code;
    private EditText et_code, et_img_code, et_mobile;
    private TextView tv_code;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);

        mobileActivity = this;

        SecondTitle title = new SecondTitle(this);
        title.setTitle("忘记密码", "下一步");
        // 60000 ms in total, 1000 ms per tick.
        time = new TimeCount(60000,1000);

        tv_right = title.tv_right;
        initView();
        initListener();
        // The first captcha loads after the views are found, because the download thread writes
        // into iv_code.
        init();

    }

    @Override
    protected void onDestroy() {
        time.cancel();
        if (mobileActivity == this) {
            mobileActivity = null;
        }
        super.onDestroy();
    }

    private void initView() {
        et_mobile = findViewById(R.id.et_mobile);
        et_code = findViewById(R.id.et_code);
        tv_code = findViewById(R.id.tv_code);
        iv_code = findViewById(R.id.iv_code);
        et_img_code = findViewById(R.id.et_img_code);

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled and highlighted as soon as the code field has any text, and
                // greyed out again when the field is emptied.
                if (s.length() > 0) {
                    tv_right.setTextColor(getResources().getColor(R.color.home_text_select));
                    tv_right.setEnabled(true);
                } else {
                    tv_right.setTextColor(getResources().getColor(R.color.line_color));
                    tv_right.setEnabled(false);
                }
            }
        });
    }

    private void initListener() {
        tv_right.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        iv_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                String mobile = et_mobile.getText().toString().trim();
                String imgcode = et_img_code.getText().toString().trim();
                if (mobile.isEmpty()) {
                    ToastShow("请输入手机号码!");
                } else if (!(mobile.substring(0,1).equals("1")) || mobile.length()<11) {
                    ToastShow("请输入正确的手机号!");
                } else {
                    if (imgcode.isEmpty()) {
                        ToastShow("请输入图形验证码!");
                    } else {
                        // The button is not disabled here; the countdown disables it only after a
                        // successful send.
                        getCode(mobile,imgcode);
                    }
                }
                break;
            case R.id.tv_right:
                String mobiles = et_mobile.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                if (mobiles.isEmpty()) {
                    ToastShow("请输入手机号码!");
                } else if (!(mobiles.substring(0,1).equals("1")) || mobiles.length()<11) {
                    ToastShow("请输入正确的手机号!");
                } else {
                    if (code.isEmpty()) {
                        ToastShow("请输入验证码");
                    } else {
                        // The code is only checked for being non-empty here; the next screen
                        // receives it along with the mobile.
                        Intent intent = new Intent(this, ResetPasswordActivity.class);
                        intent.putExtra("mobile", mobiles);
                        intent.putExtra("code", code);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.iv_code:
                init();
                break;
        }
    }

    //图形验证码
    private void init() {
        // Android does not allow network I/O on the main thread, so the download runs on a new
        // thread, and only the image update and the error toast are posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bts = getImage(URLDefind.IMG_CODE);
                    // Decoded with a 500 by 500 target size.
                    final Bitmap bitmap = BitmapDecoder.decodeSampledBitmapFromByteArray(bts, new BitmapSize(500, 500), null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_code.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastShow("网络异常");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * A plain GET with a 5-second read timeout; after reading, the finally block closes the stream
     * and disconnects whether or not reading succeeded.
     */
    public byte[] getImage(String path) throws IOException {

        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setReadTimeout(5000);
        InputStream inputStream = conn.getInputStream();
        try {
            byte[] data = readInputStream(inputStream);
            return data;
        } finally {
            inputStream.close();
            conn.disconnect();
        }
    }

    private byte[] readInputStream(InputStream inputStream) throws IOException {
        // Reads in 1024-byte chunks until read returns -1, copying only the len bytes each call
        // filled: a 2500-byte body arrives as 1024, 1024 and 452.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

    private void getCode(String mobile,String imgcode) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        // This request sends type "3", unlike the "2" that the login screen uses.
        params.put("type", "3");
        params.put("imgcode", imgcode);
        OkHttpUtils.post(URLDefind.SEND_CODE).tag(this)
                .params(params).cacheMode(CacheMode.NO_CACHE)
                .execute(new DialogCallback<String>(this, String.class, null) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // Only statusCode 200 starts the countdown and moves focus to the code
                            // field; any other status just shows the server's message.
                            if (json.getInt("statusCode")==200) {
                                ToastShow("短信已发送,请注意查收");
                                time.start();
                                tv_code.setBackgroundResource(R.drawable.yzm2);
                                et_code.requestFocus();
                                et_code.setSelection(0);
                            } else {
                                ToastShow(json.getString("message"));;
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
     * Same countdown as on the login screen, but the label shown when it finishes is the shorter
     * 获取.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            tv_code.setText("获取");
            tv_code.setClickable(true);
            tv_code.setBackgroundResource(R.drawable.yzm);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_code.setClickable(false);
            // Shows whole seconds, rounded down: 30999 ms shows 30s.
            tv_code.setText((millisUntilFinished / 1000) + "s");
        }

    }

}
