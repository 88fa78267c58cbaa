// Stand-in for YcShareElement (com.hw, not served): one shared view, its transition name and the data it carries.
package com.hw.ycshareelement.transition;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.core.view.ViewCompat;

public class ShareElementInfo<T> implements Parcelable {

    private transient View mView;
    private final String mTransitionName;
    private final T mData;

    public ShareElementInfo(View view) {
        this(view, null);
    }

    public ShareElementInfo(View view, T data) {
        mView = view;
        mData = data;
        String name = view == null ? null : ViewCompat.getTransitionName(view);
        if (view != null && name == null) {
            // a view without a name gets one from its id, so both activities can match it
            name = "share_" + view.getId();
            ViewCompat.setTransitionName(view, name);
        }
        mTransitionName = name;
    }

    @SuppressWarnings("unchecked")
    protected ShareElementInfo(Parcel in) {
        mTransitionName = in.readString();
        mData = (T) in.readValue(getClass().getClassLoader());
    }

    public View getView() {
        return mView;
    }

    public String getTransitionName() {
        return mTransitionName;
    }

    public T getData() {
        return mData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTransitionName);
        dest.writeValue(mData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareElementInfo> CREATOR = new Creator<ShareElementInfo>() {
        @Override
        public ShareElementInfo createFromParcel(Parcel source) {
            return new ShareElementInfo(source);
        }

        @Override
        public ShareElementInfo[] newArray(int size) {
            return new ShareElementInfo[size];
        }
    };
}
