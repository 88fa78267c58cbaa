// Stand-in for the album/camera module's preview: shows the given pictures full screen, one page each.
package com.priromex.albumcamerarecorder.preview;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priromex.albumcamerarecorder.engine.ImageEngine;
import com.priromex.albumcamerarecorder.settings.MultiMediaSetting;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends Activity {

    public static final String EXTRA_RESOURCE_IDS = "extra_resource_ids";
    public static final String EXTRA_PATHS = "extra_paths";
    public static final String EXTRA_POSITION = "extra_position";

    ViewPager mViewPager;
    final List<Uri> mUris = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Integer> resourceIds = getIntent().getIntegerArrayListExtra(EXTRA_RESOURCE_IDS);
        if (resourceIds != null) {
            for (Integer id : resourceIds) {
                mUris.add(new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        .authority(getResources().getResourcePackageName(id))
                        .appendPath(getResources().getResourceTypeName(id))
                        .appendPath(getResources().getResourceEntryName(id)).build());
            }
        }
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (paths != null) {
            for (String path : paths) {
                mUris.add(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path)));
            }
        }
        mViewPager = new ViewPager(this);
        mViewPager.setId(View.generateViewId());
        mViewPager.setBackgroundColor(Color.BLACK);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUris.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(PreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                ImageEngine engine = MultiMediaSetting.getImageEngine();
                if (engine != null) {
                    engine.loadImage(PreviewActivity.this, imageView, mUris.get(position));
                } else {
                    // read through a stream, as the module's engines do (the host decodes no file descriptors)
                    try (InputStream in = getContentResolver().openInputStream(mUris.get(position))) {
                        imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                    } catch (IOException e) {
                        // an unreadable picture leaves its page empty
                    }
                }
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
        setContentView(mViewPager);
    }

}
