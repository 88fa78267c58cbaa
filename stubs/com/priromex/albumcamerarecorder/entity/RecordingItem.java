// Stand-in for the album/camera module: a recording returned by the recorder.
package com.priromex.albumcamerarecorder.entity;

public class RecordingItem {

    private final String mFilePath;

    public RecordingItem(String filePath) {
        mFilePath = filePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

}
