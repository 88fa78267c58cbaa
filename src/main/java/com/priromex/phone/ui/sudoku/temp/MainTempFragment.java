/*
 * Shows the templates passed in through the arguments as a two-column grid that can be reordered
 * by dragging. Tapping a card opens a bottom sheet to pick another question, edit the question
 * text or delete the card. The edit screens report back through onFragmentResult, which writes the
 * new text into the adapter's data and animates that card. The toolbar replaces all templates with
 * random ones, adds one random template at the top, or saves the current order to the database and
 * closes with RESULT_OK.
 */
package com.priromex.phone.ui.sudoku.temp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lib.library.phone.BaseInitView;
import com.lib.library.rxjava.RxObserver;
import com.lib.library.utils.dialog.BottomSheetUtils;
import com.lib.library.utils.dialog.DialogHelper;
import com.lib.library.utils.rxjava2.ObservableDecorator;
import com.priromex.common.constant.ForResult;
import com.priromex.common.constant.UserSetting;
import com.priromex.common.itemTouchHelper.OnStartDragListener;
import com.priromex.common.itemTouchHelper.SimpleItemTouchHelperCallback;
import com.priromex.data.source.local.SudokuTemplateLocalDataSource;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.SudokuTemplate;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.fragment.BaseFragment;
import com.priromex.phone.ui.sudoku.IssueFragment;
import com.priromex.phone.ui.sudoku.adapter.MainTempAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * 模板主Fragment
 
 */
public class MainTempFragment extends BaseFragment {
	/**
	 * dao
	 */
	private final SudokuTemplateLocalDataSource mSudokuTemplateBll = DbUtil.getSudokuTemplateBll();
	/**
	 * RxJava取消订阅的持有类
	 */
	private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
	/**
	 * 当前选择编辑的模板的索引
	 */
	private int mEditPosition;
	/**
	 * 是否已经跳出
	 */
	private boolean isPop = false;
	
	// view
	private InitialView mInitialView;
	
	/**
	 * The list is read back from the same key in InitialView.initUI and handed to the adapter.
	 */
	public static MainTempFragment newInstance(ArrayList<SudokuTemplate> sudokuTemplateList) {
		MainTempFragment fragment = new MainTempFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList(ForResult.SUDOKU_TEMPLATES, sudokuTemplateList);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_sudoku_temp, container, false);
		mInitialView = new InitialView(rootView);
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		// clear() disposes pending subscriptions, such as the save observer, and leaves the
		// container usable if the view is created again.
		super.onDestroyView();
		// 取消rxjava订阅
		mCompositeDisposable.clear();
	}
	
	/**
	 * 模板内容编辑改变后执行的方法
	 *
	 * @param requestCode 请求码
	 * @param resultCode  返回码
	 * @param data        返回的值
	 */
	@Override
	public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
		super.onFragmentResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, and only for STARTACTIVITY_SUDO_ISSU or STARTACTIVITY_SUDO_EDIT.
		// Any other result leaves the list as it is.
		if (resultCode == RESULT_OK) {
			// 显示动画效果 编辑模板帖子返回
			Handler handler = new Handler();
			// 延迟动画500ms
			if (requestCode == ForResult.STARTACTIVITY_SUDO_ISSU || requestCode == ForResult.STARTACTIVITY_SUDO_EDIT) {
				// If the index is missing, card 0 is updated. The text is written into the
				// adapter's data first, so notifyItemChanged rebinds the card with it.
				Runnable updateThread = () -> {
					// 获取内容
					String content = data.getString(ForResult.ISSUE);
					// 获取序列
					mInitialView.mMainTempAdapter.getData().get(data.getInt(ForResult.SUDOKUDIARYMAIN_POSITION, 0)).setIssue(content);
					// item更新
					mInitialView.mMainTempAdapter.notifyItemChanged(data.getInt(ForResult.SUDOKUDIARYMAIN_POSITION, 0));
				};
				handler.postDelayed(updateThread, 500);
			}
		}
		
	}
	
	public class InitialView extends BaseInitView implements Toolbar.OnMenuItemClickListener, OnStartDragListener {
		/**
		 * toolbar
		 */
		@BindView(R.id.toolbar)
		Toolbar mToolbar;
		/**
		 * 底部菜单
		 */
		BottomSheetUtils mBottomSheetUtils;
		/**
		 * 根布局
		 */
		@BindView(R.id.flMain)
		FrameLayout mFlMain;
		/**
		 * RecylerView控件
		 */
		@BindView(R.id.rlSudoku)
		RecyclerView mSudokulist;
		/**
		 * 列表 Adapter
		 */
		MainTempAdapter mMainTempAdapter;
		/**
		 * 模板集合
		 */
		ArrayList<SudokuTemplate> mSudokuTemplate;
		
		/**
		 * 为了让 RecyclerView实现拖拽和左滑功能，需要 ItemTouchHelper类
		 */
		ItemTouchHelper mItemTouchHelper;
		
		InitialView(View rootView) {
			super(rootView);
		}
		
		@Override
		protected void initUI() {
			// 替换标题
			initMainToolbarNav(mToolbar, "我的模板", R.drawable.ic_menu_white_24dp, R.menu.menu_sudo_temp, InitialView.this);
			// 获取列表
			Bundle bundle = getArguments();
			if (bundle != null) {
				// Without arguments, mSudokuTemplate stays null, yet the adapter, the toolbar
				// actions and the sheet's edit options all read this field.
				mSudokuTemplate = bundle.getParcelableArrayList(ForResult.SUDOKU_TEMPLATES);
			}
			// 初始化Adapter
			mMainTempAdapter = new MainTempAdapter(getContext(), mSudokuTemplate, InitialView.this);
			// 设置列表
			mSudokulist.setHasFixedSize(true);
			mSudokulist.setAdapter(mMainTempAdapter);
			GridLayoutManager mainLayoutManager = new GridLayoutManager(getActivity(), 2);
			mSudokulist.setLayoutManager(mainLayoutManager);
			
			// 修改动画
			mSudokulist.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
			// Every change animation lasts 1000 ms, including the one after onFragmentResult and
			// those after a refresh.
			mSudokulist.getItemAnimator().setChangeDuration(1000);
			
			// 初始化ItemTouchHelper
			ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mMainTempAdapter);
			// 用Callback构造ItemtouchHelper
			mItemTouchHelper = new ItemTouchHelper(callback);
			//调用ItemTouchHelper的attachToRecyclerView方法建立联系
			mItemTouchHelper.attachToRecyclerView(mSudokulist);

			// 显示动作
			SharedPreferences sharedPreferences = _mActivity.getSharedPreferences(UserSetting.SUDOKU, Context.MODE_PRIVATE);
			// A stored 1 means the drag tip has been shown. Any other value, including the default
			// 0, shows the tip and then stores 1, so it appears once.
			int index = sharedPreferences.getInt(UserSetting.TIPS_SUDOKU_MOVE, 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (index != 1) {
				// Posted so the grid has laid out its children and getChildAt(0) returns the first
				// card rather than null.
				mSudokulist.post(() -> new MaterialShowcaseView.Builder(_mActivity)
						.setTarget(mSudokulist.getChildAt(0))
						.setDismissText("我知道了")
						.setContentText("长按某块面板，然后可以拖拽更换位置")
						.setDelay(500)
						.show());

				editor.putInt(UserSetting.TIPS_SUDOKU_MOVE, 1);
				editor.apply();
				editor.commit();
			}
		}
		
		@Override
		protected void initListener() {
			// 列表点击事件
			mMainTempAdapter.setOnItemClikListener((view, position) -> {
				// 记录当前编辑的索引
				mEditPosition = position;
				// The sheet is built on the first tap and reused. Its listener reads mEditPosition
				// only when an entry is picked, so it acts on the card tapped last.
				if (mBottomSheetUtils == null) {
					mBottomSheetUtils = new BottomSheetUtils(MainTempFragment.this.getActivity(), mFlMain, R.menu.sheet_sudoku_temp_item);
					mBottomSheetUtils.setOnMenuItemClickListener((menuPosition, menuEntity) -> {
						Intent intent = new Intent();
						// Entry 0 picks another question, 1 edits the text and 2 deletes the card.
						// Both edit options use request code STARTACTIVITY_SUDO_ISSU, which
						// onFragmentResult accepts.
						switch (menuPosition) {
							case 0:
								// 跳转IssueFragment
								startForResult(IssueFragment.newInstance(mSudokuTemplate, mEditPosition), ForResult.STARTACTIVITY_SUDO_ISSU);
								break;
							case 1:
								// 跳转EditTextViewFragment
								startForResult(EditTextViewFragment.newInstance(mEditPosition, mSudokuTemplate.get(mEditPosition).getIssue(), "编辑模板"), ForResult.STARTACTIVITY_SUDO_ISSU);
								break;
							case 2:
								// 删除item
								mMainTempAdapter.onItemDismiss(mEditPosition);
								break;
						}
						return false;
					});
				}

				mBottomSheetUtils.show();
			});
		}
		
		/**
		 * toolbar 右侧菜单
		 *
		 * @param item 点击的菜单
		 */
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			int itemId = item.getItemId();
			if (itemId == R.id.action_refresh) {
				DialogHelper.showSimpleDialog(_mActivity, "是否全部更换,以前的模板会被全部替换!", false, SweetAlertDialog
						.WARNING_TYPE, sweetAlertDialog -> {
					// The refresh asks for as many random templates as the list holds, so 9 cards
					// give 9 new ones and the grid keeps its size. The dialog's cancel callback
					// does nothing.
					mSudokuTemplate = (ArrayList<SudokuTemplate>) mSudokuTemplateBll.queryRandoms(mSudokuTemplate.size());
					mMainTempAdapter.setData(mSudokuTemplate);
					mMainTempAdapter.notifyItemRangeChanged(0, mSudokuTemplate.size());
				}, sweetAlertDialog -> {

				});
			} else if (itemId == R.id.action_add) {
				// The current list is passed to queryRandom. The result goes in at index 0,
				// followed by a full refresh of the grid.
				SudokuTemplate templateOne = mSudokuTemplateBll.queryRandom(mSudokuTemplate);
				mSudokuTemplate.add(0, templateOne);
				mMainTempAdapter.notifyDataSetChanged();
			} else if (itemId == R.id.action_done) {
				// isPop stops a second save once the fragment has already closed.
				if (!isPop) {
					// 保存数据
					ObservableDecorator.decorate(handleSave()).subscribe(new RxObserver<Boolean>(mCompositeDisposable) {
						@Override
						public void onSubscribe(@NonNull Disposable d) {
							super.onSubscribe(d);
							// 保存的过程中就不允许用户触摸了
							mFlMain.setOnTouchListener((v, event) -> true);
						}
						
						@Override
						public void onRxNext(@NonNull Boolean isDone) {
							if (isDone) {
								// 返回主页
								setFragmentResult(RESULT_OK, new Bundle());
								pop();
								isPop = true;
								Log.e("devlog", "devlog pop");
								mFlMain.setOnTouchListener((v, event) -> false);
							}
						}
					});
				}
			}
			// Returns true for every menu item, including ids not handled above.
			return true;
		}
		
		/**
		 * 实现回调方法 开始拖拽
		 */
		@Override
		public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
			// Called through OnStartDragListener, which the adapter receives in initUI, so the
			// touch helper moves the given card.
			mItemTouchHelper.startDrag(viewHolder);
		}
		
		/**
		 * 进行保存操作 跳转后面的Fragment
		 */
		private Observable<Boolean> handleSave() {
			// 先进行删除数据库
			mSudokuTemplateBll.deleteAll();
			// The database work runs here, on the calling thread, while handleSave builds its
			// Observable and before anything subscribes; Observable.just(true) only wraps the
			// outcome. After deleteAll, each card is saved with its grid index as sort, so the
			// third card gets 2 and the stored order matches the dragged order.
			for (int i = 0; i < mMainTempAdapter.getData().size(); i++) {
				// 模板的值
				SudokuTemplate template = mMainTempAdapter.getData().get(i);
				// 为了让顺序与内部一致
				template.setSort(i);
				// 重新写入数据库
				mSudokuTemplateBll.save(template);
			}
			// 返回事件
			return Observable.just(true);
		}
	}
}
