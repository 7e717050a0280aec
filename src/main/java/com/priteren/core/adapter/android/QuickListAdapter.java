package com.priteren.core.adapter.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter whose rows all inflate one layout; subclasses fill a row in convert.
 */
public abstract class QuickListAdapter<T> extends BaseListAdapter<T, ListViewHolder> {

    private final int layoutId;

    public QuickListAdapter(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    protected ListViewHolder getHolder(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            return new ListViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        return (ListViewHolder) convertView.getTag();
    }

    @Override
    protected View getHolderView(ListViewHolder holder) {
        return holder.getConvertView();
    }
}
