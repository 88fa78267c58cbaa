package com.lib.library.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;

/**
 * Theme attribute colours and HTML text.
 */
public class AttrUtils {

    /**
     * The colour a theme attribute holds, directly or through a colour resource; 0 when the theme
     * does not set it.
     */
    public static int getAttrColor(Context context, @AttrRes int attr) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return 0;
        }
        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return typedValue.data;
        }
        return ContextCompat.getColor(context, typedValue.resourceId);
    }

    /**
     * Sets the view's background to a colour resource, read with the activity's theme when there
     * is an activity.
     */
    public static void setBackgroundColor(View view, Context context, Activity activity, @ColorRes int colorRes) {
        if (activity != null) {
            view.setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), colorRes, activity.getTheme()));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        }
    }

    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
