/*
 * Pairs a view with the DiaryMain it shows, so the shared-element transition can animate a diary
 * photo and carry that entry along. Parcel writing and reading go straight to ShareElementInfo,
 * and CREATOR rebuilds instances through the protected Parcel constructor.
 */
package com.priromex.phone.ui.time;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.hw.ycshareelement.transition.ShareElementInfo;
import com.priromex.entity.DiaryMain;

/**
 * 共享元素信息，携带对应的DiaryMain， <br/>
 * 在getShareElements()中用于图片的过渡动画
 */
public class ShareContentInfo extends ShareElementInfo<DiaryMain> {

    public ShareContentInfo(View view, DiaryMain state) {
        super(view, state);
    }

    public static final Parcelable.Creator<ShareContentInfo> CREATOR = new Parcelable.Creator<ShareContentInfo>() {
        @Override
        public ShareContentInfo createFromParcel(Parcel source) {
            return new ShareContentInfo(source);
        }

        @Override
        public ShareContentInfo[] newArray(int size) {
            return new ShareContentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Reads back only what the parent wrote, since writeToParcel adds no fields of its own.
     */
    protected ShareContentInfo(Parcel in) {
        super(in);
    }
}
