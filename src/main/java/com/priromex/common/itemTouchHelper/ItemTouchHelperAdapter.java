package com.priromex.common.itemTouchHelper;

/**
 * 实现接收移动的回调。
 */
public interface ItemTouchHelperAdapter {

    /**
     * 当项目已在行中移动时调用。
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 项目被滑动移除时调用
     */
    void onItemDismiss(int position);
}
