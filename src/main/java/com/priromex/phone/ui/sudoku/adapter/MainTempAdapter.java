/*
 * Lists sudoku templates by issue text in rows that can be dragged to reorder or dismissed, acting
 * as an ItemTouchHelperAdapter. Moves and dismissals change mData in place and tell the
 * RecyclerView what changed, so the list order matches the order the user arranged. A tap reports
 * the row's current adapter position to the registered listener.
 */
package com.priromex.phone.ui.sudoku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priromex.common.itemTouchHelper.ItemTouchHelperAdapter;
import com.priromex.common.itemTouchHelper.OnStartDragListener;
import com.priromex.entity.SudokuTemplate;
import com.priromex.phone.swipe.AbstractSwipeRecyclerAdapter;
import com.priromex.phone.ui.R;

import java.util.List;

/**
 * 主页面头部模型Adapter
 */
public class MainTempAdapter
        extends AbstractSwipeRecyclerAdapter<SudokuTemplate, MainTempAdapter.ViewHolder> implements ItemTouchHelperAdapter {

    private final OnStartDragListener mDragStartListener;

    private onItemClikListener mOnItemClikListener = null;

    public MainTempAdapter(Context mContext, List<SudokuTemplate> sudokuTemplates, OnStartDragListener dragStartListener) {
        super(mContext, sudokuTemplates);
        this.mDragStartListener = dragStartListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sudoku_viewpager_item, viewGroup, false));
        // Only the whole row is clickable here. The click reports the holder's current position
        // (the holder is the row's tag), so a moved row reports where it is now.
        viewHolder.itemView.setOnClickListener(new onItemClikc());
        return viewHolder;
    }

    /**
     * Stores the holder itself as the row's tag, so a click can ask it for the up-to-date
     * position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((ViewHolder) viewHolder).txtTitle.setText(mData.get(i).getIssue());
        ((ViewHolder) viewHolder).itemView.setTag(viewHolder);
    }

    @Override
    public int getItemCount() {
        // Reflects removals and moves at once, since they change mData directly.
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtTitle;
        public final TextView txtContent;

        ViewHolder(View view) {
            super(view);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtContent = itemView.findViewById(R.id.txtContent);
        }
    }

    /**
     * 删除数据
     *
     * @param position position
     */
    @Override
    public void onItemDismiss(int position) {
        // Removing an item shifts later items up by one. The range change rebinds them.
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size());
    }

    /**
     * 移动数据
     *
     * @param fromPosition fromPosition
     * @param toPosition   toPosition
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The view is told about the move first, then the data follows; removing and then
        // inserting shifts the items in between. For [A, B, C], moving 0 to 2 removes A to give
        // [B, C], then inserts at 2 to give [B, C, A].
        notifyItemMoved(fromPosition, toPosition);
        SudokuTemplate sudokuTemplate = mData.remove(fromPosition);
        mData.add(toPosition, sudokuTemplate);
        // Every move is accepted.
        return true;
    }

    /**
     * 添加Item的触发事件
     *
     * @param view View
     */
    private void onItemClik(View view) {
        if (mOnItemClikListener != null) {
            // getAdapterPosition can return NO_POSITION (-1) while the row is being removed, and
            // that value is passed on unchanged.
            mOnItemClikListener.onListener(view, ((RecyclerView.ViewHolder) view.getTag()).getAdapterPosition());
        }
    }

    // ---------------------接口区域------------------

    public void setOnItemClikListener(onItemClikListener onItemClikListener) {
        // Only one listener is kept; setting a new one replaces the old.
        mOnItemClikListener = onItemClikListener;
    }

    public interface onItemClikListener {
        void onListener(View view, int position);
    }

    /**
     * 点击事件专用类
     */
    private class onItemClikc implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onItemClik(v);
        }
    }
}
