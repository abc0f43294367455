/*
 * Fills each grid cell with a FuncInfo's name and an icon that the shared image loader fetches
 * from the icon URI.
 */
package com.dravirix.xiangqmyyb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravirix.xiangqmyyb.MyApplication;
import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.bean.FuncInfo;

import java.util.List;

/**
 * 首页产品格子
 */
public class FuncListAdapter extends BaseListAdapter<FuncInfo> {

    public FuncListAdapter(Context context, List<FuncInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflate(R.layout.item_func, convertView, parent);
        FuncInfo info = getItem(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(info.getName());
        // displayImage cancels any earlier load bound to this ImageView, so a recycled cell does
        // not end up showing the icon of its previous position.
        MyApplication.imageLoader.displayImage(info.getIcon(), (ImageView) view.findViewById(R.id.iv_icon));
        return view;
    }
}
