package com.priromex.phone.ui.settings.backups.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.priromex.db.update.TestDb;
import com.priromex.entity.User;
import com.priromex.net.Api;
import com.priromex.net.UserApi;
import com.priromex.phone.ApplicationDiary;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import accountserver.AccountServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * A new app database and the account server on a free loopback port, with the app's Api pointed at it.
 */
public class AccountServerRule extends ExternalResource {

    public AccountServer server;

    @Override
    protected void before() throws Throwable {
        TestDb.open();
        server = AccountServer.start(0);
        System.setProperty(Api.ENDPOINT_SETTING, server.getEndpoint());
    }

    @Override
    protected void after() {
        System.clearProperty(Api.ENDPOINT_SETTING);
        server.stop();
    }

    /** A user made on the server through the app's UserApi and logged in as LoginActivity2 leaves it. */
    public User logIn(String openId) {
        UserApi userApi = Api.getInstance().retrofit.create(UserApi.class);
        User user = new User();
        user.setOpenId(openId);
        userApi.Add(user).blockingFirst();
        user = userApi.GetUserByOpenId(openId).blockingFirst().getData();
        ApplicationDiary.getInstance().getDiaryCache().setUser(user);
        return user;
    }

    /** Runs the main looper, where the app's network answers arrive, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Presses the confirm button of the SweetAlert dialog on screen. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the cancel button of the SweetAlert dialog on screen. */
    public static void cancel() {
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
