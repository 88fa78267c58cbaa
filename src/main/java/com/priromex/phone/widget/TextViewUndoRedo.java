/*
 * Undo and redo for a TextView, built on a TextWatcher. Each edit records its start, the text it
 * replaced and the text it inserted in mHistory, and mPosition counts how many of those edits are
 * currently applied. undo and redo replay an edit through replace(), which raises mIsUndoOrRedo so
 * the watcher does not record the change it causes. mBefore carries the replaced text from
 * beforeTextChanged to onTextChanged.
 */
package com.priromex.phone.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 撤销/重做: records every change typed into the TextView (in memory only). undo() puts back the
 * text a change replaced, redo() applies it again; a new change after an undo drops the redo
 * steps.
 */
public class TextViewUndoRedo {

    private final TextView mTextView;
    private final List<Edit> mHistory = new ArrayList<>();
    /**
     * Number of changes currently applied: mHistory.get(mPosition - 1) is the next to undo.
     */
    private int mPosition = 0;
    /**
     * True only while replace() edits the text, so the watcher ignores that edit.
     */
    private boolean mIsUndoOrRedo = false;

    public TextViewUndoRedo(TextView textView) {
        mTextView = textView;
        mTextView.addTextChangedListener(new EditTextChangeListener());
    }

    public boolean getCanUndo() {
        return mPosition > 0;
    }

    public boolean getCanRedo() {
        return mPosition < mHistory.size();
    }

    public void undo() {
        if (!getCanUndo()) {
            return;
        }
        Edit edit = mHistory.get(--mPosition);
        // Take an edit with start 3, before "ab" and after "xyz". Undo replaces the span 3..6,
        // which the inserted "xyz" now occupies, with "ab".
        replace(edit.start, edit.start + edit.after.length(), edit.before);
    }

    public void redo() {
        if (!getCanRedo()) {
            return;
        }
        Edit edit = mHistory.get(mPosition++);
        // For the same edit, redo replaces 3..5, where "ab" sits again, with "xyz".
        replace(edit.start, edit.start + edit.before.length(), edit.after);
    }

    private void replace(int start, int end, CharSequence text) {
        Editable editable = mTextView.getEditableText();
        mIsUndoOrRedo = true;
        editable.replace(start, end, text);
        mIsUndoOrRedo = false;
        // The cursor goes to the end of the text just put back.
        Selection.setSelection(editable, start + text.length());
    }

    private static class Edit {
        final int start;
        final CharSequence before;
        final CharSequence after;

        Edit(int start, CharSequence before, CharSequence after) {
            this.start = start;
            this.before = before;
            this.after = after;
        }
    }

    private class EditTextChangeListener implements TextWatcher {
        private CharSequence mBefore;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!mIsUndoOrRedo) {
                // The replaced characters are copied here because once the change is applied they
                // are gone from s.
                mBefore = s.subSequence(start, start + count);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mIsUndoOrRedo) {
                return;
            }
            // 新的修改使之后的重做失效
            while (mHistory.size() > mPosition) {
                // History is trimmed from the end until its size equals mPosition, so the new edit
                // lands right after the last applied one.
                mHistory.remove(mHistory.size() - 1);
            }
            mHistory.add(new Edit(start, mBefore, s.subSequence(start, start + count)));
            mPosition++;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
