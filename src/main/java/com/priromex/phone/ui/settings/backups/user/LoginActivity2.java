/*
 * Logs in through QQ using the Tencent SDK, then finds or creates this app's user for the returned
 * openid and opens UserWebActivity. A tap on the QQ row starts mTencent.login, and the SDK's
 * result comes back through onActivityResult, which routes it to qqListener. BaseUiListener
 * rejects empty responses; otherwise doComplete prefixes the openid with "QQ", shows a blocking
 * progress dialog and calls getWebQQ. getWebQQ fetches the user from the server and, if none
 * exists, adds one and fetches again. Each failure path shows a message and dismisses the dialog.
 * Server subscriptions are held in mCompositeDisposable and cleared in onDestroy.
 */
package com.priromex.phone.ui.settings.backups.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.priromex.data.source.local.UserLocalDataSource;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.HttpResult;
import com.priromex.entity.User;
import com.priromex.net.Api;
import com.priromex.net.UserApi;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.activity.PinToolBarActivity;
import com.priromex.phone.ui.settings.backups.user.userWeb.UserWebActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登录，登录成功后跳转到用户页面
 *
 */
public class LoginActivity2 extends PinToolBarActivity {

    /**
     * Static, so every instance shares it. onInitCreateP creates it, and rlQQ's click handler uses
     * it to start login.
     */
    public static Tencent mTencent;//qq第三方登录对象

    @BindView(R.id.imgReturn)
    public ImageView imgReturn;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.appbar)
    public AppBarLayout appbar;
    @BindView(R.id.rlQQ)
    public RelativeLayout rlQQ;
    @BindView(R.id.rlWX)
    public RelativeLayout rlWX;
    @BindView(R.id.flMain)
    public FrameLayout flMain;

    /**
     * Created the first time a QQ login succeeds and reused after that. Every success and failure
     * path dismisses it only when it is non-null.
     */
    private ProgressDialog mPDialog;
    private final UserLocalDataSource mUserBll = DbUtil.getUserBll();
    /** 管理生命周期 */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onInitCreateP(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login2);
        ButterKnife.bind(this);

        // 设置顶部toolbar
        tvTitle.setText("请选择一种登录方式");

        // Takes the app id, this activity as context, and the file-provider authority string.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this, "com.priromex.phone.ui.fileprovider");

    }

    @Override
    protected void onInitListener() {

        rlQQ.setOnClickListener(v -> {
            Intent data = getIntent();
            // Sets the extra on the intent that launched this activity, because getIntent returns
            // that intent rather than a new one.
            data.putExtra("KEY_FORCE_QR_LOGIN", false);

            HashMap<String, Object> params = new HashMap<>();
            // The restore-landscape flag is added only when the requested orientation is sensor
            // landscape.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                params.put(Constants.KEY_RESTORE_LANDSCAPE, true);
            }
            // Asks for scope "all" and turns off both QR-code login and the download-URL display.
            params.put(Constants.KEY_SCOPE, "all");
            params.put(Constants.KEY_QRCODE, false);
            params.put(Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL, false);
            // The result does not come back here; it arrives later through onActivityResult, which
            // forwards it to qqListener.
            mTencent.login(this, qqListener,  params);
            // Logs the elapsed-realtime clock at launch, so the time until the callback can be
            // measured.
            Log.d("SDKQQAgentPref",  "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
        });

        // The WeChat row only shows a notice; it starts no login.
        rlWX.setOnClickListener(v -> Snackbar.make(rlWX, "微信登录暂时不可用", Snackbar.LENGTH_LONG).show());

    }

    @Override
    protected void onDestroy() {
        // Disposes every pending server request, so no onNext or onError callback touches the
        // dialog or starts an activity after destroy.
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    //检测回调
    IUiListener qqListener = new BaseUiListener() {
        // Runs only after BaseUiListener.onComplete has accepted a non-null, non-empty JSON
        // response.
        @Override
        protected void doComplete(JSONObject values) {
            //获取成功回调
            String openId = null;
            // If "openid" is absent or not a string, getString throws, the trace is printed, and
            // openId stays null and is passed to getWebQQ as it is.
            try {
                openId = ("QQ" + values.getString("openid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Not cancelable, so the user cannot dismiss it while the lookup runs. It is built
            // once and then only its message changes.
            if (mPDialog == null) {
                mPDialog = new ProgressDialog(LoginActivity2.this.getActivity());
                mPDialog.setCancelable(false);
            }
            mPDialog.setMessage("获取帐号数据中……");
            mPDialog.show();
            getWebQQ(openId);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // QQ登录的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            // Only these two request codes go to the SDK, which parses the data and calls
            // qqListener's onComplete, onError or onCancel. super runs for every code.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载用户登录
     */
    private void getWebQQ(String openId) {
        // 在请求使用此方式 创建请求
        UserApi userApi = Api.getInstance().retrofit.create(UserApi.class);
        // 调用请求接口
        userApi.GetUserByOpenId(openId)
                // 放在 I/O 线程 用于网络请求等操作
                .subscribeOn(Schedulers.io())
                // 放在 Android 主线程中运行 UI 操作
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<User>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registered so that onDestroy can dispose this request.
                        mCompositeDisposable.add(disposable);
                    }

                    // 请求成功
                    @Override
                    public void onNext(HttpResult<User> value) {
                        // There are three outcomes. Success with data caches the user and opens
                        // the user page. Success with null data creates the user. Failure shows
                        // the server's message.
                        if ( value.isSuccess()) {
                            // 存在用户
                            if (value.getData() != null) {
                                // 缓存添加当前用户
                                getMyApplicationDiary().getDiaryCache().setUser(value.getData());
                                if (mPDialog != null) {
                                    mPDialog.dismiss();
                                }
                                // 登录成功，跳转到用户页面
                                Intent personalIntent = new Intent();
                                // Opening UserWebActivity is the end of a successful login.
                                personalIntent.setClass(LoginActivity2.this, UserWebActivity.class);
                                startActivity(personalIntent);
                                // Finishing removes the login screen, so Back from the user page
                                // does not return here.
                                finish();
                            } else {
                                // The new User carries only the openId. After a successful Add,
                                // getWebQQ runs again with the same openId, so the order is fetch,
                                // add, then fetch to load the stored record.
                                User user = new User();
                                user.setOpenId(openId);
                                // 不存在用户，则添加
                                userApi.Add(user)
                                        // 放在 I/O 线程 用于网络请求等操作
                                        .subscribeOn(Schedulers.io())
                                        // 放在 Android 主线程中运行 UI 操作
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<HttpResult<Long>>() {
                                            @Override
                                            public void onSubscribe(Disposable disposable) {
                                                // The nested Add request is tracked too, so
                                                // onDestroy also cancels it.
                                                mCompositeDisposable.add(disposable);
                                            }

                                            @Override
                                            public void onNext(HttpResult<Long> createValue) {
                                                if (createValue.isSuccess()) {
                                                    // A data value of -1 counts as failure even when
                                                    // isSuccess is true. Any other id counts as created.
                                                    if (createValue.getData() == -1) {
                                                        Toast.makeText(getApplicationContext(), "登录失败,重新操作", Toast.LENGTH_SHORT).show();
                                                        // 登录失败
                                                        if (mPDialog != null) {
                                                            mPDialog.dismiss();
                                                        }
                                                    } else {
                                                        // 添加成功，重新获取用户
                                                        getWebQQ(openId);
                                                    }
                                                } else {
                                                    // The server reported that the add did not succeed.
                                                    Toast.makeText(getApplicationContext(), "添加用户失败", Toast.LENGTH_SHORT).show();
                                                    // 登录失败
                                                    if (mPDialog != null) {
                                                        mPDialog.dismiss();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A transport or parsing error on the Add call ends
                                                // the login the same way as a server rejection.
                                                Toast.makeText(getApplicationContext(), "添加用户失败", Toast.LENGTH_SHORT).show();
                                                // 登录失败
                                                if (mPDialog != null) {
                                                    mPDialog.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            }
                        } else {
                            // The server answered but reported failure, and its message is shown.
                            Toast.makeText(getApplicationContext(), "获取用户失败 ：" + value.getMsg(), Toast.LENGTH_SHORT).show();
                            // 登录失败
                            if (mPDialog != null) {
                                mPDialog.dismiss();
                            }
                        }
                    }

                    // 请求失败回调
                    @Override
                    public void onError(Throwable throwable) {
                        // The network call itself failed, and the throwable's message is appended.
                        Toast.makeText(getApplicationContext(), "获取用户失败" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        // 登录失败
                        if (mPDialog != null) {
                            mPDialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 通过Bmob加载用户登录
     */
    private void getBmobQQ(String openId) {
        //获取用户登录信息
        BmobQuery<User> query = new BmobQuery<>();
        // 根据openId查询用户信息
        query.addWhereEqualTo("openId", openId);
        // Runs the same find-or-create flow as getWebQQ, but through a Bmob query on the "openId"
        // column instead of the server API.
        query.findObjects(new FindListener<User>() {

            @Override
            public void done(List<User> users, BmobException queryException) {
                // With one or more matches, only the first is cached; any further matches are
                // ignored.
                if (users.size() > 0) {
                    // 缓存添加当前用户
                    getMyApplicationDiary().getDiaryCache().setUser(users.get(0));
                    if (mPDialog != null) {
                        mPDialog.dismiss();
                    }
                    // 登录成功，跳转到用户页面
                    Intent personalIntent = new Intent();
                    personalIntent.setClass(LoginActivity2.this, UserWebActivity.class);
                    startActivity(personalIntent);
                    finish();
                } else {
                    User user = new User();
                    user.setOpenId(openId);
                    // The id is cleared before save, so the new record goes in with only the
                    // openId set.
                    user.setId(null);
                    // 不存在用户，则添加
                    user.save(new SaveListener<String>() {

                        @Override
                        public void done(String objectId, BmobException saveException) {
                            // A null exception means the save succeeded, so the query runs again
                            // to load the stored user. Otherwise the error shows in a snackbar and
                            // the dialog closes.
                            if (saveException == null) {
                                // 添加成功，重新获取用户
                                getBmobQQ(openId);
                            } else {
                                Snackbar.make(rlQQ, saveException.getMessage(), Snackbar.LENGTH_LONG).show();
                                // 登录失败
                                if (mPDialog != null) {
                                    mPDialog.dismiss();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Screens SDK responses before the activity sees them. A null or empty JSON object shows a
     * failure message and stops. Anything else shows success and goes to doComplete, which does
     * nothing unless overridden. Being static, it holds no activity reference, though the
     * anonymous subclass assigned to qqListener does.
     */
    private static class BaseUiListener extends DefaultUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                ToastUtils.showShort("返回为空,登录失败");
                return;
            }
            // The cast expects the SDK's non-null response to be a JSONObject; any other type
            // would throw ClassCastException.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                ToastUtils.showShort("返回为空,登录失败");
                return;
            }
            ToastUtils.showShort("登录成功");
            doComplete((JSONObject) response);
        }

        /**
         * This default does nothing; qqListener overrides it to start the account lookup.
         */
        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            // Shows the SDK's error detail. No dialog is open yet at this stage, so there is
            // nothing to dismiss.
            ToastUtils.showShort("onError: " + e.errorDetail);
        }

        @Override
        public void onCancel() {
            // The user backed out of QQ authorization.
            ToastUtils.showShort("取消qq登录");
        }
    }

}
