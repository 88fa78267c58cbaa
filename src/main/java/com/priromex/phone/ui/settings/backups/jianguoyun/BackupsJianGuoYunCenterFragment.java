/*
 * Lets the user enter WebDAV settings (server address, folder name, account, password), upload a
 * zip of the app's data directory to that folder, and restore from it. The settings live in
 * PreferenceUtils: the edit dialogs write them and showView reads them back into the rows. Upload
 * and restore read the same keys to build the remote URL "address + folder name + /Diary.zip".
 * Both run on an RxJava io thread and report to the main thread. They share one local zip path,
 * one progress dialog and one CompositeDisposable, which is cleared when the dialog is cancelled
 * or the view is destroyed.
 */
package com.priromex.phone.ui.settings.backups.jianguoyun;

import android.app.ProgressDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.google.android.material.appbar.AppBarLayout;
import com.lib.library.utils.storage.PreferenceUtils;
import com.priromex.common.SDPath;
import com.priromex.common.constant.UserSetting;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.fragment.BaseFragment2;
import com.priromex.sardine.Sardine;
import com.priromex.sardine.impl.OkHttpSardine;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.zeroturnaround.zip.ZipUtil;

/**
 * 网络云备份的fragment
 */
public class BackupsJianGuoYunCenterFragment extends BaseFragment2 {

	/**
	 * Set in init and used by every listener and by showView, so init must run before any click
	 * handler or showView.
	 */
	ViewHolder mViewHolder;
	/**
	 * A single dialog shared by upload and restore; showWaitingDialog reconfigures it each time,
	 * and the observers dismiss it on success or error.
	 */
	ProgressDialog waitingDialog;
	/**
	 * Holds the running upload or restore subscription so it can be disposed; clear() keeps the
	 * container usable for later operations.
	 */
	CompositeDisposable mCompositeDisposable = new CompositeDisposable();
	/**
	 * 需要备份的文件名称
	 */
	String mZipName;
	/**
	 * 需要备份的文件路径
	 */
	String mBackupZipPath;

	/**
	 * Takes no arguments and keeps no state.
	 */
	public static BackupsJianGuoYunCenterFragment newInstance() {
		return new BackupsJianGuoYunCenterFragment();
	}

	/**
	 * Builds the view holder and dialog, shows the last backup time if one was saved, fixes the
	 * local zip path and seeds a default server address before the first showView.
	 */
	@Override
	public void init(View mRootView) {
		mViewHolder = new ViewHolder(mRootView);
		waitingDialog = new ProgressDialog(_mActivity);
		initBackToolbarNav(mViewHolder.toolbar, getResources().getText(R.string.jianguoyun_center).toString(),
				-1, -1, null);
		String date = PreferenceUtils.getInstance(getContext()).getStringParam(UserSetting.WEB_DAV_FILE_DATE);
		if (!TextUtils.isEmpty(date)) {
			mViewHolder.tvBackups.setText(getResources().getString(com.priromex.phone.ui.R.string.backups) + "(上次备份成功时间：" + date + ")");
		}
		// 备份原数据
		mZipName = "Diary.zip";
		// Local zip path in the external cache dir; the upload packs into it and the restore
		// overwrites it with the downloaded copy.
		mBackupZipPath = _mActivity.getExternalCacheDir() + "/" + mZipName;
		// 先在这里进行初始化坚果云地址，方便后面直接调用
		if (TextUtils.isEmpty(PreferenceUtils.getInstance(getContext()).getStringParam(UserSetting.WEB_DAV_SERVER_ADDRESS))) {
			// Written only when no address is stored yet, so a user-edited address is never
			// replaced here.
			PreferenceUtils.getInstance(getContext()).saveParam(UserSetting.WEB_DAV_SERVER_ADDRESS, "https://dav.jianguoyun.com/dav/");
		}
		// Runs after the default address is saved so the address row shows a value instead of its
		// hint.
		showView();
	}

	@Override
	public void initListener() {
		// Each setting has a label view and a hint view, and both are wired to the same handler so
		// tapping either opens the same action.
		mViewHolder.tvCourse.setOnClickListener(v -> toBackupNetworkCourseFragment());
		mViewHolder.tvCourseExplain.setOnClickListener(v -> toBackupNetworkCourseFragment());
		mViewHolder.tvServerAddress.setOnClickListener(v -> clickServerAddress());
		mViewHolder.tvServerAddressExplain.setOnClickListener(v -> clickServerAddress());
		mViewHolder.tvAppName.setOnClickListener(v -> clickAppName());
		mViewHolder.tvAppNameExplain.setOnClickListener(v -> clickAppName());
		mViewHolder.tvWebDavAccount.setOnClickListener(v -> clickWebDavAccount());
		mViewHolder.tvWebDavAccountExplain.setOnClickListener(v -> clickWebDavAccount());
		mViewHolder.tvWebDavPassword.setOnClickListener(v -> clickWebDavPassword());
		mViewHolder.tvWebDavPasswordExplain.setOnClickListener(v -> clickWebDavPassword());
		mViewHolder.tvBackups.setOnClickListener(v -> clickUploadBackup());
		mViewHolder.tvBackupsExplain.setOnClickListener(v -> clickUploadBackup());
		mViewHolder.tvReduction.setOnClickListener(v -> clickDownloadBackup());
		mViewHolder.tvReductionExplain.setOnClickListener(v -> clickDownloadBackup());
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_backups_jianguoyun_center;
	}

	@Override
	public void onDestroyView() {
		// Disposes any running upload or restore so its observer does not touch views or resources
		// of a destroyed view.
		mCompositeDisposable.clear();
		super.onDestroyView();
	}

	/**
	 * 展示相关的视图
	 */
	private void showView() {
		// For each of the four settings the stored value is copied into its value view; an empty
		// value hides that view and shows the hint view instead, and a non-empty one does the
		// opposite.
		mViewHolder.tvServerAddressValue.setText(PreferenceUtils.getInstance(getContext()).getStringParam(UserSetting.WEB_DAV_SERVER_ADDRESS));
		if (TextUtils.isEmpty(mViewHolder.tvServerAddressValue.getText().toString())) {
			mViewHolder.tvServerAddressValue.setVisibility(View.INVISIBLE);
			mViewHolder.tvServerAddressExplain.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.tvServerAddressValue.setVisibility(View.VISIBLE);
			mViewHolder.tvServerAddressExplain.setVisibility(View.INVISIBLE);
		}
		mViewHolder.tvAppNameValue.setText(PreferenceUtils.getInstance(getContext()).getStringParam(UserSetting.WEB_DAV_APP_NAME));
		if (TextUtils.isEmpty(mViewHolder.tvAppNameValue.getText().toString())) {
			mViewHolder.tvAppNameValue.setVisibility(View.INVISIBLE);
			mViewHolder.tvAppNameExplain.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.tvAppNameValue.setVisibility(View.VISIBLE);
			mViewHolder.tvAppNameExplain.setVisibility(View.INVISIBLE);
		}
		mViewHolder.tvWebDavAccountValue.setText(PreferenceUtils.getInstance(getContext()).getStringParam(UserSetting.WEB_DAV_ACCOUNT));
		if (TextUtils.isEmpty(mViewHolder.tvWebDavAccountValue.getText().toString())) {
			mViewHolder.tvWebDavAccountValue.setVisibility(View.INVISIBLE);
			mViewHolder.tvWebDavAccountExplain.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.tvWebDavAccountValue.setVisibility(View.VISIBLE);
			mViewHolder.tvWebDavAccountExplain.setVisibility(View.INVISIBLE);
		}
		// The transformation masks the stored password on screen; the text itself is still the
		// plain stored value.
		mViewHolder.tvWebDavPasswordValue.setTransformationMethod(PasswordTransformationMethod.getInstance());
		mViewHolder.tvWebDavPasswordValue.setText(PreferenceUtils.getInstance(getContext()).getStringParam(UserSetting.WEB_DAV_PASSWORD));
		if (TextUtils.isEmpty(mViewHolder.tvWebDavPasswordValue.getText().toString())) {
			mViewHolder.tvWebDavPasswordValue.setVisibility(View.INVISIBLE);
			mViewHolder.tvWebDavPasswordExplain.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.tvWebDavPasswordValue.setVisibility(View.VISIBLE);
			mViewHolder.tvWebDavPasswordExplain.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 坚果云的相关课程说明
	 */
	private void toBackupNetworkCourseFragment() {
		start(BackupJianGuoYunCourseFragment.newInstance());
	}

	/**
	 * 服务器地址
	 */
	private void clickServerAddress() {
		// The dialog title comes from the row label, the hint from the hint view and the prefill
		// from the current value. In this library's input() the two booleans are
		// waitForPositiveButton=true and allowEmpty=false, so the callback runs on the positive
		// button and an empty entry cannot be confirmed.
		MaterialDialog myTextDialog = new MaterialDialog(_mActivity, MaterialDialog.getDEFAULT_BEHAVIOR());
		myTextDialog.message(null, mViewHolder.tvServerAddress.getText().toString(), null);
		DialogInputExtKt.input(myTextDialog, mViewHolder.tvServerAddressExplain.getText().toString(), null, mViewHolder.tvServerAddressValue.getText().toString(),
				null, InputType.TYPE_CLASS_TEXT, null, true, false, (materialDialog, charSequence) -> {
					mViewHolder.tvServerAddressValue.setText(charSequence);
					// The value is saved before showView so that showView, which reloads from
					// preferences, shows the new entry.
					PreferenceUtils.getInstance(getContext()).saveParam(UserSetting.WEB_DAV_SERVER_ADDRESS, charSequence.toString());
					showView();
					return null;
				});
		myTextDialog.show();
	}

	/**
	 * 服务器目录
	 */
	private void clickAppName() {
		MaterialDialog myTextDialog = new MaterialDialog(_mActivity, MaterialDialog.getDEFAULT_BEHAVIOR());
		myTextDialog.message(null, mViewHolder.tvAppName.getText().toString(), null);
		// The folder name is appended straight after the server address when the URLs are built.
		// With an address ending in "/dav/" and a folder "Diary", the upload target becomes
		// ".../dav/Diary/Diary.zip", so the address needs its trailing slash.
		DialogInputExtKt.input(myTextDialog, mViewHolder.tvAppNameExplain.getText().toString(), null, mViewHolder.tvAppNameValue.getText().toString(),
				null, InputType.TYPE_CLASS_TEXT, null, true, false, (materialDialog, charSequence) -> {
					mViewHolder.tvAppNameValue.setText(charSequence);
					PreferenceUtils.getInstance(getContext()).saveParam(UserSetting.WEB_DAV_APP_NAME, charSequence.toString());
					showView();
					return null;
				});
		myTextDialog.show();
	}

	/**
	 * 坚果云帐号
	 */
	private void clickWebDavAccount() {
		MaterialDialog myTextDialog = new MaterialDialog(_mActivity, MaterialDialog.getDEFAULT_BEHAVIOR());
		myTextDialog.message(null, mViewHolder.tvWebDavAccount.getText().toString(), null);
		DialogInputExtKt.input(myTextDialog, mViewHolder.tvWebDavAccountExplain.getText().toString(), null, mViewHolder.tvWebDavAccountValue.getText().toString(),
				null, InputType.TYPE_CLASS_TEXT, null, true, false, (materialDialog, charSequence) -> {
					mViewHolder.tvWebDavAccountValue.setText(charSequence);
					PreferenceUtils.getInstance(getContext()).saveParam(UserSetting.WEB_DAV_ACCOUNT, charSequence.toString());
					showView();
					return null;
				});
		myTextDialog.show();
	}

	/**
	 * 第三方密码
	 */
	private void clickWebDavPassword() {
		MaterialDialog myTextDialog = new MaterialDialog(_mActivity, MaterialDialog.getDEFAULT_BEHAVIOR());
		myTextDialog.message(null, mViewHolder.tvWebDavPassword.getText().toString(), null);
		// The password variation masks typing in the dialog. Unlike the other editors, the
		// callback does not set the value view; showView reloads it from preferences and applies
		// the mask.
		DialogInputExtKt.input(myTextDialog, mViewHolder.tvWebDavPasswordExplain.getText().toString(), null, mViewHolder.tvWebDavPasswordValue.getText().toString(),
				null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, null, true, false, (materialDialog, charSequence) -> {
					PreferenceUtils.getInstance(getContext()).saveParam(UserSetting.WEB_DAV_PASSWORD, charSequence.toString());
					showView();
					return null;
				});
		myTextDialog.show();
	}

	/**
	 * 坚果云上传备份
	 */
	private void clickUploadBackup() {
		// Runs on the io thread: packs the data directory into the cache zip, then checks the
		// remote folder, creates it if missing and uploads the zip. Exceptions thrown by
		// ZipUtil.pack outside the try still reach onError, because Maybe.create routes any
		// throwable from its body to the observer.
		Maybe maybe = Maybe.create(emitter -> {
					// 1.把数据库和内容压缩成zip
					File dataDirectory = new File(SDPath.getRootDirectory(ApplicationDiary.getInstance()) + SDPath.ROOTDIRECTORYSTR);
					File zipFile = new File(mBackupZipPath);
					ZipUtil.pack(dataDirectory, zipFile);
					// A new client is built per upload with the stored account and password, so
					// edits made just before tapping take effect.
					Sardine sardine = new OkHttpSardine();
					sardine.setCredentials(
							PreferenceUtils.getInstance(getContext()).getStringParam(UserSetting.WEB_DAV_ACCOUNT),
							PreferenceUtils.getInstance(getContext()).getStringParam(UserSetting.WEB_DAV_PASSWORD));
					try {
						// MKCOL on a folder that is there already answers 405, so it is created only when missing
						String directory = PreferenceUtils.getInstance(getContext()).getStringParam(UserSetting.WEB_DAV_SERVER_ADDRESS) + PreferenceUtils.getInstance(getContext()).getStringParam(UserSetting.WEB_DAV_APP_NAME);
						if (!sardine.exists(directory)) {
							sardine.createDirectory(directory);
						}
						// The local file is rebuilt from the cache dir and mZipName, which names
						// the same file as mBackupZipPath.
						sardine.put(PreferenceUtils.getInstance(getContext()).getStringParam(UserSetting.WEB_DAV_SERVER_ADDRESS) + PreferenceUtils.getInstance(getContext()).getStringParam(UserSetting.WEB_DAV_APP_NAME) + "/" + mZipName, new File(_mActivity.getExternalCacheDir() + "/" + mZipName), "application/x-www-form-urlencoded");
						emitter.onSuccess(true);
					} catch (IOException e) {
						emitter.onError(e);
					}
				}
		);
		maybe.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MaybeObserver<Boolean>() {
					@Override
					public void onSubscribe(Disposable d) {
						// Registering the Disposable lets a cancelled dialog or a destroyed view
						// dispose the upload.
						mCompositeDisposable.add(d);
						showWaitingDialog(waitingDialog, "正在备份，请稍后……");
					}

					@Override
					public void onSuccess(Boolean aBoolean) {

						if (aBoolean) {
							// The time is saved with pattern yyyy-MM-dd HH:mm:ss and shown on the
							// backup row, as init does on later visits.
							String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA).format(new Date());
							PreferenceUtils.getInstance(getContext()).saveParam(UserSetting.WEB_DAV_FILE_DATE, date);
							mViewHolder.tvBackups.setText(getResources().getString(com.priromex.phone.ui.R.string.backups) + "(上次备份成功时间：" + date + ")");
							Toast.makeText(ApplicationDiary.getInstance(), "备份成功！", Toast.LENGTH_LONG).show();
						} else {
							mViewHolder.tvBackups.setText(getResources().getString(com.priromex.phone.ui.R.string.backups) + "(备份失败)");
							Toast.makeText(ApplicationDiary.getInstance(), "备份失败！", Toast.LENGTH_LONG).show();
						}
						waitingDialog.dismiss();
					}

					@Override
					public void onError(Throwable e) {
						// The dialog is dismissed first so a failure never leaves the spinner
						// showing.
						waitingDialog.dismiss();
						Toast.makeText(ApplicationDiary.getInstance(), "备份失败！", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * 坚果云下载备份
	 */
	private void clickDownloadBackup() {
		// Runs on the io thread: downloads the remote zip, replaces the local cache copy with it
		// and unpacks it over the app's data directory. It emits false only when the local file
		// cannot be created, and it reports any exception through onError.
		Maybe maybe = Maybe.create(emitter -> {
					Sardine sardine = new OkHttpSardine();
					sardine.setCredentials(PreferenceUtils.getInstance(getContext()).getStringParam(UserSetting.WEB_DAV_ACCOUNT),
							PreferenceUtils.getInstance(getContext()).getStringParam(UserSetting.WEB_DAV_PASSWORD));
					// try-with-resources closes the download stream on every path, including the
					// local-file failures below.
					try (InputStream stream = sardine.get(PreferenceUtils.getInstance(getContext()).getStringParam(UserSetting.WEB_DAV_SERVER_ADDRESS)
								+ PreferenceUtils.getInstance(getContext()).getStringParam(UserSetting.WEB_DAV_APP_NAME) + "/" + mZipName)) {
						// 删除上次备份留下的旧文件，再创建本地路径文件
						File oldFile = new File(mBackupZipPath);
						// createNewFile returns false if the file already exists, so the old copy
						// is deleted first; if that delete fails, the next step yields false and
						// the restore reports failure without unpacking.
						if (oldFile.exists()) {
							oldFile.delete();
						}
						Boolean result = new File(mBackupZipPath).createNewFile();
						if (result) {
							try (FileOutputStream fileOutputStream = new FileOutputStream(mBackupZipPath)) {
								// The whole download is buffered in memory by readInputStream
								// before one write, so the memory used grows with the backup size.
								fileOutputStream.write(readInputStream(stream));
							}
							File zipFile = new File(mBackupZipPath);
							File dataDirectory = new File(SDPath.getRootDirectory(ApplicationDiary.getInstance()) + SDPath.ROOTDIRECTORYSTR);
							// Unpacks over the live data directory, so entries in the zip replace
							// the files with the same paths.
							ZipUtil.unpack(zipFile, dataDirectory);
							emitter.onSuccess(true);
						} else {
							emitter.onSuccess(false);
						}

					} catch (Exception e) {
						emitter.onError(e);
					}
				}
		);
		maybe.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MaybeObserver<Boolean>() {
					@Override
					public void onSubscribe(Disposable d) {
						// Same disposal path as the upload, so cancelling the dialog stops the
						// restore observer from receiving a result.
						mCompositeDisposable.add(d);
						showWaitingDialog(waitingDialog, "正在还原，请稍后……");
					}

					@Override
					public void onSuccess(Boolean aBoolean) {
						if (aBoolean) {
							// Unlike the upload, the restore outcome is only shown on the row
							// label and is not saved to preferences.
							mViewHolder.tvReduction.setText(getResources().getString(com.priromex.phone.ui.R.string.reduction) + "(还原成功)");
							Toast.makeText(ApplicationDiary.getInstance(), "还原成功！", Toast.LENGTH_LONG).show();
						} else {
							mViewHolder.tvReduction.setText(getResources().getString(com.priromex.phone.ui.R.string.reduction) + "(还原失败)");
							Toast.makeText(ApplicationDiary.getInstance(), "还原失败！", Toast.LENGTH_LONG).show();
						}
						waitingDialog.dismiss();
					}

					@Override
					public void onError(Throwable e) {
						waitingDialog.dismiss();
						Toast.makeText(ApplicationDiary.getInstance(), "还原失败！", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Shared by upload and restore; only the message differs between them.
	 */
	private void showWaitingDialog(ProgressDialog waitingDialog, String message) {
		waitingDialog.setTitle("提示");
		waitingDialog.setMessage(message);
		waitingDialog.setIndeterminate(true);
		waitingDialog.setCancelable(true);
		waitingDialog.show();
		// Cancelling clears every tracked subscription; after that the observer gets no callbacks,
		// so it never dismisses the dialog or shows a toast.
		waitingDialog.setOnCancelListener(dialog -> mCompositeDisposable.clear());
	}

	/**
	 * Copies the stream into a byte array in chunks of up to 1024 bytes until read returns -1. For
	 * example, a 2500-byte body could arrive as reads of 1024, 1024 and 452 bytes, giving a
	 * 2500-byte array.
	 */
	private byte[] readInputStream(InputStream inStream) throws IOException {
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int len;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		// Closing a ByteArrayOutputStream has no effect on its data; toByteArray still returns
		// every byte written.
		outStream.close();
		return outStream.toByteArray();
	}

	/**
	 * Holds direct references to the layout's views, looked up once by id so the handlers and
	 * showView need no repeated lookups.
	 */
	public static class ViewHolder {
		public View rootView;
		public AppBarLayout appbar;
		public ImageView imgReturn;
		public TextView tvTitle;
		public Toolbar toolbar;
		public TextView tvHelp;
		public TextView tvCourse;
		public TextView tvCourseExplain;
		public View vLineCourse;
		public TextView tvWebDevSetting;
		public TextView tvServerAddress;
		public TextView tvServerAddressExplain;
		public TextView tvServerAddressValue;
		public View vLineServerAddress;
		public TextView tvAppName;
		public TextView tvAppNameExplain;
		public TextView tvAppNameValue;
		public View vLineAppName;
		public TextView tvWebDavAccount;
		public TextView tvWebDavAccountExplain;
		public TextView tvWebDavAccountValue;
		public View vLineAccount;
		public TextView tvWebDavPassword;
		public TextView tvWebDavPasswordExplain;
		public TextView tvWebDavPasswordValue;
		public View vLinePassword;
		public TextView tvOperation;
		public TextView tvBackups;
		public TextView tvBackupsExplain;
		public View vLineBackups;
		public TextView tvReduction;
		public TextView tvReductionExplain;
		public View vLineReduction;

		/**
		 * Each field is null if the layout lacks that id; init and showView then fail when they
		 * call that view.
		 */
		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.appbar = rootView.findViewById(R.id.appbar);
			this.imgReturn = rootView.findViewById(R.id.imgReturn);
			this.tvTitle = rootView.findViewById(R.id.tvTitle);
			this.toolbar = rootView.findViewById(R.id.toolbar);
			this.tvHelp = rootView.findViewById(R.id.tvHelp);
			this.tvCourse = rootView.findViewById(R.id.tvCourse);
			this.tvCourseExplain = rootView.findViewById(R.id.tvCourseExplain);
			this.vLineCourse = rootView.findViewById(R.id.vLineCourse);
			this.tvWebDevSetting = rootView.findViewById(R.id.tvWebDevSetting);
			this.tvServerAddress = rootView.findViewById(R.id.tvServerAddress);
			this.tvServerAddressExplain = rootView.findViewById(R.id.tvServerAddressExplain);
			this.tvServerAddressValue = rootView.findViewById(R.id.tvServerAddressValue);
			this.vLineServerAddress = rootView.findViewById(R.id.vLineServerAddress);
			this.tvAppName = rootView.findViewById(R.id.tvAppName);
			this.tvAppNameExplain = rootView.findViewById(R.id.tvAppNameExplain);
			this.tvAppNameValue = rootView.findViewById(R.id.tvAppNameValue);
			this.vLineAppName = rootView.findViewById(R.id.vLineAppName);
			this.tvWebDavAccount = rootView.findViewById(R.id.tvWebDavAccount);
			this.tvWebDavAccountExplain = rootView.findViewById(R.id.tvWebDavAccountExplain);
			this.tvWebDavAccountValue = rootView.findViewById(R.id.tvWebDavAccountValue);
			this.vLineAccount = rootView.findViewById(R.id.vLineAccount);
			this.tvWebDavPassword = rootView.findViewById(R.id.tvWebDavPassword);
			this.tvWebDavPasswordExplain = rootView.findViewById(R.id.tvWebDavPasswordExplain);
			this.tvWebDavPasswordValue = rootView.findViewById(R.id.tvWebDavPasswordValue);
			this.vLinePassword = rootView.findViewById(R.id.vLinePassword);
			this.tvOperation = rootView.findViewById(R.id.tvOperation);
			this.tvBackups = rootView.findViewById(R.id.tvBackups);
			this.tvBackupsExplain = rootView.findViewById(R.id.tvBackupsExplain);
			this.vLineBackups = rootView.findViewById(R.id.vLineBackups);
			this.tvReduction = rootView.findViewById(R.id.tvReduction);
			this.tvReductionExplain = rootView.findViewById(R.id.tvReductionExplain);
			this.vLineReduction = rootView.findViewById(R.id.vLineReduction);
		}

	}
}
