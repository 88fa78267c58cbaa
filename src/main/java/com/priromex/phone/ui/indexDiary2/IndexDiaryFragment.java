/*
 * Shows one diary entry in full: photo, title, content, weekday, time, date, address, tags, and
 * the star, video and mic indicators. onCreate reads the launch arguments into an IndexDiaryModel
 * and builds a presenter from them. onCreateView binds the views through InitialView and fills
 * them with setData. The presenter then calls back into showTags, setPosition, setDiaryMain and
 * setData when the user steps with the toolbar arrows. The model's isTransition and isFabAnimation
 * flags decide how the shared-element transition, the FAB grow and shrink animations and back
 * navigation behave. An EventBus subscription lets other screens push a new diary into the view.
 */
package com.priromex.phone.ui.indexDiary2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.base.Preconditions;
import com.haibin.facedemo.FaceConversionUtil;
import com.hw.ycshareelement.YcShareElement;
import com.hw.ycshareelement.transition.ShareElementInfo;
import com.hw.ycshareelement.transition.TextViewStateSaver;
import com.lib.library.phone.BaseInitView;
import com.lib.library.utils.imageloader.ImageLoader;
import com.lib.library.utils.java.ObjectUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.priromex.common.phone.BarImage;
import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.data.source.local.DiaryTagLocalDataSource;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryTag;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.addEditDiary.BigPhotoActivity;
import com.priromex.phone.ui.addEditDiary.add.AddFragment;
import com.priromex.phone.ui.addEditDiary.eventbus.SetDiaryMainEvent;
import com.priromex.phone.ui.base.fragment.BaseFragment;
import com.priromex.phone.ui.indexDiary.IndexDiaryContract;
import com.priromex.phone.ui.indexDiary.IndexDiaryModel;
import com.priromex.phone.ui.indexDiary.IndexDiaryPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * IndexDiary Fragment
 */
public class IndexDiaryFragment extends BaseFragment implements IndexDiaryContract.View, Toolbar.OnMenuItemClickListener {

    /**
     * Created in onCreate from the model's values and replaceable through setPresenter. It serves
     * the arrow navigation, tag loading and teardown in onDestroyView.
     */
    private IndexDiaryContract.Presenter mPresenter;
    /**
     * Set either by the FAB click or by the one-time global layout listener in InitialView.
     * Fragment and activity results are forwarded to it only while it is non-null.
     */
    private AddFragment mAddFragment;

    /**
     * 视图集合
     */
    private InitialView mInitialView;

    /**
     * 日记数据
     */
    public IndexDiaryModel mIndexDiaryModel = new IndexDiaryModel();

    /**
     * 设置进入动画
     */
    public boolean isEnter = true;

    /**
     * Set on the first back press that starts the FAB shrink animation, so a second press during
     * that animation falls through to default back handling instead of starting another animation.
     */
    private boolean isBack = false;

    @Override
    public void setPresenter(IndexDiaryContract.Presenter presenter) {
        // Rejects a null presenter at once with a NullPointerException, rather than failing later
        // at the first presenter call.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is attached, so callers can check before touching views.
        return isAdded();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Collects the shared elements in a fixed order: the FAB only when it is not animated
     * separately, the photo only when the diary has a photo path, and the content text always.
     * With FAB animation on and no photo, the result holds just the content entry; otherwise it
     * holds two or three entries.
     */
    public ShareElementInfo[] getShareElements() {
        List<ShareElementInfo> elements = new ArrayList<>();

        if (!mIndexDiaryModel.isFabAnimation) {
            elements.add(new ShareElementInfo<>(mInitialView.mFab));
        }

        if (mIndexDiaryModel.diaryMain.getPathPhoto() != null) {
            elements.add(new ShareElementInfo<>(mInitialView.mImgPhoto, mIndexDiaryModel.diaryMain));
        }

        elements.add(new ShareElementInfo<>(mInitialView.mTxtContent, new TextViewStateSaver()));

        // Copies the list into an exact-sized array, in the same order as above.
        ShareElementInfo[] res = new ShareElementInfo[elements.size()];
        for (int i = 0; i < elements.size(); i++) {
            res[i] = elements.get(i);
        }
        return res;
    }

    /**
     * Acts only while entering and only with FAB animation. It grows the FAB from the zero scale
     * set in onCreateView back to full size: 300 ms long, after a 300 ms delay.
     */
    public void onSharedElementEnd(List<String> names, List<View> sharedElements, List<View> sharedElementSnapshots) {
        if (isEnter) {
            // 判断是否有FAB动画
            if (mIndexDiaryModel.isFabAnimation) {
                mInitialView.mFab.animate().setDuration(300).setStartDelay(300).scaleY(1).scaleX(1).start();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取参数
        mIndexDiaryModel.getBundleValue(getArguments());

        setHasOptionsMenu(true);

        // The presenter is built from the model's position, back-forward, sort-order and arrow
        // flags, so getBundleValue must run first or the presenter would get default values.
        DiaryMainLocalDataSource diaryMainBll = DbUtil.getDiaryMainBll();
        DiaryTagLocalDataSource diaryTagBll = DbUtil.getDiaryTagBll();
        // 预先弄好mPresenter
        mPresenter = new IndexDiaryPresenter(this, mIndexDiaryModel.currentPosition, mIndexDiaryModel.backForwardIsPhoto, mIndexDiaryModel.isDesc, mIndexDiaryModel.showUpAndDown, diaryMainBll, diaryTagBll);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_index_diary_add, container, false);
        // Registers for SetDiaryMainEvent while the view exists; onDestroyView unregisters, so
        // registration is paired with each created view.
        EventBus.getDefault().register(this);
        // 使用ButterKnife
        mInitialView = new InitialView(view);
        // Must follow the InitialView construction because setToolbar reads the bound toolbar and
        // collapsing layout.
        setToolbar();
        // 判断传过来的是出现动画、fab动画、还是正常
        setData(mIndexDiaryModel.diaryMain);
        if (mIndexDiaryModel.isFabAnimation) {
            // A zero-length animation hides the FAB at once so that onSharedElementEnd can grow it
            // from zero.
            mInitialView.mFab.animate().setDuration(0).scaleY(0).scaleX(0).start();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 动画是否过度
        if (mIndexDiaryModel.isTransition) {
            // Runs only when the model asks for a shared-element transition, once the views and
            // their transition names set in setData exist.
            YcShareElement.postStartTransition(_mActivity);
        }
    }

    /**
     * 设置传过来的DiaryMain事件
     *
     * @param event 事件
     */
    @Subscribe
    public void setDiaryMainEvent(SetDiaryMainEvent event) {
        // A null diary in an event is ignored, whereas setData would close the activity on null.
        if (event.diaryMain != null) {
            setData(event.diaryMain);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        if (mAddFragment != null) {
            mAddFragment.onFragmentResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mAddFragment != null) {
            mAddFragment.onActivityResult(requestCode, resultCode, data);
        }
        // The child AddFragment sees the result before the default fragment handling runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // 解除耦合
        mPresenter.unsubscribe();
        // The presenter is unsubscribed and the EventBus registration from onCreateView removed
        // before the view is destroyed, so no callback reaches the dead views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Drops the shared thumbnail that setData may have used as the photo placeholder.
        BitmapThumbnail.clear();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Without FAB animation, back is handled the default way at once.
        if (!mIndexDiaryModel.isFabAnimation) {
            return super.onBackPressedSupport();
        }
        if (isBack) {
            return super.onBackPressedSupport();
        }
        // Shrinks the FAB to zero in 100 ms, then finishes the activity with its reverse
        // transition if one is in use, or pops this fragment otherwise.
        mInitialView.mFab.animate().setDuration(100).scaleY(0).scaleX(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mIndexDiaryModel.isTransition) {
                    ActivityCompat.finishAfterTransition(_mActivity);
                } else {
                    pop();
                }
            }
        }).start();
        isBack = true;
        // Returning true consumes this press; the real navigation happens when the animation ends.
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Direction 0 asks the presenter for the previous diary and 1 for the next, both relative
        // to the current diary's creation time. Every item click is reported as handled, even for
        // other ids.
        switch (item.getItemId()) {
            case R.id.action_arrow_back:
                // 当前日记的前一个
                mPresenter.arrowDiary(0, mIndexDiaryModel.diaryMain.getCreationTime());
                break;
            case R.id.action_arrow_forward:
                // 当前日记的下一个
                mPresenter.arrowDiary(1, mIndexDiaryModel.diaryMain.getCreationTime());
                break;
        }
        return true;
    }


    /**
     * 设置工具栏
     */
    private void setToolbar() {
        initBackToolbarNav(mInitialView.mToolbar, "", R.drawable.ic_arrow_back_white_24dp, -1, this);
        // The arrow menu is inflated only when arrows are requested, so onMenuItemClick receives
        // arrow ids only in that case.
        if (mIndexDiaryModel.showUpAndDown) {
            mInitialView.mToolbar.inflateMenu(R.menu.menu_add_index);
        }
        // The title is white both when expanded and when collapsed, over the photo header.
        mInitialView.mCollapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        mInitialView.mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
    }

    /**
     * 填写视图的数据(Activity、Fragment、Presenter等都可调用)(这里主要用于第一次进入Ac设置数据使用)
     *
     * @param diaryMain 日记数据
     */
    @Override
    public void setData(DiaryMain diaryMain) {
        // On a null diary the error is reported to the crash reporter, a short toast is shown and
        // the hosting activity is finished; no view or model field is changed.
        if (diaryMain == null) {
            CrashReport.postCatchedException(new Throwable("diaryMain为null"));
            Toast.makeText(ApplicationDiary.getInstance(), "日记出错,强制关闭", Toast.LENGTH_SHORT).show();
            _mActivity.finish();
        } else {
            mIndexDiaryModel.diaryMain = diaryMain;
            // 设置session转场动画名
            if (mIndexDiaryModel.isTransition) {
                // Photo and content names include the diary id, so each diary gets distinct names;
                // the FAB uses the fixed name "fab".
                ViewCompat.setTransitionName(mInitialView.mFab, "fab");
                ViewCompat.setTransitionName(mInitialView.mImgPhoto, diaryMain.getId() + "photo");
                ViewCompat.setTransitionName(mInitialView.mTxtContent, diaryMain.getId() + "content");
            }
            // 填写照片
            RequestOptions requestOptions = new RequestOptions();
            // Skipping both caches makes each load read the photo source again; FitCenter scales
            // it to fit the view.
            requestOptions
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new FitCenter())
                    .skipMemoryCache(true);
            // With no photo path the bar image is the placeholder, and that is what remains
            // visible since nothing else is loaded.
            if (diaryMain.getPathPhoto() == null) {
                requestOptions.placeholder(BarImage.getImage());
            } else {
                // 获取上一个界面传过来的bitmap,如果是路径变了就得另外处理
                Bitmap bitmap = null;
                // The thumbnail from the previous screen is reused only when its key equals this
                // diary's photo path; otherwise the placeholder is plain gray.
                if (diaryMain.getPathPhoto().equals(BitmapThumbnail.sKey)) {
                    bitmap = BitmapThumbnail.sBitmap;
                }
                if (bitmap == null) {
                    ColorDrawable colorDrawable = new ColorDrawable();
                    colorDrawable.setColor(Color.GRAY);
                    requestOptions.placeholder(colorDrawable);
                } else {
                    requestOptions.placeholder(new BitmapDrawable(mInitialView.mImgPhoto.getResources(), bitmap));
                }
            }
            Glide.with(mInitialView.mImgPhoto).load(diaryMain.getPathPhoto()).apply(requestOptions).into(mInitialView.mImgPhoto);
            // 填写Title
            if (diaryMain.getTitle() == null || diaryMain.getTitle().equals("")) {
                // A null or empty title becomes a single space in the collapsing toolbar.
                mInitialView.mCollapsingToolbarLayout.setTitle(" ");
            } else {
                //toolbar标题
                mInitialView.mCollapsingToolbarLayout.setTitle(diaryMain.getTitle());
            }
            // 填写收藏功能的数据
            if (diaryMain.getCollection() == 0) {
                // A collection value of 0 shows the grey outline star; any other value shows the
                // yellow star.
                ImageLoader.with(this, R.drawable.ic_star_border_grey600_24dp, mInitialView.mImgAddFunctionOneStarred);
            } else {
                ImageLoader.with(this, R.drawable.ic_star_yellowa200_24dp, mInitialView.mImgAddFunctionOneStarred);
            }
            // 填写视频功能的数据
            if (diaryMain.getVideo() != null) {
                // The video icon is yellow when a video is set and grey when it is null; the mic
                // icon below follows the same rule.
                ImageLoader.with(this, R.drawable.ic_video_call_yellowa200_24dp, mInitialView.mImgAddFunctionOneVideo);
            } else {
                ImageLoader.with(this, R.drawable.ic_video_call_grey600_24dp, mInitialView.mImgAddFunctionOneVideo);
            }
            // 填写语音功能的数据
            if (diaryMain.getMic() != null) {
                ImageLoader.with(this, R.drawable.ic_mic_yellowa200_24dp, mInitialView.mImgAddFunctionOneMic);
            } else {
                ImageLoader.with(this, R.drawable.ic_mic_grey600_24dp, mInitialView.mImgAddFunctionOneMic);
            }
            if (!ObjectUtils.parseString(diaryMain.getAddress()).equals("")) {
                // 地址
                mInitialView.mTxtAddress.setText(diaryMain.getAddress());

                // The weather icon and the address are shown or hidden together, keyed only on
                // whether the address text is non-empty.
                mInitialView.mImgWeather.setVisibility(View.VISIBLE);
                mInitialView.mTxtAddress.setVisibility(View.VISIBLE);
            } else {
                mInitialView.mImgWeather.setVisibility(View.GONE);
                mInitialView.mTxtAddress.setVisibility(View.GONE);
            }
            // 填写标题
            if (!ObjectUtils.parseString(diaryMain.getTitle()).equals("")) {
                // Unlike the toolbar title, the body title view is hidden entirely when the title
                // is empty.
                mInitialView.mTxtTitle.setVisibility(View.VISIBLE);
                mInitialView.mTxtTitle.setText(diaryMain.getTitle());
            } else {
                mInitialView.mTxtTitle.setVisibility(View.GONE);
            }
            // 填写内容
            mInitialView.mTxtContent.setText(FaceConversionUtil.getInstace().getExpressionString(_mActivity, diaryMain.getContent()), TextView.BufferType.SPANNABLE);
            // The movement method lets link spans in the converted content respond to taps.
            mInitialView.mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
            mInitialView.mTxtContent.setAutoLinkMask(Linkify.ALL);
            // Returning false leaves every generic motion event to the text view's default
            // handling.
            mInitialView.mTxtContent.setOnGenericMotionListener((v, event) -> false);
            // 填写显示周几
            switch (diaryMain.getDayWeek()) {
                // Day numbers run 1 to 7 starting with Sunday, as in java.util.Calendar. Any other
                // value leaves the previous weekday text in place.
                case 1:
                    mInitialView.mTxtDay.setText("星期日");
                    break;
                case 2:
                    mInitialView.mTxtDay.setText("星期一");
                    break;
                case 3:
                    mInitialView.mTxtDay.setText("星期二");
                    break;
                case 4:
                    mInitialView.mTxtDay.setText("星期三");
                    break;
                case 5:
                    mInitialView.mTxtDay.setText("星期四");
                    break;
                case 6:
                    mInitialView.mTxtDay.setText("星期五");
                    break;
                case 7:
                    mInitialView.mTxtDay.setText("星期六");
                    break;
            }
            // 填写显示日记的时间
            if (diaryMain.getHourOfDay() >= 12) {
                // The hour is not converted to a 12-hour clock and the minute is padded to two
                // digits: hour 14 and minute 5 give "下午 14:05", while hour 9 and minute 30 give
                // "上午9:30" with no space after the prefix.
                mInitialView.mTxtTime.setText("下午 " + diaryMain.getHourOfDay() + ":" + (diaryMain.getMinute() < 10 ? "0" : "") + diaryMain.getMinute());
            } else {
                mInitialView.mTxtTime.setText("上午" + diaryMain.getHourOfDay() + ":" + (diaryMain.getMinute() < 10 ? "0" : "") + diaryMain.getMinute());
            }
            // Year Y, month M and day D give ",Y年M月D日". The tags then come asynchronously: the
            // presenter receives the diary id and calls showTags back.
            mInitialView.mTxtDate.setText("," + diaryMain.getYear() + "年" + diaryMain.getMoon() + "月" + diaryMain.getDay() + "日");

            // 展现关于diaryMain的标签
            mPresenter.showTags(diaryMain.getId());
        }
    }

    /**
     * 填写视图的数据,这里主要是用于Presenter设置日记的标签使用
     *
     * @param diaryTags 标签数据
     */
    @Override
    public void showTags(List<DiaryTag> diaryTags) {

        // The layout is emptied, then each tag is appended in the given order.
        mInitialView.mFlowLayoutTag.removeAllViews();
        // An empty list hides the tag area, and any earlier tag views were already removed above,
        // so nothing stale is left.
        if (diaryTags.size() > 0) {
            mInitialView.mFlowLayoutTag.setVisibility(View.VISIBLE);
            for (DiaryTag diaryTag : diaryTags) {
                // Inflating against the FlowLayout gives the tag view that layout's parameters
                // without attaching it; addView then attaches it.
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.add_tag_text, mInitialView.mFlowLayoutTag, false);
                textView.setText(diaryTag.getTag());
                mInitialView.mFlowLayoutTag.addView(textView);
            }
        } else {
            mInitialView.mFlowLayoutTag.setVisibility(View.GONE);
        }
    }

    /**
     * 显示进度条
     */
    @Override
    public void showProgressBar() {
        mInitialView.mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgressBar() {
        mInitialView.mProgressBar.setVisibility(View.GONE);
    }

    /**
     * 设置Adapter位置
     *
     * @param innerPosition 当前日记所在的下标
     */
    @Override
    public void setPosition(int innerPosition) {
        // Stores the index the presenter reports for the diary now shown, which the presenter uses
        // for arrow navigation.
        mIndexDiaryModel.currentPosition = innerPosition;
    }

    /**
     * 设置当前日记的数据
     *
     * @param diaryMain 日记数据
     */
    @Override
    public void setDiaryMain(DiaryMain diaryMain) {
        // Updates only the model and changes no view; setData is what refreshes the screen.
        mIndexDiaryModel.diaryMain = diaryMain;
    }

    /**
     * Holds the bound views of this screen; its fields are filled by
     * IndexDiaryFragment$InitialView_ViewBinding by resource id. As an inner class, its listeners
     * read and write the fragment's model and AddFragment field directly.
     */
    public class InitialView extends BaseInitView {
        //region View
        @BindView(R.id.toolbar)
        Toolbar mToolbar;
        @BindView(R.id.appbar)
        AppBarLayout mAppBarLayout;
        /**
         * 当前的需要伸缩的Toolbar布局
         */
        @BindView(R.id.collapsing_toolbar)
        CollapsingToolbarLayout mCollapsingToolbarLayout;
        @BindView(R.id.fab)
        FloatingActionButton mFab;
        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;
        @BindView(R.id.rlBottom)
        RelativeLayout mRlBottom;
        @BindView(R.id.imgPhoto)
        ImageView mImgPhoto;
        @BindView(R.id.imgAddFunctionOneStarred)
        ImageView mImgAddFunctionOneStarred;
        @BindView(R.id.imgAddFunctionOneVideo)
        ImageView mImgAddFunctionOneVideo;
        @BindView(R.id.imgAddFunctionOneMic)
        ImageView mImgAddFunctionOneMic;
        @BindView(R.id.imgWeather)
        ImageView mImgWeather;
        @BindView(R.id.txtTitle)
        TextView mTxtTitle;
        @BindView(R.id.txtContent)
        TextView mTxtContent;
        @BindView(R.id.txtTime)
        TextView mTxtTime;
        @BindView(R.id.txtDay)
        TextView mTxtDay;
        @BindView(R.id.txtDate)
        TextView mTxtDate;

        @BindView(R.id.txtAddress)
        TextView mTxtAddress;

        @BindView(R.id.flowLayoutTag)
        FlowLayout mFlowLayoutTag;
        @BindView(R.id.flContent)
        FrameLayout mFlContent;
        @BindView(R.id.main_content)
        CoordinatorLayout mMainContent;
        @BindView(R.id.nestedScrollView)
        NestedScrollView mNestedScrollView;
        @BindView(R.id.flFab)
        FrameLayout mFlFab;
        //endregion

        /**
         * 布局完成后创建带FAB动画的AddFragment
         */
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

        InitialView(View view) {
            super(view);
        }

        @Override
        protected void initUI() {
            // Each of the three function icons that setData loads through ImageLoader gets the tag
            // 0 under glideTag.
            mImgAddFunctionOneStarred.setTag(R.id.glideTag, 0);
            mImgAddFunctionOneMic.setTag(R.id.glideTag, 0);
            mImgAddFunctionOneVideo.setTag(R.id.glideTag, 0);

            // Both bars are made transparent so the photo header shows through.
            mToolbar.setBackgroundColor(ContextCompat.getColor(ApplicationDiary.getInstance(), R.color.transparent));
            mAppBarLayout.setBackgroundColor(ContextCompat.getColor(ApplicationDiary.getInstance(), R.color.transparent));

            // Once a layout pass happens, an AddFragment configured with the FAB container and
            // main content is created on the next message loop turn. The listener then removes
            // itself, so it does not keep firing on later layouts.
            onGlobalLayoutListener = () -> {
                mFlFab.post(() -> {
                    AddFragment.Builder builder = new AddFragment.Builder().isAnimation(mInitialView.mFlFab, mMainContent);
                    mAddFragment = builder.newInstance();
                    mFlFab.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                });
            };

            mFlFab.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }

        @Override
        protected void initListener() {

            // 添加按钮
            mFab.setOnClickListener(v -> {
                // Each click builds a fresh AddFragment for the current diary and replaces
                // whatever sits in flIndexDiaryAdd. executePendingTransactions runs the commit at
                // once, so the fragment is attached before the click handler returns.
                mAddFragment = new AddFragment.Builder().diaryMain(mIndexDiaryModel.diaryMain).isAnimation(mFlFab, mInitialView.mMainContent).newInstance();
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.flIndexDiaryAdd, mAddFragment, "IndexDiaryFragmentAdd")
                        .commit();
                getChildFragmentManager().executePendingTransactions();
            });
            // 打开全屏图片
            mImgPhoto.setOnClickListener(v -> {
                // Clicks do nothing when the diary has no photo.
                if (mIndexDiaryModel.diaryMain.getPathPhoto() == null) {
                    return;
                }
                Pair imgPhotoPair = new Pair<>(mImgPhoto, ViewCompat.getTransitionName(mImgPhoto));
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(_mActivity, imgPhotoPair);
                Intent intent = new Intent(_mActivity, BigPhotoActivity.class);
                intent.putExtra("photo", mIndexDiaryModel.diaryMain.getPathPhoto());
                // The transition options bundle is passed only from API 16 on; older versions
                // start the viewer without the shared-element animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    _mActivity.startActivity(intent, optionsCompat.toBundle());
                } else {
                    _mActivity.startActivity(intent);
                }
            });
            // 点击视频
            mImgAddFunctionOneVideo.setOnClickListener(v -> {
                // 播放影片
                if (mIndexDiaryModel.diaryMain.getVideo() != null) {
                    // Opening the file depends on getVideo being non-null, while the file opened
                    // comes from getPathVideo.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data;
                    File file = new File(mIndexDiaryModel.diaryMain.getPathVideo());
                    // On API 24 and later the file is shared as a FileProvider content URI. The
                    // read-permission flag below lets the external player open it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        data = FileProvider.getUriForFile(Objects.requireNonNull(IndexDiaryFragment.this.getContext()), "com.priromex.phone.ui.fileprovider", file);
                    } else {
                        data = Uri.fromFile(file);
                    }
                    // The player is started in a new, cleared task; the audio intent below sets no
                    // task flags.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(data, "video/*");
                    IndexDiaryFragment.this.startActivity(intent);

                }
            });
            // 点击语音
            mImgAddFunctionOneMic.setOnClickListener(v -> {
                // 播放语音
                if (mIndexDiaryModel.diaryMain.getMic() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data;
                    File file = new File(mIndexDiaryModel.diaryMain.getPathMic());
                    // From Android 7 a file URI may not leave the app; the player gets a content URI it may read.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        data = FileProvider.getUriForFile(Objects.requireNonNull(IndexDiaryFragment.this.getContext()), "com.priromex.phone.ui.fileprovider", file);
                    } else {
                        data = Uri.fromFile(file);
                    }
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The recording is offered to players under the fixed type audio/aac.
                    intent.setDataAndType(data, "audio/aac");
                    IndexDiaryFragment.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * Collects the three animation flags. newInstance packs them, together with its own arguments,
     * into the Bundle that IndexDiaryModel.getBundleValue reads in onCreate. Flags that are never
     * set stay false.
     */
    public static class Builder {
        private boolean isAnimation = false;
        private boolean isTransition = false;
        private boolean isFabAnimation = false;

        public Builder isAnimation(boolean isAnimation) {
            this.isAnimation = isAnimation;
            return this;
        }

        public Builder isTransition(boolean isTransition) {
            this.isTransition = isTransition;
            return this;
        }

        public Builder isFabAnimation(boolean isFabAnimation) {
            this.isFabAnimation = isFabAnimation;
            return this;
        }


        /**
         * 动画展现当前日记
         *
         * @param diaryMain         当前日记
         * @param currentPosition   当前日记所在的下标
         * @param isDesc            排序方式 主要影响view前、后一个日记
         * @param showUpAndDown     是否显示前、后的箭头按钮
         * @param backForwardIsPhoto 是否返回的列表
         */
        public IndexDiaryFragment newInstance(DiaryMain diaryMain, int currentPosition, boolean isDesc, boolean showUpAndDown, boolean backForwardIsPhoto) {
            // Each call creates a new fragment with its own Bundle, so the builder can be reused;
            // the flags are copied as they stand at the time of the call.
            IndexDiaryFragment fragment = new IndexDiaryFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(IndexDiaryModel.DIARY_MAIN, diaryMain);
            bundle.putBoolean(IndexDiaryModel.IS_ANIMATION, isAnimation);
            bundle.putBoolean(IndexDiaryModel.IS_TRANSITION, isTransition);
            bundle.putBoolean(IndexDiaryModel.IS_FAB_ANIMATION, isFabAnimation);
            bundle.putInt(IndexDiaryModel.EXTRA_CURRENT_ALBUM_POSITION, currentPosition);
            bundle.putBoolean(IndexDiaryModel.BACK_FORWARD_IS_PHOTO, backForwardIsPhoto);
            bundle.putBoolean(IndexDiaryModel.IS_DESC, isDesc);
            bundle.putBoolean(IndexDiaryModel.SHOW_UP_AND_DOWN, showUpAndDown);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
