package com.dravirix.xiangqmyyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.dravirix.xiangqmyyb.activity.HomeActivity;
import com.dravirix.xiangqmyyb.bean.GloData;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

    @Test
    public void startShowsHomeDataInFourTabs() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView products = home.findViewById(R.id.gv_home_pro);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2);
        assertEquals("闪电贷", ((android.widget.TextView) products.getAdapter().getView(0, null, products).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(4, ((android.view.ViewGroup) home.findViewById(R.id.rg_tab)).getChildCount());
        waitFor(() -> GloData.getList() != null);
        home.toOrderFragment();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_order).getVisibility());
        assertTrue(home.findViewById(R.id.tv_no_order).isShown());
    }
}
