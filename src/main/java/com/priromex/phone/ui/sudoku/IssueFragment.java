/*
 * Lets the user pick one issue from all stored Sudoku rows and hands it back to the fragment that
 * opened this screen. init loads every row through the data source into an IssueAdapter list with
 * sticky section headers and dividers. initListener then attaches the click handler to that
 * adapter, so init must run first. On a click, the issue is checked against the templates passed
 * in through newInstance: a match shows an error dialog and keeps the screen open; otherwise the
 * issue and the caller's position go back as an OK result and the fragment pops. Without arguments
 * it only pops.
 */
package com.priromex.phone.ui.sudoku;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.lib.library.utils.dialog.DialogHelper;
import com.lib.style.phone.widget.RecyclerView.HorizontalDividerItemDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.priromex.common.constant.ForResult;
import com.priromex.data.source.local.SudokuLocalDataSource;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.Sudoku;
import com.priromex.entity.SudokuTemplate;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.fragment.BaseFragment2;
import com.priromex.phone.ui.sudoku.adapter.IssueAdapter;

import java.util.ArrayList;
import java.util.List;

public class IssueFragment extends BaseFragment2 {

    ViewHolder mViewHolder;
    private SudokuLocalDataSource mSudokuBll = DbUtil.getSudokuBll();
    private IssueAdapter mIssueAdapter;
    /**
     * Starts empty and is replaced in init by the full query result, which is the list handed to
     * the adapter.
     */
    private List<Sudoku> mSudokus = new ArrayList<>();

    /**
     * The template list is what a picked issue is checked against for duplicates. The position is
     * sent back unchanged in the result, so the caller knows which slot asked.
     */
    public static IssueFragment newInstance(ArrayList<SudokuTemplate> sudokuTemplates, int position) {
        IssueFragment fragment = new IssueFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ForResult.SUDOKU_TEMPLATES, sudokuTemplates);
        args.putInt(ForResult.SUDOKUDIARYMAIN_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(View rootView) {
        mViewHolder = new ViewHolder(rootView);
        initBackToolbarNav(mViewHolder.toolbar, "选择一个标题...", -1, -1, null);
        mSudokuBll = DbUtil.getSudokuBll();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mViewHolder.rlIssue.setLayoutManager(layoutManager);
        mSudokus = mSudokuBll.queryAll();
        mIssueAdapter = new IssueAdapter(getActivity(), mSudokus);
        mViewHolder.rlIssue.setHasFixedSize(true);
        mViewHolder.rlIssue.setAdapter(mIssueAdapter);
        // The sticky header decoration is built from the adapter itself, so IssueAdapter also
        // supplies the header view for each section.
        StickyRecyclerHeadersDecoration sectionItemDecoration = new StickyRecyclerHeadersDecoration(mIssueAdapter);
        mViewHolder.rlIssue.addItemDecoration(sectionItemDecoration);
        // showLastDivider draws a line under the final row too, not only between rows.
        mViewHolder.rlIssue.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .showLastDivider()
                .color(ContextCompat.getColor(_mActivity, R.color.black_dividers_text))
                .sizeResId(R.dimen.divider)
                .build());
    }

    @Override
    public void initListener() {
        mIssueAdapter.setOnItemClickListener((view, sudoku) -> {
            Bundle bundle = getArguments();
            if (bundle != null) {
                ArrayList<SudokuTemplate> sudokuTemplates = getArguments().getParcelableArrayList(ForResult.SUDOKU_TEMPLATES);
                // A template whose issue equals the clicked one blocks the pick. For example, if a
                // template already holds the same text, an error dialog appears and the return
                // leaves this screen open for another choice.
                for (SudokuTemplate sudokuTemplate : sudokuTemplates) {
                    if (sudokuTemplate.getIssue().equals(sudoku.getIssue())) {
                        DialogHelper.showSimpleDialog(getActivity(), "我的模板已有该内容，请另外选择别的内容", false, SweetAlertDialog.ERROR_TYPE);
                        return;
                    }
                }
                Bundle bundleRe = new Bundle();
                bundleRe.putString(ForResult.ISSUE, sudoku.getIssue());
                // Defaults to 0 if the caller gave no position. It is copied into the result
                // unchanged.
                int sudokuDiaryMainPosition = bundle.getInt(ForResult.SUDOKUDIARYMAIN_POSITION, 0);
                bundleRe.putInt(ForResult.SUDOKUDIARYMAIN_POSITION, sudokuDiaryMainPosition);
                // The OK result is set before pop closes this screen.
                setFragmentResult(Activity.RESULT_OK, bundleRe);
                pop();
            } else {
                // 为null不需要返回结果
                pop();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sudoku_issue;
    }

    public static class ViewHolder {
        public View rootView;
        public ImageView imgReturn;
        public TextView tvTitle;
        public Toolbar toolbar;
        public AppBarLayout appbar;
        public RecyclerView rlIssue;
        public LinearLayout flMain;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.imgReturn = rootView.findViewById(R.id.imgReturn);
            this.tvTitle = rootView.findViewById(R.id.tvTitle);
            this.toolbar = rootView.findViewById(R.id.toolbar);
            this.appbar = rootView.findViewById(R.id.appbar);
            this.rlIssue = rootView.findViewById(R.id.rlIssue);
            this.flMain = rootView.findViewById(R.id.flMain);
        }

    }
}
