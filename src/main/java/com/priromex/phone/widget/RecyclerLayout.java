/*
 * Compound view that inflates view_recycler_layout into itself and exposes its RecyclerView,
 * empty-state views and top divider as public fields. showContent and showEmpty switch between the
 * list and the empty-state container so one shows and the other is GONE; the empty image and text
 * are left for callers to fill.
 */
package com.priromex.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priromex.phone.ui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * RecyclerView列表有加载没有数据的布局，已经配置好了
 */
public class RecyclerLayout extends RelativeLayout {

    public ImageView imgNoData;
    public TextView tvNoData;
    public RelativeLayout rlNoData;
    public RecyclerView rlView;
    public View vLineTop;

    public RecyclerLayout(Context context) {
        super(context);
        initView(context);
    }

    public RecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecyclerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(@NonNull Context context) {
        // Attached to this layout, so the returned view is this object; every constructor calls
        // here, so the fields are set before any other use.
        View view = LayoutInflater.from(context).inflate(R.layout.view_recycler_layout, this, true);
        imgNoData = view.findViewById(R.id.imgNoData);
        tvNoData = view.findViewById(R.id.tvNoData);
        rlNoData = view.findViewById(R.id.rlNoData);
        rlView = view.findViewById(R.id.rlView);
        vLineTop = view.findViewById(R.id.vLineTop);
    }

    /**
     * 显示RecyclerView列表，隐藏没有数据的布局
     */
    public void showContent() {
        // GONE rather than INVISIBLE so the hidden part takes no space.
        rlNoData.setVisibility(GONE);
        rlView.setVisibility(VISIBLE);
    }

    /**
     * 显示没有数据的布局，隐藏RecyclerView列表
     */
    public void showEmpty() {
        rlNoData.setVisibility(VISIBLE);
        rlView.setVisibility(GONE);
    }

    /**
     * 设置上边的线是否显示，线条是为了显示分界线
     *
     * @param visibility visibility
     */
    public void setLineTopVisibility(@ViewVISIBLE int visibility) {
        vLineTop.setVisibility(visibility);
    }

    /**
     * Lets lint limit setLineTopVisibility to the three View visibility constants; source
     * retention means no check happens at run time.
     */
    @IntDef({VISIBLE, INVISIBLE, GONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewVISIBLE {

    }
}
