package com.lib.library.phone;

import android.app.Activity;
import android.os.Bundle;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's activities: onCreate runs the subclass's onInitCreate, then onInitListener,
 * so listeners are wired to views that onInitCreate has set up.
 */
public abstract class BaseActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitCreate(savedInstanceState);
        onInitListener();
    }

    protected abstract void onInitCreate(Bundle savedInstanceState);

    protected abstract void onInitListener();

    public Activity getActivity() {
        return this;
    }
}
