/*
 * Base adapter that holds the context and the row list; subclasses supply view creation and
 * binding and read rows with getObject. addItem and updateItem change the list and notify that
 * exact position. setData only swaps the list reference.
 */
package com.lib.library.widget.recyclerview.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器
 *
 * @param <T>  每行的数据
 * @param <VH> ViewHolder
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mData;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        mContext = context;
        // A null list is replaced by an empty ArrayList, so size, add and set work from the start.
        mData = data == null ? new ArrayList<>() : data;
    }

    public T getObject(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * 替换数据，由调用者自己刷新
     */
    public void setData(List<T> data) {
        // Unlike the constructor, this keeps null as given; getItemCount then reports 0 rows.
        mData = data;
    }

    public void addItem(int position, T item) {
        mData.add(position, item);
        // The list changes before the notify call, so the RecyclerView sees the new row when it
        // rebinds.
        notifyItemInserted(position);
    }

    public void updateItem(int position, T item) {
        mData.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
