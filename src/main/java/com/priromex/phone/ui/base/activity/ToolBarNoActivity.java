package com.priromex.phone.ui.base.activity;

import com.lib.library.phone.BaseActivity;

/**
 * BaseActivity可以不使用toolbar
 */

public abstract class ToolBarNoActivity extends BaseActivity {
}
