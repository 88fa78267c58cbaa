/*
 * Lets the user edit a template's question text and hands the edited text back to the screen that
 * opened it. newInstance stores the list index, the current text and the toolbar title in the
 * arguments, and init shows the text and the title. The confirm button sends the edited text with
 * the same index back as a RESULT_OK fragment result, then closes the fragment.
 */
package com.priromex.phone.ui.sudoku.temp;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.priromex.common.constant.ForResult;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.fragment.BaseFragment2;

/**
 * 编辑模板内容
 *
 */
public class EditTextViewFragment extends BaseFragment2 {

    ViewHolder mViewHolder;

    /**
     * 静态方法传递对象
     *
     * @param position 当前模板的索引
     * @param issue    当前模板的内容
     * @param strTitle 标题
     */
    public static EditTextViewFragment newInstance(int position, String issue, String strTitle) {
        // The index is only carried through; it is returned unchanged so the caller knows which
        // template to update.
        EditTextViewFragment fragment = new EditTextViewFragment();
        Bundle args = new Bundle();
        // 获取当前的索引
        args.putInt(ForResult.SUDOKUDIARYMAIN_POSITION, position);
        // 获取内容
        args.putString(ForResult.ISSUE, issue);
        args.putString(ForResult.TITLE, strTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_edittextview;
    }

    @Override
    public void init(View rootView) {
        mViewHolder = new ViewHolder(rootView);

        Bundle bundle = getArguments();
        // Without arguments, the field stays empty and the toolbar is left unset.
        if (bundle != null) {
            // 显示内容
            mViewHolder.etValue.setHint("输入模板问题");
            mViewHolder.etValue.setText(bundle.getString(ForResult.ISSUE));
            initBackToolbarNav(mViewHolder.toolbar, bundle.getString(ForResult.TITLE), -1, -1, null);
        }

    }

    @Override
    public void initListener() {
        // 确定按钮
        mViewHolder.btnEdit.setOnClickListener(v -> {
            // If the arguments are missing, the button does nothing and the fragment stays open.
            Bundle bundleOld = getArguments();
            if (bundleOld != null) {
                Bundle bundle = new Bundle();
                // 获取内容
                bundle.putString(ForResult.ISSUE, mViewHolder.etValue.getText().toString());
                // 获取当前的索引
                bundle.putInt(ForResult.SUDOKUDIARYMAIN_POSITION, bundleOld.getInt(ForResult.SUDOKUDIARYMAIN_POSITION, 0));
                // The caller acts only on RESULT_OK.
                setFragmentResult(RESULT_OK, bundle);
                pop();
            }
        });

    }


    /**
     * 视图组件
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView imgReturn;
        public TextView tvTitle;
        public Toolbar toolbar;
        public AppBarLayout appbar;
        public EditText etValue;
        public AppCompatButton btnEdit;

        /**
         * Each view is looked up once by id; an id missing from the layout yields null and fails
         * only when the field is first used.
         */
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
