/*
 * Shows a DataList of tag rows in a RecyclerView, one row per entry with its "tag" and "count"
 * fields. Sticky headers group rows by the "First_Letter_Id" column and take their text from
 * "First_Letter". The SectionIndexer methods turn a tag's first character into an upper-case
 * pinyin letter, so a letter bar can jump to the first matching row. Clicks go to the listener set
 * through setOnItemClickListener, and the position-based getters read the same row, so callers can
 * act on a clicked position. setDataList only swaps the list, so callers must notify the adapter
 * themselves.
 */
package com.priromex.phone.ui.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.datalist.DataList;
import com.lib.library.utils.java.ObjectUtils;
import com.lib.library.utils.java.PinYinUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.priromex.entity.DiaryTag;
import com.priromex.phone.ui.R;

import java.util.Locale;

/**
 * 标签适配器
 */
public class TagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<TagsAdapter.HeaderHolder>, SectionIndexer {

    private final LayoutInflater mInflater;
    /**
     * Replaced as a whole by setDataList; every count, bind, header and getter reads whichever
     * list is current.
     */
    private DataList mDataList;
    /**
     * 单击事件监听器,用于内部操作之用,不传入
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * The inflater from the constructor's context is used only for header views; item views
     * inflate from the parent's context.
     */
    public TagsAdapter(Context _context, DataList _dataList) {
        mDataList = _dataList;
        mInflater = LayoutInflater.from(_context);
    }

    /**
     * 更新
     */
    public void setDataList(DataList dataList) {
        // Only swaps the reference. The caller must call notifyDataSetChanged, as
        // TagsFragment.refreshData does, or the list keeps drawing rows from the old size and
        // contents.
        mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder realHolder = (ItemViewHolder) holder;
        realHolder.txtTag.setText(mDataList.get(position).getString("tag"));
        realHolder.txtTagCount.setText(mDataList.get(position).getString("count"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tags_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        // One listener is attached per created view. The position is read from the holder at click
        // time, so a recycled or shifted row reports its current adapter position.
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION shows up while a row is being removed or laid out; such clicks are
            // ignored.
            if (RecyclerView.NO_POSITION != position) {
                mOnItemClickListener.onItemClick(view, position);
            }
        });
        return holder;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan that returns the first row whose tag's first character, mapped through
        // PinYinUtils and upper-cased, equals sectionIndex taken as a char code; for example, 66
        // matches the first tag whose letter comes out as 'B'. Rows with a null tag are skipped,
        // and -1 means no row matched, which the letter bar's listener checks for.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mDataList.get(i).getString("tag");
            if (ObjectUtils.isNotNull(sortStr)) {
                char firstChar = PinYinUtils.getFirstLetter(sortStr.toUpperCase().charAt(0)).toString().toUpperCase(Locale.CANADA).charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }


    @Override
    public int getSectionForPosition(int position) {
        // The same upper-case pinyin letter that getPositionForSection matches.
        return PinYinUtils.getFirstLetter(mDataList.get(position).getString("tag").toUpperCase().charAt(0)).toString().toUpperCase(Locale.CANADA).charAt(0);
    }

    @Override
    public long getHeaderId(int position) {
        // StickyRecyclerHeadersDecoration uses this id to decide which rows share one header.
        // Adjacent rows with the same id sit under a single header.
        return mDataList.get(position).getInteger("First_Letter_Id");
    }

    public long getId(int position) {
        return mDataList.get(position).getLong("_id");
    }

    public String getTagName(int position) {
        return mDataList.get(position).getString("TAG");
    }

    /**
     * 获取该标签下的有多少个日志
     */
    public int getDiaryMainCount(int position) {
        // TagsFragment deletes a tag only when this count is zero or less.
        return mDataList.get(position).getInteger("count");
    }

    /**
     * Only the id is set, which is all TagsFragment passes to the delete call.
     */
    public DiaryTag getDiaryTag(int position) {
        DiaryTag diaryTag = new DiaryTag();
        diaryTag.setId(getId(position));
        return diaryTag;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_head_timeline, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        // The header for a group shows the "First_Letter" text of the row it is bound for.
        holder.header.setText(mDataList.get(position).getString("First_Letter"));
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 单击事件监听器
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 设置RecyclerView Item的监听事件
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Holds the single text view of a sticky letter header.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {

        private final TextView header;

        private HeaderHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.textView1);
        }
    }

    /**
     * Holds the tag name and diary count views of one list row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTag;
        final TextView txtTagCount;

        private ItemViewHolder(View itemView) {
            super(itemView);
            txtTag = itemView.findViewById(R.id.txtTag);
            txtTagCount = itemView.findViewById(R.id.txtTagCount);
        }
    }


}
