/*
 * Pages one MainItemFragment per day. The page at the given position stands for today, and each
 * step left or right moves one day back or forward.
 */
package com.priromex.phone.ui.sudoku.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.priromex.entity.SudokuTemplate;
import com.priromex.phone.ui.sudoku.MainItemFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainAdapter extends FragmentStatePagerAdapter {

    private final int mMaxValue;
    private final int mPosition;

    private final ArrayList<SudokuTemplate> mSudokuTemplates;

    public MainAdapter(FragmentManager manager, int maxValue, int position, ArrayList<SudokuTemplate> mSudokuTemplates) {
        super(manager);
        this.mMaxValue = maxValue;
        this.mPosition = position;
        this.mSudokuTemplates = mSudokuTemplates;
    }

    @Override
    public int getCount() {
        return mMaxValue;
    }

    @Override
    public Fragment getItem(int position) {
        // 获取位置增减
        int offset = position - this.mPosition;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Adding the offset to the current date lets Calendar roll over month and year ends. With
        // position 500 for today, page 498 gives the date two days ago.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return MainItemFragment.newInstance(calendar, mSudokuTemplates, position);
    }

}
