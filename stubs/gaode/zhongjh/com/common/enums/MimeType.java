// Stand-in for the album/camera module's media types: which kinds of file a pick or capture may return.
package gaode.zhongjh.com.common.enums;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {

    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp"),
    MP4("video/mp4"),
    THREEGPP("video/3gpp"),
    WEBM("video/webm"),
    AAC("audio/aac"),
    MP3("audio/mpeg"),
    AMR("audio/amr"),
    M4A("audio/mp4");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    public String getMimeTypeName() {
        return mMimeTypeName;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MP4, THREEGPP, WEBM);
    }

    public static Set<MimeType> ofAudio() {
        return EnumSet.of(AAC, MP3, AMR, M4A);
    }

    /**
     * 0 image, 1 video, 2 audio, -1 anything else: the numbers MultiMediaSetting.obtainMultimediaType gives.
     */
    public static int typeOf(String mimeTypeName) {
        if (mimeTypeName == null) {
            return -1;
        }
        if (mimeTypeName.startsWith("image/")) {
            return 0;
        }
        if (mimeTypeName.startsWith("video/")) {
            return 1;
        }
        if (mimeTypeName.startsWith("audio/")) {
            return 2;
        }
        return -1;
    }

}
