/*
 * Robolectric tests of the profile entry on the home screen's "my" tab. When logged out, tapping
 * the header opens LoginActivity. After an SMS login, the profile screen shows the stored mobile
 * and checks its required fields in a fixed order. It refuses to save while the token is blank,
 * and a save updates both the home header and the customer JSON kept in shared preferences. The
 * helpers build the home screen and choose items in whichever dialog was opened last.
 */
package com.dravirix.xiangqmyyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.dravirix.xiangqmyyb.activity.HomeActivity;
import com.dravirix.xiangqmyyb.activity.LoginActivity;
import com.dravirix.xiangqmyyb.activity.UserInfoNewActivity;
import com.dravirix.xiangqmyyb.bean.GloData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTest {

    private static HomeActivity myTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> GloData.getList() != null);
        home.findViewById(R.id.rb_my).performClick();
        return home;
    }

    /**
     * Clicks an entry of the lv_data list in the most recently shown dialog, using the position as
     * both position and id and passing no row view.
     */
    private static void pick(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_data)).performItemClick(null, position, position);
    }

    /**
     * Works on the latest AlertDialog, unlike pick. Each city choice takes two calls, first the
     * province and then the city, as the combined text 广东省深圳市 after two picks shows.
     */
    private static void pickCity(int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(position);
    }

    @Test
    public void profileTapWhenLoggedOutOpensLogin() {
        HomeActivity home = myTab();
        tap(home.findViewById(R.id.ll_my_login));
        next(LoginActivity.class);
    }

    @Test
    public void profileIsFilledFromTheStoredCustomerAndSaved() {
        smsLogin("13800000020");
        // With the in-memory customer cleared, the mobile on the profile screen has to come from
        // what the login stored.
        GloData.setCustomerDTO(null);
        HomeActivity home = myTab();
        tap(home.findViewById(R.id.ll_my_login));
        UserInfoNewActivity profile = next(UserInfoNewActivity.class);
        assertEquals("13800000020", text(profile, R.id.et_mobile));
        // Saving with empty fields checks the validation order: the name is demanded first, then
        // the job.
        tap(profile.findViewById(R.id.btn_save));
        waitForToast("请输入姓名");
        type(profile, R.id.et_name, "李四");
        tap(profile.findViewById(R.id.btn_save));
        waitForToast("请选择职业身份");
        tap(profile.findViewById(R.id.tv_job));
        // Item 0 of the job list reads back as 上班族, as asserted below.
        pick(0);
        tap(profile.findViewById(R.id.tv_income));
        pick(2);
        tap(profile.findViewById(R.id.tv_xyk));
        pick(0);
        tap(profile.findViewById(R.id.tv_city));
        pickCity(1);
        pickCity(1);
        assertEquals("上班族", text(profile, R.id.tv_job));
        assertEquals("广东省深圳市", text(profile, R.id.tv_city));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("custormer", Context.MODE_PRIVATE);
        String token = prefs.getString("token", "");
        // Blanking the stored token makes the next save fail with 请先登录; the token is put back
        // right after, so the later saves go through.
        prefs.edit().putString("token", "").commit();
        tap(profile.findViewById(R.id.btn_save));
        waitForToast("请先登录");
        prefs.edit().putString("token", token).commit();
        // Re-picking province 1, city 0 gives 广东省广州市, which is read back on the next visit and
        // stored as cityId 440100.
        tap(profile.findViewById(R.id.tv_city));
        pickCity(1);
        pickCity(0);
        tap(profile.findViewById(R.id.btn_save));
        // The activity finishing is the sign that the save succeeded.
        waitFor(profile::isFinishing);
        assertEquals("李四", ((TextView) home.findViewById(R.id.ll_my_login).findViewById(R.id.tv_name)).getText().toString());

        tap(home.findViewById(R.id.ll_my_login));
        UserInfoNewActivity again = next(UserInfoNewActivity.class);
        // Credit-card item 0 reads back as 有 and is stored as haveCreditCard 1.
        assertEquals("有", text(again, R.id.tv_xyk));
        assertEquals("广东省广州市", text(again, R.id.tv_city));
        tap(again.findViewById(R.id.btn_save));
        waitFor(again::isFinishing);
        String stored = prefs.getString("custormer", "");
        assertTrue(stored, stored.contains("\"haveCreditCard\":1") && stored.contains("\"cityId\":440100"));
    }
}
