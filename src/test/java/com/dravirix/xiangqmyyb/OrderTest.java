/*
 * Walks a logged-in user through applying for a product, then checks that the new order reaches
 * the fast tab's order list and its detail screen. Activity results are delivered by hand with
 * receiveResult. They use the intents peeked before each next(), so each result matches the launch
 * that screen made.
 */
package com.dravirix.xiangqmyyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.dravirix.xiangqmyyb.activity.AddOrderActivity;
import com.dravirix.xiangqmyyb.activity.FuncDetailActivity;
import com.dravirix.xiangqmyyb.activity.HomeActivity;
import com.dravirix.xiangqmyyb.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class OrderTest extends AppTest {

    /**
     * peek leaves the intent queued, so next() can still consume and check it while the peeked
     * copy is kept for routing the result.
     */
    private static Intent peek() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void applyClosesTheProductAndShowsTheNewOrderInTheOrdersTab() {
        smsLogin("13800000010");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.rb_fast).performClick();
        // The fast tab's order request shows a dialog, and once it closes the empty-orders view
        // can be checked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(home.findViewById(R.id.tv_no_order).isShown());
        home.findViewById(R.id.rb_home).performClick();
        GridView products = home.findViewById(R.id.gv_home_pro);
        waitFor(() -> products.getAdapter() != null);
        products.performItemClick(null, 0, 0);
        Intent productIntent = peek();
        FuncDetailActivity product = next(FuncDetailActivity.class);
        waitFor(() -> "闪电贷".equals(text(product, R.id.tv_title)));
        tap(product.findViewById(R.id.btn_funcdetail));
        Intent applyIntent = peek();
        AddOrderActivity apply = next(AddOrderActivity.class);
        // Saving the empty form is refused, with the name field reported first.
        tap(apply.findViewById(R.id.btn_save));
        waitForToast("请输入您的姓名");
        type(apply, R.id.et_name, "张三");
        type(apply, R.id.et_mobile, "13800000010");
        type(apply, R.id.et_fault, "想借一万");
        type(apply, R.id.et_addr, "北京市");
        tap(apply.findViewById(R.id.btn_save));
        waitFor(apply::isFinishing);

        // RESULT_OK from the apply form finishes the product screen, and RESULT_OK from the
        // product screen is then handed to home.
        shadowOf(product).receiveResult(applyIntent, Activity.RESULT_OK, null);
        assertTrue(product.isFinishing());
        shadowOf(home).receiveResult(productIntent, Activity.RESULT_OK, null);
        // After home goes through pause and resume, the test waits for the orders list to show and
        // hold exactly the one new order.
        controller.pause().resume();
        ListView orders = home.findViewById(R.id.lv_order);
        waitFor(() -> orders.isShown() && orders.getAdapter().getCount() == 1);
        orders.performItemClick(null, 0, 0);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        // The detail screen shows the product name and the text typed into et_fault, each after
        // its label.
        waitFor(() -> "加盟商家：闪电贷".equals(text(detail, R.id.tv_orderdetail_type)));
        assertEquals("留言：想借一万", text(detail, R.id.tv_orderdetail_demand));
    }
}
