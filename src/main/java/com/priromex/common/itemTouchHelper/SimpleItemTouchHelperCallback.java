/*
 * Connects RecyclerView drag and swipe gestures to an ItemTouchHelperAdapter by turning moves and
 * swipes into onItemMove and onItemDismiss calls with adapter positions. Grids get four-way
 * dragging and no swipe, while other layouts get vertical dragging and horizontal
 * swipe-to-dismiss. During a swipe the row fades as it moves further. When a gesture starts or
 * ends, holders that implement ItemTouchHelperViewHolder are told through onItemSelected and
 * onItemClear. A long press starts a drag.
 */
package com.priromex.common.itemTouchHelper;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * 告诉RecyclerView，ItemTouchHelper要在项目上收听哪个方向的拖放(UP, DOWN, LEFT, RIGHT
     *
     * @param recyclerView
     * @param viewHolder
     * @return
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // 加载到RecyclerView，设置其单元格的方向
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grid neighbours sit on both axes, so dragging is allowed in all four directions.
            // Swipe flags of 0 disable swiping here, even though isItemViewSwipeEnabled returns
            // true.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            // 如果是一般的RecyclerView，则将拖动方向设置为 up & down
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // 允许向左或向右滑动
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    /**
     * 告知项目在两个位置之间移动
     * @param mRecyclerView
     * @param mViewHolder               被拖动的ViewHolder
     * @param target                    将项目拖动到的ViewHolder
     * @return
     */
    @Override
    public boolean onMove(RecyclerView mRecyclerView, RecyclerView.ViewHolder mViewHolder, RecyclerView.ViewHolder target) {
        // 如果mViewHolderGetItemViewType不是匹配目标，则不允许移动
        if (mViewHolder.getItemViewType() != target.getItemViewType()) {
            // Rejecting a target of another view type keeps rows of different view types from
            // trading places.
            return false;
        }

        // 通知适配器有关移动
        mAdapter.onItemMove(mViewHolder.getAdapterPosition(), target.getAdapterPosition());
        // True is returned whatever onItemMove reports, so ItemTouchHelper treats the move as
        // done.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //从通知适配器有关删除列表项
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    /**
     * 当项目已在行中移动时调用。
     * 当用户开始拖动或向某个方向滑动项目时, 最后调用clearView（recyclerView、viewHolder）
     *
     * @param canvas
     * @param recyclerView
     * @param viewHolder
     * @param dX
     * @param dY
     * @param actionState            item状态
     * @param isCurrentlyActive      如果用户与项目的周期间isCurrentlyActive是true,否则false
     */
    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // During a swipe, alpha = 1 - |dX| / width. For a row 400 px wide moved 100 px, alpha is
        // 0.75, and it reaches 0 when the row travels its full width.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            //左右滑动
            float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // The translation is set here because the super call, which would normally apply it,
            // is skipped during swipes.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * 当项目在被滑动或拖放后状态改变的回调方法
     * @param viewHolder                改变后的ViewHolder
     * @param actionState               状态
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only non-idle states mark the holder as selected; the end of a gesture is handled in
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 与onSelectedChanged相对,用户对被拖动的单元格加工完毕的回调方法
     * @param recyclerView
     * @param viewHolder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Restores the opacity lowered during a swipe, so a reused or returned row is not left
        // faded.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Dragging starts on a long press.
        return true;
    }

    private static final float ALPHA_FULL = 1.0f;

}
