package com.priromex.common.itemTouchHelper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 触发拖放启动的回调
 */
public interface OnStartDragListener {

    /**
     * 开始拖动指定的 viewHolder
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
