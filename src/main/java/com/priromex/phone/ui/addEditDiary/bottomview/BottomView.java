/*
 * Builds and runs the five-page bottom toolbar of the diary editing fragment, and holds the
 * entry's draft date, time, address and photo, video and recording paths. init fills the date
 * fields from the entity or from the current clock. showBottom then attaches five BottomFragment
 * pages and waits for a layout pass in which every page has a view; only then does it wire each
 * page's buttons and apply the entity through bottomInit. The toolbar reaches the editor's widgets
 * through the fragment's mViewHolder: it inserts HTML tags and emoji into etContent and switches
 * the face, color and size panels. Bottom-sheet menus start camera, album, recorder and viewer
 * flows. A location fix starts a weather request on an IO thread, and its result drives a Timer
 * and a Handler that swap the weather icon and text every five seconds.
 */
package com.priromex.phone.ui.addEditDiary.bottomview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.haibin.facedemo.ChatEmoji;
import com.haibin.facedemo.FaceAdapter;
import com.haibin.facedemo.FaceConversionUtil;
import com.haibin.facedemo.ViewPagerAdapter;
import com.haibin.weather.Weather;
import com.lib.library.utils.AttrUtils;
import com.lib.library.utils.InputUtils;
import com.lib.library.utils.dialog.BottomSheetUtils;
import com.lib.library.utils.imageloader.ImageLoader;
import com.lib.library.utils.java.ObjectUtils;
import com.lib.library.widget.imageview.ProgressImageView;
import com.mingle.entity.MenuEntity;
import com.rd.animation.type.AnimationType;
import com.rd.draw.data.Orientation;
import com.rd.draw.data.RtlMode;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.priromex.albumcamerarecorder.settings.MultiMediaSetting;
import com.priromex.common.PhotoUtil;
import com.priromex.common.SDPath;
import com.priromex.common.constant.ForResult;
import com.priromex.common.phone.MultiMediaUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.addEditDiary.FragmentAdapter;
import com.priromex.phone.ui.addEditDiary.LocationDemo;
import com.priromex.phone.ui.addEditDiary.WwwActivity;
import com.priromex.phone.ui.addEditDiary.add.AddFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最底部的bottomsheet
 */

@SuppressWarnings("all")
public class BottomView implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, View.OnClickListener {
    /**
     * The setting (a system property) with the weather service's address; by default the account
     * server on this machine (stubs/), which answers in the service's JSON.
     */
    public static final String WEATHER_SETTING = "diary.weather";
    public static final String DEFAULT_WEATHER = "http://127.0.0.1:8084/telematics/v3/weather";
    private String TAG = getClass().getSimpleName();
    private static final String TIMEPICKER_TAG = "timepicker";
    private static final String DATEPICKER_TAG = "datepicker";
    /**
     * Holds the subscription of every weather request made by MyLocationListenner. onDestroy
     * clears it, which disposes each one, so a reply that arrives afterwards is no longer
     * delivered to the weather views.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Star toggle on page one. Its tag holds the favourite state as 0 or 1, set by bottomInit and
     * flipped by the click handler, so the state must be read from the tag and not from the image.
     */
    public ImageView mImgAddFunctionOneStarred;
    public ImageView mImgMic;
    /**
     * The weather text and weather icon share one slot on page two. After the first weather
     * result, each timer tick has WeatherHandler show one of them and hide the other.
     */
    public TextView mTxtWeather;
    private ImageView mImgPhoto;
    public ProgressImageView mImgShowPhoto;
    private ImageView mImgVideo;
    /**
     * One list of emoji per face page, taken from FaceConversionUtil in init. Its size decides how
     * many grid pages Init_viewPager builds between the two blank spacers.
     */
    private List<List<ChatEmoji>> mEmojis;
    /**
     * Adapters kept in the same order as mEmojis. Index mCurrent, which is the pager position
     * minus the leading blank page, picks the adapter of the grid on screen.
     */
    private List<FaceAdapter> mFaceAdapters;
    /**
     * Pages of the face pager: a blank spacer, one grid per emoji list, then another blank spacer.
     * mPointViews gets exactly one dot per entry, so the two lists share indices.
     */
    private ArrayList<View> mPageViews;
    private ArrayList<ImageView> mPointViews;
    /**
     * Index of the visible emoji page within mFaceAdapters. Init_Data sets it to 0 and
     * onPageSelected to position - 1; the grid click handler uses it to find the tapped emoji.
     */
    private int mCurrent = 0;
    private ImageView mImgWeather;
    /**
     * Address of the entry. bottomInit sets it from a stored non-empty address, and
     * MyLocationListenner sets it from each fix that has a city, before the weather request is
     * sent, so it changes even if that request fails.
     */
    public String mAddress;
    /**
     * The mic and weather sheets are built on their first click and then reused. Each
     * setVideoListener call replaces the video sheet, and each createShowPhotoMenu call replaces
     * the photo sheet. onBackPressedSupport checks all four for null before use.
     */
    private BottomSheetUtils mBottomSheetUtilsMic;
    private BottomSheetUtils mBottomSheetUtilsPhoto;
    private BottomSheetUtils mBottomSheetUtilsVideo;
    private BottomSheetUtils mBottomSheetUtilsWeather;
    private PhotoUtil mPhotoUtil;
    /**
     * Taken once, when this object is built, and never moved forward. Every "now" default in init
     * and clear, and the starting values of both pickers, is therefore the construction time.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * Draft date and time of the entry. mMoon is 1-based (January is 1) after init, bottomInit and
     * onDateSet, while Calendar and the date picker use 0-based months, hence the plus or minus
     * one wherever a value crosses between them.
     */
    public int mYear;
    public int mMoon;
    public int mDay;
    public int mHourOfDay;
    public int mMinute;
    public int mSeconds;
    /**
     * Field initializers run in declaration order, so mCalendar is already set when these pickers
     * are made with the construction-time date and time. onDateSet and onTimeSet replace them with
     * new instances, so the next opening starts at the values last chosen.
     */
    private DatePickerDialog mDatePickerDialog = DatePickerDialog.newInstance(this, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)
    );
    private TimePickerDialog mTimePickerDialog = TimePickerDialog.newInstance(this, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), mCalendar.get(Calendar.SECOND), false
    );

    private String mPicPath;
    private String mLatestPicPath;
    /**
     * 百度地图
     */
    public LocationClient mLocClient;
    /**
     * The single listener registered on the location client in locationRun. Each fix it receives
     * may start a new weather request.
     */
    private final MyLocationListenner myListener = new MyLocationListenner();
    /**
     * 照片输出路径
     */
    public String mPicPathOutputFileStr = null;
    /**
     * 视频输出路径
     */
    public String mVideoOutputFileStr = null;
    /**
     * 音频输出路径
     */
    public String mMicOutputFileStr = null;
    /**
     * Context and activity are read only once, in the constructors. If the fragment were not
     * attached at that moment, they would stay null for the life of this object, and every later
     * dialog, intent and permission check would use that null.
     */
    private final AddFragment mAddFragment;
    private final Context mAddFragmentContext;
    private final Activity mAddFragmentActivity;
    /**
     * 延迟天气更新视图
     */
    private final WeatherHandler mWeatherHandler;
    /**
     * The five pages of the bottom pager. They come from the second constructor, or showBottom
     * creates them when mBottomFragmentOne is still null.
     */
    private BottomFragment mBottomFragmentFive;
    private BottomFragment mBottomFragmentFour;
    private BottomFragment mBottomFragmentThree;
    private BottomFragment mBottomFragmentTwo;
    private BottomFragment mBottomFragmentOne;

    /**
     * Leaves the five page fields null, so showBottom creates the pages itself. The Handler is
     * created here with its no-argument constructor, which binds it to the calling thread's
     * Looper; that thread must be the main thread, because the Handler changes views.
     */
    public BottomView(AddFragment addFragment) {
        this.mAddFragment = addFragment;
        this.mAddFragmentContext = addFragment.getContext();
        this.mAddFragmentActivity = addFragment.getActivity();
        this.mWeatherHandler = new WeatherHandler(addFragment);
    }

    /**
     * Takes already-built pages. Because mBottomFragmentOne is then non-null, showBottom puts
     * these five into the adapter instead of making new ones.
     */
    public BottomView(AddFragment addFragment, BottomFragment bottomFragmentOne
            , BottomFragment bottomFragmentTwo
            , BottomFragment bottomFragmentThree
            , BottomFragment bottomFragmentFour
            , BottomFragment bottomFragmentFive) {
        this.mAddFragment = addFragment;
        this.mAddFragmentContext = addFragment.getContext();
        this.mAddFragmentActivity = addFragment.getActivity();
        this.mWeatherHandler = new WeatherHandler(addFragment);
        this.mBottomFragmentOne=bottomFragmentOne;
        this.mBottomFragmentTwo=bottomFragmentTwo;
        this.mBottomFragmentFive=bottomFragmentFive;
        this.mBottomFragmentThree=bottomFragmentThree;
        this.mBottomFragmentFour=bottomFragmentFour;
    }


    /**
     * 初始化函数
     *
     * @param entity   DiaryMain 对象
     * @param picPath  传进来的分享照片路径
     * @param isAutoWeather 是否自动获取天气
     */
    public void init(DiaryMain entity, String picPath, boolean isAutoWeather) {
        // createShowPhotoMenu needs this to find the newest gallery picture, so it must exist
        // before any photo click.
        mPhotoUtil = new PhotoUtil(mAddFragmentContext);

        // region 实例化日期
        if (entity.getYear() == null) {
            // Each date and time field takes the entity's value when it is non-null; otherwise it
            // takes mCalendar's value, which is the moment this object was built.
            mYear = mCalendar.get(Calendar.YEAR);
        } else {
            mYear = entity.getYear();
        }
        if (entity.getMoon() == null) {
            // Calendar.MONTH is 0-based while mMoon is 1-based, hence the +1: a MONTH of 0 gives
            // mMoon 1.
            mMoon = mCalendar.get(Calendar.MONTH) + 1;
        } else {
            mMoon = entity.getMoon();
        }
        if (entity.getDay() == null) {
            mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            mDay = entity.getDay();
        }
        if (entity.getHourOfDay() == null) {
            mHourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
        } else {
            mHourOfDay = entity.getHourOfDay();
        }
        if (entity.getMinute() == null) {
            mMinute = mCalendar.get(Calendar.MINUTE);
        } else {
            mMinute = entity.getMinute();
        }
        if (entity.getSeconds() == null) {
            mSeconds = mCalendar.get(Calendar.SECOND);
        } else {
            mSeconds = entity.getSeconds();
        }
        // endregion

        // 先实例化bottom
        showBottom(entity, picPath);

        // The emoji lists must be loaded before Init_viewPager builds one grid per list, and
        // Init_Point needs those pages to make one dot per page. The order of these calls matters.
        mEmojis = FaceConversionUtil.getInstace().emojiLists;
        Init_viewPager();
        Init_Point();
        // Runs last, because it hands mPageViews to the pager and selects page 1, which needs the
        // pages and dots built above. If location is then started below, the weather arrives later
        // through MyLocationListenner.
        Init_Data();

        //判断是新增 且 是否自动获取天气
        if (entity.getId() == null && isAutoWeather){
            // 进行定位，查询天气
            locationRun();
        }
    }

    /**
     * 初始化Bottom的视图，点击事件等等
     *
     * @param bottomFragmentIndex 那一页
     * @param entity              DiaryMain 对象
     * @param picPath             传进来的分享照片路径
     */
    private void bottomInit(int bottomFragmentIndex, DiaryMain entity, String picPath) {
        // Called once per page by the layout listener, right after that page's views are wired.
        // Only indexes 0 and 1 change anything; 2, 3 and 4 fall through both branches. On page
        // one, a shared picPath takes precedence over the entity's stored photo.
        if (picPath != null) {
            if (bottomFragmentIndex == 0) {
                setImgPhoto(picPath);
                // 照片路劲
                this.mPicPath = picPath;
                // 输出路径,去掉文件前缀
                this.mPicPathOutputFileStr = picPath.replace("file://", "");
            }
        }

        if (bottomFragmentIndex == 0) {// 第一页
            if (picPath == null) {
                //查询出照片
                if (!TextUtils.isEmpty(entity.getPhoto())) {
                    setImgPhoto(entity.getPathPhoto());
                    // 照片路劲
                    this.mPicPath = entity.getPathPhoto();
                    // 输出路径,去掉文件前缀
                    this.mPicPathOutputFileStr = entity.getPathPhoto().replace("file://", "");
                    this.mImgPhoto.setVisibility(View.GONE);
                } else {
                    this.mImgPhoto.setVisibility(View.VISIBLE);
                }
            }
            // 影像
            setVide(entity.getVideo());
            // 录音的图标对其进行初始化
            if (entity.getMic() != null) {
                // A stored recording lights the mic icon, and its path becomes mMicOutputFileStr.
                // Without one the grey icon shows and mMicOutputFileStr is left as it was.
                ImageLoader.with(mAddFragment, R.drawable.ic_mic_yellowa200_24dp, mImgMic);
                mMicOutputFileStr = entity.getMic();
            } else {
                ImageLoader.with(mAddFragment, R.drawable.ic_mic_grey600_24dp, mImgMic);
            }
        } else if (bottomFragmentIndex == 1) {// 第二页
            // 收藏
            if (ObjectUtils.parseInt(entity.getCollection()) == 0) {
                // ObjectUtils.parseInt reads the stored collection value. 0 means not starred and
                // any other value means starred; the tag mirrors this for the click toggle.
                mImgAddFunctionOneStarred.setTag(0);
                mImgAddFunctionOneStarred.setImageResource(R.drawable.ic_star_border_grey600_24dp);
            } else {
                mImgAddFunctionOneStarred.setTag(1);
                mImgAddFunctionOneStarred.setImageResource(R.drawable.ic_star_yellowa200_24dp);
            }
            // region 日期，时间，地址
            // 地址
            if (!ObjectUtils.parseString(entity.getAddress()).equals("")) {
                // 地址
                mAddress = entity.getAddress();
            }

            //日期
            if (ObjectUtils.parseInt(entity.getYear()) != 0) {
                // 年份 有日期，无时间
                mYear = entity.getYear();
                mMoon = entity.getMoon();
                mDay = entity.getDay();
                // onDateSet expects a 0-based month and adds one, so mMoon - 1 is passed in. A
                // stored month 5 goes in as 4 and comes back as mMoon 5. The call also sets the
                // toolbar title and rebuilds the date picker at this date.
                this.onDateSet(null, mYear, mMoon - 1, mDay);
            }

            // 时间
            if (ObjectUtils.parseInt(entity.getHourOfDay()) != 0) {
                // 时间
                mHourOfDay = entity.getHourOfDay();
                // A stored hour of 0 fails the check above, so midnight entries keep the values
                // init already copied from the entity. Seconds pass through parseString and then
                // parseInt with default 0, so a missing value becomes 0 instead of failing.
                mMinute = entity.getMinute();
                mSeconds = ObjectUtils.parseInt(ObjectUtils.parseString(entity.getSeconds()), 0);
                this.onTimeSet(null, mHourOfDay, mMinute, mSeconds);
            }
            // endregion
        }
    }

    /**
     * An empty or null path shows the add button mImgPhoto; a non-empty path hides it so only the
     * loaded picture shows. mPicPath is overwritten here, so callers that set it first must pass
     * the same value.
     */
    public void setImgPhoto(String pathPhoto) {
        // The photo shown is the one the menu views and counts (a taken or picked one too).
        mPicPath = pathPhoto;
        ImageLoader.with(mAddFragment, pathPhoto, mImgShowPhoto);
        if (TextUtils.isEmpty(pathPhoto)) {
            mImgPhoto.setVisibility(View.VISIBLE);
        } else {
            mImgPhoto.setVisibility(View.GONE);
        }
    }

    public void setVide(String video) {
        if (!TextUtils.isEmpty(video)) {
            ImageLoader.with(mAddFragment, R.drawable.ic_video_call_yellowa200_24dp, mImgVideo);
            mVideoOutputFileStr = video.replace("file://", "");
        } else {
            ImageLoader.with(mAddFragment, R.drawable.ic_video_call_grey600_24dp, mImgVideo);
        }
        setVideoListener(video);
    }

    /**
     * Replaces the video sheet on every call: with a video it uses the sheet_video_see menu,
     * without one the sheet_video menu. The icon's click listener reads the field when tapped, so
     * it always opens the latest sheet.
     */
    private void setVideoListener(String video) {
        if (!TextUtils.isEmpty(video)) {
            mBottomSheetUtilsVideo = new BottomSheetUtils(mAddFragment.getActivity(), mAddFragment.mViewHolder.flMain, R.menu.sheet_video_see);
        } else {
            mBottomSheetUtilsVideo = new BottomSheetUtils(mAddFragment.getActivity(), mAddFragment.mViewHolder.flMain, R.menu.sheet_video);
        }
        mBottomSheetUtilsVideo.setOnMenuItemClickListener((position, menuEntity) -> {
            switch (position) {
                // Camera and album both go through MultiMediaUtil.getPermissions with the same
                // request code and differ only in the last argument: 1 for the camera, 0 for the
                // album. The photo menu uses the same values.
                case 0:
                    // 申请权限对应摄像头
                    MultiMediaUtil.getPermissions(ForResult.REQUEST_CODE_CHOOSE_ADDFRAGMENT, mAddFragment.getActivity(), mAddFragment, 0, 0, 0, 1);
                    break;
                case 1:
                    // 申请权限后对应相册
                    MultiMediaUtil.getPermissions(ForResult.REQUEST_CODE_CHOOSE_ADDFRAGMENT, mAddFragment.getActivity(), mAddFragment, 0, 0, 0, 0);
                    break;
                case 2:// 看视频
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // 7.0权限问题做的适配
                    Uri uri;
                    // A video just taken or picked has its whole path; a saved one is kept as DiaryMain.getPathVideo reads it.
                    File file = new File(mVideoOutputFileStr);
                    if (!file.exists()) file = new File(SDPath.getRootDirectory(ApplicationDiary.getInstance()) + mVideoOutputFileStr);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果在Android7.0以上,使用FileProvider获取Uri
                        uri = FileProvider.getUriForFile(Objects.requireNonNull(mAddFragmentContext), "com.priromex.phone.ui.fileprovider", file);
                    } else { //否则使用Uri.fromFile(file)方法获取Uri
                        uri = Uri.fromFile(file);
                    }
                    // 7.0权限问题做的适配结束
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // FLAG_GRANT_READ_URI_PERMISSION lets the chosen player read the content URI
                    // that FileProvider returns. The authority string must match a provider
                    // declared by the app, otherwise getUriForFile throws
                    // IllegalArgumentException.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "video/*");
                    mAddFragmentActivity.startActivity(intent);
                    break;
            }
            return false;
        });
        mImgVideo.setOnClickListener(view -> mBottomSheetUtilsVideo.show());
    }

    /**
     * 清理所有内容
     */
    private void clear() {
        // Resets the picture, the star and the date and time to mCalendar. mMoon briefly holds the
        // 0-based MONTH, which onDateSet then turns 1-based: MONTH 0 ends as mMoon 1.
        mImgShowPhoto.setImageBitmap(null);

        mImgAddFunctionOneStarred.setTag(0);
        mImgAddFunctionOneStarred.setImageResource(R.drawable.ic_star_border_grey600_24dp);

        mYear = mCalendar.get(Calendar.YEAR);
        mMoon = mCalendar.get(Calendar.MONTH);
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        mHourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
        mMinute = mCalendar.get(Calendar.MINUTE);
        mSeconds = mCalendar.get(Calendar.SECOND);

        // Both setters also rebuild their pickers, and onDateSet resets the toolbar title, so the
        // screen matches the reset fields.
        this.onDateSet(null, mYear, mMoon, mDay);
        this.onTimeSet(null, mHourOfDay, mMinute, mSeconds);
    }


    /**
     * 释放资源
     */
    public void onDestroy() {
        // Disposes every pending weather request. The Timer that swaps the weather views is not
        // touched here; cancelTimer stops it.
        mCompositeDisposable.clear();
    }

    /**
     * 是否有窗口弹出
     *
     * @return 是否有窗口弹出
     */
    public boolean onBackPressedSupport() {
        // 如果关闭对应窗口弹出层
        if (mBottomSheetUtilsMic != null && mBottomSheetUtilsMic.isShow()) {
            // Sheets are checked in the order mic, photo, video, weather. The first one showing is
            // dismissed and true is returned, so each back press closes at most one sheet.
            mBottomSheetUtilsMic.dismiss();
            return true;
        }
        // 如果关闭对应窗口弹出层
        if (mBottomSheetUtilsPhoto != null && mBottomSheetUtilsPhoto.isShow()) {
            mBottomSheetUtilsPhoto.dismiss();
            return true;
        }
        // 如果关闭对应窗口弹出层
        if (mBottomSheetUtilsVideo != null && mBottomSheetUtilsVideo.isShow()) {
            mBottomSheetUtilsVideo.dismiss();
            return true;
        }
        // 如果关闭对应窗口弹出层
        if (mBottomSheetUtilsWeather != null && mBottomSheetUtilsWeather.isShow()) {
            mBottomSheetUtilsWeather.dismiss();
            return true;
        }
        // No sheet was open, so the caller goes on with its own back handling.
        return false;
    }

    /**
     * 实例化bottom底下的五个Fragment
     *
     * @param entity 实体类
     * @param photo  指定照片
     */
    private void showBottom(DiaryMain entity, String photo) {
        //1 创建list集合，保存fragment，后面需要传递到适配器里面
        List<Fragment> fragments = new ArrayList<>();
        // 实例化五个内部Fragment
        if (mBottomFragmentOne == null) {
            // Pages are made only when the first page is null, which is the case with the
            // one-argument constructor. Each page is given its index, 0 to 4.
            mBottomFragmentOne = BottomFragment.newInstance(0);
            mBottomFragmentTwo = BottomFragment.newInstance(1);
            mBottomFragmentThree = BottomFragment.newInstance(2);
            mBottomFragmentFour = BottomFragment.newInstance(3);
            mBottomFragmentFive = BottomFragment.newInstance(4);
        }
        // 添加5个Fragment
        fragments.add(mBottomFragmentOne);
        fragments.add(mBottomFragmentTwo);
        fragments.add(mBottomFragmentThree);
        fragments.add(mBottomFragmentFour);
        fragments.add(mBottomFragmentFive);
        //2 创建viewPager的适配器
        FragmentAdapter fragmentAdapter = new FragmentAdapter(mAddFragment.getChildFragmentManager(), fragments);
        // 初始化viewPager
        mAddFragment.mViewHolder.viewPager.setAdapter(fragmentAdapter);
        //2.5 设置viewpager缓存数量
        mAddFragment.mViewHolder.viewPager.setOffscreenPageLimit(5);
        // 添加监听，等fragment全在显示的时候完成其他事情
        mAddFragment.mViewHolder.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The listener stays registered. Until all five page views exist, each layout pass
            // checks them again; after the first pass that succeeds, isFirst turns every later
            // pass into a no-op. The offscreen limit of 5 set above keeps all five pages alive for
            // this check.
            boolean isFirst = true;

            @Override
            public void onGlobalLayout() {
                // 等五个Fragment的视图都创建后再创建bottom；isFirst避免多次调用此事件
                if (isFirst && mBottomFragmentOne.getView() != null && mBottomFragmentTwo.getView() != null && mBottomFragmentThree.getView() != null && mBottomFragmentFour.getView() != null && mBottomFragmentFive.getView() != null) {
                    //3 dotsIndicator将viewPager（必须）到dotsIndicator控件中
                    mAddFragment.mViewHolder.pageIndicatorView.setViewPager(mAddFragment.mViewHolder.viewPager);
                    mAddFragment.mViewHolder.pageIndicatorView.setAnimationType(AnimationType.DROP);
                    mAddFragment.mViewHolder.pageIndicatorView.setOrientation(Orientation.HORIZONTAL);
                    mAddFragment.mViewHolder.pageIndicatorView.setRtlMode(RtlMode.Off);
                    mAddFragment.mViewHolder.pageIndicatorView.setInteractiveAnimation(false);
                    mAddFragment.mViewHolder.pageIndicatorView.setAutoVisibility(true);
                    mAddFragment.mViewHolder.pageIndicatorView.setUnselectedColor(ContextCompat.getColor(mAddFragmentContext, R.color.primary_light));
                    mAddFragment.mViewHolder.pageIndicatorView.setSelectedColor(ContextCompat.getColor(mAddFragmentContext, R.color.colorPrimary));

                    isFirst = false;
                    Log.d(TAG, "mBottomFragmentOne:" + mBottomFragmentOne);
                    // 第一页
                    createBottomOne(mBottomFragmentOne.getView());
                    // Each page is wired before its bottomInit call, because bottomInit writes to
                    // the views that the create method looks up. Page one needs mImgPhoto,
                    // mImgShowPhoto, mImgVideo and mImgMic set before setImgPhoto, setVide and the
                    // mic icon are applied.
                    bottomInit(0, entity, photo);

                    // 第二页
                    createBottomTwo(mBottomFragmentTwo.getView());
                    bottomInit(1, entity, photo);

                    // 第三页
                    createBottomKeyboard(mBottomFragmentThree.getView());
                    // Pages three to five carry no entity state, so bottomInit with 2, 3 and 4
                    // falls through both of its branches and changes nothing.
                    bottomInit(2, entity, photo);

                    // 第四页
                    createBottomKeyboardTwo(mBottomFragmentFour.getView());
                    bottomInit(3, entity, photo);

                    // 第五页
                    createBottomSetting(mBottomFragmentFive.getView());
                    bottomInit(4, entity, photo);
                }
            }
        });

    }


    /**
     * 第五页 bottom
     */
    private void createBottomSetting(View view) {
    }

    /**
     * 第一页 bottom
     */
    private void createBottomOne(View view) {
        Log.d(TAG, "view:" + view);
        Log.d(TAG, "view.findViewById(R.id.imgAddFunctionFace):" + view.findViewById(R.id.imgAddFunctionFace));
        // 显示隐藏表情
        view.findViewById(R.id.imgAddFunctionFace).setOnClickListener(this::showViewHideAll);

        // 照片
        mImgPhoto = view.findViewById(R.id.imgPhoto);
        // imgShowPhoto shows the attached picture and imgPhoto is the add button over it. Both
        // send clicks to onClick, which checks permissions and opens the photo menu.
        mImgShowPhoto = view.findViewById(R.id.imgShowPhoto);
        mImgShowPhoto.setOnClickListener(this);
        mImgPhoto.setOnClickListener(this);
        // 录影
        mImgVideo = view.findViewById(R.id.imgAddFunctionOneVideo);
        // Gives the video icon its empty-state menu at once. bottomInit later calls setVide with
        // the stored video, which rebuilds the menu to match.
        setVideoListener(null);
        // 录音
        mImgMic = view.findViewById(R.id.imgAddFunctionOneMic);
        mImgMic.setOnClickListener(v -> {
            // The mic sheet is built on first tap only and reused after that.
            if (mBottomSheetUtilsMic == null) {
                mBottomSheetUtilsMic = new BottomSheetUtils(mAddFragment.getActivity(), mAddFragment.mViewHolder.flMain, R.menu.sheet_mic);
                mBottomSheetUtilsMic.setOnMenuItemClickListener((position, menuEntity) -> {
                    // Only item 0 is handled; other items do nothing. The last argument 2 is the
                    // value used for recording in this file.
                    if (position == 0) {
                        // 录音
                        MultiMediaUtil.getPermissions(ForResult.REQUEST_CODE_CHOOSE_ADDFRAGMENT, mAddFragment.getActivity(), mAddFragment, 0, 0, 0, 2);
                    }
                    return false;
                });
            }
            mBottomSheetUtilsMic.show();
        });
        // 收藏
        mImgAddFunctionOneStarred = view.findViewById(R.id.imgAddFunctionOneStarred);
        // A tag that parseInt reads as 0 becomes 1 and shows the filled star; any other value
        // becomes 0 and shows the outline star.
        mImgAddFunctionOneStarred.setOnClickListener(v -> {
            if (ObjectUtils.parseInt(mImgAddFunctionOneStarred.getTag()) == 0) {
                mImgAddFunctionOneStarred.setTag(1);
                mImgAddFunctionOneStarred.setImageResource(R.drawable.ic_star_yellowa200_24dp);
            } else {
                mImgAddFunctionOneStarred.setTag(0);
                mImgAddFunctionOneStarred.setImageResource(R.drawable.ic_star_border_grey600_24dp);
            }
        });
    }

    /**
     * 第二页是初始化bottom
     */
    private void createBottomTwo(View view) {

        // 天气
        mImgWeather = view.findViewById(R.id.imgWeather);
        mTxtWeather = view.findViewById(R.id.txtWeather);
        mImgWeather.setOnClickListener(v -> {
            // Built on first tap and reused. Item 0 calls locationRun, which reuses the existing
            // client and starts it only if it is stopped, so a new fix and weather request follow.
            if (mBottomSheetUtilsWeather == null) {
                mBottomSheetUtilsWeather = new BottomSheetUtils(mAddFragment.getActivity(), mAddFragment.mViewHolder.flMain, R.menu.sheet_weather);
                mBottomSheetUtilsWeather.setOnMenuItemClickListener((position, menuEntity) -> {
                    if (position == 0) {
                        // 地图定位
                        locationRun();
                    }
                    return false;
                });
            }
            mBottomSheetUtilsWeather.show();
        });

        // 地点
        view.findViewById(R.id.imgAddFunctionTwoMap).setOnClickListener(v -> {
            // The chosen place comes back through the fragment's onActivityResult with the
            // STARTACTIVITY_LOCATION_DEMO request code; this class does not read it.
            Intent intent = new Intent(mAddFragmentContext, LocationDemo.class);
            mAddFragment.startActivityForResult(intent, ForResult.STARTACTIVITY_LOCATION_DEMO);
        });

        // 日期
        view.findViewById(R.id.imgDate).setOnClickListener(v -> mDatePickerDialog.show(((androidx.fragment.app.FragmentActivity) mAddFragmentActivity).getSupportFragmentManager(), DATEPICKER_TAG));

        // 时间
        view.findViewById(R.id.imgTime).setOnClickListener(v -> mTimePickerDialog.show(((androidx.fragment.app.FragmentActivity) mAddFragmentActivity).getSupportFragmentManager(), TIMEPICKER_TAG));

        // 标签
        view.findViewById(R.id.imgTag).setOnClickListener(v -> {
            // Tags are edited in the collapsible header, so the app bar is expanded with animation
            // before etTag takes focus. setFocusableInTouchMode is needed, since in touch mode
            // requestFocus fails on views that are not focusable in touch mode.
            Toast.makeText(ApplicationDiary.getInstance(), "在顶部设置标签", Toast.LENGTH_SHORT).show();
            mAddFragment.mViewHolder.appBarLayout.setExpanded(true, true);
            //获取EditText的焦点
            mAddFragment.mViewHolder.etTag.setFocusable(true);
            //设置EditText能够获取触摸事件的焦点
            mAddFragment.mViewHolder.etTag.setFocusableInTouchMode(true);
            //获取焦点
            mAddFragment.mViewHolder.etTag.requestFocus();
            mAddFragment.mViewHolder.etTag.findFocus();
        });

    }

    /**
     * 往mEditText插入HTML文本
     */
    private class ColorOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The swatch's tag holds the color string. The cursor then moves 7 characters back
            // from the selection start, the length of "</font>", so if it sat after the inserted
            // tag it lands between the opening and closing tags.
            String color = (String) v.getTag();
            mAddFragment.insertContent("<font color='" + color + "'></font>");
            mAddFragment.mViewHolder.etContent.setSelection(mAddFragment.mViewHolder.etContent.getSelectionStart() - 7);
        }
    }

    /**
     * 定时切换天气图标和文字的显示
     */
    private static class WeatherHandler extends Handler {
        /**
         * The Handler is static and keeps only a weak reference, so queued messages do not keep
         * the fragment reachable. Once the fragment is collected, messages are dropped at the null
         * check below.
         */
        private final WeakReference<AddFragment> outerClass;

        WeatherHandler(AddFragment addFragment) {
            this.outerClass = new WeakReference<>(addFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // 赋值或调用外部类的方法
            AddFragment addFragment = outerClass.get();
            // 没有就返回
            if (addFragment == null) {
                return;
            }
            // Messages from weatherTask carry what 0, the default of a new Message. Each one swaps
            // which of the text and the icon is visible, so the two take turns at the timer's
            // period.
            if (msg.what == 0) {
                // 天气和图标只一个显示
                if (addFragment.mBottomView.mTxtWeather.getVisibility() == View.GONE) {
                    addFragment.mBottomView.mTxtWeather.setVisibility(View.VISIBLE);
                    addFragment.mBottomView.mImgWeather.setVisibility(View.GONE);
                } else {
                    addFragment.mBottomView.mImgWeather.setVisibility(View.VISIBLE);
                    addFragment.mBottomView.mTxtWeather.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 第四页 bottom
     */
    private void createBottomKeyboardTwo(View view) {
        // 斜体
        view.findViewById(R.id.txtItalic).setOnClickListener(v -> {
            // Moves back 4 characters, the length of "</i>", leaving the cursor between the tags.
            // The bold button below does the same with "</b>".
            mAddFragment.insertContent("<i></i>");
            mAddFragment.mViewHolder.etContent.setSelection(mAddFragment.mViewHolder.etContent.getSelectionStart() - 4);
        });

        // 加粗
        view.findViewById(R.id.txtBold).setOnClickListener(v -> {
            mAddFragment.insertContent("<b></b>");
            mAddFragment.mViewHolder.etContent.setSelection(mAddFragment.mViewHolder.etContent.getSelectionStart() - 4);
        });
        // 颜色
        view.findViewById(R.id.txtColors).setOnClickListener(this::showViewHideAll);
        // The eighteen swatches belong to the fragment's color panel, not to this page. Each gets
        // its own ColorOnClick, which reads the color from the swatch's tag.
        mAddFragment.mViewHolder.vColor1.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor2.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor3.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor4.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor5.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor6.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor7.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor8.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor9.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor10.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor11.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor12.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor13.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor14.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor15.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor16.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor17.setOnClickListener(new ColorOnClick());
        mAddFragment.mViewHolder.vColor18.setOnClickListener(new ColorOnClick());

        // 文本大小
        view.findViewById(R.id.txtSizes).setOnClickListener(this::showViewHideAll);
        // Each size swatch previews its level by rendering a one-character heading, from h1
        // (largest) to h6. SizeOnClick reads the level from the swatch's tag.
        mAddFragment.mViewHolder.txtSize1.setText(AttrUtils.fromHtml("<h1>我</h1>"));
        mAddFragment.mViewHolder.txtSize2.setText(AttrUtils.fromHtml("<h2>我</h2>"));
        mAddFragment.mViewHolder.txtSize3.setText(AttrUtils.fromHtml("<h3>我</h3>"));
        mAddFragment.mViewHolder.txtSize4.setText(AttrUtils.fromHtml("<h4>我</h4>"));
        mAddFragment.mViewHolder.txtSize5.setText(AttrUtils.fromHtml("<h5>我</h5>"));
        mAddFragment.mViewHolder.txtSize6.setText(AttrUtils.fromHtml("<h6>我</h6>"));
        mAddFragment.mViewHolder.txtSize1.setOnClickListener(new SizeOnClick());
        mAddFragment.mViewHolder.txtSize2.setOnClickListener(new SizeOnClick());
        mAddFragment.mViewHolder.txtSize3.setOnClickListener(new SizeOnClick());
        mAddFragment.mViewHolder.txtSize4.setOnClickListener(new SizeOnClick());
        mAddFragment.mViewHolder.txtSize5.setOnClickListener(new SizeOnClick());
        mAddFragment.mViewHolder.txtSize6.setOnClickListener(new SizeOnClick());
    }

    /**
     * 隐藏所有键盘
     */
    public void showViewHideAll(View v) {
        // 获得当前保存的隐藏控件
        View cacheView = null;
        // 获得该隐藏的控件
        View hideView = null;
        // Checks face, color, size in turn, so if several were visible, only the last one found is
        // remembered and hidden here.
        if (mAddFragment.mViewHolder.rlFaceChoose.getVisibility() == View.VISIBLE) {
            cacheView = mAddFragment.mViewHolder.rlFaceChoose;
        }
        if (mAddFragment.mViewHolder.llColor.getVisibility() == View.VISIBLE) {
            cacheView = mAddFragment.mViewHolder.llColor;
        }
        if (mAddFragment.mViewHolder.llSize.getVisibility() == View.VISIBLE) {
            cacheView = mAddFragment.mViewHolder.llSize;
        }
        // 如果已经有显示就全部关闭
        if (cacheView != null) {
            cacheView.setVisibility(View.GONE);
        }
        // A null view only closes the open panel, so callers can pass null to hide whichever panel
        // is showing.
        if (v == null) {
            return;
        }
        // Tapping the button of the panel that was open leaves it closed, because cacheView then
        // equals hideView. A different button hides the soft keyboard and opens its own panel:
        // with color open, tapping sizes hides color and shows sizes.
        int id = v.getId();
        if (id == R.id.imgAddFunctionFace) {//表情
            hideView = mAddFragment.mViewHolder.rlFaceChoose;
        } else if (id == R.id.txtColors) {//颜色
            hideView = mAddFragment.mViewHolder.llColor;
        } else if (id == R.id.txtSizes) {//大小
            hideView = mAddFragment.mViewHolder.llSize;
        }
        // 如果再次点击的是当前页面则当做关闭键盘处理
        if (cacheView != hideView) {
            // 隐藏系统软键盘
            InputUtils.hideSoftInput(mAddFragmentActivity);
            hideView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 往mEditText插入HTML文本
     */
    private class SizeOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Tag "2" inserts "<h2></h2>". Moving back 5, the length of "</h2>", puts the cursor
            // between the tags; this holds for single-digit levels.
            String size = (String) v.getTag();
            mAddFragment.insertContent("<h" + size + "></h" + size + ">");
            mAddFragment.mViewHolder.etContent.setSelection(mAddFragment.mViewHolder.etContent.getSelectionStart() - 5);
        }
    }

    /**
     * 第三页 bottom
     */
    private void createBottomKeyboard(View view) {
        // 左移
        view.findViewById(R.id.txtLeftShift).setOnClickListener(v -> {
            // start is one left of the cursor. At position 0 nothing moves; otherwise the cursor
            // steps one left. Only the selection start is used, so a selected range collapses to
            // one place left of its start.
            int start = mAddFragment.mViewHolder.etContent.getSelectionStart() - 1;
            if (mAddFragment.mViewHolder.etContent.getSelectionStart() == 0) {
                return;
            }
            if (mAddFragment.mViewHolder.etContent.getSelectionStart() > start) {
                mAddFragment.mViewHolder.etContent.setSelection(start);
            }
        });
        // 右移
        view.findViewById(R.id.txtRightShift).setOnClickListener(v -> {
            // Moving past the end is refused: with text length 5 and the cursor at 5, start is 6
            // and fails the check.
            int start = mAddFragment.mViewHolder.etContent.getSelectionStart() + 1;
            if (start <= mAddFragment.mViewHolder.etContent.getText().length()) {
                mAddFragment.mViewHolder.etContent.setSelection(start);
            }
        });

        // Tab
        view.findViewById(R.id.txtTab).setOnClickListener(v -> mAddFragment.insertContent("\t\t\t\t\t\t\t\t"));
        // 列表
        view.findViewById(R.id.txtList).setOnClickListener(v -> {
            // Looks for the last newline before the cursor. With none, the list mark goes at the
            // start of the text, unless "- " already appears before the cursor. Otherwise the
            // segment from that newline to the cursor is checked, and "- " goes right after the
            // newline.
            int index = mAddFragment.mViewHolder.etContent.getSelectionStart();
            Editable editable = mAddFragment.mViewHolder.etContent.getText();
            // 光标前面没有换行符时，列表加在第一行
            if (mAddFragment.mViewHolder.etContent.getText().toString().substring(0, index).lastIndexOf("\n") == -1) {
                // 判断是否已经有列表了
                if (!mAddFragment.mViewHolder.etContent.getText().toString().substring(0, index).contains("- ")) {
                    editable.insert(0, "- ");
                }
            } else {
                // 判断这一行是否已经有列表了
                if (!mAddFragment.mViewHolder.etContent.getText().toString().substring(mAddFragment.mViewHolder.etContent.getText().toString().substring(0, index).lastIndexOf("\n"), index).contains("- ")) {
                    // Example: text "ab\ncd" with the cursor at 5. The last newline before it is
                    // at 2 and the segment "\ncd" holds no "- ", so "- " is inserted at 3, giving
                    // "ab\n- cd".
                    editable.insert(mAddFragment.mViewHolder.etContent.getText().toString().substring(0, index).lastIndexOf("\n") + 1, "- ");
                }
            }

        });
        // 括号
        view.findViewById(R.id.txtParentheses).setOnClickListener(v -> {
            // Moving back 1 from after "()" puts the cursor between the parentheses.
            mAddFragment.insertContent("()");
            mAddFragment.mViewHolder.etContent.setSelection(mAddFragment.mViewHolder.etContent.getSelectionStart() - 1);
        });
        // 链接
        view.findViewById(R.id.txtLinks).setOnClickListener(v -> {
            // The link entered there comes back through the fragment's onActivityResult with the
            // STARTACTIVITY_WWW request code.
            Intent intent = new Intent();
            intent.setClass(mAddFragmentContext, WwwActivity.class);
            mAddFragment.startActivityForResult(intent, ForResult.STARTACTIVITY_WWW);
        });

    }

    /**
     * viewpager 初始化
     */
    private void Init_viewPager() {
        // Blank spacers at both ends let onPageSelected notice a swipe past the first or last
        // emoji page and bounce back.
        mPageViews = new ArrayList<>();
        // 头一页为空白页
        View nullView1 = new View(mAddFragment.getContext());
        // 背景透明
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        mPageViews.add(nullView1);

        // 动态创建表情页
        mFaceAdapters = new ArrayList<>();
        for (int i = 0; i < mEmojis.size(); i++) {
            GridView gridview = new GridView(mAddFragment.getContext());
            FaceAdapter adapter = new FaceAdapter(mAddFragmentContext, mEmojis.get(i));
            gridview.setAdapter(adapter);
            mFaceAdapters.add(adapter);
            // The handler uses mCurrent rather than the grid it is attached to, so it relies on
            // mCurrent matching the page on screen; position indexes that adapter's items.
            gridview.setOnItemClickListener((parent, view, position, id) -> {
                ChatEmoji emoji = (ChatEmoji) (mFaceAdapters.get(mCurrent)).getItem(position);
                int selectionStart = mAddFragment.mViewHolder.etContent.getSelectionStart();
                // The delete item removes text before the cursor; at cursor 0 nothing is removed.
                if (emoji.getId() == R.drawable.face_del_icon) {
                    String body = mAddFragment.mViewHolder.etContent.getText().toString();
                    if (selectionStart > 0) {
                        // 光标前一位是]时，删除光标前的整个表情
                        if ("]".equals(body.substring(selectionStart - 1, selectionStart))) {
                            //判断删除表情则删除表情的开头和结尾，前面没有[时只删除这个]
                            int endIndex = body.lastIndexOf("[", selectionStart - 1);
                            // Example: "hi[xx]" with the cursor at 6. The character before is "]"
                            // and the last "[" before index 5 is at 2, so 2 to 6 is deleted,
                            // leaving "hi". With no "[" only the "]" goes.
                            mAddFragment.mViewHolder.etContent.getText().delete(endIndex < 0 ? selectionStart - 1 : endIndex, selectionStart);
                            return;
                        } else {
                            // Without "]" before the cursor, only the one preceding character is
                            // removed.
                            mAddFragment.mViewHolder.etContent.getText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                }
                // An item with a character has it turned into a SpannableString with the emoji
                // image and inserted at the cursor. Items with an empty character insert nothing.
                if (!TextUtils.isEmpty(emoji.getCharacter())) {
                    SpannableString spannableString = FaceConversionUtil.getInstace().addFace(mAddFragmentContext, emoji.getId(), emoji.getCharacter());
                    mAddFragment.insertContent(spannableString);
                }
            });
            // Seven columns stretched to fill the width. A cache hint of 0 and a transparent
            // selector keep the panel background visible under the grid.
            gridview.setNumColumns(7);
            // 背景透明
            gridview.setBackgroundColor(Color.TRANSPARENT);
            gridview.setHorizontalSpacing(1);
            gridview.setVerticalSpacing(1);
            gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridview.setCacheColorHint(0);
            gridview.setPadding(5, 0, 5, 0);
            // 取消panel被选中时默认背景
            gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridview.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            gridview.setGravity(Gravity.CENTER);
            mPageViews.add(gridview);
        }
        // 尾一页为空白页
        View nullView2 = new View(mAddFragment.getContext());
        // 背景透明
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        mPageViews.add(nullView2);
    }

    /**
     * 初始化点
     */
    private void Init_Point() {
        // Makes one dot per page in llPoint, in page order, so dot i belongs to page i.
        mPointViews = new ArrayList<>();
        ImageView mImageView;
        for (int i = 0; i < mPageViews.size(); i++) {
            mImageView = new ImageView(mAddFragment.getContext());
            // 添加点大小
            mImageView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            // 距离
            mLayoutParams.leftMargin = 10;
            mLayoutParams.rightMargin = 10;
            // Width, height and margins are in pixels: each dot is 8 by 8, with 10 on each side.
            mLayoutParams.width = 8;
            mLayoutParams.height = 8;
            mAddFragment.mViewHolder.llPoint.addView(mImageView, mLayoutParams);
            // 第一页和最后一页隐藏
            if (i == 0 || i == mPageViews.size() - 1) {
                // The dots for the two blank spacers stay hidden, so only emoji pages show a dot.
                mImageView.setVisibility(View.GONE);
            }
            // Dot 1 starts selected, matching setCurrentItem(1) in Init_Data.
            if (i == 1) {
                mImageView.setBackgroundResource(R.drawable.d2);
            }
            mPointViews.add(mImageView);
        }
    }

    /**
     * 填充数据
     */
    private void Init_Data() {
        // Starts on page 1, the first emoji page, since page 0 is a blank spacer; mCurrent 0 is
        // page 1 minus that spacer.
        mAddFragment.mViewHolder.vpFace.setAdapter(new ViewPagerAdapter(mPageViews));
        mAddFragment.mViewHolder.vpFace.setCurrentItem(1);
        mCurrent = 0;
        mAddFragment.mViewHolder.vpFace.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Subtracts the leading spacer: position 1 gives mCurrent 0, the first adapter.
                mCurrent = position - 1;
                // 点
                draw_Point(position);
                // Landing on either blank spacer bounces back to the nearest emoji page. From
                // position 0 it goes to 1. From the last position, size-1, it goes to size-2, the
                // last emoji page. setCurrentItem re-enters here and changes mCurrent, so the
                // target page is taken from position.
                if (position == mPointViews.size() - 1 || position == 0) {
                    if (position == 0) {
                        mAddFragment.mViewHolder.vpFace.setCurrentItem(position + 1);
                        mPointViews.get(1).setBackgroundResource(R.drawable.d2);
                    } else {
                        mAddFragment.mViewHolder.vpFace.setCurrentItem(position - 1);
                        mPointViews.get(position - 1).setBackgroundResource(R.drawable.d2);
                    }
                }

            }
        });
    }

    /**
     * 小点的背景转换
     */
    private void draw_Point(int index) {
        // Starts at 1 because dot 0 belongs to the hidden leading spacer. Example: index 2 marks
        // dot 2 with d2 and resets dots 1 and 3 onward to d1.
        for (int i = 1; i < mPointViews.size(); i++) {
            if (index == i) {
                mPointViews.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                mPointViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both storage and camera permissions must be granted before the menu opens. Otherwise the
        // fragment's permission request runs and the menu does not open on this tap.
        if (id == R.id.imgPhoto || id == R.id.imgShowPhoto) {
            // 判断是否有读写权限
            if (ContextCompat.checkSelfPermission(mAddFragmentActivity.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mAddFragmentActivity.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                if (TextUtils.isEmpty(mPicPath)) {
                    // 如果没图片路径的时候就是初次创建并创建的都是3个
                    createShowPhotoMenu(false);
                } else {
                    // 创建以存在的照片为基准，有创建了查看和删除，共5个
                    createShowPhotoMenu(true);
                }
            } else {
                // 申请注解
                mAddFragment.permissionCameraWriteExternalStorageWithPermissionCheck();
            }
        }
    }

    /**
     * The menu is created inside the Glide callback, once the latest picture has loaded as a
     * bitmap or failed to load. Items 3 (view) and 4 (delete) exist only when isCreate5Menu is true.
     */
    private void createShowPhotoMenu(boolean isCreate5Menu) {
        // 获取最新的一张图的路径
        mLatestPicPath = mPhotoUtil.getLatestPictures();

        // Loads the newest picture as a 100 by 100 bitmap for the icon of item 0. The sheet is
        // built only in the callback, so it appears once loading succeeds or fails.
        RequestOptions options = new RequestOptions().fitCenter().override(100, 100);
        Glide.with(mAddFragmentActivity).asBitmap().load(mLatestPicPath).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // 弹出底部的拍照菜单
                List<MenuEntity> menuEntityList = new ArrayList<>();
                MenuEntity latestPicEntity = new MenuEntity();
                latestPicEntity.icon = new BitmapDrawable(null, bitmap);
                latestPicEntity.title = mAddFragment.getResources().getString(R.string.the_latest_picture);
                MenuEntity photographEntity = new MenuEntity();
                photographEntity.title = mAddFragment.getResources().getString(R.string.photograph);
                MenuEntity selectPictureEntity = new MenuEntity();
                selectPictureEntity.title = mAddFragment.getResources().getString(R.string.select_a_picture);
                menuEntityList.add(latestPicEntity);
                menuEntityList.add(photographEntity);
                menuEntityList.add(selectPictureEntity);
                if (isCreate5Menu) {
                    MenuEntity lookPictureEntity = new MenuEntity();
                    lookPictureEntity.title = mAddFragment.getResources().getString(R.string.look_the_picture);
                    MenuEntity deletePictureEntity = new MenuEntity();
                    deletePictureEntity.title = mAddFragment.getResources().getString(R.string.delete_the_picture);
                    menuEntityList.add(lookPictureEntity);
                    menuEntityList.add(deletePictureEntity);
                }
                mBottomSheetUtilsPhoto = new BottomSheetUtils(mAddFragment.getActivity(), mAddFragment.mViewHolder.flMain, menuEntityList);
                // 设置弹出菜单的点击事件
                mBottomSheetUtilsPhoto.setOnMenuItemClickListener((position1, menuEntity) -> {
                    switch (position1) {
                        case 0:
                            if (mLatestPicPath == null) break;
                            mPicPath = mLatestPicPath;
                            mPicPathOutputFileStr = mPicPath.replace("file://", "");
                            setImgPhoto(mPicPath);
                            break;
                        case 1:
                            // 申请权限后对应拍照
                            MultiMediaUtil.getPermissions(ForResult.REQUEST_CODE_CHOOSE_ADDFRAGMENT, mAddFragment.getActivity(), mAddFragment, 0, 0, 0, 1);
                            break;
                        case 2:
                            // 申请权限后对应相册
                            MultiMediaUtil.getPermissions(ForResult.REQUEST_CODE_CHOOSE_ADDFRAGMENT, mAddFragment.getActivity(), mAddFragment, 0, 0, 0, 0);
                            break;
                        // Previews only the attached photo, at index 0 of a one-item list.
                        case 3://查看
                            ArrayList<String> previewPath = new ArrayList<>();
                            previewPath.add(mPicPath);
                            MultiMediaSetting.openPreviewPath(mAddFragmentActivity, previewPath, 0);
                            break;
                        // Detaches the photo from the entry without removing any file.
                        // setImgPhoto(null) brings back the add button.
                        case 4://删除
                            mPicPath = null;
                            mPicPathOutputFileStr = null;
                            setImgPhoto(null);
                            break;
                        default:
                            break;
                    }
                    return false;
                });
                mBottomSheetUtilsPhoto.show();
            }

            // The 1 by 1 bitmap is a blank icon for item 0. With mLatestPicPath null, picking item
            // 0 then does nothing, because case 0 breaks on null.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // No latest picture (an empty gallery): the menu opens all the same, to take or pick one.
                onResourceReady(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), null);
            }
        });

    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // Also used by bottomInit and clear with a null dialog. The picker is rebuilt with the
        // same false flag as the field initializer, so it next opens at these values.
        mHourOfDay = hourOfDay;
        mMinute = minute;
        mSeconds = second;
        mTimePickerDialog = TimePickerDialog.newInstance(this, hourOfDay, minute, second, false);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based: 2 gives mMoon 3 and the title ends in "3月". The rebuilt picker
        // gets mMoon - 1, the 2 again.
        mYear = year;
        mMoon = monthOfYear + 1;
        mDay = dayOfMonth;
        mAddFragment.initToolbarNav(mYear + "年" + mMoon + "月" + mDay + "日");
        mDatePickerDialog = DatePickerDialog.newInstance(this, mYear, mMoon - 1, mDay);
    }

    /**
     * 动态线程，不断的几秒刷新天气图标和文字
     */
    private final TimerTask weatherTask = new TimerTask() {
        // Runs on the Timer's background thread and only posts a message, so the view changes
        // happen in WeatherHandler on the thread that built this object.
        @Override
        public void run() {
            Message message = new Message();
            mWeatherHandler.sendMessage(message);
        }
    };
    /**
     * 动态线程，不断的几秒刷新天气图标和文字
     */
    private Timer mTimer;


    /**
     * Each fix with a city records the address and starts one weather request; results arrive on
     * the main thread.
     */
    private class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // 通过当前城市,查询天气
            String city = location.getCity();
            // A fix without a city changes nothing, not even mAddress.
            if (city == null) {
                return;
            }
            mAddress = location.getAddrStr();
            Observable.create((ObservableOnSubscribe<String>) emitter -> {
                try {
                    // The base comes from the WEATHER_SETTING system property when set, otherwise
                    // DEFAULT_WEATHER. The city is URL-encoded as UTF-8 and the other query
                    // parameters are added unchanged.
                    String urlString = System.getProperty(WEATHER_SETTING, DEFAULT_WEATHER) + "?location=" +
                            URLEncoder.encode(city, "UTF-8") +
                            "&output=json&ak=YOUR_BAIDU_AK" +
                            "&mcode=YOUR_SIGNATURE_SHA1" +
                            ";com.priromex.phone.ui";
                    URL url = new URL(urlString);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("GET");
                    con.setRequestProperty("contentType", "utf-8");
                    con.setDoOutput(true);
                    StringBuilder returnContent = new StringBuilder();
                    // Reads the whole body line by line, adding "\r\n" after each line; JSON
                    // parsing ignores this whitespace.
                    InputStream is = con.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(
                            is, Charset.forName("UTF-8")));
                    String tempLine = rd.readLine();
                    while (tempLine != null) {
                        returnContent.append(tempLine);
                        returnContent.append("\r\n");
                        tempLine = rd.readLine();
                    }
                    // The location client is stopped only after a body has been read. A failed
                    // request leaves it running, so later fixes can each start another request.
                    mLocClient.stop();
                    emitter.onNext(returnContent.toString());
                } catch (Exception e) {
                    // Any failure in building the URL, connecting or reading goes to onError,
                    // which does nothing, so the weather slot keeps what it showed before.
                    emitter.onError(e);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable.add(d);
                }

                @Override
                public void onNext(String returnContent) {
                    String date;
                    String weat;
                    try {
                        // Expects results[0].weather_data[0] with "date" and "weather" strings.
                        // Any missing key or wrong type returns before the views are touched.
                        JSONArray results = new JSONObject(returnContent).getJSONArray("results");
                        JSONArray weatherData = results.getJSONObject(0).getJSONArray("weather_data");
                        JSONObject firstWeather = weatherData.getJSONObject(0);
                        date = firstWeather.getString("date");
                        weat = firstWeather.getString("weather");
                    } catch (Exception e) {
                        // 解析失败时不显示天气
                        return;
                    }
                    // Keeps what follows the full-width colon and drops ")": "x (y：z)" becomes
                    // "z". Without that colon, indexOf gives -1 and substring(0) keeps the whole
                    // text minus ")".
                    mTxtWeather.setText(date.substring(date.indexOf("：") + 1).replace(")", ""));
                    mImgWeather.setImageResource(Weather.getIntDrawable(weat));

                    // 定时器没有在运行时才启动；一个TimerTask只能调度一次，cancelTimer之后再来的结果调度新的任务
                    if (mTimer == null) {
                        // With mTimer null, startTimer always creates a new Timer, so the schedule
                        // call below has a live Timer.
                        startTimer();
                        // 5秒后开始，每5秒切换一次天气图标和文字
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // weatherTask is called directly and never scheduled itself, so
                                // every new Timer can reuse it inside a fresh wrapper.
                                weatherTask.run();
                            }
                        }, 5000, 5000);
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }


    /**
     * 定位
     */
    private void locationRun() {
        // The client is made and configured once and reused by later calls, so the listener is
        // registered only once.
        if (mLocClient == null) {
            // 定位
            mLocClient = new LocationClient(mAddFragment.getContext());
            // 注册监听函数
            mLocClient.registerLocationListener(myListener);
            // 设置定位参数
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            option.setOpenGps(true);// 打开gps
            option.setCoorType("bd09ll");// 设置坐标类型
            // Address output is required, because the listener needs getCity and getAddrStr and
            // returns early when the city is null.
            option.setIsNeedAddress(true);
            mLocClient.setLocOption(option);
        }

        // Calling again while the client runs does nothing, so the weather menu can call this
        // repeatedly.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    private void startTimer() {
        if (mTimer == null) {
            // Creates a Timer only when none exists. The caller schedules the swap task right
            // after.
            mTimer = new Timer();
        }
    }

    public void cancelTimer() {
        // Timer.cancel discards scheduled tasks, and a cancelled Timer cannot accept new ones.
        // Setting mTimer to null lets the next weather result create a new Timer and schedule a
        // fresh wrapper task.
        if (mTimer != null) {
            // 取消程序
            mTimer.cancel();
            mTimer = null;
        }
    }
}
