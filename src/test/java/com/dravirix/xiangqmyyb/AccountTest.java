/*
 * Drives the account screens end to end under Robolectric against the backend: SMS and password
 * login, registration, password reset, the agreement page and sign-out. Each test checks what a
 * user would see, such as toasts, titles and finishing screens. It also checks what the app stored
 * in the "custormer" preferences: uid, token and the customer record. Backend state is shared
 * through AppTest, so each test uses its own mobile number.
 */
package com.dravirix.xiangqmyyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dravirix.xiangqmyyb.activity.HomeActivity;
import com.dravirix.xiangqmyyb.activity.LoginActivity;
import com.dravirix.xiangqmyyb.activity.MobileActivity;
import com.dravirix.xiangqmyyb.activity.RegisterActivity;
import com.dravirix.xiangqmyyb.activity.ResetPasswordActivity;
import com.dravirix.xiangqmyyb.activity.WebViewActivity;
import com.dravirix.xiangqmyyb.h5.AndroidJavaScript;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTest {

    /**
     * This is the same preferences file, and the same "token" key, that BaseRequest reads the
     * request header from.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("custormer", Context.MODE_PRIVATE);
    }

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Tapping tv_login switches the login screen to password mode. In that mode et_login_code
     * takes the password instead of an SMS code.
     */
    private static void passwordLogin(LoginActivity login, String mobile, String password) {
        tap(login.findViewById(R.id.tv_login));
        type(login, R.id.et_login_mobile, mobile);
        type(login, R.id.et_login_code, password);
        tap(login.findViewById(R.id.btn_login));
    }

    @Test
    public void smsLoginStoresTheCustomerAndTheMyTabShowsIt() {
        smsLogin("13800000001");
        // A uid above 0 and a non-empty token show the login response was saved. The MY tab then
        // reads the mobile back from the stored record.
        assertTrue(prefs().getInt("uid", 0) > 0);
        assertFalse(prefs().getString("token", "").isEmpty());
        assertTrue(prefs().getString("custormer", "").contains("13800000001"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_my).performClick();
        assertEquals("13800000001", text(home, R.id.tv_tel));
    }

    @Test
    public void smsLoginRefusesAWrongImageCodeAndAnUncheckedAgreement() {
        LoginActivity login = login();
        type(login, R.id.et_mobile, "13800000002");
        // A wrong image code must stop the SMS request. With ly_reg_ck left unticked, login is
        // then refused even though a code is typed.
        type(login, R.id.et_img_code_1, "wrong");
        tap(login.findViewById(R.id.tv_code));
        waitForToast("图形验证码错误");
        type(login, R.id.et_code, "123456");
        tap(login.findViewById(R.id.btn_login));
        waitForToast("请先同意用户协议");
    }

    @Test
    public void registerFromTheLoginTitleThenLogInWithThePassword() {
        LoginActivity login = login();
        // The right-hand action in the login title bar is the entry to registration.
        assertEquals("注册", text(login, R.id.tv_right));
        tap(login.findViewById(R.id.tv_right));
        RegisterActivity register = next(RegisterActivity.class);
        ImageView code = register.findViewById(R.id.iv_code);
        // The image code loads asynchronously, so the test waits for it to show before reading
        // backend.lastImageCode(), which has to match this image.
        waitFor(() -> code.getDrawable() != null);
        type(register, R.id.et_mobile, "13800000003");
        type(register, R.id.et_img_code, backend.lastImageCode());
        tap(register.findViewById(R.id.tv_code));
        waitForToast("短信已发送,请注意查收");
        type(register, R.id.et_pwd, "secret1");
        // Picks a six-digit code that cannot be the real one: if the real code is 000000 it types
        // 111111, otherwise 000000.
        type(register, R.id.et_code, "000000".equals(backend.smsCode("13800000003", 1)) ? "111111" : "000000");
        tap(register.findViewById(R.id.btn_register));
        waitForToast("短信验证码错误");
        type(register, R.id.et_code, backend.smsCode("13800000003", 1));
        tap(register.findViewById(R.id.btn_register));
        waitForToast("恭喜您,注册成功");
        // A successful registration finishes both the register screen and the login screen that
        // opened it.
        assertTrue(register.isFinishing() && login.isFinishing());

        LoginActivity again = login();
        // The same screen is retried: a wrong password toasts an error and leaves it open, and the
        // right one finishes it and stores a token.
        passwordLogin(again, "13800000003", "wrong1");
        waitForToast("手机号或密码错误");
        passwordLogin(again, "13800000003", "secret1");
        waitFor(again::isFinishing);
        assertFalse(prefs().getString("token", "").isEmpty());
    }

    @Test
    public void forgottenPasswordSetsANewOne() {
        // Creates the account first, so the reset has an existing user.
        smsLogin("13800000004");
        LoginActivity login = login();
        tap(login.findViewById(R.id.tv_login));
        tap(login.findViewById(R.id.forget_pwd));
        MobileActivity mobile = next(MobileActivity.class);
        ImageView code = mobile.findViewById(R.id.iv_code);
        waitFor(() -> code.getDrawable() != null);
        // Tapping the image loads a new one; waiting for a different Drawable makes
        // lastImageCode() refer to the image now shown.
        Drawable first = code.getDrawable();
        tap(code);
        waitFor(() -> code.getDrawable() != first);
        type(mobile, R.id.et_mobile, "13800000004");
        type(mobile, R.id.et_img_code, backend.lastImageCode());
        tap(mobile.findViewById(R.id.tv_code));
        waitForToast("短信已发送,请注意查收");
        type(mobile, R.id.et_code, backend.smsCode("13800000004", 3));
        // tv_right moves on to ResetPasswordActivity, carrying the mobile and SMS code that the
        // reset screen reads from its intent.
        tap(mobile.findViewById(R.id.tv_right));
        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        // "123" is 3 characters, below the minimum of 6, so the screen stays open and warns.
        type(reset, R.id.et_pwd, "123");
        tap(reset.findViewById(R.id.btn_save));
        waitForToast("请输入长度6-18位的密码");
        type(reset, R.id.et_pwd, "newpass1");
        tap(reset.findViewById(R.id.btn_save));
        // A 200 reset finishes the reset screen and, through its static field, MobileActivity.
        waitFor(() -> reset.isFinishing() && mobile.isFinishing());

        // Reuses the first login screen, which is still open and was switched to password mode at
        // the start of the test.
        passwordLogin(login, "13800000004", "newpass1");
        waitFor(login::isFinishing);
    }

    @Test
    public void agreementOpensThePageWithTheJavaScriptBridge() {
        // reg_text opens WebViewActivity on backend.host() + "/xianjinhuishou.html" with the title
        // 用户协议.
        tap(login().findViewById(R.id.reg_text));
        WebViewActivity page = next(WebViewActivity.class);
        assertEquals("用户协议", text(page, R.id.tv_title));
        WebView web = page.findViewById(R.id.wv_web);
        assertEquals(backend.host() + "/xianjinhuishou.html", shadowOf(web).getLastLoadedUrl());
        AndroidJavaScript bridge = (AndroidJavaScript) shadowOf(web).getJavascriptInterface("android");
        // The bridge is read back from the WebView, where the activity registered it under the
        // name "android". No one logged in during this test.
        assertFalse(bridge.isLogin());
        next(LoginActivity.class);
    }

    @Test
    public void signOutClosesEveryScreenAndLogsInAgainToHome() {
        smsLogin("13800000005");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_my).performClick();
        tap(home.findViewById(R.id.ll_logout));
        // The sure button confirms sign-out, which finishes home and resets uid to 0 and token to
        // an empty string.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        assertTrue(home.isFinishing());
        assertEquals(0, prefs().getInt("uid", 0));
        assertEquals("", prefs().getString("token", ""));
        LoginActivity login = next(LoginActivity.class);
        // Sign-out starts login with the extra isexit = "isexit". After the next successful login,
        // that screen starts HomeActivity.
        assertEquals("isexit", login.getIntent().getStringExtra("isexit"));
        smsLogin(login, "13800000005");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertNotEquals(0, prefs().getInt("uid", 0));
    }
}
