// Stand-in for the album/camera module's screens: starts Android's own pick, capture or record intent and returns its file as the module's result.
package com.priromex.albumcamerarecorder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.priromex.albumcamerarecorder.settings.MultiMediaSetting;

import gaode.zhongjh.com.common.enums.MimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MultiMediaActivity extends Activity {

    public static final String EXTRA_MODE = "extra_mode";
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    private static final String STATE_CAPTURE_PATH = "capture_path";
    private static final int REQUEST_SYSTEM = 1;

    /**
     * Where the camera writes a photo; null when no photo capture was started.
     */
    private File mCaptureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String capturePath = savedInstanceState.getString(STATE_CAPTURE_PATH);
            mCaptureFile = capturePath == null ? null : new File(capturePath);
            return;
        }
        ArrayList<String> mimeTypes = getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES);
        if (mimeTypes == null) {
            mimeTypes = new ArrayList<>();
        }
        boolean image = false, video = false, audio = false;
        for (String mimeType : mimeTypes) {
            int type = MimeType.typeOf(mimeType);
            image |= type == 0;
            video |= type == 1;
            audio |= type == 2;
        }
        Intent intent;
        switch (getIntent().getIntExtra(EXTRA_MODE, MultiMediaSetting.MODE_ALBUM)) {
            case MultiMediaSetting.MODE_CAMERA:
                Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                if (image) {
                    mCaptureFile = newFile("jpg");
                    Uri output = FileProvider.getUriForFile(this, getPackageName() + ".multimedia.fileprovider", mCaptureFile);
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, output)
                            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (video) {
                        intent = Intent.createChooser(intent, null)
                                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{videoIntent});
                    }
                } else {
                    intent = videoIntent;
                }
                break;
            case MultiMediaSetting.MODE_RECORDER:
                intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                break;
            default:
                intent = new Intent(Intent.ACTION_GET_CONTENT)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .setType(image && !video && !audio ? "image/*" : "*/*")
                        .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
                break;
        }
        try {
            startActivityForResult(intent, REQUEST_SYSTEM);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的应用", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCaptureFile != null) {
            outState.putString(STATE_CAPTURE_PATH, mCaptureFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        int type = -1;
        if (resultCode == RESULT_OK) {
            Uri uri = data == null ? null : data.getData();
            if (mCaptureFile != null && mCaptureFile.length() > 0) {
                path = mCaptureFile.getPath();
                type = 0;
            } else if (uri != null) {
                String mimeType = getContentResolver().getType(uri);
                if (mimeType == null) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                            MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
                }
                type = MimeType.typeOf(mimeType);
                path = "file".equals(uri.getScheme()) ? uri.getPath()
                        : copy(uri, MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType));
            }
        }
        if (path == null || type < 0) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            setResult(RESULT_OK, new Intent()
                    .putExtra(MultiMediaSetting.EXTRA_MULTIMEDIA_TYPE, type)
                    .putStringArrayListExtra(MultiMediaSetting.EXTRA_RESULT_PATHS, paths));
        }
        finish();
    }

    private File newFile(String extension) {
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "multimedia");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "." + (extension == null ? "bin" : extension));
    }

    /**
     * Copies a content the picker or recorder returned into a file of this app, so the callers get a path.
     */
    private String copy(Uri uri, String extension) {
        File file = newFile(extension);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The file provider that hands the camera the photo's output file.
     */
    public static class CaptureFileProvider extends FileProvider {
    }

}
