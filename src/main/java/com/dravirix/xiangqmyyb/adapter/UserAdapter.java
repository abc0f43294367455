/*
 * Shows each UserData option's text in the platform's one-line row; the adapter starts with an
 * empty list, and the position value is not displayed.
 */
package com.dravirix.xiangqmyyb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravirix.xiangqmyyb.bean.UserData;

/**
 * 资料选项列表
 */
public class UserAdapter extends BaseListAdapter<UserData> {

    public UserAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) inflate(android.R.layout.simple_list_item_1, convertView, parent);
        view.setText(getItem(position).getText());
        return view;
    }
}
