/*
 * Base for this package's list adapters. It holds a caller-supplied list, the context and a layout
 * inflater, and answers count, item and id queries from that list. Subclasses only write getView.
 * setData swaps in a new list, while addHeadData and addData grow the current list in place and
 * redraw.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 系统适配器
 */
public abstract class CarBaseListAdapter<T> extends BaseAdapter {
    /* 上下文对象 */
    protected Context context;
    /* 布局构建器 */
    protected LayoutInflater layoutInflater;
    /* 数据列表 */
    protected List<T> list;

    /**
     * The list is kept by reference, not copied. Changes the caller makes to it show up after the
     * next notifyDataSetChanged.
     */
    public CarBaseListAdapter(Context context, List<T> datas) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = datas;
    }

    public void setData(List<T> datas) {
        this.list = datas;
        notifyDataSetChanged();
    }

    /**
     * Does nothing when no list is held or datas is null or empty. Otherwise it inserts datas
     * ahead of the current items, keeping their order: [c] plus [a, b] gives [a, b, c].
     */
    public void addHeadData(List<T> datas) {
        if (list != null) {
            if (datas != null && datas.size() > 0) {
                list.addAll(0, datas);
                notifyDataSetChanged();
            }
        }
    }

    public void addData(List<T> datas) {
        if (list != null) {
            if (datas != null && datas.size() > 0) {
                list.addAll(datas);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position or a null list returns null, so callers must check for null.
        if (list != null && position >= 0 && position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }
}
