/*
 * Scroll listener for lists with a LinearLayoutManager. On each scroll it records the first
 * visible position and calls onScroll, then onBottom when moving down with the last row visible,
 * or onTop when moving up with the first row visible. Subclasses override the empty hooks; other
 * layout managers get no callbacks.
 */
package com.priromex.phone.widget.mainCalendar.head;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滚动监听：滚到顶、滚到底、每次滚动
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener {

    /**
     * 第一个可见行的位置，onScrolled里更新
     */
    public int firstVisibleItemPosition;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // findFirstVisibleItemPosition gives -1 when no row is visible; that is clamped to 0.
        firstVisibleItemPosition = Math.max(0, linearLayoutManager.findFirstVisibleItemPosition());
        onScroll(firstVisibleItemPosition);
        // With 20 items, a downward scroll showing row 19 fires onBottom, and it fires again on
        // every further downward scroll event, not just once.
        if (dy > 0 && linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1) {
            onBottom(firstVisibleItemPosition);
        } else if (dy < 0 && linearLayoutManager.findFirstVisibleItemPosition() == 0) {
            onTop(firstVisibleItemPosition);
        }
    }

    /**
     * 滚到了最后一行
     */
    public void onBottom(int firstVisibleItemPosition) {
    }

    /**
     * 滚到了第一行
     */
    public void onTop(int firstVisibleItemPosition) {
    }

    /**
     * 每次滚动
     */
    public void onScroll(int firstVisibleItemPosition) {
    }
}
