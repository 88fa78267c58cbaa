/*
 * Base RecyclerView adapter for rows that swipe open a menu. It holds a list of row data and the
 * mutators keep that list and the adapter notifications in step, while subclasses create and bind
 * the rows. setData only swaps the list reference, so the caller must notify afterwards.
 */
package com.priromex.phone.swipe;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.priromex.phone.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器，每行可以左右滑动出菜单（菜单的根布局id为rlSwipe）
 *
 * @param <T>  每行的数据
 * @param <VH> 子类的ViewHolder，绑定时都按RecyclerView.ViewHolder处理
 */
public abstract class AbstractSwipeRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mData;

    public AbstractSwipeRecyclerAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public AbstractSwipeRecyclerAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * 替换数据，由调用者自己刷新
     */
    public void setData(List<T> data) {
        mData = data;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void addItem(int position, T item) {
        // position may range from 0 to size inclusive; outside that the list throws before any
        // notification is sent.
        mData.add(position, item);
        notifyItemInserted(position);
        // 后面的行位置都变了
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void removeItem(int position) {
        // Removing at 2 from 5 rows leaves 4, so the range below covers rows 2 and 3, which rebind
        // with their new positions.
        mData.remove(position);
        notifyItemRemoved(position);
        // 后面的行位置都变了
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void updateItem(int position, T item) {
        mData.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows, but getItem and the mutators dereference mData and need
        // a real list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position gets the same id, so each row layout must contain a view with id rlSwipe.
        return R.id.rlSwipe;
    }
}
