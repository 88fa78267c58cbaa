/*
 * Event object that holds an AddFragment reference passed in at construction and exposes nothing
 * else.
 */
package com.priromex.phone.ui.indexDiary.eventbus;

import com.priromex.phone.ui.addEditDiary.add.AddFragment;

/**
 * 启动添加全屏效果
 */
class StartAddEvent {
    // 添加日记界面
    private final AddFragment addFragment;

    public StartAddEvent(AddFragment addFragment) {
        this.addFragment = addFragment;
    }

}
