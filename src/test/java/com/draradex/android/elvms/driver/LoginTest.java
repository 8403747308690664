/*
 * Drives the login screen from start to finish. Each test types into the account and password
 * fields, clicks login, and waits through idleUntil for either a started activity or a toast. A
 * successful login is checked by the next intent naming MainActivity and by the account stored in
 * GlobalData. The failure and empty-field cases check the toast text and that no activity was
 * started.
 */
package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.draradex.android.elvms.driver.activity.LoginActivity;
import com.draradex.android.elvms.driver.activity.StartActivity;
import com.draradex.android.elvms.driver.util.GlobalData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void seedDriverLogsInToTheBacklogTab() throws Exception {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.account_val)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.password_val)).setText(PASSWORD);
        activity.findViewById(R.id.login_btn).performClick();
        // peek leaves the intent queued, so the get on the next line can still take it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, GlobalData.getInstance().getAccount());
        // MainActivity is started with the captured intent rather than a fresh one, so it keeps
        // whatever extras the login screen put on it. Page 1 is the backlog tab.
        MainActivity main = start(MainActivity.class, next);
        idle();
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.account_val)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.password_val)).setText("999999");
        activity.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // getAccount must return an empty string rather than null here, or isEmpty throws.
        assertTrue(GlobalData.getInstance().getAccount().isEmpty());
    }

    @Test
    public void emptyFieldsAreAskedForAndForgotPasswordShowsTheServiceNumber() throws Exception {
        StartActivity startScreen = start(StartActivity.class);
        idleUntil(() -> shadowOf(startScreen).peekNextStartedActivity() != null);
        // Launching LoginActivity with the intent StartActivity produced follows the same route as
        // the app's own start.
        LoginActivity activity = start(LoginActivity.class, shadowOf(startScreen).getNextStartedActivity());
        assertTrue(texts(activity).contains("请联系管理员重置密码，联系电话400-800-1234"));
        // With both fields empty, the phone prompt is the one shown; the password prompt appears
        // only once a phone is entered.
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.account_val)).setText(PHONE);
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        // Neither rejected click may have started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.tv_forgotpass).performClick();
        idle();
        // The forgot-password dialog is looked up by the fragment tag "dialog".
        assertTrue(texts(dialogView(activity, "dialog")).contains("联系电话：400-800-1234"));
    }
}
