/*
 * Hosts the single-diary fragment and connects it to a shared-element transition library. A caller
 * launches it through newInstance. That method packs the launch options into Intent extras, stores
 * the tapped thumbnail in BitmapThumbnail and starts the activity for a result. On creation the
 * extras are read back to build IndexDiaryFragment. Shared-element queries and callbacks are
 * forwarded to that fragment. On finish, the fragment model's current position, starting position
 * and diary are returned as the result. On destroy, the window's decor view is removed from
 * TransitionManager's running-transition map through reflection.
 */
package com.priromex.phone.ui.indexDiary2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hw.ycshareelement.YcShareElement;
import com.hw.ycshareelement.transition.IShareElements;
import com.hw.ycshareelement.transition.ShareElementInfo;
import com.priromex.common.constant.ForResult;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.activity.PinToolBarActivity;
import com.priromex.phone.ui.indexDiary.IndexDiaryModel;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示日记的主界面
 */
public class IndexDiaryActivity extends PinToolBarActivity
        implements IShareElements {

    /**
     * Set in replaceIndexFragment. finishAfterTransition, getShareElements, putExtra and
     * onSharedElementEnd all dereference it, so they assume onInitCreateP has already run.
     */
    private IndexDiaryFragment mIndexDiaryFragment;

    /**
     * 是否已经返回数据在 onActivityResult 处理了
     */
    private boolean mIsSetResult;

    /**
     * 执行动画的入口方法
     */
    public static void newInstance(
            Activity activity, // 启动IndexDiaryActivity的activity
            int position, // 点击的下标
            FloatingActionButton view, // 点击的按钮
            DiaryMain
                    diaryMain, // 将要传递给下个activity的对象
            Drawable drawable, // 点击控件的drawable
            IShareElements iShareElements, // 返回的回调接口
            boolean backForwardIsPhoto // 是否为照片模式
    ) {
        // Intent参数初始化
        Intent intent = new Intent(activity, IndexDiaryActivity.class);
        // This entry point always switches on descending order, the transition and the up/down
        // buttons. Only the position, photo mode, fab flag and diary vary, and IS_ANIMATION is not
        // put at all.
        intent.putExtra(IndexDiaryModel.EXTRA_CURRENT_ALBUM_POSITION, position);
        intent.putExtra(IndexDiaryModel.IS_DESC, true);
        intent.putExtra(IndexDiaryModel.IS_TRANSITION, true);
        intent.putExtra(IndexDiaryModel.BACK_FORWARD_IS_PHOTO, backForwardIsPhoto);
        // e.g. translationY 0 puts false for the fab animation; any other value, such as 120, puts
        // true.
        if (view.getTranslationY() == 0) {
            // 如果是顶部，则不启动fab动画
            intent.putExtra(IndexDiaryModel.IS_FAB_ANIMATION, false);
        } else {
            // 如果是非顶部，则启动fab动画
            intent.putExtra(IndexDiaryModel.IS_FAB_ANIMATION, true);
        }
        intent.putExtra(IndexDiaryModel.SHOW_UP_AND_DOWN, true);
        // The cast requires DiaryMain to be Parcelable; replaceIndexFragment reads it back with
        // getParcelableExtra.
        intent.putExtra(IndexDiaryModel.DIARY_MAIN, (Parcelable) diaryMain);

        // 投入到真正跳转Activity动画状态，使其可以开始动画
        ViewCompat.setTransitionName(view, "fab");
        // BitmapThumbnail changes only for a BitmapDrawable with a non-null bitmap. Otherwise any
        // earlier bitmap and key stay as they were.
        if (drawable instanceof BitmapDrawable) {
            //获取传进来的缩略图,在IndexDiaryActivity过渡动画时所需要使用
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                BitmapThumbnail.sBitmap = bitmap;
                // diaryMain must be non-null here, since its photo becomes the key that pairs with
                // the bitmap.
                BitmapThumbnail.sKey = diaryMain.getPhoto();
            }
        }
        // The launch happens only on API 21 and above. There the options bundle from
        // YcShareElement carries the shared-element setup taken from iShareElements.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The request code identifies this screen's result in the caller's onActivityResult.
            activity.startActivityForResult(intent, ForResult.STARTACTIVITY_INDEX,
                    YcShareElement.buildOptionsBundle(activity, iShareElements));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onInitListener() {

    }

    /**
     * 第一次初始化
     */
    @Override
    protected void onInitCreateP(Bundle savedInstanceState) {
        // 执行 share element 动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Enter transitions are registered before setContentView inflates the layout.
            YcShareElement.setEnterTransitions(this, this, false);
        }
        setContentView(R.layout.activity_frame);
        replaceIndexFragment();
    }


    /**
     * 初始化添加或查看的碎片进去
     */
    private void replaceIndexFragment() {
        // Intent参数绑定
        DiaryMain diaryMain = getIntent().getParcelableExtra(IndexDiaryModel.DIARY_MAIN);
        // Missing extras fall back to position 0 and false flags. A launch from newInstance
        // supplies all of them except IS_ANIMATION.
        int currentPosition = getIntent().getIntExtra(IndexDiaryModel.EXTRA_CURRENT_ALBUM_POSITION, 0);
        boolean isDesc = getIntent().getBooleanExtra(IndexDiaryModel.IS_DESC, false);
        boolean showUpAndDown = getIntent().getBooleanExtra(IndexDiaryModel.SHOW_UP_AND_DOWN, false);
        // If findFragment returns an attached fragment, it is kept and nothing new is loaded into
        // flContainer.
        mIndexDiaryFragment = findFragment(IndexDiaryFragment.class);
        if (mIndexDiaryFragment == null) {
            mIndexDiaryFragment = new IndexDiaryFragment.Builder()
                    .isTransition(getIntent().getBooleanExtra(IndexDiaryModel.IS_TRANSITION, false))
                    .isAnimation(getIntent().getBooleanExtra(IndexDiaryModel.IS_ANIMATION, false))
                    .isFabAnimation(getIntent().getBooleanExtra(IndexDiaryModel.IS_FAB_ANIMATION, false))
                    .newInstance(diaryMain, currentPosition, isDesc, showUpAndDown,
                            getIntent().getBooleanExtra(IndexDiaryModel.BACK_FORWARD_IS_PHOTO, false));
            loadRootFragment(R.id.flContainer, mIndexDiaryFragment);
        }
    }

    /**
     * 用于上一个界面更新数据，类似onActivityResult，但是finish的操作外部并不需要调用，我们手动回调即可
     */
    @Override
    public void finish() {
        // setResult要在finish之前，不然上界面收不到数据
        setResult();
        super.finish();
    }

    /**
     * Marks the fragment's entry as over and lets YcShareElement run its exit work for this
     * activity. It then calls the platform method, which ends by calling finish(), where the
     * result is set.
     */
    @Override
    public void finishAfterTransition() {
        // 是否进入动画完毕标记设置为false
        mIndexDiaryFragment.isEnter = false;
        YcShareElement.finishAfterTransition(this, this);
        super.finishAfterTransition();
    }

    /**
     * 设置返回数据
     */
    private void setResult() {
        // mIsSetResult is raised inside putExtra. Once putExtra has run, whether from here or
        // through IShareElements, later calls keep the earlier result.
        if (!mIsSetResult) {
            Intent data = new Intent();//创建新的Intent作为返回资源
            putExtra(data);
            setResult(Activity.RESULT_OK, data);
        }
    }

    /**
     * 返回所有的view，用于动画结束后隐藏的view设置可视性
     */
    @Override
    public ShareElementInfo[] getShareElements() {
        return mIndexDiaryFragment.getShareElements();
    }

    /**
     * 设置参数到Intent里，回调用
     */
    @Override
    public void putExtra(Intent data) {
        // The three values are read from the fragment's IndexDiaryModel at the moment of the call,
        // so they include any changes the fragment made since launch.
        mIsSetResult = true;
        data.putExtra(IndexDiaryModel.EXTRA_CURRENT_ALBUM_POSITION, mIndexDiaryFragment.mIndexDiaryModel.currentPosition);
        data.putExtra(IndexDiaryModel.EXTRA_STARTING_ALBUM_POSITION, mIndexDiaryFragment.mIndexDiaryModel.startPosition);
        data.putExtra(IndexDiaryModel.DIARY_MAIN, (Parcelable) mIndexDiaryFragment.mIndexDiaryModel.diaryMain);
    }

    @Override
    public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements,
                                   List<View> sharedElementSnapshots) {
        mIndexDiaryFragment.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard matches the RequiresApi level of removeActivityFromTransitionManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            removeActivityFromTransitionManager(this);
        }
    }

    /**
     * 通过反射从 TransitionManager 正在运行的过渡中移除本界面的 DecorView
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static void removeActivityFromTransitionManager(AppCompatActivity activity) {
        try {
            // The field is looked up by name and made accessible; if the name is absent, the
            // NoSuchFieldException is printed and destroy carries on.
            Field runningTransitionsfield = TransitionManager.class.getDeclaredField("sRunningTransitions");
            runningTransitionsfield.setAccessible(true);
            // Field.get ignores its argument for a static field. The value is a per-thread weak
            // reference to a map from scene roots to their running transitions.
            ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>> runningTransitions = (ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>>) runningTransitionsfield.get(TransitionManager.class);
            // Returns early when this thread has no entry or the map has already been collected.
            if (runningTransitions.get() == null || runningTransitions.get().get() == null) return;
            ArrayMap map = runningTransitions.get().get();
            // Removes any transitions recorded for this window's decor view; entries keyed by
            // other ViewGroups stay.
            map.remove(activity.getWindow().getDecorView());
        } catch (NoSuchFieldException e) {
            // Both reflection exceptions are only printed, not rethrown.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
