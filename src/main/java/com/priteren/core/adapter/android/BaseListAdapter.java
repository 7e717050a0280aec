package com.priteren.core.adapter.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over a list of items with one selected row; -1 means no row is selected.
 */
public abstract class BaseListAdapter<T, H> extends BaseAdapter {

    protected final Context context;
    protected final List<T> data = new ArrayList<>();
    private int selectedIndex = -1;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder = getHolder(position, convertView, parent);
        convert(holder, getItem(position), position == selectedIndex);
        return getHolderView(holder);
    }

    protected abstract H getHolder(int position, View convertView, ViewGroup parent);

    protected abstract View getHolderView(H holder);

    protected abstract void convert(H holder, T item, boolean isSelected);
}
