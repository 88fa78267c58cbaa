/*
 * Feeds a RecyclerView from a list of PhotoViewHolder items, each of which binds its own data into
 * a generic BaseViewHolder inflated from photo_item. Clicks on a row are throttled to the first in
 * each second and handed to one optional listener. The listener receives the diary and position
 * read back from the row view's R.id.model and R.id.position tags, not from the bind-time
 * position.
 */
package com.priromex.phone.ui.photo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.view.RxView;
import com.lib.library.widget.recyclerview.adapter.BaseRecyclerAdapter;
import com.lib.library.widget.recyclerview.adapter.BaseViewHolder;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ui.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 图片列表适配器
 * */
public class PhotoAdapter extends BaseRecyclerAdapter<PhotoViewHolder, RecyclerView.ViewHolder> {

    /**
     * 监听器
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * 事件接口
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * 事件接口
         * @param view View
         * @param diaryMain 实体
         * @param position 第几个
         */
        void onItemClick(View view, PhotoViewHolder viewHolder, DiaryMain diaryMain, int position);
    }

    public PhotoAdapter(Activity context, List<PhotoViewHolder> objects) {
        super(context, objects);
    }

    /**
     * 设置OnRecyclerViewItemClickListener接口
     *
     * @param listener 设置
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself; attaching here as
        // well would fail.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
        // Every row uses the generic BaseViewHolder, so per-item view logic lives in
        // PhotoViewHolder.bindViewHolder.
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The PhotoViewHolder here is a data item from the list, not the RecyclerView holder; it
        // fills the passed holder.
        PhotoViewHolder photoViewHolder = getObject(position);
        // 装载数据以及处理
        photoViewHolder.bindViewHolder(holder, position);
        // item的点击事件
        RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> onItemClick(holder.itemView, getObject(position)));
    }


    /**
     * 响应item上的点击事件
     *
     * @param view View
     */
    private void onItemClick(View view, PhotoViewHolder viewHolder) {
        // The listener is read once into a local, so the null check and the call use the same
        // reference.
        final OnRecyclerViewItemClickListener listener = this.mOnItemClickListener;
        if (listener != null) {
            // Model and position come from the view's tags, so both tags must be set on the row
            // before it is clicked; the int cast unboxes the position tag, which must hold an
            // Integer.
            DiaryMain diaryMain = (DiaryMain) view.getTag(R.id.model);
            int position = (int) view.getTag(R.id.position);
            listener.onItemClick(view, viewHolder, diaryMain, position);
        }
    }
}
