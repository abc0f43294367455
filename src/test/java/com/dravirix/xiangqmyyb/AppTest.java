package com.dravirix.xiangqmyyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravirix.xiangqmyyb.activity.LoginActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs the app under Robolectric against the backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Port 0 takes a free port. api.host is set when this class loads, before any test runs.
     */
    protected static final Backend backend = start();

    private static Backend start() {
        try {
            Backend backend = new Backend(0);
            System.setProperty("api.host", backend.host());
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper, where the answers from OkHttp's threads land, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 250 rounds of 20 ms, about 5 s, before the final assert fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            // Runs the tasks BaseRequest posted from OkHttp threads.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Checked once more, so a timeout fails here.
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for a toast and takes it, so that the next wait needs a new one. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Opens the screen that the app started last, checking its class. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // This consumes the start, so the next call sees a later one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent keeps its extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in on a login screen as a user does: image code, SMS code, the agreement box, log in. */
    protected static void smsLogin(LoginActivity login, String mobile) {
        ImageView code = login.findViewById(R.id.iv_code_1);
        // lastImageCode is only valid once this image has loaded.
        waitFor(() -> code.getDrawable() != null);
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_img_code_1, backend.lastImageCode());
        tap(login.findViewById(R.id.tv_code));
        waitForToast("短信已发送,请注意查收");
        type(login, R.id.et_code, backend.smsCode(mobile, 2));
        // The agreement box must be ticked or login is refused.
        tap(login.findViewById(R.id.ly_reg_ck));
        tap(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
    }

    protected static void smsLogin(String mobile) {
        smsLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void tap(View view) {
        // performClick returns false when no listener is set, so tapping a dead view fails the
        // test.
        assertTrue(view.performClick());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
