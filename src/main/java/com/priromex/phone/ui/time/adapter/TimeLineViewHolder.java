/*
 * Wraps one diary as a timeline row and inflates the item_timeline layout for it. On each bind it
 * fills the date, weekday, time, title, content and photo. It also stores the diary and its
 * position as tags on the row root and names the photo and content views for transitions. It keeps
 * the last holder it was bound to, so the getters used by click handling and the popup menu only
 * work after bindViewHolder has run.
 */
package com.priromex.phone.ui.time.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.haibin.facedemo.FaceConversionUtil;
import com.lib.library.utils.java.ObjectUtils;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ui.R;

/**
 * <p>Description时间轴的ViewHolder封装</p>
 *
 */
public class TimeLineViewHolder {

    /**
     * Public so the header adapter and the list manager can read year, month and creation time
     * directly.
     */
    public DiaryMain diaryMain;

    /**
     * 当前的viewHolder
     */
    protected RecyclerView.ViewHolder viewHolder;

    public TimeLineViewHolder(DiaryMain diaryMain) {
        this.diaryMain = diaryMain;
    }

    /**
     * Inflates with the parent's context; BaseViewHolder adds no fields, so subviews are looked up
     * again on every bind.
     */
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline, parent, false);
        return new BaseViewHolder(view);
    }

    void bindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, Context context) {
        this.viewHolder = viewHolder;
        TextView txtDate = viewHolder.itemView.findViewById(R.id.txtDate);
        TextView txtDay = viewHolder.itemView.findViewById(R.id.txtDay);
        TextView txtTime = viewHolder.itemView.findViewById(R.id.txtTime);
        ImageView imgPhoto = viewHolder.itemView.findViewById(R.id.imgPhoto);
        TextView txtTitle = viewHolder.itemView.findViewById(R.id.txtTitle);
        TextView txtContent = viewHolder.itemView.findViewById(R.id.txtContent);
        // 作为点击判断，或者其他地方直接获取diaryMain
        viewHolder.itemView.setTag(R.id.item_entity, diaryMain);
        // Read back with ObjectUtils.parseInt in the adapter's click path, so it holds the
        // position as of this bind.
        viewHolder.itemView.setTag(R.id.item_position, position);
        // 根据内容是否存在来隐藏显示
        if (TextUtils.isEmpty(diaryMain.getTitle())) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(diaryMain.getTitle());
        }
        if (TextUtils.isEmpty(diaryMain.getContent())) {
            txtContent.setVisibility(View.GONE);
        } else {
            txtContent.setVisibility(View.VISIBLE);
            // Content is shown as the string returned by FaceConversionUtil's getExpressionString,
            // not as raw text.
            txtContent.setText(FaceConversionUtil.getInstace().getExpressionString(context, diaryMain.getContent()));
        }
        // 选择星期几
        switch (diaryMain.getDayWeek()) {
            // Codes 1 to 7 map Sunday to Saturday, the numbering of java.util.Calendar's
            // DAY_OF_WEEK. Any other value leaves txtDay with whatever text the recycled view
            // already had.
            case 1:
                txtDay.setText("星期日");
                break;
            case 2:
                txtDay.setText("星期一");
                break;
            case 3:
                txtDay.setText("星期二");
                break;
            case 4:
                txtDay.setText("星期三");
                break;
            case 5:
                txtDay.setText("星期四");
                break;
            case 6:
                txtDay.setText("星期五");
                break;
            case 7:
                txtDay.setText("星期六");
                break;
        }
        if (diaryMain.getHourOfDay() >= 12) {
            // Any hour of 12 or later is labelled 下午. The minute gets two digits, so 14 and 5
            // give "下午 14:05".
            txtTime.setText("下午 " + diaryMain.getHourOfDay() + ":" + (diaryMain.getMinute() < 10 ? "0" : "") + diaryMain.getMinute());
        } else {
            // Before noon the hour is not padded and no space follows the label, so 9 and 30 give
            // "上午9:30".
            txtTime.setText("上午" + diaryMain.getHourOfDay() + ":" + (diaryMain.getMinute() < 10 ? "0" : "") + diaryMain.getMinute());
        }
        // 设置收藏日期颜色
        if (diaryMain.getCollection() == 1) {
            // Only a collection value of 1 turns the date yellow. The collect actions in the list
            // manager toggle between 0 and 1 and then notify the row, so this color is redrawn.
            txtDate.setTextColor(ContextCompat.getColor(context, R.color.yellow_a200));
        } else {
            txtDate.setTextColor(ContextCompat.getColor(context, R.color.black_hint_text));
        }
        // 设置日期
        txtDate.setText(diaryMain.getDay().toString());

        if (!ObjectUtils.parseString(diaryMain.getPathPhoto()).equals("")) {
            // Loaded without disk caching, fitted inside the view, with a gray placeholder until
            // the image arrives.
            imgPhoto.setVisibility(View.VISIBLE);
            // 加载图片
            Glide.with(imgPhoto)
                    .load(diaryMain.getPathPhoto())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(new FitCenter())
                            .placeholder(new ColorDrawable(Color.GRAY))
                    ).into(imgPhoto);
        } else {
            imgPhoto.setVisibility(View.GONE);
        }
        // 设置瞬时名称
        imgPhoto.setTag(R.id.item_photo, diaryMain.getPathPhoto());
        // The diary id plus a suffix keeps names distinct per row for shared-element transitions;
        // for example, id 42 gives "42photo" and "42content".
        ViewCompat.setTransitionName(imgPhoto, diaryMain.getId() + "photo");
        ViewCompat.setTransitionName(txtContent, diaryMain.getId() + "content");
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder{
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public View getTxtContent() {
        return viewHolder.itemView.findViewById(R.id.txtContent);
    }

    public ImageView getImgPhoto() {
        return viewHolder.itemView.findViewById(R.id.imgPhoto);
    }

    /**
     * Used as the popup menu's anchor by the list manager.
     */
    public View getMenu() {
        return viewHolder.itemView.findViewById(R.id.flMenu);
    }
}
