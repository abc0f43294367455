/*
 * Shows each Imgs entry as a single ImageView row whose picture is loaded from its image URI.
 */
package com.dravirix.xiangqmyyb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravirix.xiangqmyyb.MyApplication;
import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.bean.Imgs;

import java.util.List;

/**
 * 首页公告图片
 */
public class ImgsAdapter extends BaseListAdapter<Imgs> {

    public ImgsAdapter(Context context, List<Imgs> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of item_img must itself be an ImageView, otherwise this cast throws
        // ClassCastException.
        ImageView view = (ImageView) inflate(R.layout.item_img, convertView, parent);
        MyApplication.imageLoader.displayImage(getItem(position).getImg(), view);
        return view;
    }
}
