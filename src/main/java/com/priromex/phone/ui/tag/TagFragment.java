/*
 * Creates a TimeLineFragment subclass whose arguments carry a page kind, a tag id and a tag name;
 * apart from this factory it adds no behaviour of its own.
 */
package com.priromex.phone.ui.tag;

import android.os.Bundle;

import com.priromex.common.constant.ForResult;
import com.priromex.phone.ui.time.TimeLineFragment;

/**
 * 标签里的日志页面
 */

public class TagFragment extends TimeLineFragment {

    /**
     * The tag id and name go under the ForResult keys. TagsFragment calls this with ListType.TAG
     * as the page kind when a row's first sheet item is chosen.
     */
    public static TagFragment newInstance(String enumTimeActivity, long tagArg, String tagNameArg) {
        Bundle args = new Bundle();
        args.putString(ARG_ENUMTIMEACTIVITY, enumTimeActivity);
        args.putLong(ForResult.TAG_ID, tagArg);
        args.putString(ForResult.TAG_NAME, tagNameArg);
        TagFragment fragment = new TagFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
