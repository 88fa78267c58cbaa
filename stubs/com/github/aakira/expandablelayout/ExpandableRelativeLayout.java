// Stand-in for ExpandableLayout (aakira, not served): a RelativeLayout that folds away and opens again.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {

    public ExpandableRelativeLayout(Context context) {
        super(context);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return getVisibility() == VISIBLE;
    }

    /** Folds the layout when it is open, opens it when it is folded. */
    public void toggle() {
        setVisibility(isExpanded() ? GONE : VISIBLE);
    }
}
