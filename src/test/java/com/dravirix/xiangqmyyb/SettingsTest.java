/*
 * Robolectric tests of the feedback screen, the message and feedback entries on the "my" tab, and
 * the settings screen's sign-out dialog. Feedback tags toggle their text in the input box, and the
 * submitted text is checked in the backend's list of saved feedback.
 */
package com.dravirix.xiangqmyyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.GridView;

import com.dravirix.xiangqmyyb.activity.CallBackActivity;
import com.dravirix.xiangqmyyb.activity.HomeActivity;
import com.dravirix.xiangqmyyb.activity.LoginActivity;
import com.dravirix.xiangqmyyb.activity.MyMsgActivity;
import com.dravirix.xiangqmyyb.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {

    @Test
    public void feedbackTagsFillTheTextWhichIsStored() {
        CallBackActivity feedback = Robolectric.buildActivity(CallBackActivity.class).setup().get();
        // An empty submit must be refused before any tag is chosen.
        tap(feedback.findViewById(R.id.btn_subimt));
        waitForToast("请输入反馈意见");
        GridView tags = feedback.findViewById(R.id.gv_tag);
        // Tags 0 and 2 join as 流程繁琐/app故障: and clicking tag 0 again removes only its part, leaving
        // app故障:, so each tag toggles.
        tags.performItemClick(null, 0, 0);
        tags.performItemClick(null, 2, 2);
        assertEquals("流程繁琐/app故障:", text(feedback, R.id.et_data));
        tags.performItemClick(null, 0, 0);
        assertEquals("app故障:", text(feedback, R.id.et_data));
        // Typing replaces the tag text, and that full string is what must reach the backend.
        type(feedback, R.id.et_data, "app故障:打不开");
        tap(feedback.findViewById(R.id.btn_subimt));
        waitFor(feedback::isFinishing);
        assertTrue(backend.feedback().contains("app故障:打不开"));
    }

    @Test
    public void myTabOpensMessagesAndFeedback() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_my).performClick();
        tap(home.findViewById(R.id.ll_msg));
        assertEquals("我的消息", text(next(MyMsgActivity.class), R.id.tv_title));
        tap(home.findViewById(R.id.ll_bak));
        next(CallBackActivity.class);
    }

    @Test
    public void settingsOpenFeedbackAndSignOut() {
        smsLogin("13800000030");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.ll_calback));
        next(CallBackActivity.class);
        tap(settings.findViewById(R.id.ll_exit));
        // Cancel must leave the screen open; only sure signs out.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        assertFalse(settings.isFinishing());
        tap(settings.findViewById(R.id.ll_exit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        assertTrue(settings.isFinishing());
        // An empty string rather than the null default shows the customer key is kept but blanked.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("custormer", Context.MODE_PRIVATE)
                .getString("custormer", null));
        assertEquals("isexit", next(LoginActivity.class).getIntent().getStringExtra("isexit"));
    }
}
