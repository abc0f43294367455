/*
 * Lists feedback tags as one-line text rows and starts empty, so its tags arrive through setList.
 */
package com.dravirix.xiangqmyyb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.bean.Tag;

/**
 * 反馈标签，选中的标签高亮
 */
public class TagAdapter extends BaseListAdapter<Tag> {

    public TagAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) inflate(android.R.layout.simple_list_item_1, convertView, parent);
        Tag tag = getItem(position);
        view.setText(tag.getName());
        // The colour is set on every bind so a recycled row never keeps the previous tag's colour;
        // after a Tag's select flag changes, notifyDataSetChanged is needed to redraw it.
        view.setTextColor(tag.isSelect() ? context.getResources().getColor(R.color.home_text_select) : Color.DKGRAY);
        return view;
    }
}
