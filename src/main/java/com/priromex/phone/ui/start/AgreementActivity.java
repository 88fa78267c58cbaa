/*
 * Shows the user agreement screen opened from the launch screen's clickable agreement link: it
 * inflates its layout, binds the views through ViewHolder, sets the toolbar title and closes
 * itself when the return icon is tapped.
 */
package com.priromex.phone.ui.start;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.activity.PinToolBarActivity;

/**
 * 用户协议弹出页
 *
 */
public class AgreementActivity extends PinToolBarActivity {

    ViewHolder mViewHolder;

    @Override
    protected void onInitCreateP(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agreement);
        // ViewHolder must be built after setContentView, because its constructor looks each view
        // up by id in the layout just inflated.
        mViewHolder = new ViewHolder(this);
        mViewHolder.tvTitle.setText("用户注册及使用隐私协议");
        // Finishing pops this screen, so the user lands back on whichever activity started it.
        mViewHolder.imgReturn.setOnClickListener(view -> finish());
    }

    @Override
    protected void onInitListener() {
    }

    /**
     * View工具类
     */
    public static class ViewHolder {

        /**
         * 主要视图
         */
        public View rootView;
        public ImageView imgReturn;
        public TextView tvTitle;
        public Toolbar toolbar;
        public AppBarLayout appbar;
        public FrameLayout flMain;

        /**
         * Each field is looked up by id in the activity's current layout.
         */
        public ViewHolder(AgreementActivity activity) {
            this.imgReturn = activity.findViewById(R.id.imgReturn);
            this.tvTitle = activity.findViewById(R.id.tvTitle);
            this.toolbar = activity.findViewById(R.id.toolbar);
            this.appbar = activity.findViewById(R.id.appbar);
            this.flMain = activity.findViewById(R.id.flMain);
        }

    }
}
