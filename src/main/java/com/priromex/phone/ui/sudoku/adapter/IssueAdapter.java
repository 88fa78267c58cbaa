/*
 * Shows a list of Sudoku entries, each row showing its issue text, under sticky section headers
 * drawn by the stickyheadersrecyclerview library. Rows with the same title id share one header,
 * whose text is the title of the row the header is bound for, so rows of one group should sit next
 * to each other in the data list. A tap on a row looks up the row's current adapter position and
 * hands the matching Sudoku to the registered click listener.
 */
package com.priromex.phone.ui.sudoku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.priromex.entity.Sudoku;
import com.priromex.phone.swipe.AbstractSwipeRecyclerAdapter;
import com.priromex.phone.ui.R;

import java.util.List;

/**
 * 选择类型adapter
 */
public class IssueAdapter extends AbstractSwipeRecyclerAdapter<Sudoku, RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<IssueAdapter.HeaderHolder> {


    /**
     * 事件监听
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Built once from the constructor's context and reused for every header view.
     */
    private final LayoutInflater mInflater;

    public IssueAdapter(Context mContext, List<Sudoku> sudokus) {
        super(mContext, sudokus);
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Every holder comes from onCreateViewHolder as an ItemViewHolder, so the cast holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        //主要内容
        ((ItemViewHolder) viewHolder).txtIssue.setText(mData.get(i).getIssue());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sudoku_issue_item, viewGroup, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        // The position is read at click time rather than captured at creation, because a holder is
        // reused for other rows. NO_POSITION means the row is being removed or not yet laid out,
        // and the click is dropped.
        view.setOnClickListener(v -> {
            int position = viewHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(view, mData.get(position));
            }
        });
        return viewHolder;
    }

    // 获取它对应的Header
    @Override
    public long getHeaderId(int i) {
        // Rows returning the same id form one section. For example, titleId values 3, 3, 5 give
        // two headers, one above row 0 and one above row 2.
        return mData.get(i).getTitleId();
    }

    // 创建Header对应的Holder
    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.item_head_timeline, viewGroup, false);
        return new HeaderHolder(view);
    }

    // 绑定Header的内容
    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewHolder, int i) {
        viewHolder.textView1.setText(mData.get(i).getTitle());
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 事件监听
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Sudoku issue);
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView textView1;

        HeaderHolder(View view) {
            super(view);
            textView1 = (TextView) view.findViewById(R.id.textView1);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView txtIssue;

        ItemViewHolder(View view) {
            super(view);
            txtIssue = view.findViewById(R.id.txtIssue);
        }
    }


}
