/*
 * Creates a timeline fragment set up for collected entries, putting the given activity enum
 * string, the main flag and a collection flag that is always true into its argument bundle.
 */
package com.priromex.phone.ui.collection;

import android.os.Bundle;

import com.priromex.phone.ui.time.TimeLineFragment;

/**
 * @Describe 收藏
 */
public class CollectionFragment extends TimeLineFragment {

    public static CollectionFragment newInstance(String enumTimeActivity, boolean isMain) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ENUMTIMEACTIVITY, enumTimeActivity);
        args.putBoolean("arg_is_main", isMain);
        args.putBoolean("arg_is_collection", true);
        fragment.setArguments(args);
        return fragment;
    }

}
