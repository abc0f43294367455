/*
 * Holds the backing list and implements the count, item and id parts of BaseAdapter, so subclasses
 * only write getView. Its inflate helper reuses the recycled row view when the list view supplies
 * one.
 */
package com.dravirix.xiangqmyyb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的公共部分
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final Context context;
    private List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public BaseListAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    /**
     * Replaces the list reference rather than its contents and redraws the attached views. The
     * list must not be null, because getCount calls size on it.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflating with parent and attachToRoot set to false keeps the row layout's own layout params
     * without adding the row to the parent.
     */
    protected View inflate(int layout, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
    }
}
