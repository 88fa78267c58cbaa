/*
 * Shows a manual-backup tutorial page with a toolbar, a picture and a "click to view large image"
 * text. Tapping the picture or the text opens the same drawable in the MultiMediaSetting
 * full-screen preview. Each preview path first sets MultiMediaSetting to accept all mime types
 * with a Glide image engine, then opens a one-item resource-id list at index 0. initListener reads
 * mViewHolder, which init creates, so it depends on init having run first.
 */
package com.priromex.phone.ui.settings.backups.manual;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.priromex.albumcamerarecorder.settings.MultiMediaSetting;
import com.priromex.common.Glide4Engine;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.fragment.BaseFragment2;

import gaode.zhongjh.com.common.enums.MimeType;

import java.util.ArrayList;

/**
 * 手动操作备份云同步
 *
 */

public class BackupManualFragment extends BaseFragment2 {

    /**
     * Null until init runs. Both init and initListener read its fields.
     */
    ViewHolder mViewHolder;

    public static BackupManualFragment newInstance() {
        return new BackupManualFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_backup_manual;
    }

    @Override
    public void init(View view) {
        mViewHolder = new ViewHolder(view);

        // 设置顶部toolbar
        initBackToolbarNav(mViewHolder.toolbar, "手动备份教程", -1, -1, null);

        // The span covers the whole text, so a tap anywhere on it opens the preview.
        mViewHolder.tvJianGuoYunImage1.setText(getClickableSpan(R.drawable.jianguoyun_pc));
        // Without a LinkMovementMethod the TextView does not pass touches to its ClickableSpan,
        // and the text would not react to taps.
        mViewHolder.tvJianGuoYunImage1.setMovementMethod(new LinkMovementMethod());

    }

    @Override
    public void initListener() {
        // This matches the span's click handler, but the drawable is fixed here instead of passed
        // in.
        mViewHolder.imgJianGuoYunImage1.setOnClickListener(view -> {
            MultiMediaSetting.init()
                    .choose(MimeType.ofAll())
                    .imageEngine(new Glide4Engine());
            ArrayList<Integer> idList = new ArrayList<>();
            idList.add(R.drawable.jianguoyun_pc);
            // Index 0 starts the preview at the only item in the list.
            MultiMediaSetting.openPreviewResourceId(_mActivity, idList, 0);
        });
    }

    /**
     * Looks up each view once by id under the fragment's root. findViewById returns null for an id
     * that is not in the layout, so that field stays null.
     */
    public static class ViewHolder {
        public ImageView imgReturn;
        public TextView tvTitle;
        public AppBarLayout appbar;
        public Toolbar toolbar;
        public View rootView;
        public ImageView imgJianGuoYunImage1;
        public TextView tvJianGuoYunImage1;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.imgReturn = rootView.findViewById(R.id.imgReturn);
            this.tvTitle = rootView.findViewById(R.id.tvTitle);
            this.toolbar = rootView.findViewById(R.id.toolbar);
            this.appbar = rootView.findViewById(R.id.appbar);
            this.imgJianGuoYunImage1 = rootView.findViewById(R.id.imgJianGuoYunImage1);
            this.tvJianGuoYunImage1 = rootView.findViewById(R.id.tvJianGuoYunImage1);
        }
    }

    /**
     * 字设置部分可点击
     *
     * @param overlay 需要点击显示的图
     * @return 文字
     */
    private SpannableString getClickableSpan(final Integer overlay) {
        //声明一个span
        SpannableString span = new SpannableString("点击查看大图");
        //获取要点击的字符串长度
        int length = span.length();
        // 记得设置点击事件
        span.setSpan(new Clickable(v -> {
            // The overlay captured from getClickableSpan is the single resource id that gets
            // previewed.
            MultiMediaSetting.init()
                    .choose(MimeType.ofAll())
                    .imageEngine(new Glide4Engine());
            ArrayList<Integer> idList = new ArrayList<>();
            idList.add(overlay);
            // _mActivity is used as the context for the preview.
            MultiMediaSetting.openPreviewResourceId(_mActivity, idList, 0);
        }), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // SPAN_INCLUSIVE_EXCLUSIVE runs from index 0 up to the length, which is every character of
        // "点击查看大图".
        return span;
    }

    /**
     * Wraps a plain View.OnClickListener so that a lambda can act as a ClickableSpan's click
     * handler. ClickableSpan.onClick has the same signature as OnClickListener.onClick, so one
     * override serves both types.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        /**
         * 声明监听类
         */
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            // Only forwards the tapped widget. It adds no link styling and no state of its own.
            mListener.onClick(v);
        }
    }

}
