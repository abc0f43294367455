package com.dravirix.xiangqmyyb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dravirix.xiangqmyyb.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The start (mvn -q test -Dtest=Launch): the backend stand-in on a free loopback port, HomeActivity
 * launched against it, and what the screen shows once the home data is in.
 */
public class Launch extends AppTest {

    @Test
    public void start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView products = home.findViewById(R.id.gv_home_pro);
        // Waits for any product rather than a fixed count.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
        // Runs main-looper tasks due within 100 ms, so delayed view updates land before printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("== 响钱猫 " + backend.host());
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views and their children are skipped, so the hidden tab fragments print nothing.
        if (!view.isShown()) {
            return;
        }
        // Buttons and radio buttons are TextViews too, so their labels print as well. Empty text
        // is skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
