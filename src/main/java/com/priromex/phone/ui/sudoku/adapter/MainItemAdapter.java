/*
 * Lists one day's diary entries from the local diary database, adding an empty placeholder for
 * every template issue with no entry that day, so each template gets a row. Each row shows a title
 * and content, coloured as hint text when the content is blank, plus a star reflecting the
 * collection flag. Taps on the row, the star or the delete icon all go to one listener, which
 * receives the clicked view, the row's bound position and this adapter so it can act on the data.
 */
package com.priromex.phone.ui.sudoku.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.facedemo.FaceConversionUtil;
import com.lib.library.utils.imageloader.ImageLoader;
import com.lib.library.utils.java.ObjectUtils;
import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.SudokuTemplate;
import com.priromex.phone.swipe.AbstractSwipeRecyclerAdapter;
import com.priromex.phone.ui.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页面内容Adapter
 */
public class MainItemAdapter extends AbstractSwipeRecyclerAdapter<DiaryMain, MainItemAdapter.ViewHolder> {

    /**
     * 每天日记数据
     */
    private final DiaryMainLocalDataSource mDiaryMainBll = DbUtil.getDiaryMainBll();
    /**
     * Templates whose issue text decides which placeholder rows refreshDate adds.
     */
    private final ArrayList<SudokuTemplate> mSudokuTemplates;
    /**
     * The day whose entries are listed; only its year, month and day of month are used.
     */
    private final Calendar mCalendar;

    private onItemClikListener mOnItemClikListener = null;

    public MainItemAdapter(Context mContext, Calendar calendar, ArrayList<SudokuTemplate> sudokuTemplates) {
        // No list is handed to the base class, because refreshDate below fills mData before the
        // constructor returns.
        super(mContext,null);
        this.mCalendar = calendar;
        this.mSudokuTemplates = sudokuTemplates;
        this.mContext = mContext;
        refreshDate();
    }


    /**
     * 刷新数据，并根据模板补全
     */
    public void refreshDate() {
        // Calendar.MONTH counts from zero, hence the +1, so a date in March is queried as month 3.
        // Year, month and day are passed as strings.
        List<DiaryMain> diaryMains = mDiaryMainBll.queryRawDatePicker(ObjectUtils.parseString(mCalendar.get(Calendar.YEAR)), ObjectUtils.parseString(mCalendar.get(Calendar.MONTH) + 1), ObjectUtils.parseString(mCalendar.get(Calendar.DAY_OF_MONTH)));
        // Only the keys matter: they are the titles that already have an entry for the day. The
        // stored value is never read.
        Map<String, String> map = new HashMap<>();
        for (DiaryMain main : diaryMains) {
            map.put(main.getTitle(), "0");
        }
        // 补全数据
        for (SudokuTemplate template : mSudokuTemplates) {
            if (!map.containsKey(template.getIssue())) {
                DiaryMain diaryMain = new DiaryMain();
                diaryMain.setTitle(template.getIssue());
                diaryMains.add(diaryMain);
            }
        }
        mData= diaryMains;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row, the star and the delete icon each get a listener that forwards to onItemClik,
        // so all three report through the same callback.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sudoku_viewpager_item, viewGroup, false));
        viewHolder.itemView.setOnClickListener(new onItemClikc());
        viewHolder.imgDelete.setOnClickListener(new onItemClikc());
        viewHolder.imgCollect.setOnClickListener(new onItemClikc());
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Blank content clears the text explicitly, because a recycled row would otherwise keep
        // the previous item's content; both colours are set either way for the same reason.
        if (mData.get(i).getContent() == null || mData.get(i).getContent().trim().equals("")) {
            ((ViewHolder) viewHolder).txtTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black_hint_text));
            ((ViewHolder) viewHolder).txtContent.setTextColor(ContextCompat.getColor(mContext, R.color.black_hint_text));
            ((ViewHolder) viewHolder).txtContent.setText("");
        } else {
            ((ViewHolder) viewHolder).txtTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black_text));
            ((ViewHolder) viewHolder).txtContent.setTextColor(ContextCompat.getColor(mContext, R.color.black_text));
        }
        //标题
        if (!ObjectUtils.parseString(mData.get(i).getTitle(), "").equals("")) {
            ((ViewHolder) viewHolder).txtTitle.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) viewHolder).txtTitle.setVisibility(View.GONE);
        }
        ((ViewHolder) viewHolder).txtTitle.setText(mData.get(i).getTitle());
        //内容
        if (!ObjectUtils.parseString(mData.get(i).getContent(), "").equals("")) {
            // Content that is present is turned into a SpannableString by FaceConversionUtil
            // before it is set.
            SpannableString spannableString = FaceConversionUtil.getInstace()
                    .getExpressionString(mContext, mData.get(i).getContent());
            ((ViewHolder) viewHolder).txtContent.setText(spannableString);
        }
        // 收藏状态
        if (ObjectUtils.parseInt(mData.get(i).getCollection()) == 1) {
            // A collection value of 1 shows the filled yellow star; any other value shows the
            // outlined one.
            ImageLoader.with(mContext, R.drawable.ic_star_yellowa200_24dp, ((ViewHolder) viewHolder).imgCollect);
        } else {
            ImageLoader.with(mContext, R.drawable.ic_star_border_white_24dp, ((ViewHolder) viewHolder).imgCollect);
        }
        ((ViewHolder) viewHolder).itemView.setTag(R.id.glideTag, i);
        ((ViewHolder) viewHolder).imgCollect.setTag(R.id.glideTag, i);
        ((ViewHolder) viewHolder).imgDelete.setTag(R.id.glideTag, i);
    }

    @Override
    public int getItemCount() {
        // Counts the merged list built by refreshDate, entries and placeholders together.
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtContent;
        final ImageView imgPhoto;
        final ImageView imgCollect;
        final ImageView imgDelete;

        ViewHolder(View view) {
            super(view);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtContent = itemView.findViewById(R.id.txtContent);
            imgPhoto = itemView.findViewById(R.id.imgPhoto);
            imgCollect = itemView.findViewById(R.id.imgCollect);
            imgDelete = itemView.findViewById(R.id.imgDelete);
        }
    }

    /**
     * 添加Item的触发事件
     *
     * @param view
     */
    private void onItemClik(View view) {
        if (mOnItemClikListener != null) {
            // The position comes from the glideTag that binding sets on every clickable view in
            // the row. It is the position at the last bind, not one looked up at click time.
            mOnItemClikListener.onListener(view, (int) view.getTag(R.id.glideTag), this);
        }
    }

    // ---------------------接口区域------------------

    public void setOnItemClikListener(onItemClikListener onItemClikListener) {
        // Rows already created pick up a replaced listener on their next click, because the click
        // classes read this field each time.
        mOnItemClikListener = onItemClikListener;
    }

    public interface onItemClikListener {
        /**
         * Receives the tapped view, which may be the row, the star or the delete icon.
         */
        void onListener(View view, int position, MainItemAdapter adapter);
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
