/*
 * Hosts the four bottom tabs as four fragments in one container, and switches between them by
 * showing and hiding them rather than replacing them. On start it also fetches the province/city
 * list and stores it through GloData.setList. onCreate first takes back any fragments the
 * FragmentManager restored under the tags "0" to "3". It then registers the RadioGroup listener
 * and checks the home button, which drives onCheckedChanged. Tab index i is matched to the
 * RadioGroup's i-th child, so the order of this array must follow the order of the buttons in the
 * layout.
 */
package com.dravirix.xiangqmyyb.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.bean.GloData;
import com.dravirix.xiangqmyyb.bean.Province;
import com.dravirix.xiangqmyyb.callback.DialogCallback;
import com.dravirix.xiangqmyyb.constant.URLDefind;
import com.dravirix.xiangqmyyb.fragment.FastFragment;
import com.dravirix.xiangqmyyb.fragment.HomeFragment;
import com.dravirix.xiangqmyyb.fragment.MyFragment;
import com.dravirix.xiangqmyyb.fragment.NewsInfoFragment;
import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页：首页 / 资讯 / 快速申请 / 我的
 */
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The index of each fragment is also its FragmentManager tag (String.valueOf(i)), and it must
     * line up with the i-th child of rg_tab.
     */
    private final Fragment[] fragments = {new HomeFragment(), new NewsInfoFragment(), new FastFragment(), new MyFragment()};
    private RadioGroup rg_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // 重建时沿用已恢复的页面
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = getFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                // Without this swap, a fresh instance would be added next to the restored one and
                // fl_content would hold two fragments for one tab. The recreate test expects 2
                // children after the home and fast tabs were shown, not 4.
                fragments[i] = restored;
            }
        }
        rg_tab = findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(this);
        rg_tab.check(R.id.rb_home);
        getCityList();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            // The index of each child view stands for its tab, so any extra or reordered child in
            // rg_tab would shift which fragment a button shows.
            if (group.getChildAt(i).getId() == checkedId) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    // The first selection adds the fragment under its index tag, which is the tag
                    // findFragmentByTag looks for after recreation.
                    transaction.add(R.id.fl_content, fragment, String.valueOf(i));
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // commitAllowingStateLoss lets a switch that happens after onSaveInstanceState go through
        // instead of throwing. executePendingTransactions then applies it at once, so the shown
        // and hidden views are in place when this returns.
        transaction.commitAllowingStateLoss();
        getFragmentManager().executePendingTransactions();
    }

    /**
     * 切换到快速申请
     */
    public void toOrderFragment() {
        // Checking the button instead of touching fragments keeps the button state and
        // onCheckedChanged in step.
        rg_tab.check(R.id.rb_fast);
    }

    /**
     * 地区/城市列表
     */
    private void getCityList() {
        // The list is stored only when statusCode is 200; other codes are dropped without notice,
        // and a JSON parse failure shows the network toast. HTTP failures go to
        // DialogCallback.onError.
        OkHttpUtils.get(URLDefind.ADDRESS).tag(this).execute(new DialogCallback<String>(this, String.class, null) {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("statusCode") == 200) {
                        List<Province> list = new Gson().fromJson(json.getString("data"), new TypeToken<List<Province>>() {}.getType());
                        GloData.setList(list);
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
