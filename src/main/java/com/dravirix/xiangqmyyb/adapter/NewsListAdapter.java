/*
 * Binds each NewsInfo to an item_news row: the title and creation time go into text views, and the
 * picture is loaded by the shared image loader.
 */
package com.dravirix.xiangqmyyb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravirix.xiangqmyyb.MyApplication;
import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.bean.NewsInfo;

import java.util.List;

/**
 * 资讯列表
 */
public class NewsListAdapter extends BaseListAdapter<NewsInfo> {

    public NewsListAdapter(Context context, List<NewsInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflate(R.layout.item_news, convertView, parent);
        NewsInfo info = getItem(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(info.getName());
        ((TextView) view.findViewById(R.id.tv_time)).setText(info.getCreatetime());
        MyApplication.imageLoader.displayImage(info.getImg(), (ImageView) view.findViewById(R.id.iv_img));
        return view;
    }
}
