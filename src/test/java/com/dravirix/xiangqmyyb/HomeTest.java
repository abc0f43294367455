/*
 * Checks the home screen and its tabs against the backend. It covers data loading, fragment reuse
 * across recreation, and navigation from the banner, notices, news and products. It also covers a
 * backend error message, and how BaseRequest's cache mode chooses between an old answer and
 * onError. home() waits for the product grid to hold the backend's two products, so each test
 * starts from loaded data.
 */
package com.dravirix.xiangqmyyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravirix.xiangqmyyb.activity.FuncDetailActivity;
import com.dravirix.xiangqmyyb.activity.HomeActivity;
import com.dravirix.xiangqmyyb.activity.LoginActivity;
import com.dravirix.xiangqmyyb.activity.MyMsgActivity;
import com.dravirix.xiangqmyyb.activity.NewsDetailActivity;
import com.dravirix.xiangqmyyb.activity.TextWebViewActivity;
import com.dravirix.xiangqmyyb.bean.GloData;
import com.dravirix.xiangqmyyb.cache.CacheMode;
import com.dravirix.xiangqmyyb.callback.DialogCallback;
import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class HomeTest extends AppTest {

    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView products = home.findViewById(R.id.gv_home_pro);
        // Waiting on a count of 2 rather than on the adapter alone avoids reading a grid that has
        // not been filled yet.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2);
        return home;
    }

    @Test
    public void startShowsHomeDataInFourTabs() {
        HomeActivity home = home();
        GridView products = home.findViewById(R.id.gv_home_pro);
        // getView builds the cell on demand, so the first product's name can be read without
        // laying out the grid.
        TextView first = products.getAdapter().getView(0, null, products).findViewById(R.id.tv_name);
        assertEquals("闪电贷", first.getText().toString());
        assertEquals(1, ((ListView) home.findViewById(R.id.lv_home_notice)).getAdapter().getCount());
        assertEquals("快速申请", text(home, R.id.rb_fast));
        // The city list arrives through its own request from onCreate, so it is awaited
        // separately; the backend returns two provinces.
        waitFor(() -> GloData.getList() != null && GloData.getList().size() == 2);
        home.toOrderFragment();
        // With no login, the fast tab shows its empty-orders view, and the home grid is hidden
        // rather than removed.
        assertTrue(home.findViewById(R.id.tv_no_order).isShown());
        assertFalse(home.findViewById(R.id.gv_home_pro).isShown());
    }

    @Test
    public void recreatedHomeKeepsOneFragmentATab() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Showing a second tab before recreating adds two fragments, home and fast. Reclaiming
        // them by tag must keep fl_content at 2 children rather than 4.
        controller.get().toOrderFragment();
        HomeActivity home = controller.recreate().get();
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.fl_content)).getChildCount());
    }

    @Test
    public void bannerAndNoticeTapsShowTheirPages() {
        HomeActivity home = home();
        // The banner and the first notice each open TextWebViewActivity, whose title is filled in
        // asynchronously, so the test waits for it.
        tap(home.findViewById(R.id.banner));
        TextWebViewActivity banner = next(TextWebViewActivity.class);
        waitFor(() -> "新用户专享".equals(text(banner, R.id.tv_title)));
        ListView notices = home.findViewById(R.id.lv_home_notice);
        // A null view is enough here, because the list's item listener uses the position, 0.
        notices.performItemClick(null, 0, 0);
        TextWebViewActivity notice = next(TextWebViewActivity.class);
        waitFor(() -> "平台公告".equals(text(notice, R.id.tv_title)));
    }

    @Test
    public void newsTabListsNewsAndOpensOne() {
        HomeActivity home = home();
        home.findViewById(R.id.rb_news).performClick();
        ListView news = home.findViewById(R.id.lv_newsinfo);
        waitFor(() -> news.getAdapter().getCount() == 2);
        // Position 1 is the second of the two news items, and its title is checked on the detail
        // screen.
        news.performItemClick(null, 1, 1);
        NewsDetailActivity detail = next(NewsDetailActivity.class);
        waitFor(() -> "识别贷款诈骗".equals(text(detail, R.id.tv_title)));
    }

    @Test
    public void productOpensItsDetailWhoseApplyAsksToLogIn() {
        HomeActivity home = home();
        ((GridView) home.findViewById(R.id.gv_home_pro)).performItemClick(null, 1, 1);
        FuncDetailActivity detail = next(FuncDetailActivity.class);
        waitFor(() -> "工薪贷".equals(text(detail, R.id.tv_title)));
        assertEquals("上班族专享", text(detail, R.id.tv_funcdesc));
        // Without a login, applying leads to LoginActivity rather than to the order form.
        tap(detail.findViewById(R.id.btn_funcdetail));
        next(LoginActivity.class);
    }

    @Test
    public void unknownIdShowsTheBackendsMessage() {
        // id 999 is unknown to the backend, and the backend's message is shown as a toast.
        Robolectric.buildActivity(TextWebViewActivity.class,
                new Intent().putExtra("id", 999)).setup();
        waitForToast("内容不存在");
    }

    @Test
    public void failedCallAnswersFromTheLastGoodAnswerOnlyWhenItsModeSaysSo() throws IOException {
        MyMsgActivity activity = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        // A second backend on its own port, so stopping it leaves the shared one running for the
        // other tests.
        Backend down = new Backend(0);
        String url = down.host() + "/api/appnew/newslist?tid=8";
        List<String> answers = new ArrayList<>();
        get(activity, url, CacheMode.REQUEST_FAILED_READ_CACHE, answers);
        waitFor(() -> answers.size() == 1);
        // With this server stopped, the same URL fails. In REQUEST_FAILED_READ_CACHE mode it is
        // answered with the first body flagged isFromCache, so only the prefix changes: "response
        // {" becomes "cached {".
        down.stop();
        get(activity, url, CacheMode.REQUEST_FAILED_READ_CACHE, answers);
        waitFor(() -> answers.size() == 2);
        assertEquals(answers.get(0).replace("response", "cached"), answers.get(1));
        assertTrue(answers.get(0).startsWith("response {"));
        // A cached answer goes through onResponse, so no error toast appears.
        assertNull(ShadowToast.getTextOfLatestToast());
        get(activity, url, CacheMode.NO_CACHE, answers);
        waitFor(() -> answers.size() == 3);
        assertEquals("error", answers.get(2));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Records each callback as a string: "response " or "cached " plus the body from onResponse,
     * "cache " plus the body from onCacheResponse, and "error" from onError. The super call in
     * onError is kept so its toast still shows.
     */
    private static void get(MyMsgActivity activity, String url, CacheMode mode, final List<String> answers) {
        OkHttpUtils.get(url).cacheMode(mode).execute(new DialogCallback<String>(activity, String.class, null) {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                answers.add((isFromCache ? "cached " : "response ") + s);
            }

            @Override
            public void onCacheResponse(boolean isFromCache, String s, Request request, Response response) {
                answers.add("cache " + s);
            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                super.onError(isFromCache, call, response, e);
                answers.add("error");
            }
        });
    }
}
