package com.haibin.facedemo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.priromex.phone.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换: reads the emoji list from the asset "emoji" (one emoji a line, "drawable name,[code]")
 * into pages for the editor's grid, and turns the codes in a text into images.
 */
public class FaceConversionUtil {

    /**
     * 每一页表情的个数 (the page's last cell is the delete key)
     */
    private static final int PAGE_SIZE = 20;

    private static final Pattern EMOJI_CODE = Pattern.compile("\\[[^\\[\\]]+\\]");

    private static FaceConversionUtil mFaceConversionUtil;

    /**
     * 表情文字 → drawable id
     */
    private volatile Map<String, Integer> emojiMap = new HashMap<>();

    /**
     * 分页的表情集合, one list per grid page; empty until getFileText has read the asset.
     */
    public volatile List<List<ChatEmoji>> emojiLists = new ArrayList<>();

    private FaceConversionUtil() {
    }

    public static synchronized FaceConversionUtil getInstace() {
        if (mFaceConversionUtil == null) {
            mFaceConversionUtil = new FaceConversionUtil();
        }
        return mFaceConversionUtil;
    }

    /**
     * 读取表情配置文件 and fills emojiLists; later calls do nothing.
     */
    public synchronized void getFileText(Context context) {
        if (!emojiLists.isEmpty()) {
            return;
        }
        List<String> lines = FileUtils.getEmojiFile(context);
        if (lines == null) {
            return;
        }
        Map<String, Integer> map = new HashMap<>();
        List<ChatEmoji> emojis = new ArrayList<>();
        for (String line : lines) {
            String[] text = line.trim().split(",", 2);
            if (text.length < 2) {
                continue;
            }
            int resId = context.getResources().getIdentifier(text[0], "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            ChatEmoji emoji = new ChatEmoji();
            emoji.setId(resId);
            emoji.setFaceName(text[0]);
            emoji.setCharacter(text[1]);
            map.put(text[1], resId);
            emojis.add(emoji);
        }
        List<List<ChatEmoji>> pages = new ArrayList<>();
        for (int start = 0; start < emojis.size(); start += PAGE_SIZE) {
            List<ChatEmoji> page = new ArrayList<>(emojis.subList(start, Math.min(start + PAGE_SIZE, emojis.size())));
            while (page.size() < PAGE_SIZE) {
                ChatEmoji blank = new ChatEmoji();
                blank.setCharacter("");
                page.add(blank);
            }
            ChatEmoji delete = new ChatEmoji();
            delete.setId(R.drawable.face_del_icon);
            delete.setCharacter("");
            page.add(delete);
            pages.add(page);
        }
        emojiMap = map;
        emojiLists = pages;
    }

    /**
     * 把文字中的表情代码换成图片; codes not in the list stay text. A null text gives an empty one.
     */
    public SpannableString getExpressionString(Context context, String str) {
        SpannableString spannableString = new SpannableString(str == null ? "" : str);
        Matcher matcher = EMOJI_CODE.matcher(spannableString);
        while (matcher.find()) {
            Integer resId = emojiMap.get(matcher.group());
            if (resId != null) {
                setImageSpan(context, spannableString, resId, matcher.start(), matcher.end());
            }
        }
        return spannableString;
    }

    /**
     * 添加表情: the code shown as the emoji's image, to insert into the editor.
     */
    public SpannableString addFace(Context context, int imgId, String spannableString) {
        if (TextUtils.isEmpty(spannableString)) {
            return null;
        }
        SpannableString spannable = new SpannableString(spannableString);
        setImageSpan(context, spannable, imgId, 0, spannableString.length());
        return spannable;
    }

    private void setImageSpan(Context context, SpannableString spannable, int resId, int start, int end) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return;
        }
        int size = (int) (context.getResources().getDisplayMetrics().density * 20);
        drawable.setBounds(0, 0, size, size);
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
