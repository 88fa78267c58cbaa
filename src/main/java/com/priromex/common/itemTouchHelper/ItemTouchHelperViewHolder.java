/*
 * Package-private, so only holders inside this package can receive drag-state callbacks.
 */
package com.priromex.common.itemTouchHelper;

interface ItemTouchHelperViewHolder {

    /**
     * 当项目开始被拖动或滑动时
     */
    void onItemSelected();

    /**
     * 在用户完成移动操作之后调用
     */
    void onItemClear();
}
