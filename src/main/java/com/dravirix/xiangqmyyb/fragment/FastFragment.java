/*
 * Shows the list of submitted orders. The screen wires a ListView to an adapter over orderList,
 * then fetches the order list from the server behind a loading dialog and fills either the list or
 * an empty-state text from the JSON reply. Tapping a row opens the order detail screen with that
 * order's id. The static URLDefind.ISUPD flag links this screen to others: onResume refetches
 * while the flag is set, and a successful reply clears it.
 */
package com.dravirix.xiangqmyyb.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.activity.OrderDetailActivity;
import com.dravirix.xiangqmyyb.adapter.OrderListAdapter;
import com.dravirix.xiangqmyyb.bean.OrderInfo;
import com.dravirix.xiangqmyyb.cache.CacheMode;
import com.dravirix.xiangqmyyb.callback.DialogCallback;
import com.dravirix.xiangqmyyb.constant.URLDefind;
import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速申请
 */
public class FastFragment extends Fragment{

    /**
     * Root view inflated once and cached, so later onCreateView calls return the same view instead
     * of inflating a new one.
     */
    private View myView;
    private ListView lv_order;
    private TextView tv_no_order;
    /**
     * Backing list shared with orderAdapter; it is cleared and refilled in place, and item clicks
     * index into it by position.
     */
    private List<OrderInfo> orderList;
    private OrderListAdapter orderAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view may still be attached to its old container, and a View can have only one
        // parent, so it is detached first; adding it again while attached would throw.
        if (myView == null) {
            myView = inflater.inflate(R.layout.fragment_fast, container, false);
        } else {
            ViewParent viewParent = myView.getParent();
            if (viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(myView);
            }
        }
        // Runs on every onCreateView, so each time a new list and adapter are created and the
        // orders are requested again.
        initView();
        return myView;
    }

    /**
     * 初始化
     */
    private void initView(){
        lv_order = myView.findViewById(R.id.lv_order);
        tv_no_order = myView.findViewById(R.id.tv_no_order);
        orderList = new ArrayList<OrderInfo>();
        orderAdapter = new OrderListAdapter(getActivity(),orderList);
        lv_order.setAdapter(orderAdapter);
        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Position i matches orderList because the adapter was built on this same list;
                // the id extra tells the detail screen which order to load.
                OrderInfo info = orderList.get(i);
                if(info != null){
                    Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
                    intent.putExtra("id",info.getId());
                    startActivity(intent);
                }

            }
        });
        getData();
    }

    /**
     * request 数据
     */
    private void getData(){
        // With tid fixed at 8, this requests the order list path followed by ?tid=8.
        String finalUrl =  URLDefind.ORDERLIST + "?tid=" + URLDefind.tid;
        OkHttpUtils.get(finalUrl).tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new DialogCallback<String>(getActivity(),String.class,"加载中...") {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // A null body does nothing, leaving the current rows and visibility as
                        // they were.
                        if(s != null){
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(s);
                                // getInt throws JSONException if statusCode is missing or not a
                                // number; control then lands in the catch, which shows the generic
                                // network-error toast.
                                if(jsonObject.getInt("statusCode") == 200){
                                    // Clearing the flag after a successful reply stops onResume
                                    // from refetching until the flag is set again.
                                    URLDefind.ISUPD = false;
                                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                                    if(jsonArray != null && jsonArray.length() > 0){
                                        orderList.clear();
                                        for (int i = 0; i < jsonArray.length(); i++){
                                            // Entries that are not JSON objects are skipped, so a
                                            // list of three where one element is a number yields
                                            // two rows; missing fields default to 0 for id and to
                                            // an empty string for fname and orderno.
                                            JSONObject object = jsonArray.optJSONObject(i);
                                            if(object != null){
                                                OrderInfo info = new OrderInfo();
                                                info.setId(object.optInt("id"));
                                                info.setFname(object.optString("fname"));
                                                info.setOrderno(object.optString("orderno"));
                                                orderList.add(info);
                                            }
                                        }
                                        orderAdapter.setList(orderList);
                                        tv_no_order.setVisibility(View.GONE);
                                        lv_order.setVisibility(View.VISIBLE);
                                    } else {
                                        // A missing or empty list still clears the old rows and
                                        // swaps the ListView for the no-orders text.
                                        orderList.clear();
                                        orderAdapter.setList(orderList);
                                        tv_no_order.setVisibility(View.VISIBLE);
                                        lv_order.setVisibility(View.GONE);
                                    }
                                }else if (getActivity() != null) {
                                    Toast.makeText(getActivity(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    // Left empty; only onResponse updates the screen.
                    @Override
                    public void onCacheResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches only while the shared flag is set; the initial load is done by initView.
        if(URLDefind.ISUPD){
            getData();
        }
    }
}
