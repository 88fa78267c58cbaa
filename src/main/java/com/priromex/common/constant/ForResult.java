/*
 * Shared keys and request codes for screens that are launched for a result. The string constants
 * name Intent extras that carry a title, diary id, photo, tag details and similar values between
 * screens. The int constants are request codes that let onActivityResult tell which launch a
 * result belongs to. The sender and the receiver must use the same constant, or the value is not
 * found.
 */
package com.priromex.common.constant;

public class ForResult {

    public final static String TITLE = "TITLE";
    public final static String TIME_TYPE = "TIME_TYPE";
    public final static String ISSUE = "ISSUE";
    public final static String DIARYMAIN_ID = "DIARYMAIN_ID";
    public final static String SUDOKUDIARYMAIN_POSITION = "SUDOKUDIARYMAIN_POSITION";
    public final static String PHOTO = "PHOTO";
    public final static String TAG = "TAG";
    public final static String TAG_NAME = "TAG_NAME";
    public final static String TAG_POSITION = "TAG_POSITION";
    public final static String TAG_ID = "TAG_ID";
    public final static String WWW = "WWW";
    public final static String SUDOKU_TEMPLATES = "SUDOKU_TEMPLATES"; // Intent的key


    /**
     * Request codes run from 99 to 119 with no gaps or repeats. A new code should take an unused
     * value, because two screens that share one code would have their results mixed up.
     */
    public final static int STARTACTIVITY_ADD = 99;
    public final static int STARTACTIVITY_EDIT = 100;
    public final static int STARTACTIVITY_MUSIC_MAIN = 101;
    public final static int STARTACTIVITY_LOCATION_DEMO = 102;
    public final static int STARTACTIVITY_TAGS = 103;
    public final static int STARTACTIVITY_WWW = 104;
    public final static int STARTACTIVITY_INDEX = 105;
    public final static int REQUEST_CODE_VIDEO_CAPTURE = 106;//拍视频
    public final static int REQUEST_CODE_VIDEO_CHOSS = 107;//选择了视频
    public final static int REQUEST_CODE_MIC_CAPTURE = 108;//录音
    public final static int REQUEST_CODE_MIC_CHOSS = 109;//选择了录音

    public final static int SELECT_PIC_BY_TACK_PHOTO = 110; //拍摄照片
    public final static int SELECT_PIC_BY_PICK_PHOTO = 111; //选择了照片
    public final static int STARTACTIVITY_SUDO_MAIN_TEMP = 112;    // 选择数独模板临时
    public final static int STARTACTIVITY_SUDO_ISSU = 113;          // 发表我的数独
    public final static int STARTACTIVITY_SUDO_EDIT = 114;          // 其他人修改数独
    public final static int STARTACTIVITY_PASS_WORD = 115;          // 手势密码跳转
    public final static int REQUEST_PERMISSION = 116;               // 请求权限
    public final static int REQUEST_TAG_ADD = 117;                  // 标签添加
    public final static int REQUEST_TAG_EDIT = 118;                  // 标签编辑
    public final static int REQUEST_TAG_CHOSS = 119;                  // 标签选择

    /**
     * These two codes sit well outside the 99 to 119 range and differ from each other, so chosen
     * pictures reach the right receiver.
     */
    public final static int REQUEST_CODE_CHOOSE = 324;   // 仿微信选择图片的 requestCode
    public final static int REQUEST_CODE_CHOOSE_ADDFRAGMENT = 424;   // 仿微信选择图片的 requestCode 进SudokuAddFragment

}
