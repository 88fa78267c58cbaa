/*
 * Builds one of five panel views chosen by an integer index. newInstance stores the index under
 * the "num" argument key, and both onCreate and onCreateView read it back from the arguments
 * before onCreateView inflates the matching layout without attaching it to the container.
 */
package com.priromex.phone.ui.addEditDiary.bottomview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.priromex.phone.ui.R;

public class BottomFragment extends Fragment {
    /**
     * Index from 0 to 4 that selects the layout; it stays 0 when the fragment has no arguments.
     */
    private int mNum;

    /**
     * create a new instance of BottomFragment
     */
    public static BottomFragment newInstance(int num) {
        // The index goes into the arguments Bundle so it is still there when the framework
        // recreates the fragment through its no-argument constructor.
        BottomFragment f = new BottomFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mNum = args.getInt("num");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("num", mNum);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mNum = args.getInt("num");
        }
        View rootView = null;
        // Each index maps to one layout, for example 2 inflates add_keyboard; a value outside 0 to
        // 4 matches no case, so the method returns null and the fragment has no view.
        switch (mNum) {
            case 0:
                rootView = inflater.inflate(
                        R.layout.add_function_one, container, false);
                break;
            case 1:
                rootView = inflater.inflate(
                        R.layout.add_function_two, container, false);
                break;
            case 2:
                rootView = inflater.inflate(
                        R.layout.add_keyboard, container, false);
                break;
            case 3:
                rootView = inflater.inflate(
                        R.layout.add_keyboard_two, container, false);
                break;
            case 4:
                rootView = inflater.inflate(
                        R.layout.add_setting, container, false);
                break;
        }
        return rootView;
    }
}
