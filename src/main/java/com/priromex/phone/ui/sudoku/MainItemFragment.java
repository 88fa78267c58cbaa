/*
 * Shows one day of the diary pager as a two-column grid of entries that MainItemAdapter builds
 * from the day's Calendar and the user's templates. The arguments from newInstance are read in
 * onCreate, so the fragment must be created through newInstance. A click on an entry's collect
 * icon toggles its favourite flag, and the delete icon soft-deletes the entry after confirmation.
 * Any other click opens AddFragment for that day through the parent MainFragment.
 */
package com.priromex.phone.ui.sudoku;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lib.library.utils.dialog.DialogHelper;
import com.lib.library.utils.java.ObjectUtils;
import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.SudokuTemplate;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.addEditDiary.add.AddFragment;
import com.priromex.phone.ui.addEditDiary.eventbus.SetDiaryMainEvent;
import com.priromex.phone.ui.base.fragment.BaseFragment;
import com.priromex.phone.ui.sudoku.adapter.MainItemAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class MainItemFragment extends BaseFragment {
    private final DiaryMainLocalDataSource diaryMainBll = DbUtil.getDiaryMainBll();
    /**
     * 第几天
     */
    private Calendar mCalendar;
    private ArrayList<SudokuTemplate> mSudokuTemplates;
    private int mPosition;
    private static final int STARTACTIVITY_ADD = 99;
    private static final int STARTACTIVITY_EDIT = 100;
    private static final int REQUEST_CATEGORY = 8960;


    /**
     * The Calendar picks the day this page shows. The position becomes the RecyclerView tag that
     * MainFragment uses to find this page.
     */
    public static MainItemFragment newInstance(Calendar calendar, ArrayList<SudokuTemplate> sudokus, int position) {
        MainItemFragment mg = new MainItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("calendar", calendar);
        bundle.putParcelableArrayList("sudokuTemplates", sudokus);
        bundle.putInt("position", position);
        mg.setArguments(bundle);
        return mg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is not null-checked, so these reads need the bundle built by newInstance.
        this.mCalendar = (Calendar) getArguments().getSerializable("calendar");
        this.mSudokuTemplates = getArguments().getParcelableArrayList("sudokuTemplates");
        this.mPosition = getArguments().getInt("position");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.sudoku_item, container, false);
        // The tag is the page position as an Integer, matched by findViewWithTag in
        // MainFragment.onFragmentResult.
        recyclerView.setTag(mPosition);
        MainItemAdapter adapter = new MainItemAdapter(getContext(), mCalendar, mSudokuTemplates);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The listener receives the clicked view, the row index and the adapter. The switch on the
        // view id tells the two icons apart from a click elsewhere on the item.
        adapter.setOnItemClikListener((view, position, mainItemAdapter) -> {
            DiaryMain diaryMain = mainItemAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.imgCollect:
                    // 点击收藏
                    if (diaryMain.getId() == null) {
                        break;
                    }
                    // A collection value that parses to 0 becomes 1, and any other value becomes
                    // 0; for example, 1 goes to 0. The row is flagged dirty before update writes
                    // it, and only this item is redrawn.
                    if (ObjectUtils.parseInt(diaryMain.getCollection()) == 0) {
                        diaryMain.setCollection(1);
                    } else {
                        diaryMain.setCollection(0);
                    }
                    diaryMain.setDirty(true);
                    diaryMainBll.update(diaryMain);
                    mainItemAdapter.notifyItemChanged(position);
                    break;
                case R.id.imgDelete:
                    // 点击删除
                    DialogHelper.showSimpleDialog(_mActivity, "是否删除该日志!模板依然会保留", false, SweetAlertDialog.WARNING_TYPE, dialog -> {
                        if (diaryMain.getId() == null) {
                            return;
                        }
                        // The row is not removed. It is flagged as deleted and dirty and then
                        // updated, after which the adapter reloads its data and a
                        // SetDiaryMainEvent is posted.
                        diaryMain.setIsDeleted(true);
                        diaryMain.setDirty(true);
                        diaryMainBll.update(diaryMain);
                        mainItemAdapter.refreshDate();
                        mainItemAdapter.notifyDataSetChanged();
                        // 发出更新MainActivity数据
                        EventBus.getDefault().post(new SetDiaryMainEvent());
                    }, dialog -> {
                    });
                    break;
                default:
                    // The title view is looked up inside the clicked item before the editor opens
                    // for the tapped entry.
                    TextView txtTitle = view.findViewById(R.id.txtTitle);
                    startAddFragment(getActivity(), txtTitle, mainItemAdapter.getData().get(position));
                    break;
            }

        });
        return recyclerView;
    }

    private void startAddFragment(Activity context, TextView txtTitle, DiaryMain diaryMain) {
        // The entry is stamped with this page's date. Calendar.MONTH is zero-based, so a date in
        // March, MONTH 2, is stored as moon 3.
        diaryMain.setYear(mCalendar.get(Calendar.YEAR));
        diaryMain.setMoon(mCalendar.get(Calendar.MONTH) + 1);
        diaryMain.setDay(mCalendar.get(Calendar.DATE));
        // The editor is started from the parent MainFragment, whose onFragmentResult handles the
        // returned result. With no parent, nothing opens.
        MainFragment parentFragment = (MainFragment) getParentFragment();
        if (parentFragment != null) {
            // Null content means the entry has not been written yet, so it opens with the add
            // request code. An entry with content opens with the edit code. Both paths pass the
            // same DiaryMain and open the editor expanded.
            if (diaryMain.getContent() == null) {
                // 点击新增
                DiaryMain diaryMainVersion = new DiaryMain();
                diaryMainVersion.setTitle(txtTitle.getText().toString());
                parentFragment.startForResult(new AddFragment.Builder()
                        .diaryMain(diaryMain)
                        .isExpanded()
                        .newInstance(), STARTACTIVITY_ADD);
            } else {
                // 点击编辑
                parentFragment.startForResult(new AddFragment.Builder()
                        .diaryMain(diaryMain)
                        .isExpanded()
                        .newInstance(), STARTACTIVITY_EDIT);
            }
        }

    }
}
