/*
 * Runs the screen for writing or editing one diary entry. Builder packs the options into
 * arguments, onCreate reads them into a shared AddModel and creates the add and sync presenters,
 * and init and initListener bind the views and the BottomView that holds media, date, address,
 * weather and star state. Saving starts from the return icon or the back key in
 * addOrUpdateDiary(). That method may first compress a local photo with Luban, then hands the
 * entry to the presenter. The saved entry comes back through addOrUpdateDiary(DiaryMain,int),
 * which either finishes at once through EndBackup or starts a sync whose progress arrives in
 * StartBackup, showUploadMessage and EndBackup. The flags mIsSave and mIsSaveIn, read by these
 * callbacks and by the back key, stop repeated saves and stop leaving in the middle of a save.
 * Closing the screen goes through pop, which plays the reveal exit animation when the screen was
 * opened with one.
 */
package com.priromex.phone.ui.addEditDiary.add;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.google.common.base.Preconditions;
import com.haibin.facedemo.FaceConversionUtil;
import com.lib.library.animation.AnimationUtils;
import com.lib.library.animation.CircularRevealAnimationUtils;
import com.lib.library.phone.base.MySupportFragment;
import com.lib.library.utils.AttrUtils;
import com.lib.library.utils.InputUtils;
import com.lib.library.utils.dialog.DialogHelper;
import com.lib.library.utils.displaymetrics.DisplayMetricsUtils;
import com.lib.library.utils.imageloader.ImageLoader;
import com.lib.library.utils.java.ObjectUtils;
import com.lib.style.phone.widget.MEditTextRightClick;
import com.rd.PageIndicatorView;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;
import com.priromex.albumcamerarecorder.settings.MultiMediaSetting;
import com.priromex.common.SDPath;
import com.priromex.common.constant.DataKey;
import com.priromex.common.constant.ForResult;
import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.data.source.local.DiaryTagLocalDataSource;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryTag;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.addEditDiary.bottomview.BottomFragment;
import com.priromex.phone.ui.addEditDiary.bottomview.BottomView;
import com.priromex.phone.ui.addEditDiary.eventbus.SetDiaryMainEvent;
import com.priromex.phone.ui.base.fragment.BaseFragment2;
import com.priromex.phone.ui.settings.backups.user.userWeb.UserWebContract;
import com.priromex.phone.ui.settings.backups.user.userWeb.UserWebPresenter;
import com.priromex.phone.ui.tag.TagsFragment;
import com.priromex.phone.widget.NestedScrollView;
import com.priromex.phone.widget.TextViewUndoRedo;

import java.io.File;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 点击+ 的添加日记界面
 */
@RuntimePermissions
public class AddFragment extends BaseFragment2 implements AddContract.View, UserWebContract.View, Toolbar.OnMenuItemClickListener, CircularRevealAnimationUtils.Dismissible {

    /**
     * 变拉大动画的数据、关闭fragment也会用到
     */
    private final AddModel mAddModel = new AddModel();
    /**
     * List position of the entry being saved. It is copied in addOrUpdateDiary(DiaryMain,int) and
     * sent back in the result bundle and in SetDiaryMainEvent. It is kept apart from
     * mAddModel.position, which comes from the arguments.
     */
    private int mPosition;
    /**
     * true：代表点击了保存日记或者点击了返回键保存日记 其中之一
     */
    private boolean mIsSave;
    /**
     * true：代表已经在保存，返回键需要拦截
     */
    private boolean mIsSaveIn;
    /**
     * Created in onCreate with the shared AddModel and both local data sources. subscribe is
     * called in init each time the view is built, and unsubscribe in onDestroy.
     */
    private AddContract.Presenter mPresenter;
    /**
     * Starts the sync after a save. It is built with a null user id when no user is cached.
     */
    private UserWebContract.Presenter mUserWebPresenter;
    /**
     * Assigned in init; every listener and presenter callback below reads the views through it.
     */
    public ViewHolder mViewHolder;
    /**
     * Undo and redo history for the content field only, driven by the toolbar items in
     * onMenuItemClick.
     */
    TextViewUndoRedo mTextViewUndoRedo;
    /**
     * Holds the panels and the media paths, date, time, address, weather and star tag that
     * getDiaryMain copies into the entry. It stays null until init runs, which onDestroy checks.
     */
    public BottomView mBottomView;
    /**
     * 备份的内容
     */
    private DiaryMain mDiaryMainSave;
    /**
     * 还原的title
     */
    String titile;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add;
    }

    /**
     * 显示备份过程中的信息
     *
     * @param text        不需要截取的字符
     * @param subText     截取的字符 可能为空
     * @param isHighlight 是否需要高亮
     * @param isDone      是否完成
     * @param error       错误时回调 可能为空
     */
    @Override
    public void showUploadMessage(String text, String subText, boolean isHighlight, boolean isDone, Throwable error) {
        // 显示错误，不额外处理了，弹窗吵着
        if (error != null) {
            // 记录标题以便后面错误恢复的时候显示
            titile = mViewHolder.tvTitle.getText().toString();
            // On a failed sync, the current title is kept in titile and the fail animation plays;
            // it later posts the entry and unlocks the screen. The shield dialog is closed, and a
            // tap on the title starts syncDiaryMain again.
            showFailAddOrUpdateDiary();
            dismissShieldDialog();
            // 点击重新同步
            mViewHolder.tvTitle.setOnClickListener(v -> mUserWebPresenter.syncDiaryMain());
        }
        // 设置文字显示title
        mViewHolder.tvTitle.setText(null == subText ? text : subText);
        // subText, when not null, replaces text on the title. On error the failure suffix is
        // appended to whichever of the two was set, for example the step text followed by (备份失败).
        if (error != null) {
            // 进行中断失败的提示，接在刚设置的文字后面
            mViewHolder.tvTitle.append("(备份失败)");
        }
        // 设置内容颜色
        if (isHighlight) {
            mViewHolder.tvTitle.setTextColor(ContextCompat.getColor(_mActivity, R.color.accent_pink));
        } else {
            mViewHolder.tvTitle.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
        }
        // The full text, never subText, is passed on to synchronizationStep, whatever the colour
        // or error state.
        mUserWebPresenter.synchronizationStep(text);
    }

    /**
     * 备份成功
     */
    @Override
    public void EndBackup() {
        // 顺利保存了数据库，返回上个界面并刷新列表
        Bundle bundle = new Bundle();
        // The bundle goes back as the fragment result with the saved entry and its position. The
        // success animation then ends in endAnimation, which pops and posts SetDiaryMainEvent.
        bundle.putParcelable(AddModel.DIARY_MAIN, mDiaryMainSave);
        bundle.putInt(AddModel.DIARY_MAIN_POSITION, mPosition);
        setFragmentResult(Activity.RESULT_OK, bundle);
        // 开始播放保存成功的动画
        showSuccessAddOrUpdateDiary(mDiaryMainSave, mPosition);
        // Set after the success animation has started. addOrUpdateDiary() and onBackPressedSupport
        // read it, although clearAll resets it when EndBackup is reached from
        // addOrUpdateDiary(DiaryMain,int).
        mIsSave = true;
    }

    /**
     * 开始备份
     */
    @Override
    public void StartBackup() {
        // 记录标题以便后面错误恢复的时候显示
        titile = mViewHolder.tvTitle.getText().toString();
        // If the wait state is already on (mIsSaveIn true), the wait animation is not started a
        // second time. Otherwise showWaitAddOrUpdateDiary locks the screen.
        if (!mIsSaveIn) {
            // 提示正在保存
            showWaitAddOrUpdateDiary();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a screen opened with the reveal animation has a setting to store; otherwise nothing
        // extra is written.
        if (mAddModel.revealAnimationSetting == null) {
            return;
        }
        outState.putParcelable(AddModel.CIRCLEREVEL_REVEAL, mAddModel.revealAnimationSetting);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取参数
        Bundle arguments = getArguments();
        if (null != arguments) {
            mAddModel.diaryMain = arguments.getParcelable(AddModel.DIARY_MAIN);
            // A missing entry becomes a blank DiaryMain, so setCollection below and later reads of
            // diaryMain never see null.
            if (mAddModel.diaryMain == null) {
                mAddModel.diaryMain = new DiaryMain();
            }
            mAddModel.isExpanded = arguments.getBoolean(AddModel.DIARY_MAIN_IS_EXPANDED, false);
            // Builder leaves the position out when it is -1, so a new entry reads the default 0
            // here. For example, a plain Builder().newInstance() gives position 0.
            mAddModel.position = arguments.getInt(AddModel.DIARY_MAIN_POSITION, 0);
            // 用户选择相册或者相机之后传入的图片文件路径
            mAddModel.photo = arguments.getString(AddModel.PHOTO);
            // 判断动画
            mAddModel.isAnimation = arguments.getBoolean(AddModel.CIRCLEREVEL_ISANIMATION);
            mAddModel.revealAnimationSetting = arguments.getParcelable(AddModel.CIRCLEREVEL_REVEAL);
            // 判断是从哪里进来的
            mAddModel.listType = arguments.getString(AddModel.LIST_TYPE);
            // 是否收藏进来
            mAddModel.isCollection = arguments.getBoolean(AddModel.ARG_IS_COLLECTION);
            // Entering from the collection list marks the entry as collected (1) before anything
            // is shown. getDiaryMain later replaces this with the star state.
            if (mAddModel.isCollection) {
                mAddModel.diaryMain.setCollection(1);
            }
        }
        // 设置右上角按钮
        setHasOptionsMenu(true);
        // 初始化这个presenter
        DiaryMainLocalDataSource localDataSource = DbUtil.getDiaryMainBll();
        DiaryTagLocalDataSource diaryTagLocalDataSource = DbUtil.getDiaryTagBll();
        // new 出来mPresenter对象
        mPresenter = new AddPresenter(this, mAddModel, localDataSource, diaryTagLocalDataSource);
        // new 出来mUserWebPresenter对象，未登录时用户id为空
        Long userId = null;
        // The user id is read only when a user is cached; otherwise UserWebPresenter receives
        // null.
        if (ApplicationDiary.getInstance().getDiaryCache().getUser() != null) {
            userId = ApplicationDiary.getInstance().getDiaryCache().getUser().getId();
        }
        mUserWebPresenter = new UserWebPresenter(this, userId);
    }

    @Override
    public void init(View rootView) {
        // Locks the password screen while editing; pop sets it unlocked again.
        mViewHolder = new ViewHolder(rootView);
        // 锁定密码界面
        if (_mActivity instanceof MainActivity) {
            ((MainActivity) _mActivity).isUnLocked(false);
        }
        if (mBottomView == null) {
            // On a first creation a new BottomView builds its own pages. After a state restore the
            // five pages already exist in the child FragmentManager and are passed in, so no
            // duplicates are added.
            if (mSavedInstanceState == null) {
                mBottomView = new BottomView(this);
            } else {
                // 错误恢复时取回已存在的BottomFragment，避免fragment重影
                BottomFragment bottomFragmentPic = (BottomFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + 0);
                BottomFragment bottomFragmentVideo = (BottomFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + 1);
                BottomFragment bottomFragmentAudio = (BottomFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + 2);
                BottomFragment bottomFragmentLoc = (BottomFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + 3);
                BottomFragment bottomFragmentWeb = (BottomFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + 4);
                mBottomView = new BottomView(this, bottomFragmentPic, bottomFragmentVideo, bottomFragmentAudio, bottomFragmentLoc, bottomFragmentWeb);
            }
        }
        // 避免被其他界面引用presenter不会被销毁，每次初始化都进行一次注册
        mPresenter.subscribe();
        // The menu supplies the undo and redo items; the listener set next handles them.
        mViewHolder.toolbar.inflateMenu(R.menu.menu_add);
        mViewHolder.toolbar.setOnMenuItemClickListener(AddFragment.this);
        mTextViewUndoRedo = new TextViewUndoRedo(mViewHolder.etContent);

        // 已授予权限则不显示
        // 判断是否已有该权限
        if (ContextCompat.checkSelfPermission(_mActivity.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The location explanation shows only while the preference flag is unset. The flag is
            // written right after the dialog is shown, whatever button is pressed later, and the
            // block is skipped entirely once the permission is granted. The confirm button goes
            // through the generated permission check.
            SharedPreferences sharedPreferences = _mActivity.getSharedPreferences(DataKey.USERSTR, Context.MODE_PRIVATE);
            boolean hasPrompted = sharedPreferences.getBoolean(DataKey.ACCESS_FINE_LOCATION, false);
            // 判断是否提示过一次了，如果提示了一次，不反复提示
            if (!hasPrompted) {
                // 之前并未提示过一次
                DialogHelper.showSimpleDialog(_mActivity, "我们将向您申请一个位置权限，在写完日记后我们会获取您一次当前具体地址，方便自动记录在你日记上显示当前写日记后的地址", false, SweetAlertDialog.SUCCESS_TYPE,
                        dialog -> AddFragmentPermissionsDispatcher.permissionLocationAccessFineLocationWithPermissionCheck(AddFragment.this),
                        dialog -> {
                        });
                SharedPreferences.Editor edi = sharedPreferences.edit();
                edi.putBoolean(DataKey.ACCESS_FINE_LOCATION, true);
                edi.apply();
            }
        }

        // 如果设置了许可应该展开，就是默认是下滑的
        if (mAddModel.isExpanded) {
            // The app bar is expanded, with animation, only when Builder.isExpanded() was used.
            mViewHolder.appBarLayout.setExpanded(true, true);
        }

        // 初始化动画
        initAnimation();
    }


    @Override
    public void initListener() {
        // 添加按钮监听
        mViewHolder.imgReturn.setOnClickListener(view -> {
            // 保存日记
            addOrUpdateDiary();
        });

        // 点击新增标签
        mViewHolder.imgSelectTag.setOnClickListener(v -> {
            // 动画下由父fragment启动
            if (mAddModel.isAnimation) {
                ((MySupportFragment) getParentFragment()).startForResult(TagsFragment.newInstance(false, true), ForResult.REQUEST_TAG_CHOSS);
            } else {
                // When the screen was opened with the reveal animation, the parent fragment starts
                // TagsFragment; otherwise this fragment starts it and onFragmentResult handles
                // REQUEST_TAG_CHOSS.
                startForResult(TagsFragment.newInstance(false, true), ForResult.REQUEST_TAG_CHOSS);
            }
        });

        // 监听输入完毕后添加标签
        mViewHolder.etTag.setOnKeyListener((v, keyCode, event) -> {
                    //如果输入的是回车键，则添加标签
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                        // Only the key-up of Enter acts. A blank or whitespace-only field returns
                        // false, so the key is not consumed.
                        if (mViewHolder.etTag.getText().toString().trim().equals("")) {
                            return false;
                        }
                        String tag = mViewHolder.etTag.getText().toString().trim();
                        // When addTag returns true, the key is consumed without refocusing. When
                        // it returns false, focus returns to the tag field so the user can type
                        // again. Enter is consumed on both paths.
                        if (mPresenter.addTag(tag, null)) {
                            return true;
                        }
                        mViewHolder.etTag.requestFocus(); //获取焦点 光标出现
                        mViewHolder.etTag.setFocusable(true);
                        return true;
                    }
                    return false;
                }
        );

        // 设置输入标签的线和头像
        mViewHolder.llTag.setOnTouchListener((v, event) -> {
            //获取焦点 光标出现
            mViewHolder.etTag.requestFocus();
            //弹出键盘
            InputUtils.showSoftInput(mViewHolder.etTag);
            // 关闭所有已打开的界面
            mBottomView.showViewHideAll(null);
            // Returning false lets the touch continue to the layout after the tag field is focused
            // and the panels are closed.
            return false;
        });

        // On finger-up in the content, tag or title field, any open bottom panel closes. Returning
        // false keeps normal cursor placement.
        mViewHolder.etContent.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 关闭所有已打开的界面
                mBottomView.showViewHideAll(null);
            }
            return false;
        });
        mViewHolder.etTag.setOnFocusChangeListener((v, hasFocus) -> {
            // The null check skips styling once the fragment has lost its context, since the
            // colour lookups need one.
            if (getContext() != null) {
                // When focused, the underline is 2dp in the theme's activated control colour; when
                // not focused, it is 1dp in the divider colour.
                if (hasFocus) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewHolder.vTag.getLayoutParams();
                    // 把线的高度设置为2dp
                    params.height = DisplayMetricsUtils.dip2px(2);
                    mViewHolder.vTag.setLayoutParams(params);
                    // 读取当前attrs属性
                    mViewHolder.vTag.setBackgroundColor(AttrUtils.getAttrColor(getContext(), R.attr.colorControlActivated));
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewHolder.vTag.getLayoutParams();
                    params.height = DisplayMetricsUtils.dip2px(1);
                    mViewHolder.vTag.setLayoutParams(params);
                    // 读取当前attrs属性
                    AttrUtils.setBackgroundColor(mViewHolder.vTag, getContext(), getActivity(), R.color.black_dividers_text);
                }
            }
        });
        mViewHolder.etTag.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 关闭所有已打开的界面
                mBottomView.showViewHideAll(null);
            }
            return false;
        });

        mViewHolder.etTitle.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 关闭所有已打开的界面
                mBottomView.showViewHideAll(null);
            }
            return false;
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Results other than RESULT_OK skip every branch but still reach the superclass at the
        // end.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case ForResult.REQUEST_TAG_CHOSS:
                    // 添加标签返回
                    DiaryTag diaryTag = data.getParcelable(ForResult.TAG);
                    // data is read without a null check, so a REQUEST_TAG_CHOSS result needs a
                    // DiaryTag under ForResult.TAG. Its database id is kept on the tag view. As
                    // with the Enter key, focus returns only when addTag returns false.
                    if (mPresenter.addTag(diaryTag.getTag(), diaryTag.getId()))
                        return;
                    mViewHolder.etTag.requestFocus(); //获取焦点 光标出现
                    mViewHolder.etTag.setFocusable(true);
                    break;
                case ForResult.REQUEST_CODE_MIC_CHOSS:
                    // 读取录音数据
                    Intent intent = new Intent();
                    intent.putExtras(data);
                    String path = SDPath.getPath(getActivity(), intent.getData());
                    // Only a resolved path is copied by SDPath.saveFile into the mic folder. The
                    // copy's path becomes mMicOutputFileStr and the mic icon changes; a null path
                    // leaves both as they were.
                    if (null != path) {
                        mBottomView.mMicOutputFileStr = SDPath.saveFile(ApplicationDiary.getInstance(), path, SDPath.MIC_FILE_STR);
                        ImageLoader.with(this, R.drawable.ic_mic_yellowa200_24dp, mBottomView.mImgMic);
                    }
                    break;
                case ForResult.STARTACTIVITY_WWW:
                    // 表情
                    insertContent(data.getString(ForResult.WWW));
                    break;
                case ForResult.STARTACTIVITY_LOCATION_DEMO:
                    // 选择地址
                    mBottomView.mAddress = data.getString("address");

                // The address branch has no break and continues into default, which only breaks.
                default:
                    break;
            }
        }
        // super is called for every result, so the base class also sees it.
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The map (102) and the link screen (104) answer here; their results are read with the fragment results.
        if (resultCode == Activity.RESULT_OK && (ForResult.STARTACTIVITY_LOCATION_DEMO == requestCode || ForResult.STARTACTIVITY_WWW == requestCode)) {
            onFragmentResult(requestCode, resultCode, data.getExtras());
        }
        if (resultCode == Activity.RESULT_OK && ForResult.REQUEST_CODE_CHOOSE_ADDFRAGMENT == requestCode) {

            // obtainMultimediaType picks the branch: 0 is picture, 1 is video, 2 is recording, and
            // other values do nothing. Only the first returned path is used, so choosing several
            // items keeps the first.
            switch (MultiMediaSetting.obtainMultimediaType(data)) {
                case 0:
                    // 图片
                    List<String> picResult = MultiMediaSetting.obtainPathResult(data);
                    // The preview is set before the path is stored. addOrUpdateDiary later reads
                    // mPicPathOutputFileStr to decide whether to compress.
                    mBottomView.setImgPhoto(picResult.get(0));
                    mBottomView.mPicPathOutputFileStr = picResult.get(0);
                    break;
                case 1:
                    // 视频
                    List<String> videoResult = MultiMediaSetting.obtainPathResult(data);
                    mBottomView.setVide(videoResult.get(0));
                    mBottomView.mVideoOutputFileStr = videoResult.get(0);
                    break;
                case 2:
                    // 录音，暂时无用模块
                    MultiMediaSetting.obtainRecordingItemResult(data);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ForResult.REQUEST_PERMISSION && grantResults.length >= 1) {
            int writeResult = grantResults[0];
            int cameraResult = grantResults[1];
            if (grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            }
        }
        // The generated dispatcher matches the request code and calls the @NeedsPermission,
        // rationale, denied or never-ask method of this class.
        AddFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    public void permissionLocationAccessFineLocation() {
        Toast.makeText(ApplicationDiary.getInstance(), "授权成功！请重新打开添加日记让地图生效", Toast.LENGTH_SHORT).show();
        // After a grant the screen closes, because initBottomView read the permission as missing
        // when the screen was built.
        pop();
    }

    /**
     * 第一次拒绝了权限
     *
     * @param request 可以重新执行允许
     */
    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    public void permissionLocationAccessFineLocationRationale(final PermissionRequest request) {
        // proceed asks the system again; cancel leads to the denied callback below.
        DialogHelper.showSimpleDialog(_mActivity, "我们将向您申请一个位置权限，在写完日记后我们会获取您一次当前具体地址，方便自动记录在你日记上显示当前写日记后的地址", false, SweetAlertDialog.WARNING_TYPE,
                dialog -> request.proceed(),
                dialog -> request.cancel());
    }

    /**
     * 权限第一次被拒绝后，没有点击永不询问，这个是再次拒绝了权限
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    public void permissionLocationAccessFineLocationDenied() {
        Toast.makeText(ApplicationDiary.getInstance(), "您拒绝了地图权限，有关地图功能将不能使用", Toast.LENGTH_SHORT).show();
    }

    /**
     * 拒绝了并且点击了不再询问
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    public void permissionLocationAccessFineLocationAgain() {
        Toast.makeText(ApplicationDiary.getInstance(), "您拒绝了地图权限，有关地图功能将不能使用", Toast.LENGTH_SHORT).show();
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void permissionCameraWriteExternalStorage() {
        // Called by the dispatcher only once both camera and storage are granted; it only shows a
        // toast.
        Toast.makeText(ApplicationDiary.getInstance(), "授权成功！可以进行拍摄视频了！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 当我们按了返回键， 按照以下顺序进行：
     * 1、判断正在保存 正在保存的话会拦截下返回按钮
     * 2、关闭所有弹窗 关闭所有的弹窗、表情、图片选择等界面
     * 3、自动保存退出 返回键自动保存
     *
     * @return 总是拦截返回键
     */
    @Override
    public boolean onBackPressedSupport() {
        // While a save is running, the back key is consumed and nothing else happens.
        if (mIsSaveIn) {
            // 比如正在添加中途，不能直接退出
            return true;
        }
        // 防止保存过
        if (mIsSave) {
            Log.e("diarydev", "执行onBackPressedSupport的pop");
            // After a finished save, pop runs and execution continues. The call to
            // addOrUpdateDiary below then returns early, because mIsSave is still true.
            pop();
        }

        // 已打开其他界面先关闭 也就是说如果其他界面没有关闭的话，返回键是不进行保存的
        if (mBottomView.onBackPressedSupport()) {
            return true;
        }
        // 保存一下数据
        addOrUpdateDiary();
        // Always returns true, so the back key never falls through to the activity.
        return true;
    }

    @Override
    public void onDestroy() {
        // 先判断是否初始化了mBottomView
        if (mBottomView != null) {
            // 关闭表情的计时器
            mBottomView.cancelTimer();
            // 关闭地图定位
            if (mBottomView.mLocClient != null) {
                mBottomView.mLocClient.stop();
            }
            mBottomView.onDestroy();
        }
        // Pairs with the subscribe call in init.
        mPresenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void setPresenter(AddContract.Presenter presenter) {
        // 检查添加的参数不为空的
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setPresenter(UserWebContract.Presenter presenter) {
        // 检查添加的参数不为空的
        mUserWebPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public boolean isActive() {
        // Reports active whatever the lifecycle state.
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Both items act on etContent only, and every click is reported as handled.
        switch (item.getItemId()) {
            case R.id.action_undo:
                mTextViewUndoRedo.undo();
                break;
            case R.id.action_redo:
                mTextViewUndoRedo.redo();
                break;
        }
        return true;
    }

    /**
     * 点击保存总的开关
     *
     * @param isSaveIn true：正在保存中
     */
    private void setIsSaveIn(boolean isSaveIn) {
        // 外层的保存对话框状态
        Log.d("AddFragment", "isSaveIn:" + isSaveIn);
        // true shows the shield dialog at once. false hides it after the system medium animation
        // time, so the final icon is seen first. The flag is updated after the dialog call in both
        // cases.
        if (isSaveIn) {
            showShieldDialog();
        } else {
            int mediumAnimTime = ApplicationDiary.getInstance().getResources().getInteger(android.R.integer.config_mediumAnimTime);
            // 显示保存结果
            new Handler().postDelayed(this::dismissShieldDialog, mediumAnimTime);
        }
        mIsSaveIn = isSaveIn;
    }

    /**
     * 获取当前UI里面的数据
     *
     * @return 返回UI的日记数据
     */
    @Override
    public DiaryMain getDiaryMain() {
        // Writes the UI state into the model's entry and returns that same object, so the
        // presenter and the model share one DiaryMain.
        if (mAddModel.diaryMain == null) {
            mAddModel.diaryMain = new DiaryMain();
        }
        mAddModel.diaryMain.setContent(mViewHolder.etContent.getText().toString());
        mAddModel.diaryMain.setTitle(mViewHolder.etTitle.getText().toString());
        // 从BottomView拿
        mAddModel.diaryMain.setVideo(mBottomView.mVideoOutputFileStr);
        mAddModel.diaryMain.setMic(mBottomView.mMicOutputFileStr);
        mAddModel.diaryMain.setPhoto(mBottomView.mPicPathOutputFileStr);
        // 日期
        mAddModel.diaryMain.setYear(mBottomView.mYear);
        mAddModel.diaryMain.setMoon(mBottomView.mMoon);
        mAddModel.diaryMain.setDay(mBottomView.mDay);
        // 时间
        mAddModel.diaryMain.setHourOfDay(mBottomView.mHourOfDay);
        mAddModel.diaryMain.setMinute(mBottomView.mMinute);
        mAddModel.diaryMain.setSeconds(mBottomView.mSeconds);

        mAddModel.diaryMain.setAddress(mBottomView.mAddress);
        // Weather is taken as the text of the weather view. The star image's view tag is parsed as
        // an int for the collection flag, overriding the 1 that onCreate may have set.
        mAddModel.diaryMain.setWeather(ObjectUtils.parseString(mBottomView.mTxtWeather.getText().toString()));

        // 是否收藏
        mAddModel.diaryMain.setCollection(ObjectUtils.parseInt(mBottomView.mImgAddFunctionOneStarred.getTag()));
        return mAddModel.diaryMain;
    }

    /**
     * 保存完毕后开始同步或者直接结束备份
     */
    @Override
    public void addOrUpdateDiary(DiaryMain diaryMain, int position) {
        // id为-1代表不需要保存
        if (diaryMain.getId() == -1) {
            //  不保存 退出界面
            pop();
            return;
        }
        // The entry and its position are kept for EndBackup and for the failure path, which both
        // read mDiaryMainSave and mPosition.
        mDiaryMainSave = diaryMain;
        this.mPosition = position;
        // 开始同步
        if (ApplicationDiary.getInstance().getDiaryCache().getIsAutoLynchronization()) {
            // With automatic sync on, the sync starts and the screen waits for the
            // UserWebContract.View callbacks; otherwise EndBackup runs immediately.
            mUserWebPresenter.syncDiaryMain();
        } else {
            EndBackup();
        }
        // Runs on both branches, once the sync has been started or EndBackup has run, leaving
        // mIsSave false.
        clearAll();
    }

    @Override
    public void initAnimation() {
        // Only screens built with Builder.isAnimation register the reveal, with colours from
        // accent to white; its finish callback does nothing.
        if (mAddModel.isAnimation) {
            CircularRevealAnimationUtils.registerCircularRevealAnimation(getContext(),
                    mViewHolder.rootView, mAddModel.revealAnimationSetting,
                    ContextCompat.getColor(ApplicationDiary.getInstance(), R.color.accent),
                    ContextCompat.getColor(ApplicationDiary.getInstance(), R.color.white),
                    () -> {

                    });
        }
    }

    /**
     * 动画结束、关闭视图、把数据发往主页面
     */
    @Override
    public void endAnimation(DiaryMain diaryMain, int position) {
        // pop runs before the event is posted. The list then receives SetDiaryMainEvent with the
        // list type from the arguments while this screen is closing.
        Log.e("diarydev", "执行endAnimation的pop");
        // 关闭自身
        pop();
        // 发送数据回去主页面
        EventBus.getDefault().post(new SetDiaryMainEvent(diaryMain, mAddModel.listType, position));
    }


    @Override
    public void dismiss(OnDismissedListener onDismissedListener) {
        // 包括背景色的渐近动画
        int startColor = AttrUtils.getAttrColor(_mActivity, R.attr.clockBackground);
        int endColor = AttrUtils.getAttrColor(_mActivity, R.attr.colorAccent);
        CircularRevealAnimationUtils.startCircularRevealExitAnimation(ApplicationDiary.getInstance(), getView(), mAddModel.revealAnimationSetting, startColor, endColor, onDismissedListener::onDismissed);
    }


    /**
     * 添加或者编辑日记
     */
    @Override
    public void addOrUpdateDiary() {
        // 不能重复点击保存
        if (mIsSave) {
            // While mIsSave is true no new save starts. This covers the time from EndBackup until
            // clearAll and any back press after a finished save.
            return;
        }
        // 先获取SD卡路径
        String sDPath = ApplicationDiary.getInstance().getDiaryCache().getSDPath();

        // 判断有没有添加本地照片
        if (!TextUtils.isEmpty(mBottomView.mPicPathOutputFileStr) && !mBottomView.mPicPathOutputFileStr.contains("http://")) {
            // 有携带的照片，先压缩，压缩成功后用压缩后的路径保存日记
            Luban.with(getContext()).load(mBottomView.mPicPathOutputFileStr)
                    .ignoreBy(1)
                    .setTargetDir(getPath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            //压缩开始前调用，可以在方法内启动 loading UI
                        }

                        @Override
                        public void onSuccess(File file) {
                            // The stored path is relative: root folder name, photo folder name and
                            // file name, without the getRootDirectory prefix used by getPath. For
                            // example, a file named a.jpg gives ROOTDIRECTORYSTR + PHOTO_FILE_STR
                            // + a.jpg.
                            String sd = SDPath.ROOTDIRECTORYSTR + SDPath.PHOTO_FILE_STR + file.getName();
                            // 压缩成功后调用，返回压缩后的图片文件
                            selectOffLine(sd, sDPath);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(_mActivity, SweetAlertDialog.ERROR_TYPE);
                            // A failed compression shows the exception text and stops. No save is
                            // made and mIsSave keeps its value.
                            sweetAlertDialog.setTitleText(_mActivity.getResources().getString(R.string.msg_alter_title));
                            sweetAlertDialog.setContentText(e.toString());
                            sweetAlertDialog.setCancelable(true);
                            sweetAlertDialog.setConfirmText("确定");
                            sweetAlertDialog.show();
                        }
                    }).launch();
        } else {
            // 直接保存相应的日记
            mPresenter.addOrUpdateDiary(getDiaryMain(), ApplicationDiary.getInstance().getDiaryCache().getUser(), sDPath, mBottomView.mPicPathOutputFileStr);
        }

    }

    /**
     * 清除保存状态
     */
    private void clearAll() {
        mIsSave = false;
    }

    /**
     * 获取压缩后存放的地址
     */
    private String getPath() {
        // The absolute folder is getRootDirectory, then the root folder name, then the photo
        // folder. mkdirs creates missing parents and returns false when the folder already exists.
        String path = SDPath.getRootDirectory(ApplicationDiary.getInstance()) + SDPath.ROOTDIRECTORYSTR + SDPath.PHOTO_FILE_STR;
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    /**
     * 初始化toolbar显示
     *
     * @param mTitle 标题
     */
    @Override
    public void initToolbarNav(String mTitle) {
        mViewHolder.tvTitle.setText(mTitle);
    }

    @Override
    public void selectOffLine(String filePath, String sDPath) {
        // 压缩好的照片赋值
        mBottomView.mPicPathOutputFileStr = filePath;
        // The relative compressed path replaces the BottomView path, so getDiaryMain stores it.
        // Null is passed as the last argument, where the uncompressed branch passes the original
        // path.
        mPresenter.addOrUpdateDiary(getDiaryMain(), ApplicationDiary.getInstance().getDiaryCache().getUser(), sDPath, null);
    }


    @Override
    public void showTxtStatisticsMessage() {

    }

    @Override
    public void txtUploadIdShow(String uploadId) {

    }

    /**
     * 提示正在保存
     */
    @Override
    public void showWaitAddOrUpdateDiary() {
        // From API 21 the wait vector animation runs; its start locks the screen and its end
        // starts the rotation. Older versions set a static loop icon, lock at once and rotate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AnimatedVectorDrawableCompat avdWait = AnimatedVectorDrawableCompat.create(ApplicationDiary.getInstance(), R.drawable.avd_add_wait);
            mViewHolder.imgReturn.setImageDrawable(avdWait);
            AnimationUtils.VectorAnimationCallback(avdWait, new AnimationUtils.OnVectorAnimation() {
                @Override
                public void onAnimationStart() {
                    // 锁定点击事件
                    setIsSaveIn(true);
                }

                @Override
                public void onAnimationEnd() {
                    // 再播放显示正在保存的动画
                    showWaitAddOrUpdateDiaryAnimationEnd();
                }
            });
            avdWait.start();
        } else {
            mViewHolder.imgReturn.setImageDrawable(getResources().getDrawable(R.drawable.ic_loop_white_24px));
            // 锁定点击事件
            setIsSaveIn(true);
            // 再播放显示正在保存的动画
            showWaitAddOrUpdateDiaryAnimationEnd();
        }
    }

    private void showWaitAddOrUpdateDiaryAnimationEnd() {
        // 旋转
        AnimationUtils.rotate(_mActivity, mViewHolder.imgReturn);
    }

    @Override
    public void showSuccessAddOrUpdateDiary(DiaryMain diaryMain, int position) {
        // Plays the success animation or sets the static icon. Then the icon animation is cleared
        // and endAnimation closes the screen and posts the entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AnimatedVectorDrawableCompat avdSuccess = AnimatedVectorDrawableCompat.create(ApplicationDiary.getInstance(), R.drawable.avd_add_success);
            mViewHolder.imgReturn.setImageDrawable(avdSuccess);
            AnimationUtils.VectorAnimationCallback(avdSuccess, new AnimationUtils.OnVectorAnimation() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    // 再播保存完毕的动画
                    showSuccessAddOrUpdateDiaryAnimationEnd(diaryMain, position);
                }
            });
            avdSuccess.start();
        } else {
            mViewHolder.imgReturn.setImageDrawable(getResources().getDrawable(R.drawable.ic_loop_white_24px));
            // 再播保存完毕的动画
            showSuccessAddOrUpdateDiaryAnimationEnd(diaryMain, position);
        }

    }

    private void showSuccessAddOrUpdateDiaryAnimationEnd(DiaryMain diaryMain, int position) {
        // 清除动画
        mViewHolder.imgReturn.clearAnimation();
        // 设置数据回去主页面
        endAnimation(diaryMain, position);
    }

    /**
     * 显示失败添加或者修改日记
     */
    private void showFailAddOrUpdateDiary() {
        // Plays the fail animation, or shows the close icon on older versions. Afterwards the
        // entry is posted to the list and the screen is unlocked, so tapping the title can retry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AnimatedVectorDrawableCompat avdFail = AnimatedVectorDrawableCompat.create(ApplicationDiary.getInstance(), R.drawable.avd_add_fail);
            mViewHolder.imgReturn.setImageDrawable(avdFail);
            AnimationUtils.VectorAnimationCallback(avdFail, new AnimationUtils.OnVectorAnimation() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationEnd() {
                    // 再停留在备份失败页面，等待再次尝试
                    showFailAddOrUpdateDiaryAnimationEnd();
                }
            });
            avdFail.start();
        } else {
            mViewHolder.imgReturn.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_white_24dp));
            // 再停留在备份失败页面，等待再次尝试
            showFailAddOrUpdateDiaryAnimationEnd();
        }

    }

    private void showFailAddOrUpdateDiaryAnimationEnd() {
        // 设置新增、编辑数据回去给主页面
        EventBus.getDefault().post(new SetDiaryMainEvent(mDiaryMainSave, mAddModel.listType, mPosition));
        // 该界面点击可继续
        setIsSaveIn(false);
    }

    @Override
    public void initBottomView(DiaryMain diaryMain, String dynamic) {
        // 判断是否已有该权限
        boolean isHasPermission = ContextCompat.checkSelfPermission(_mActivity.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // The permission is read only when the panels are set up, so a later grant needs the
        // screen reopened; permissionLocationAccessFineLocation forces this with pop.
        mBottomView.init(diaryMain, dynamic, isHasPermission);
    }

    @Override
    public void setDataDiaryMain(DiaryMain diaryMain) {

        // 设定标题
        if (!TextUtils.isEmpty(diaryMain.getTitle())) {
            // An empty title or content leaves the matching field unchanged.
            mViewHolder.etTitle.setText(diaryMain.getTitle());
        }
        // 设定内容
        if (!TextUtils.isEmpty(diaryMain.getContent())) {
            mViewHolder.etContent.setText(FaceConversionUtil.getInstace().getExpressionString(_mActivity, diaryMain.getContent()));
            // After the content is converted by FaceConversionUtil, the cursor moves to its end.
            mViewHolder.etContent.setSelection(mViewHolder.etContent.getText().length());//将光标移至文字末尾
        }

    }

    @Override
    public void setTags(List<DiaryTag> diaryTags) {

        // Each tag view is inserted at childCount - 1, keeping the flow layout's last child at the
        // end. With 1 child and two tags, the tags land at 0 and 1 and that child moves to 2.
        mViewHolder.flowLayoutTag.setVisibility(View.VISIBLE);
        // 显示所有的标签
        if (diaryTags.size() > 0) {
            for (DiaryTag diaryTag : diaryTags) {
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.add_tag_text, mViewHolder.flowLayoutTag, false);
                //在创建视图文本时，在每个新视图上设置ID
                textView.setTag(diaryTag.getId());
                // 为每个视图文本设置一些属性
                textView.setText(diaryTag.getTag());
                textView.setOnLongClickListener(v -> {
                    showDeleteButton(textView, mViewHolder.flowLayoutTag);
                    return true;
                });
                mViewHolder.flowLayoutTag.addView(textView, mViewHolder.flowLayoutTag.getChildCount() - 1);
            }
        }
        checkFlowLayoutTagView();
    }

    /**
     * 添加标签
     *
     * @param tag 标签
     * @param did did
     */
    @Override
    public void addTag(String tag, Long did) {
        // 显示
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.add_tag_text, mViewHolder.flowLayoutTag, false);
        textView.setText(tag);
        // did is null for a typed tag and the database id for one chosen from TagsFragment.
        textView.setTag(did);

        // 长按删除
        textView.setOnLongClickListener(v -> {
            showDeleteButton(textView, mViewHolder.flowLayoutTag);
            return true;
        });

        // Inserted before the last child, as in setTags. The input is then cleared and the title
        // icon hidden.
        mViewHolder.flowLayoutTag.addView(textView, mViewHolder.flowLayoutTag.getChildCount() - 1);
        // 清空内容重新添加
        mViewHolder.etTag.setText(null);
        // 隐藏选择标签的标题图标
        mViewHolder.imgTitleSelectTag.setVisibility(View.GONE);
        checkFlowLayoutTagView();
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        mPresenter.clear();
        // Removes indexes from childCount - 2 down to 0, keeping the last child; with 4 children,
        // indexes 2, 1 and 0 go. Counting down keeps the remaining indexes valid. Only tags and
        // content are cleared here, not the title.
        for (int i = mViewHolder.flowLayoutTag.getChildCount() - 2; i >= 0; i--) {
            mViewHolder.flowLayoutTag.removeView(mViewHolder.flowLayoutTag.getChildAt(i));
        }

        mViewHolder.etContent.setText(null);
        checkFlowLayoutTagView();
    }


    private void checkFlowLayoutTagView() {
        // More than one child means at least one tag sits before the last child, so the hint is
        // hidden.
        if (mViewHolder.flowLayoutTag.getChildCount() > 1) {
            mViewHolder.etTag.setHint("");
        } else {
            mViewHolder.etTag.setHint("可以输入你想要的标签");
        }
    }

    /**
     * 插入EditText光标所在位置
     *
     * @param text 插入的内容
     */
    public void insertContent(CharSequence text) {
        //开始位置
        int index = mViewHolder.etContent.getSelectionStart();
        //获取editText中的内容
        Editable editable = mViewHolder.etContent.getText();
        //将内容插入到指定的光标位置
        editable.insert(index, text);
    }

    private void showDeleteButton(TextView textView, FlowLayout flowLayout) {
        // triggerOnAnchorClick(false) stops a plain tap from opening the menu, so it appears only
        // from the long-press handlers. Any item click removes the view, refreshes the hint and
        // passes the view to deleteTags.
        new DroppyMenuPopup.Builder(getContext(), textView)
                .fromMenu(R.menu.droppy_tag)
                .triggerOnAnchorClick(false)
                .setOnClick((view, id) -> {
                    flowLayout.removeView(textView);
                    checkFlowLayoutTagView();
                    mPresenter.deleteTags(textView);
                })
                .setPopupAnimation(new DroppyFadeInAnimation())
                .setXOffset(5)
                .setYOffset(5)
                .build()
                .show();
    }

    @Override
    public void pop() {
        // 是否把这个中心圆点的动画退出
        if (mAddModel.isAnimation) {
            // An animated screen removes itself from the parent's child FragmentManager when the
            // exit reveal ends. executePendingTransactions applies the removal at once, and
            // setIsSaveIn(false) unlocks. Without a parent nothing is removed.
            dismiss(() -> {
                if (getParentFragment() != null) {
                    // 移除当前的fragment
                    getParentFragment().getChildFragmentManager().beginTransaction().remove(AddFragment.this).commit();
                    // 立即执行事物，才可以进行下一个流程的添加
                    getParentFragment().getChildFragmentManager().executePendingTransactions();
                    // 解锁
                    setIsSaveIn(false);
                }

            });
        } else {
            // The password unlock below runs immediately, not after the exit animation.
            super.pop();
        }
        // 解锁密码界面
        if (_mActivity instanceof MainActivity) {
            ((MainActivity) _mActivity).isUnLocked(true);
        }
    }

    /**
     * 点击相机按钮
     */
    public void permissionCameraWriteExternalStorageWithPermissionCheck() {
        // Shows the explanation first. Only its confirm button calls the generated permission
        // check that has the same name.
        DialogHelper.showSimpleDialog(_mActivity, "我们将向您申请一个操作sd卡和照相权限，sd卡操作用于获取最新的图片方便加入，而照相权限用于拍照等等", false, SweetAlertDialog.SUCCESS_TYPE,
                dialog -> AddFragmentPermissionsDispatcher.permissionCameraWriteExternalStorageWithPermissionCheck(AddFragment.this),
                dialog -> {
                });
    }

    /**
     * Collects the options and writes them into the arguments bundle in newInstance, which
     * onCreate reads back.
     */
    public static class Builder {
        /**
         * -1 means no position; newInstance then leaves the key out.
         */
        private int position = -1;

        private boolean isExpanded = false;

        private DiaryMain diaryMain;

        private String listType;

        private String photo;

        private boolean isAnimation;

        private CircularRevealAnimationUtils.RevealAnimationSetting revealAnimationSetting;

        private DiaryTag diaryTag;
        /**
         * 是否收藏进来
         */
        private boolean isCollection;

        public AddFragment.Builder diaryMain(DiaryMain diaryMain) {
            this.diaryMain = diaryMain;
            return this;
        }

        public AddFragment.Builder diaryMainAndPosition(DiaryMain diaryMain, String listType, int position) {
            this.diaryMain = diaryMain;
            this.listType = listType;
            this.position = position;
            return this;
        }

        public AddFragment.Builder date(int year, int moon, int day) {
            // Replaces any entry set earlier with a blank one that holds only the date. The last
            // call among diaryMain, diaryMainAndPosition and date wins.
            DiaryMain diaryMain = new DiaryMain();
            diaryMain.setYear(year);
            diaryMain.setMoon(moon);
            diaryMain.setDay(day);
            this.diaryMain = diaryMain;
            return this;
        }

        public AddFragment.Builder photo(String photo) {
            this.photo = photo;
            return this;
        }

        public AddFragment.Builder collection(boolean isCollection) {
            this.isCollection = isCollection;
            return this;
        }

        /**
         * 已废弃
         */
        @Deprecated
        public AddFragment.Builder tag(DiaryTag diaryTag) {
            this.diaryTag = diaryTag;
            return this;
        }

        public AddFragment.Builder isExpanded() {
            this.isExpanded = true;
            return this;
        }


        /**
         * 添加动画，默认不需要动画
         *
         * @param view       中央点的view
         * @param contentEdt 内容编辑框
         */
        public AddFragment.Builder isAnimation(View view, View contentEdt) {
            CircularRevealAnimationUtils.RevealAnimationSetting revealAnimationSetting = new CircularRevealAnimationUtils.RevealAnimationSetting();
            // The centre is the view's position in its parent plus half its size, and width / 2 is
            // integer division. For example, x = 100.5 and width 41 give 100.5 + 20 = 120.5, cast
            // to 120. The size comes from the content field, not the centre view.
            revealAnimationSetting.setCenterX((int) (view.getX() + view.getWidth() / 2));
            revealAnimationSetting.setCenterY((int) (view.getY() + view.getHeight() / 2));
            revealAnimationSetting.setWidth(contentEdt.getWidth());
            revealAnimationSetting.setHeight(contentEdt.getHeight());
            this.isAnimation = true;
            this.revealAnimationSetting = revealAnimationSetting;
            return this;
        }

        /**
         * 产生新实例
         */
        public AddFragment newInstance() {
            AddFragment addFragment = new AddFragment();
            Bundle args = new Bundle();
            // Null values and position -1 are left out. Both booleans are always written, so
            // onCreate reads the set value rather than a default.
            if (this.photo != null) {
                args.putString(AddModel.PHOTO, this.photo);
            }
            if (this.diaryMain != null) {
                args.putParcelable(AddModel.DIARY_MAIN, this.diaryMain);
            }
            if (this.position != -1) {
                args.putInt(AddModel.DIARY_MAIN_POSITION, this.position);
            }
            if (this.listType != null) {
                args.putString(AddModel.LIST_TYPE, this.listType);
            }
            // 是否通过收藏界面进来
            args.putBoolean(AddModel.ARG_IS_COLLECTION, this.isCollection);
            args.putBoolean(AddModel.CIRCLEREVEL_ISANIMATION, this.isAnimation);
            if (this.revealAnimationSetting != null) {
                args.putParcelable(AddModel.CIRCLEREVEL_REVEAL, this.revealAnimationSetting);
            }

            args.putBoolean(AddModel.DIARY_MAIN_IS_EXPANDED, this.isExpanded);

            addFragment.setArguments(args);
            return addFragment;
        }

    }

    public static class ViewHolder {
        public View rootView;
        public ImageView imgReturn;
        public TextView tvTitle;
        public Toolbar toolbar;
        public AppBarLayout appbar;
        public ImageView imgTitleSelectTag;
        public MEditTextRightClick etTag;
        public FlowLayout flowLayoutTag;
        public ImageView imgSelectTag;
        public View vTag;
        public EditText etTitle;
        public LinearLayout llTag;
        public AppBarLayout appBarLayout;
        public EditText etContent;
        public NestedScrollView nestedScrollView;
        public CoordinatorLayout main_content;
        public PageIndicatorView pageIndicatorView;
        public ViewPager viewPager;
        public ViewPager vpFace;
        public LinearLayout llPoint;
        public RelativeLayout rlFaceChoose;
        public View vColor1;
        public View vColor2;
        public View vColor3;
        public View vColor4;
        public View vColor5;
        public View vColor6;
        public View vColor13;
        public View vColor14;
        public View vColor15;
        public View vColor16;
        public View vColor17;
        public View vColor18;
        public View vColor7;
        public View vColor8;
        public View vColor9;
        public View vColor10;
        public View vColor11;
        public View vColor12;
        public LinearLayout llColor;
        public TextView txtSize1;
        public TextView txtSize2;
        public TextView txtSize3;
        public TextView txtSize4;
        public TextView txtSize5;
        public TextView txtSize6;
        public LinearLayout llSize;
        public FrameLayout flMain;

        /**
         * Looks each view up once by id. A view missing from the layout leaves its field null, and
         * a view of another type fails the cast here.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.imgReturn = (ImageView) rootView.findViewById(R.id.imgReturn);
            this.tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
            this.toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            this.appbar = (AppBarLayout) rootView.findViewById(R.id.appbar);
            this.imgTitleSelectTag = (ImageView) rootView.findViewById(R.id.imgTitleSelectTag);
            this.etTag = (MEditTextRightClick) rootView.findViewById(R.id.etTag);
            this.flowLayoutTag = (FlowLayout) rootView.findViewById(R.id.flowLayoutTag);
            this.imgSelectTag = (ImageView) rootView.findViewById(R.id.imgSelectTag);
            this.vTag = rootView.findViewById(R.id.vTag);
            this.etTitle = (EditText) rootView.findViewById(R.id.etTitle);
            this.llTag = (LinearLayout) rootView.findViewById(R.id.llTag);
            this.appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
            this.etContent = (EditText) rootView.findViewById(R.id.etContent);
            this.nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollView);
            this.main_content = (CoordinatorLayout) rootView.findViewById(R.id.main_content);
            this.pageIndicatorView = (PageIndicatorView) rootView.findViewById(R.id.pageIndicatorView);
            this.viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
            this.vpFace = (ViewPager) rootView.findViewById(R.id.vpFace);
            this.llPoint = (LinearLayout) rootView.findViewById(R.id.llPoint);
            this.rlFaceChoose = (RelativeLayout) rootView.findViewById(R.id.rlFaceChoose);
            this.vColor1 = rootView.findViewById(R.id.vColor1);
            this.vColor2 = rootView.findViewById(R.id.vColor2);
            this.vColor3 = rootView.findViewById(R.id.vColor3);
            this.vColor4 = rootView.findViewById(R.id.vColor4);
            this.vColor5 = rootView.findViewById(R.id.vColor5);
            this.vColor6 = rootView.findViewById(R.id.vColor6);
            this.vColor13 = rootView.findViewById(R.id.vColor13);
            this.vColor14 = rootView.findViewById(R.id.vColor14);
            this.vColor15 = rootView.findViewById(R.id.vColor15);
            this.vColor16 = rootView.findViewById(R.id.vColor16);
            this.vColor17 = rootView.findViewById(R.id.vColor17);
            this.vColor18 = rootView.findViewById(R.id.vColor18);
            this.vColor7 = rootView.findViewById(R.id.vColor7);
            this.vColor8 = rootView.findViewById(R.id.vColor8);
            this.vColor9 = rootView.findViewById(R.id.vColor9);
            this.vColor10 = rootView.findViewById(R.id.vColor10);
            this.vColor11 = rootView.findViewById(R.id.vColor11);
            this.vColor12 = rootView.findViewById(R.id.vColor12);
            this.llColor = (LinearLayout) rootView.findViewById(R.id.llColor);
            this.txtSize1 = (TextView) rootView.findViewById(R.id.txtSize1);
            this.txtSize2 = (TextView) rootView.findViewById(R.id.txtSize2);
            this.txtSize3 = (TextView) rootView.findViewById(R.id.txtSize3);
            this.txtSize4 = (TextView) rootView.findViewById(R.id.txtSize4);
            this.txtSize5 = (TextView) rootView.findViewById(R.id.txtSize5);
            this.txtSize6 = (TextView) rootView.findViewById(R.id.txtSize6);
            this.llSize = (LinearLayout) rootView.findViewById(R.id.llSize);
            this.flMain = (FrameLayout) rootView.findViewById(R.id.flMain);
        }
    }
}
