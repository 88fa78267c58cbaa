/*
 * Event object that carries a DiaryMain together with a list type string and a position.
 */
package com.priromex.phone.ui.addEditDiary.eventbus;

import com.priromex.entity.DiaryMain;

/**
 * 编辑时候传入
 */

public class SetDiaryMainEvent {

    /**
     * Leaves diaryMain null, listType null and position 0 until the field or the setters assign
     * them.
     */
    public SetDiaryMainEvent() {
    }

    public SetDiaryMainEvent(DiaryMain diaryMain, String listType, int position) {
        this.diaryMain = diaryMain;
        this.listType = listType;
        this.position = position;
    }

    public DiaryMain diaryMain = null;

    private String listType;

    private int position;

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


}
