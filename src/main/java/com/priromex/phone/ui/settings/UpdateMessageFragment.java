/*
 * Shows a fixed release-notes text for the v27 update under a back-navigation toolbar. The layout
 * id comes from getLayoutId, init binds the views through a ViewHolder, builds the notes as a
 * Spanny and adds them to one text view, and initListener adds nothing.
 */
package com.priromex.phone.ui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.binaryfork.spanny.Spanny;
import com.google.android.material.appbar.AppBarLayout;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.fragment.BaseFragment2;

/**
 * 更新内容
 */
public class UpdateMessageFragment extends BaseFragment2 {

    ViewHolder mViewHolder;

    public static UpdateMessageFragment newInstance() {
        return new UpdateMessageFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_update_message;
    }

    @Override
    public void init(View view) {
        // The holder has to exist before the toolbar and message view are touched below.
        mViewHolder = new ViewHolder(view);
        initBackToolbarNav(mViewHolder.toolbar, "更新内容", -1, -1, null);

        // 拼接更新内容文本
        Spanny spanny = new Spanny("v27版本全新更新：")
                .append("\n\n  1.全新修改整个app，现在可以随时使用左侧展开功能了（除了编写日记时不能左侧展开）")
                .append("\n\n  2.全新的网络同步数据功能，考虑到日记的原本元素是通过文字描述来记录，其中一种网络同步不支持同步多媒体，另外两种都支持")
                .append("\n\n  3.全新修改整个app，现在运行速度整体比以前快了，并且在消耗手机性能上降低")
                .append("\n\n  4.全新细节动画!")
                .append("\n\n  5.修复一些闪退的问题，修复一些导致app变慢的问题")
                .append("\n\n  6.增加日间夜间模式，完美切换!")
                .append("\n\n  7.增加更换首页功能，以后该功能会更加丰富!");
        // append adds to whatever the layout's text view already holds, so running init again on
        // the same view would show the notes twice.
        mViewHolder.tvMessage.append(spanny);
    }

    /**
     * There are no listeners here because the toolbar's back navigation is set up in init.
     */
    @Override
    public void initListener() {

    }

    /**
     * Each view is looked up by id once. findViewById returns null for an id the layout lacks.
     */
    public static class ViewHolder {
        public View rootView;

        public ImageView imgReturn;
        public TextView tvTitle;
        public Toolbar toolbar;
        public AppBarLayout appbar;
        public TextView tvMessage;

        public LinearLayout flMain;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.imgReturn = rootView.findViewById(R.id.imgReturn);
            this.tvTitle = rootView.findViewById(R.id.tvTitle);
            this.toolbar = rootView.findViewById(R.id.toolbar);
            this.appbar = rootView.findViewById(R.id.appbar);
            this.tvMessage = rootView.findViewById(R.id.tvMessage);
            this.flMain = rootView.findViewById(R.id.flMain);
        }

    }

}
