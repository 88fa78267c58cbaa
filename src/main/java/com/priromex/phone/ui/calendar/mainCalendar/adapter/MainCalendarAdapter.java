/*
 * Shows diary data as a RecyclerView list with three row kinds, chosen by each DiaryMainTime's
 * type: a month heading with a themed background image, a row giving the month's day range, and a
 * swipeable diary entry. Rows are also grouped under sticky headers: getHeaderId gives all diaries
 * of one day the same key, and the header shows that day's date and weekday. Click listeners are
 * attached once in onCreateViewHolder. Each bind stores the row's entity and position as tags on
 * the item view, so the shared handler reports whatever the holder currently shows. imageIds must
 * be filled from the theme before a heading is bound, so the constructor fills it and refreshImage
 * refills it.
 */
package com.priromex.phone.ui.calendar.mainCalendar.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.haibin.facedemo.FaceConversionUtil;
import com.lib.library.phone.BaseActivity;
import com.lib.library.utils.imageloader.ImageLoader;
import com.lib.library.utils.java.ObjectUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryMainTime;
import com.priromex.phone.swipe.AbstractSwipeRecyclerAdapter;
import com.priromex.phone.ui.R;
import com.priromex.phone.widget.mainCalendar.calendar.ParallaxViewHolder;

/**
 * 页面主日记适配器
 * 类型：0 月份头部，1 本月时间范围，2 日记
 */
public class MainCalendarAdapter extends AbstractSwipeRecyclerAdapter<DiaryMainTime, RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<MainCalendarAdapter.HeaderHolder> {

    private LayoutInflater mInflater;
    /**
     * Passed to ImageLoader.with for every image load in this adapter: month backgrounds and
     * collection stars.
     */
    private Fragment mFragment;
    private Activity mActivity;
    // 本月时间范围的点击事件
    private onDayScopeItemClickListener mOnDayScopeItemClickListener = null;
    // 点击事件
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Twelve drawable resource ids resolved from the current theme. Index 0 is January and index
     * 11 is December, so a month m reads imageIds[m - 1].
     */
    private int[] imageIds;

    /**
     * 构造函数
     *
     * @param context  用于创建布局
     * @param fragment glide要用
     * @param activity 用于读取主题里的背景图
     */
    public MainCalendarAdapter(Context context, Fragment fragment, BaseActivity activity) {
        super(context);
        mFragment = fragment;
        mInflater = LayoutInflater.from(context);
        this.mActivity = activity;
        // Filled here so that imageIds is never null when the first month heading is bound.
        refreshImage(activity);
    }

    /**
     * 刷新图片，主要用于换主题时候使用
     *
     * @param activity 用于读取当前主题
     */
    public void refreshImage(BaseActivity activity) {
        // Each month's background comes from the current theme's attribute, so another theme
        // yields other drawables. This only refills imageIds. Rows already on screen keep the old
        // image until they are bound again.
        TypedValue typedValueJan = new TypedValue();
        // resolveAttribute is called with resolveRefs true, so resourceId holds the final drawable
        // id. If the theme does not define the attribute, the call returns false and resourceId
        // keeps its default of 0.
        activity.getTheme().resolveAttribute(R.attr.bkg_01_jan, typedValueJan, true);
        TypedValue typedValueFeb = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.bkg_02_feb, typedValueFeb, true);
        TypedValue typedValueMar = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.bkg_03_mar, typedValueMar, true);
        TypedValue typedValueApr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.bkg_04_apr, typedValueApr, true);
        TypedValue typedValueMay = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.bkg_05_may, typedValueMay, true);
        TypedValue typedValueJun = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.bkg_06_jun, typedValueJun, true);
        TypedValue typedValueJul = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.bkg_07_jul, typedValueJul, true);
        TypedValue typedValueAug = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.bkg_08_aug, typedValueAug, true);
        TypedValue typedValueSep = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.bkg_09_sep, typedValueSep, true);
        TypedValue typedValueOct = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.bkg_10_oct, typedValueOct, true);
        TypedValue typedValueNov = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.bkg_11_nov, typedValueNov, true);
        TypedValue typedValueDec = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.bkg_12_dec, typedValueDec, true);
        // The array order must match the month switch in onBindViewHolder. Swapping two entries
        // would show the wrong month's picture.
        imageIds = new int[]{typedValueJan.resourceId,
                typedValueFeb.resourceId,
                typedValueMar.resourceId,
                typedValueApr.resourceId,
                typedValueMay.resourceId,
                typedValueJun.resourceId,
                typedValueJul.resourceId,
                typedValueAug.resourceId,
                typedValueSep.resourceId,
                typedValueOct.resourceId,
                typedValueNov.resourceId,
                typedValueDec.resourceId};
    }

    /**
     * 创建ViewHolder
     *
     * @param parent  parent
     * @param viewType viewType
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // viewType here is always one of the values getItemViewType returns, so the three cases
        // match its 0, 1 and 2.
        switch (viewType) {
            case 0:
                GroupViewHolder groupViewHolder = new GroupViewHolder(mInflater.inflate(R.layout.main_calendar_item_head, parent, false));
                groupViewHolder.getBackgroundImage().reuse();
                return groupViewHolder;
            case 1:
                DayScopeHolder dayScopeHolder = new DayScopeHolder(mInflater.inflate(R.layout.main_calendar_item_day_scope, null, false));
                // The listener is created once per holder and reused when the holder is recycled.
                // It takes no row data, because the scope callback carries no arguments.
                dayScopeHolder.itemView.setOnClickListener(new onDayScopeItemClikc());
                return dayScopeHolder;
            case 2:
                final DayHolder dayHolder = new DayHolder(mInflater.inflate(R.layout.main_calendar_item_day, null, false));
                // 内容也有监听
                dayHolder.swipeLayout.getSurfaceView().setOnClickListener(new onItemClikc(dayHolder.itemView));
                dayHolder.imgCollect.setOnClickListener(new onItemClikc(dayHolder.itemView));
                dayHolder.imgTag.setOnClickListener(new onItemClikc(dayHolder.itemView));
                dayHolder.imgEdit.setOnClickListener(new onItemClikc(dayHolder.itemView));
                dayHolder.imgDelete.setOnClickListener(new onItemClikc(dayHolder.itemView));
                dayHolder.imgUpload.setOnClickListener(new onItemClikc(dayHolder.itemView));
                // Set the show mode
                dayHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                // Drag from left
                dayHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, dayHolder.swipeLayout.findViewById(R.id.llRight));
                // Drag from right
                dayHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, dayHolder.swipeLayout.findViewById(R.id.llRight));
                return dayHolder;
            default:
                // Unreachable through this adapter's own mapping, because getItemViewType returns
                // only 0, 1 or 2.
                return null;
        }
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder   holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The switch uses the holder's stored type rather than recomputing it, so the casts below
        // match the holder that onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            case 0: {
                final GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                // Months 1 to 12 load imageIds[month - 1], and the glideTag stores that same
                // index as a string, so month 1 stores "0". Any other month loads nothing and
                // leaves the tag unchanged, so a recycled holder keeps its previous image and tag.
                switch (mData.get(position).getMoon()) {
                    // 每个月都要处理图片,id以适用主题色,另外把月份下标记在tag里
                    case 1:
                        ImageLoader.with(mFragment, imageIds[0], groupViewHolder.getBackgroundImage());
                        groupViewHolder.getBackgroundImage().setTag(R.id.glideTag, "0");
                        break;
                    case 2:
                        ImageLoader.with(mFragment, imageIds[1], groupViewHolder.getBackgroundImage());
                        groupViewHolder.getBackgroundImage().setTag(R.id.glideTag, "1");
                        break;
                    case 3:
                        ImageLoader.with(mFragment, imageIds[2], groupViewHolder.getBackgroundImage());
                        groupViewHolder.getBackgroundImage().setTag(R.id.glideTag, "2");
                        break;
                    case 4:
                        ImageLoader.with(mFragment, imageIds[3], groupViewHolder.getBackgroundImage());
                        groupViewHolder.getBackgroundImage().setTag(R.id.glideTag, "3");
                        break;
                    case 5:
                        ImageLoader.with(mFragment, imageIds[4], groupViewHolder.getBackgroundImage());
                        groupViewHolder.getBackgroundImage().setTag(R.id.glideTag, "4");
                        break;
                    case 6:
                        ImageLoader.with(mFragment, imageIds[5], groupViewHolder.getBackgroundImage());
                        groupViewHolder.getBackgroundImage().setTag(R.id.glideTag, "5");
                        break;
                    case 7:
                        ImageLoader.with(mFragment, imageIds[6], groupViewHolder.getBackgroundImage());
                        groupViewHolder.getBackgroundImage().setTag(R.id.glideTag, "6");
                        break;
                    case 8:
                        ImageLoader.with(mFragment, imageIds[7], groupViewHolder.getBackgroundImage());
                        groupViewHolder.getBackgroundImage().setTag(R.id.glideTag, "7");
                        break;
                    case 9:
                        ImageLoader.with(mFragment, imageIds[8], groupViewHolder.getBackgroundImage());
                        groupViewHolder.getBackgroundImage().setTag(R.id.glideTag, "8");
                        break;
                    case 10:
                        ImageLoader.with(mFragment, imageIds[9], groupViewHolder.getBackgroundImage());
                        groupViewHolder.getBackgroundImage().setTag(R.id.glideTag, "9");
                        break;
                    case 11:
                        ImageLoader.with(mFragment, imageIds[10], groupViewHolder.getBackgroundImage());
                        groupViewHolder.getBackgroundImage().setTag(R.id.glideTag, "10");
                        break;
                    case 12:
                        ImageLoader.with(mFragment, imageIds[11], groupViewHolder.getBackgroundImage());
                        groupViewHolder.getBackgroundImage().setTag(R.id.glideTag, "11");
                        break;
                    default:
                        break;
                }
                // For example, year 2020 and month 3 give the text "2020年3月".
                groupViewHolder.textView.setText(mData.get(position).getYear() + "年" + mData.get(position).getMoon() + "月");
            }
            break;
            case 1: {
                DayScopeHolder dayScopeHolder = ((DayScopeHolder) holder);
                // For example, month 3 with minDay 1 and maxDay 15 gives "3月1日至15日".
                dayScopeHolder.txtDayScope.setText(mData.get(position).getMoon() + "月" + mData.get(position).getMinDay() + "日至" + mData.get(position).getMaxDay() + "日");
            }
            break;
            case 2: {
                DayHolder dayHolder = (DayHolder) holder;
                // 绑定Swipe的开关状态
                mItemManger.bindView(dayHolder.itemView, position);
                // 这2个需要复用,所以需要重新设置TAG
                dayHolder.itemView.setTag(R.id.item_entity, mData.get(position).getDiaryMain());
                // Both tags are read back in onItemClick. Listeners set at creation therefore
                // report this row's entity and position, not the ones from the holder's first use.
                dayHolder.itemView.setTag(R.id.item_position, position);

                // 内容
                dayHolder.txtContent.setText(FaceConversionUtil.getInstace().getExpressionString(mContext, mData.get(position).getDiaryMain().getContent()));
                // 时间
                if (mData.get(position).getDiaryMain().getHourOfDay() >= 12) {
                    // The hour is printed as stored, without converting to a 12-hour clock.
                    // Minutes below 10 get a leading zero, so hour 14 and minute 5 give "下午
                    // 14:05"; the morning prefix below has no space, so hour 9 and minute 30 give
                    // "上午9:30".
                    dayHolder.txtTime.setText("下午 " + mData.get(position).getDiaryMain().getHourOfDay() + ":" + (mData.get(position).getDiaryMain().getMinute() < 10 ? "0" : "") + mData.get(position).getDiaryMain().getMinute());
                } else {
                    dayHolder.txtTime.setText("上午" + mData.get(position).getDiaryMain().getHourOfDay() + ":" + (mData.get(position).getDiaryMain().getMinute() < 10 ? "0" : "") + mData.get(position).getDiaryMain().getMinute());
                }
                // 设置收藏图标
                if (mData.get(position).getDiaryMain().getCollection() != null && mData.get(position).getDiaryMain().getCollection() == 1) {
                    ImageLoader.with(mFragment, R.drawable.ic_star_yellowa200_24dp, dayHolder.imgCollect);
                } else {
                    ImageLoader.with(mFragment, R.drawable.ic_star_border_white_24dp, dayHolder.imgCollect);
                }
            }
            break;
        }
    }

    /**
     * 设置当前item是什么类型
     *
     * @param position position
     */
    @Override
    public int getItemViewType(int position) {
        // Type 0 maps to view type 0 and type 2 to view type 2. Every other type, including
        // unexpected ones, falls back to view type 1, the day-range row.
        switch (mData.get(position).getType()) {
            case 0:
                return 0;
            case 2:
                return 2;
            default:
                return 1;
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Rows without a diary (headings and day-range rows) build their key from year, month,
        // minDay and maxDay joined as digits. For example, 2020, 3, 1 and 15 give "20203115",
        // which parses to 20203115.
        if (mData.get(position).getDiaryMain() == null) {
            return ObjectUtils.parseLong(new StringBuffer().append(mData.get(position).getYear()).append(mData.get(position).getMoon()).append(mData.get(position).getMinDay()).append(mData.get(position).getMaxDay()));
        } else {
            // 月份必须要是2位的数字，如1月就是01月
            String moon = String.valueOf(mData.get(position).getDiaryMain().getMoon()).length() == 1 ? "0" + mData.get(position).getDiaryMain().getMoon() : String.valueOf(mData.get(position).getDiaryMain().getMoon());
            // Diary rows key on the date: year, month padded to two digits, then day. For example,
            // 2020, 3, 7 give "2020037". All diaries of one day share this key and thus one sticky
            // header.
            return ObjectUtils.parseLong(mData.get(position).getDiaryMain().getYear() + moon + mData.get(position).getDiaryMain().getDay());
        }
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Header views are inflated from their own layout and are created and bound by the
        // sticky-headers library, apart from the normal row holders.
        final View view = mInflater.inflate(R.layout.main_calendar_item_day_title, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        if (mData.get(position).getDiaryMain() != null) {
            // getDay is called through toString, so it returns an object. A null day would throw
            // here.
            viewholder.txtDayTitle.setText(mData.get(position).getDiaryMain().getDay().toString());
            // Numbering runs from 1 for Sunday to 7 for Saturday, the same as java.util.Calendar's
            // DAY_OF_WEEK. Any other value leaves txtDay with its previous text.
            switch (mData.get(position).getDiaryMain().getDayWeek()) {
                case 1:
                    viewholder.txtDay.setText("周日");
                    break;
                case 2:
                    viewholder.txtDay.setText("周一");
                    break;
                case 3:
                    viewholder.txtDay.setText("周二");
                    break;
                case 4:
                    viewholder.txtDay.setText("周三");
                    break;
                case 5:
                    viewholder.txtDay.setText("周四");
                    break;
                case 6:
                    viewholder.txtDay.setText("周五");
                    break;
                case 7:
                    viewholder.txtDay.setText("周六");
                    break;
            }
        } else {
            // 没有日记main，需要关闭View，不然将会显示零值
            viewholder.txtDayTitle.setVisibility(View.GONE);
            viewholder.txtDay.setVisibility(View.GONE);
        }
    }

    /**
     * 点击DayScope的监听
     */
    private void onDayScopeItemClick() {
        // With no listener set, clicks on the day-range row do nothing.
        if (mOnDayScopeItemClickListener != null) {
            mOnDayScopeItemClickListener.onListener();
        }
    }

    /**
     * 设置DayScope的监听
     */
    public void setOnDayScopeItemClickListener(MainCalendarAdapter.onDayScopeItemClickListener onDayScopeItemClickListener) {
        // Setting the listener replaces any previous one; passing null turns the callback off.
        this.mOnDayScopeItemClickListener = onDayScopeItemClickListener;
    }

    /**
     * This is the single sink for every diary-row click. It reads the entity and position that
     * onBindViewHolder last stored on the item view.
     */
    private void onItemClick(View itemView, View clickedView) {
        if (mOnItemClickListener != null) {
            // The position comes from the tag, so it is the position at the holder's last bind.
            // ObjectUtils.parseInt turns the stored Integer tag back into an int.
            mOnItemClickListener.onItemClick(itemView, clickedView, (DiaryMain) itemView.getTag(R.id.item_entity), ObjectUtils.parseInt(itemView.getTag(R.id.item_position)));
        }
    }

    /**
     * 设置监听
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Only one listener is kept at a time, and a later call replaces the earlier one. Null
        // disables diary-row callbacks.
        this.mOnItemClickListener = listener;
    }

    /**
     * 自定义监听事件
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * 对外监听
         *
         * @param itemView    itemView
         * @param clickedView clickedView
         * @param data        data
         * @param position    position
         */
        void onItemClick(View itemView, View clickedView, DiaryMain data, int position);
    }

    /**
     * DayItem的监听事件
     */
    private class onItemClikc implements View.OnClickListener {

        /**
         * This is the row's root view, not the clicked child. onItemClick reads the bound tags
         * from it, while the clicked child is passed on separately.
         */
        final View mItemView;

        private onItemClikc(View itemView) {
            this.mItemView = itemView;
        }

        /**
         * 统一点击事件，各自含义不同
         */
        @Override
        public void onClick(View view) {
            // The clicked view is passed through unchanged, so the outside listener can compare it
            // with the surface or one of the action icons.
            onItemClick(mItemView, view);
        }
    }

    /**
     * 本月时间范围的监听事件
     */
    public interface onDayScopeItemClickListener {
        /**
         * 对外监听
         */
        void onListener();
    }

    /**
     * 本月时间范围的监听事件
     */
    private class onDayScopeItemClikc implements View.OnClickListener {

        /**
         * No row data is read, since onDayScopeItemClick only forwards a plain callback with no
         * arguments.
         */
        @Override
        public void onClick(View v) {
            onDayScopeItemClick();
        }
    }

    /**
     * 日记时间
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {

        /**
         * 几号
         */
        private final TextView txtDayTitle;
        /**
         * 星期几
         */
        private final TextView txtDay;

        /**
         * Both text views are looked up once here. onBindHeaderViewHolder then only sets their
         * text or visibility.
         */
        private HeaderHolder(View itemView) {
            super(itemView);
            txtDayTitle = (TextView) itemView.findViewById(R.id.txtDayTitle);
            txtDay = (TextView) itemView.findViewById(R.id.txtDay);
        }
    }

    /**
     * 日记1条读取的布局,DAY
     */
    private static class DayHolder extends RecyclerView.ViewHolder {

        /**
         * 图文日记item的根布局
         */
        final SwipeLayout swipeLayout;
        /**
         * 日记内容
         */
        final TextView txtContent;
        /**
         * 日记的时间
         */
        final TextView txtTime;
        /**
         * 收藏
         */
        final ImageView imgCollect;
        /**
         * 标签
         */
        final ImageView imgTag;
        /**
         * 编辑
         */
        final ImageView imgEdit;
        /**
         * 删除
         */
        final ImageView imgDelete;
        /**
         * 上传
         */
        final ImageView imgUpload;

        /**
         * All child views are found once when the holder is built. The listeners in
         * onCreateViewHolder and the binding code reuse these fields instead of searching again.
         */
        private DayHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.rlSwipe);
            txtContent = (TextView) itemView.findViewById(R.id.txtContent);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            imgCollect = (ImageView) itemView.findViewById(R.id.imgCollect);
            imgTag = (ImageView) itemView.findViewById(R.id.imgTag);
            imgEdit = (ImageView) itemView.findViewById(R.id.imgEdit);
            imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);
            imgUpload = (ImageView) itemView.findViewById(R.id.imgUpload);
        }
    }

    /**
     * DayScope本月时间范围dayScope
     */
    private static class DayScopeHolder extends RecyclerView.ViewHolder {

        /**
         * 本月时间范围
         */
        final TextView txtDayScope;

        /**
         * Only the single text view is kept, because binding sets nothing else on this row.
         */
        private DayScopeHolder(View itemView) {
            super(itemView);
            txtDayScope = (TextView) itemView.findViewById(R.id.txtDayScope);
        }
    }

    /**
     * 日历头
     */
    public static class GroupViewHolder extends ParallaxViewHolder {

        /**
         * 月份
         */
        final TextView textView;

        /**
         * The month label is found by the id "label". The background image is handled by the
         * ParallaxViewHolder base class.
         */
        private GroupViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.label);
        }

        /**
         * This gives the parallax base class the id of the child view that holds the month
         * background image.
         */
        @Override
        public int getParallaxImageId() {
            return R.id.backgroundImage;
        }
    }
}
