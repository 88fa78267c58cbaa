// Stand-in for the album/camera/recorder module: hands on to Android's own pick and capture intents and previews pictures full screen.
package com.priromex.albumcamerarecorder.settings;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.priromex.albumcamerarecorder.MultiMediaActivity;
import com.priromex.albumcamerarecorder.engine.ImageEngine;
import com.priromex.albumcamerarecorder.entity.RecordingItem;
import com.priromex.albumcamerarecorder.preview.PreviewActivity;

import gaode.zhongjh.com.common.enums.MimeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The module's entry: {@link #init()} starts a new setting (the kinds of media and the image engine, kept for the
 * screens it opens), {@link #forResult} opens the album, camera or recorder, and the obtain methods read the
 * result the caller receives in onActivityResult.
 */
public final class MultiMediaSetting {

    public static final int MODE_ALBUM = 0;
    public static final int MODE_CAMERA = 1;
    public static final int MODE_RECORDER = 2;

    public static final String EXTRA_MULTIMEDIA_TYPE = "extra_multimedia_type";
    public static final String EXTRA_RESULT_PATHS = "extra_result_paths";

    private static Set<MimeType> sMimeTypes = MimeType.ofAll();
    private static ImageEngine sImageEngine;

    private MultiMediaSetting() {
    }

    public static MultiMediaSetting init() {
        sMimeTypes = MimeType.ofAll();
        sImageEngine = null;
        return new MultiMediaSetting();
    }

    public MultiMediaSetting choose(Set<MimeType> mimeTypes) {
        sMimeTypes = mimeTypes;
        return this;
    }

    public MultiMediaSetting imageEngine(ImageEngine imageEngine) {
        sImageEngine = imageEngine;
        return this;
    }

    public static Set<MimeType> getMimeTypes() {
        return sMimeTypes;
    }

    public static ImageEngine getImageEngine() {
        return sImageEngine;
    }

    /**
     * Opens the album ({@link #MODE_ALBUM}), the camera ({@link #MODE_CAMERA}) or the recorder
     * ({@link #MODE_RECORDER}); the result reaches fragment.onActivityResult with requestCode.
     */
    public void forResult(Fragment fragment, int requestCode, int mode) {
        ArrayList<String> mimeTypes = new ArrayList<>();
        for (MimeType mimeType : sMimeTypes) {
            mimeTypes.add(mimeType.getMimeTypeName());
        }
        Intent intent = new Intent(fragment.requireContext(), MultiMediaActivity.class)
                .putExtra(MultiMediaActivity.EXTRA_MODE, mode)
                .putStringArrayListExtra(MultiMediaActivity.EXTRA_MIME_TYPES, mimeTypes);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openPreviewResourceId(Activity activity, ArrayList<Integer> drawableIds, int position) {
        activity.startActivity(new Intent(activity, PreviewActivity.class)
                .putIntegerArrayListExtra(PreviewActivity.EXTRA_RESOURCE_IDS, drawableIds)
                .putExtra(PreviewActivity.EXTRA_POSITION, position));
    }

    public static void openPreviewPath(Activity activity, ArrayList<String> paths, int position) {
        activity.startActivity(new Intent(activity, PreviewActivity.class)
                .putStringArrayListExtra(PreviewActivity.EXTRA_PATHS, paths)
                .putExtra(PreviewActivity.EXTRA_POSITION, position));
    }

    /**
     * @return 0 image, 1 video, 2 recording
     */
    public static int obtainMultimediaType(Intent data) {
        return data.getIntExtra(EXTRA_MULTIMEDIA_TYPE, -1);
    }

    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_RESULT_PATHS);
        return paths == null ? new ArrayList<>() : paths;
    }

    public static RecordingItem obtainRecordingItemResult(Intent data) {
        List<String> paths = obtainPathResult(data);
        return obtainMultimediaType(data) == 2 && !paths.isEmpty() ? new RecordingItem(paths.get(0)) : null;
    }

}
