/*
 * Shows one diary entry as a photo card in a RecyclerView list. onCreateViewHolder inflates
 * photo_item into a BaseViewHolder, and bindViewHolder fills it with the entry's photo, time and
 * date. Once the bitmap is drawn, a Palette pass picks a swatch: its color, at half alpha, tints
 * the title strip, and its title text color is used for the time and date. The rgb and
 * titleTextColor fields carry that choice into the asynchronous callback, and the bound holder is
 * kept so getImgPhoto can reach the image later.
 */
package com.priromex.phone.ui.photo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lib.library.utils.java.ObjectUtils;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ui.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PhotoViewHolder {

    /**
     * Set by bindViewHolder and read by getImgPhoto, so getImgPhoto must not be called before a
     * bind.
     */
    protected RecyclerView.ViewHolder viewHolder;

    /**
     * 模型数据
     */
    public DiaryMain diaryMain;
    /**
     * These start as white at alpha 200. Each extraction overwrites them and they are not reset
     * between binds, so an image with no swatches keeps the previous result.
     */
    private int rgb = Color.argb(200, 255, 255, 255);
    private int titleTextColor = Color.argb(200, 255, 255, 255);

    /**
     * 日期模板
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("aa hh:mm", Locale.CHINA);

    public PhotoViewHolder(DiaryMain diaryMain) {
        this.diaryMain = diaryMain;
    }

    /**
     * Inflates with attachToRoot false, which leaves attaching the view to the RecyclerView.
     */
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photo_item, viewGroup, false);
        return new BaseViewHolder(view);
    }

    /**
     * Sets the time as the am/pm marker then 12-hour time, so 14:05 shows the afternoon marker and
     * 02:05. The date is year, moon and day joined by " - ".
     */
    void bindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        this.viewHolder = viewHolder;
        // The tags let code that holds only the item view recover the bound entry and its
        // position.
        viewHolder.itemView.setTag(R.id.model, diaryMain);
        viewHolder.itemView.setTag(R.id.position, position);
        TextView txtTime = viewHolder.itemView.findViewById(R.id.txtTime);
        TextView txtDate = viewHolder.itemView.findViewById(R.id.txtDate);
        ImageView imgPhoto = viewHolder.itemView.findViewById(R.id.imgPhoto);
        LinearLayout llTitle = viewHolder.itemView.findViewById(R.id.llTitle);
        // 背景图片
        Glide.with(imgPhoto.getContext())
                .asBitmap()
                .load(diaryMain.getPathPhoto())
                .apply(new RequestOptions()
                        // 跳过内存缓存 为了方便palette获取图片颜色
                        .skipMemoryCacheOf(true)
                        .centerCrop()
                        .placeholder(R.color.gallery_item_background)
                )
                .into(new BitmapImageViewTarget(imgPhoto) {
                          @Override
                          public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                              // The target puts the bitmap into imgPhoto first, so color
                              // extraction does not delay the image.
                              super.onResourceReady(bitmap, transition);
                              // Generation runs asynchronously, so the colors change only after
                              // the photo is already shown.
                              Palette.from(bitmap)
                                      .generate(palette -> {
                                          if (palette != null) {
                                              // Takes the first present swatch in the order
                                              // vibrant, light vibrant, dark vibrant, light muted,
                                              // dark muted, muted. If palette is null or no swatch
                                              // is present, the fields keep their previous values.
                                              if (palette.getVibrantSwatch() != null) {
                                                  rgb = palette.getVibrantSwatch().getRgb();
                                                  titleTextColor = palette.getVibrantSwatch().getTitleTextColor();
                                              } else if (palette.getLightVibrantSwatch() != null) {
                                                  rgb = palette.getLightVibrantSwatch().getRgb();
                                                  titleTextColor = palette.getLightVibrantSwatch().getTitleTextColor();
                                              } else if (palette.getDarkVibrantSwatch() != null) {
                                                  rgb = palette.getDarkVibrantSwatch().getRgb();
                                                  titleTextColor = palette.getDarkVibrantSwatch().getTitleTextColor();
                                              } else if (palette.getLightMutedSwatch() != null) {
                                                  rgb = palette.getLightMutedSwatch().getRgb();
                                                  titleTextColor = palette.getLightMutedSwatch().getTitleTextColor();
                                              } else if (palette.getDarkMutedSwatch() != null) {
                                                  rgb = palette.getDarkMutedSwatch().getRgb();
                                                  titleTextColor = palette.getDarkMutedSwatch().getTitleTextColor();
                                              } else if (palette.getMutedSwatch() != null) {
                                                  rgb = palette.getMutedSwatch().getRgb();
                                                  titleTextColor = palette.getMutedSwatch().getTitleTextColor();
                                              }
                                          }
                                          txtTime.setTextColor(titleTextColor);
                                          txtDate.setTextColor(titleTextColor);
                                          // Half alpha lets the photo show through the title
                                          // strip.
                                          llTitle.setBackgroundColor(generateTransparentColor(rgb));
                                      });
                          }
                      }
                );
        // 设置动画图片转换
        ViewCompat.setTransitionName(imgPhoto, diaryMain.getId() + "photo");

        // 设置标题时间
        txtTime.setText(mSimpleDateFormat.format(diaryMain.getCreationTime()));

        // 设置标题日期
        txtDate.setText(ObjectUtils.parseString(diaryMain.getYear())
                + " - " + ObjectUtils.parseString(diaryMain.getMoon())
                + " - " + ObjectUtils.parseString(diaryMain.getDay()));

    }

    /**
     * 设置显示的时间的alpha50%
     */
    private int generateTransparentColor(int rgb) {
        // Keeps the color channels and halves only the alpha. The compound assignment truncates
        // the float result, so alpha 200 becomes 100 and 255 becomes 127.
        int red = Color.red(rgb);
        int green = Color.green(rgb);
        int blue = Color.blue(rgb);

        int alpha = Color.alpha(rgb);

        // 透明  显得好看点
        alpha *= .5F;

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 获取imgPhoto
     */
    public ImageView getImgPhoto() {
        // Looks the view up again from the last bound holder on each call. It throws
        // NullPointerException if no bind has happened yet.
        return viewHolder.itemView.findViewById(R.id.imgPhoto);
    }

    /**
     * 对应photo_item.xml
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View view) {
            super(view);
        }
    }
}
