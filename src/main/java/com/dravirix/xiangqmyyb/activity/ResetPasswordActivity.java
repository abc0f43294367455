/*
 * Handles the second step of the forgotten-password flow. It checks that the trimmed new password
 * is 6 to 18 characters long, then posts it to URLDefind.RESET with the mobile and code that the
 * starting screen put in the intent extras. On statusCode 200 it finishes both itself and the
 * MobileActivity that began the flow. Any other status toasts the server's message.
 */
package com.dravirix.xiangqmyyb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.Utils.SecondTitle;
import com.dravirix.xiangqmyyb.cache.CacheMode;
import com.dravirix.xiangqmyyb.callback.DialogCallback;
import com.dravirix.xiangqmyyb.constant.URLDefind;
import com.dravirix.xiangqmyyb.http.model.HttpParams;
import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码第二步：设置新密码
 */
public class ResetPasswordActivity extends BaseActivity {
    private EditText et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        new SecondTitle(this).setTitle("设置新密码", null);
        et_pwd = findViewById(R.id.et_pwd);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = et_pwd.getText().toString().trim();
                // Length is counted after trim, so " 12345 " counts as 5 characters and is
                // refused, while exactly 6 or exactly 18 characters pass.
                if (password.length() < 6 || password.length() > 18) {
                    ToastShow("请输入长度6-18位的密码");
                } else {
                    reset(password);
                }
            }
        });
    }

    private void reset(String password) {
        HttpParams params = new HttpParams();
        // The mobile and code must already be in the starting intent, because nothing on this
        // screen asks for them again.
        params.put("mobile", getIntent().getStringExtra("mobile"));
        params.put("code", getIntent().getStringExtra("code"));
        params.put("password", password);
        // NO_CACHE makes a failed reset reach onError instead of being answered with an earlier
        // result for the same URL.
        OkHttpUtils.post(URLDefind.RESET).tag(this).params(params).cacheMode(CacheMode.NO_CACHE)
                .execute(new DialogCallback<String>(this, String.class, null) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            if (json.getInt("statusCode") == 200) {
                                ToastShow("密码修改成功");
                                // The static field can be null, so it is checked before that
                                // screen is finished; the reset test waits for both screens to be
                                // finishing.
                                if (MobileActivity.mobileActivity != null) {
                                    MobileActivity.mobileActivity.finish();
                                }
                                finish();
                            } else {
                                // A non-200 answer must carry a message; if it doesn't, getString
                                // throws and the catch shows the generic network toast instead.
                                ToastShow(json.getString("message"));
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
