/*
 * Lists orders in the platform's two-line row, with the fname value on the first line and the
 * order number beneath it.
 */
package com.dravirix.xiangqmyyb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravirix.xiangqmyyb.bean.OrderInfo;

import java.util.List;

/**
 * 申请订单列表
 */
public class OrderListAdapter extends BaseListAdapter<OrderInfo> {

    public OrderListAdapter(Context context, List<OrderInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // simple_list_item_2 already contains text1 and text2, so this adapter needs no layout of
        // its own.
        View view = inflate(android.R.layout.simple_list_item_2, convertView, parent);
        OrderInfo info = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(info.getFname());
        ((TextView) view.findViewById(android.R.id.text2)).setText(info.getOrderno());
        return view;
    }
}
