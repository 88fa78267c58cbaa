/*
 * Checks the QQ and WeChat login buttons against a local account server from the rule. Each QQ
 * test sets, through a system property, the open id the Tencent library reports, and the property
 * is cleared after every test. logInWithQQ taps the QQ row and runs the main looper until an
 * activity start is queued. Tests cover the user being created and then found on the server, the
 * failure path with the server stopped, and WeChat's message.
 */
package com.priromex.phone.ui.settings.backups.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.priromex.entity.User;
import com.priromex.net.Api;
import com.priromex.net.UserApi;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.settings.backups.user.userWeb.UserWebActivity;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivity2Test {

    /**
     * Gives each test a new database and a running account server, with the app's Api pointed at
     * it.
     */
    @Rule
    public AccountServerRule account = new AccountServerRule();

    @After
    public void forgetOpenId() {
        // Clearing the property after each test keeps one test's open id out of the next.
        System.clearProperty(Tencent.OPENID_SETTING);
    }

    private static LoginActivity2 logInWithQQ() throws InterruptedException {
        LoginActivity2 activity = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        activity.rlQQ.performClick();
        // Only peeks, so the started intent stays queued for the test to read with
        // getNextStartedActivity.
        AccountServerRule.waitFor("the account screen opens", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    /** The first QQ login creates the user on the server, caches it and opens the account; the next finds it. */
    @Test
    public void qqLoginCreatesOrFindsTheUserCachesItAndOpensTheAccount() throws Exception {
        System.setProperty(Tencent.OPENID_SETTING, "8F3A");
        LoginActivity2 first = logInWithQQ();

        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(UserWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
        // The user is kept on the server under the Tencent open id with QQ in front, so 8F3A
        // becomes QQ8F3A.
        User onServer = Api.getInstance().retrofit.create(UserApi.class).GetUserByOpenId("QQ8F3A").blockingFirst().getData();
        assertNotNull(onServer);
        User cached = ApplicationDiary.getInstance().getDiaryCache().getUser();
        assertEquals("QQ8F3A", cached.getOpenId());
        assertEquals(onServer.getId(), cached.getId());
        // The logged-in user is also written into the USERSTR preferences under the USERSTR key.
        String stored = ApplicationDiary.getInstance().getSharedPreferences("USERSTR", Context.MODE_PRIVATE).getString("USERSTR", "");
        assertTrue(stored, stored.contains("QQ8F3A"));

        // Clearing the cache makes the second login ask the server. Getting the same id back shows
        // it found the existing user rather than creating another.
        ApplicationDiary.getInstance().getDiaryCache().setUser(null);
        logInWithQQ();
        assertEquals(onServer.getId(), ApplicationDiary.getInstance().getDiaryCache().getUser().getId());
    }

    /** With no account server to answer, login says so and leaves no user behind. */
    @Test
    public void qqLoginWithoutTheServerCachesNoUser() throws Exception {
        System.setProperty(Tencent.OPENID_SETTING, "8F3A");
        // With the rule's server stopped, the app's request fails, and the error toast is the only
        // outcome.
        account.server.stop();
        LoginActivity2 activity = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        activity.rlQQ.performClick();
        AccountServerRule.waitFor("the failure is told", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取用户失败"));

        assertNull(ApplicationDiary.getInstance().getDiaryCache().getUser());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** WeChat login only says it is not available. */
    @Test
    public void weChatShowsItsMessage() {
        LoginActivity2 activity = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        activity.rlWX.performClick();
        AppRunner.idle();
        assertTrue(AppRunner.describe(activity).contains("微信登录暂时不可用"));
        // The WeChat row starts no activity.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }
}
