/*
 * A single text field screen used both to add and to edit a tag. The caller passes a row position,
 * the current name and a title; add uses -1 and a null name. When the button is pressed with text
 * that ObjectUtils.isNotNull accepts, the text and the position go back as a RESULT_OK fragment
 * result and the screen pops. Leaving by any other route sets no result here, so the caller's
 * onFragmentResult changes nothing.
 */
package com.priromex.phone.ui.tag;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.lib.library.utils.java.ObjectUtils;
import com.priromex.common.constant.ForResult;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.fragment.BaseFragment2;

/**
 * 可以是添加或者编辑标签
 *
 */
public class TagsIndexFragment extends BaseFragment2 {

    ViewHolder mViewHolder;


    /**
     * All three values go into the arguments; init reads the name and title, and the button
     * listener reads the position.
     */
    public static TagsIndexFragment newInstance(int position, String tagName, String title) {
        TagsIndexFragment myFragment = new TagsIndexFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ForResult.TAG_POSITION, position);
        bundle.putString(ForResult.TAG_NAME, tagName);
        bundle.putString(ForResult.TITLE, title);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_edittextview;
    }

    @Override
    public void init(View rootView) {
        mViewHolder = new ViewHolder(rootView);
        Bundle bundle = getArguments();
        // Without arguments, the field gets no hint or text and the toolbar is not set up.
        if (bundle != null) {
            mViewHolder.etValue.setHint("输入标签");
            // A null name, as passed for add, leaves the field empty so the hint shows.
            mViewHolder.etValue.setText(bundle.getString(ForResult.TAG_NAME));
            initBackToolbarNav(mViewHolder.toolbar, bundle.getString(ForResult.TITLE), -1, -1, null);
        }
    }

    @Override
    public void initListener() {
        // 编辑的响应
        mViewHolder.btnEdit.setOnClickListener(v -> {
            // Pressing the button does nothing unless ObjectUtils.isNotNull accepts the typed
            // text.
            if (ObjectUtils.isNotNull(mViewHolder.etValue.getText().toString())) {
                Bundle bundle = getArguments();
                if (bundle != null) {
                    Bundle args = new Bundle();
                    args.putString(ForResult.TAG_NAME, mViewHolder.etValue.getText().toString());
                    // The default 0 applies only if the key is missing; newInstance always stores
                    // it, so the caller's value comes back, for example -1 for add.
                    args.putInt(ForResult.TAG_POSITION, bundle.getInt(ForResult.TAG_POSITION, 0));
                    // The caller receives this in onFragmentResult under the request code it used:
                    // REQUEST_TAG_ADD for add, REQUEST_TAG_EDIT for edit.
                    setFragmentResult(RESULT_OK, args);
                    // Pops after the result is set, so the caller receives it on return.
                    pop();
                }
            }
        });
    }


    /**
     * Looks up the toolbar, the input field and the confirm button once from the root view.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView imgReturn;
        public TextView tvTitle;
        public Toolbar toolbar;
        public AppBarLayout appbar;
        public EditText etValue;
        public AppCompatButton btnEdit;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.imgReturn = (ImageView) rootView.findViewById(R.id.imgReturn);
            this.tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
            this.toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            this.appbar = (AppBarLayout) rootView.findViewById(R.id.appbar);
            this.etValue = (EditText) rootView.findViewById(R.id.etValue);
            this.btnEdit = (AppCompatButton) rootView.findViewById(R.id.btnEdit);
        }
    }


}
