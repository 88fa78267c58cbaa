/*
 * Supplies the tags layout to the BaseFragment2 host and returns false for every toolbar menu
 * click, so no item click is consumed here.
 */
package com.priromex.phone.ui;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.priromex.phone.ui.base.fragment.BaseFragment2;

public class TestFragment extends BaseFragment2 implements Toolbar.OnMenuItemClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_tags;
    }

    @Override
    public void init(View view) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void initListener() {

    }


}
