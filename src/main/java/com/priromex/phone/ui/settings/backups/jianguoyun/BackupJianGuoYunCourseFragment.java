/*
 * Builds a read-only tutorial screen that walks the user through creating a WebDAV cloud-drive
 * account and copying its four settings into the app's backup page. init binds every view through
 * ViewHolder, titles the toolbar and fills the text views with Spanny-built text, where bold,
 * underline, URL and clickable spans cover only the segments they are attached to. Two screenshots
 * can be opened in a full-screen preview, either by tapping the image or by tapping the link text
 * under it. Both routes configure MultiMediaSetting and then open a one-item list of drawable ids.
 * initListener dereferences mViewHolder, so it relies on init having run first.
 */
package com.priromex.phone.ui.settings.backups.jianguoyun;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.binaryfork.spanny.Spanny;
import com.google.android.material.appbar.AppBarLayout;
import com.priromex.albumcamerarecorder.settings.MultiMediaSetting;
import com.priromex.common.Glide4Engine;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.fragment.BaseFragment2;

import gaode.zhongjh.com.common.enums.MimeType;

import java.util.ArrayList;

/**
 * 坚果云备份教程
 */
public class BackupJianGuoYunCourseFragment extends BaseFragment2 {

    /**
     * Assigned only in init and null before that, so any code that reads it must run after init.
     */
    ViewHolder mViewHolder;

    public BackupJianGuoYunCourseFragment() {
    }

    public static BackupJianGuoYunCourseFragment newInstance() {
        return new BackupJianGuoYunCourseFragment();
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id that ViewHolder looks up; a missing id leaves that
        // field null and the first call on it throws NullPointerException.
        return R.layout.fragment_backup_jianguoyun_course;
    }

    @Override
    public void init(View view) {
        mViewHolder = new ViewHolder(view);
        String backupJianGuoYun = getResources().getText(R.string.hand_in_hand_tutoria_on_network_backup).toString();
        initBackToolbarNav(mViewHolder.toolbar, backupJianGuoYun, -1, -1, null);

        // The label's span only receives taps once a LinkMovementMethod is installed on the
        // TextView, which is why each setText is paired with setMovementMethod.
        mViewHolder.tvJianGuoYunImage1.setText(getClickableSpan(R.drawable.jianguoyun1));
        mViewHolder.tvJianGuoYunImage1.setMovementMethod(new LinkMovementMethod());

        mViewHolder.tvJianGuoYunImage2.setText(getClickableSpan(R.drawable.jianguoyun2));
        mViewHolder.tvJianGuoYunImage2.setMovementMethod(new LinkMovementMethod());

        Spanny cloudBackupContent = new Spanny("如果设置了云备份，即使你手机丢失或因为刷机而清空手机所有内容，您仍然能够通过重新安装日记diary，登录云备份账号后，恢复您先前的云备份内容。")
                .append("\n\n开启云备份之前，您需要去注册一个 WebDAV 云盘账号，对于 WebDAV 您可以理解为是一种通用的网盘连接协议，只要支持 WebDAV 的网盘，统统可以接入到日记diary，作为日记diary云读写和云备份的目标网盘。")
                .append("\n\n在中国国内，推荐使用")
                .append("坚果云", new StyleSpan(Typeface.BOLD))
                .append("提供的云盘服务，日记diary和坚果云没有任何利益或合作关系，仅仅是坚果云做得非常好，所以特别推荐它。");
        mViewHolder.tvCloudBackupContent.append(cloudBackupContent);

        Spanny method = new Spanny("您在日记diary - 设置 - 备份中心页面中可以看到有四个配置项，分别是：")
                .append("\n\n  ● 服务器地址")
                .append("\n\n  ● 应用名称")
                .append("\n\n  ● WebDav 帐号")
                .append("\n\n  ● WebDev 密码")
                .append("\n\n只要正确填写四项之后，您将自动获得启用日记diary的云备份的功能。")
                .append("\n\n要获得这三项的信息，您需要")
                .append("注册一个坚果云账号。", new StyleSpan(Typeface.BOLD))
                .append("因为如果直接在手机上注册，坚果云会让你下载其 app，过程会比较麻烦。")
                .append("为了一步到位，您最好是在电脑上使用浏览器打开这个注册链接：", new StyleSpan(Typeface.BOLD))
                .append("\n\nhttps://www.jianguoyun.com/d/signup", new URLSpan("https://www.jianguoyun.com/d/signup"))
                .append("\n\n注册后，您将进入坚果云网盘网页端，可见如下内容：");
        mViewHolder.tvMethodContent.setText(method);
        mViewHolder.tvMethodContent.setMovementMethod(new LinkMovementMethod());

        Spanny method2 = new Spanny("点击右上角账户名处选择")
                .append("【账户信息】", new StyleSpan(Typeface.BOLD))
                .append("，然后选择")
                .append("【安全选项】。", new StyleSpan(Typeface.BOLD))
                .append("\n\n在 安全选项 中找到 ")
                .append("第三方应用管理", new StyleSpan(Typeface.BOLD))
                .append("，并选择 ")
                .append("添加应用", new StyleSpan(Typeface.BOLD))
                .append("，输入名称如：diary后，选择 ")
                .append("生成密码", new StyleSpan(Typeface.BOLD))
                .append("，选择完成，您将得到类似如下内容：");
        // No movement method is set here because these spans are bold styling only and nothing in
        // this text is clickable.
        mViewHolder.tvMethodContent2.setText(method2);

        // The address here has only an UnderlineSpan, so it looks like a link but is not tappable.
        Spanny method3 = new Spanny("其中 ")
                .append("https://dav.jianguoyun.com/dav/", new UnderlineSpan())
                .append(" 就是您将填入diary日记 ")
                .append("WebDAV 网址", new StyleSpan(Typeface.BOLD))
                .append(" 的内容; ")
                .append("应用名称", new StyleSpan(Typeface.BOLD))
                .append(" 就是你将要填入的 ")
                .append("应用名称；", new StyleSpan(Typeface.BOLD))
                .append("账户", new StyleSpan(Typeface.BOLD))
                .append(" 就是你的 ")
                .append("WebDAV账号", new StyleSpan(Typeface.BOLD))
                .append("；点击显示密码后得到的密码就是你的 ")
                .append("WebDAV密码 ", new StyleSpan(Typeface.BOLD))
                .append("。")
                .append("\n\n将以上得到的四项内容一一填入日记diary中，您就可以享受万无一失的云备份了。")
                .append("\n\n建议您通过微信或 QQ 发送 WebDAV 密码 到您手机上，再复制到日记diary里，免得您手动输错密码。");
        mViewHolder.tvMethodContent3.setText(method3);
    }

    @Override
    public void initListener() {
        // Sets up the media library for all MIME types with a Glide-based image engine, then
        // previews a list holding one drawable id, with index 0 selecting it as the first page
        // shown. The same three steps appear for the second image and in getClickableSpan.
        mViewHolder.imgJianGuoYunImage1.setOnClickListener(view -> {
            MultiMediaSetting.init()
                    .choose(MimeType.ofAll())
                    .imageEngine(new Glide4Engine());
            ArrayList<Integer> list = new ArrayList<>();
            list.add(R.drawable.jianguoyun1);
            MultiMediaSetting.openPreviewResourceId(_mActivity, list, 0);
        });
        // Same preview sequence as above, but for the second screenshot.
        mViewHolder.imgJianGuoYunImage2.setOnClickListener(view -> {
            MultiMediaSetting.init()
                    .choose(MimeType.ofAll())
                    .imageEngine(new Glide4Engine());
            ArrayList<Integer> list = new ArrayList<>();
            list.add(R.drawable.jianguoyun2);
            MultiMediaSetting.openPreviewResourceId(_mActivity, list, 0);
        });
    }

    /**
     * 设置可点击
     */
    private SpannableString getClickableSpan(Integer drawableId) {
        // The span covers the whole label, for example six characters gives a span from 0 to 6.
        // INCLUSIVE_EXCLUSIVE means text inserted at the start would join the span, while text
        // added at the end would not.
        SpannableString spanableString = new SpannableString("点击查看大图");
        int len = spanableString.length();
        // The lambda captures drawableId, so each label opens its own image rather than a shared
        // one.
        Clickable clickableSpan = new Clickable(view -> {
            MultiMediaSetting.init()
                    .choose(MimeType.ofAll())
                    .imageEngine(new Glide4Engine());
            ArrayList<Integer> list = new ArrayList<>();
            list.add(drawableId);
            MultiMediaSetting.openPreviewResourceId(_mActivity, list, 0);
        });
        //设置文本点击事件
        spanableString.setSpan(clickableSpan, 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableString;
    }

    /**
     * Adapts a plain View.OnClickListener into a ClickableSpan so a lambda can serve as a text
     * link. ClickableSpan's default drawing underlines the text and colors it like a link. A null
     * listener would throw only when the span is tapped.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
    }

    /**
     * Looks up every view once in the constructor so the fragment can reach them later without
     * further findViewById calls.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView imgReturn;
        public TextView tvTitle;
        public Toolbar toolbar;
        public AppBarLayout appbar;
        public TextView tvCloudBackupContent;
        public TextView tvMethodContent;
        public ImageView imgJianGuoYunImage1;
        public TextView tvJianGuoYunImage1;
        public TextView tvMethodContent2;
        public ImageView imgJianGuoYunImage2;
        public TextView tvJianGuoYunImage2;
        public TextView tvMethodContent3;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.imgReturn = rootView.findViewById(R.id.imgReturn);
            this.tvTitle = rootView.findViewById(R.id.tvTitle);
            this.toolbar = rootView.findViewById(R.id.toolbar);
            this.appbar = rootView.findViewById(R.id.appbar);
            this.tvCloudBackupContent = rootView.findViewById(R.id.tvCloudBackupContent);
            this.tvMethodContent = rootView.findViewById(R.id.tvMethodContent);
            this.imgJianGuoYunImage1 = rootView.findViewById(R.id.imgJianGuoYunImage1);
            this.tvJianGuoYunImage1 = rootView.findViewById(R.id.tvJianGuoYunImage1);
            this.tvMethodContent2 = rootView.findViewById(R.id.tvMethodContent2);
            this.imgJianGuoYunImage2 = rootView.findViewById(R.id.imgJianGuoYunImage2);
            this.tvJianGuoYunImage2 = rootView.findViewById(R.id.tvJianGuoYunImage2);
            this.tvMethodContent3 = rootView.findViewById(R.id.tvMethodContent3);
        }
    }
}
