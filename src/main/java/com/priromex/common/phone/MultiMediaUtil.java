package com.priromex.common.phone;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.priromex.albumcamerarecorder.settings.MultiMediaSetting;
import com.priromex.common.constant.ForResult;

import gaode.zhongjh.com.common.enums.MimeType;

import java.util.EnumSet;
import java.util.Set;

/**
 * 多媒体: opens the album, camera or recorder of the media module so that its result reaches
 * fragment.onActivityResult(requestCode).
 */
public class MultiMediaUtil {

    /**
     * The permissions asked for together, in this order, under ForResult.REQUEST_PERMISSION.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * When the camera (mode 1) or the microphone (mode 2) is not granted yet, the permissions are
     * asked for instead, and the user taps again once they are granted.
     *
     * @param requestCode  the code the fragment's onActivityResult receives
     * @param noImage      1: pictures are not offered
     * @param noVideo      1: videos are not offered
     * @param noAudio      1: recordings are not offered
     * @param mode         0 album, 1 camera, 2 recorder
     */
    public static void getPermissions(int requestCode, Activity activity, Fragment fragment,
                                      int noImage, int noVideo, int noAudio, int mode) {
        String needed = null;
        if (mode == MultiMediaSetting.MODE_CAMERA) {
            needed = Manifest.permission.CAMERA;
        } else if (mode == MultiMediaSetting.MODE_RECORDER) {
            needed = Manifest.permission.RECORD_AUDIO;
        }
        if (needed != null && ContextCompat.checkSelfPermission(activity, needed) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(PERMISSIONS, ForResult.REQUEST_PERMISSION);
            return;
        }
        Set<MimeType> mimeTypes = EnumSet.noneOf(MimeType.class);
        if (noImage != 1) {
            mimeTypes.addAll(MimeType.ofImage());
        }
        if (noVideo != 1) {
            mimeTypes.addAll(MimeType.ofVideo());
        }
        if (noAudio != 1) {
            mimeTypes.addAll(MimeType.ofAudio());
        }
        MultiMediaSetting.init().choose(mimeTypes).forResult(fragment, requestCode, mode);
    }
}
