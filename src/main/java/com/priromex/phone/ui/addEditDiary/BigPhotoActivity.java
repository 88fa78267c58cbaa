/*
 * Shows one photo in a zoomable PhotoView, loaded with Glide from the path or URL passed as the
 * "photo" intent extra. On Lollipop and later, the shared-element enter transition is held back
 * until the view tree is about to draw, so the animation runs against a laid-out image view.
 */
package com.priromex.phone.ui.addEditDiary;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.activity.PinToolBarActivity;

public class BigPhotoActivity extends PinToolBarActivity {

    @BindView(R.id.imgBigPhone)
    PhotoView mImgBigPhone;

    @Override
    protected void onInitListener() {

    }

    @Override
    protected void onInitCreateP(Bundle savedInstanceState) {
        setContentView(R.layout.view_image);
        // Binding must follow setContentView, because the required PhotoView is looked up by id in
        // the window that was just inflated.
        ButterKnife.bind(this);
        String photo = getIntent().getStringExtra("photo");
        Glide.with(this).load(photo).into(mImgBigPhone);
        //让共享动画延迟传递
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
        }
        // 等图片准备绘制时再开始共享动画
        mImgBigPhone.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself before starting the transition, so the
                        // transition starts only once; returning true lets the frame draw.
                        mImgBigPhone.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            startPostponedEnterTransition();
                        }
                        return true;
                    }
                });
    }

}
