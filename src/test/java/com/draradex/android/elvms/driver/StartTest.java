/*
 * Checks where the start screen goes after its update check and automatic login. With no update it
 * opens login with the init data saved. A saved account goes straight to the main screen with push
 * enabled and aliased, while a stale password falls back to login and clears the account. Back
 * pressed before the server answers starts nothing. A forced update shows a dialog that cannot be
 * dismissed and whose confirm opens the installer; an optional one can be declined, and a failed
 * download finishes the screen. next() and updateDialog() wait for these asynchronous results.
 */
package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.RequestQueue;
import com.draradex.android.elvms.driver.activity.LoginActivity;
import com.draradex.android.elvms.driver.activity.StartActivity;
import com.draradex.android.elvms.driver.base.BaseApplication;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Set;

public class StartTest extends AppTestBase {

    private static Intent next(StartActivity activity) throws InterruptedException {
        // Peeks first because Robolectric's getNextStartedActivity removes the intent it returns,
        // so polling with it would lose the intent.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static DialogFragment updateDialog(StartActivity activity) throws InterruptedException {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        // Runs what is still queued after the fragment appears, before its view is read by the
        // caller.
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void noUpdateSavesInitDataAndOpensLogin() throws Exception {
        // With no latest version reported, the start screen goes on to fetch init data and open
        // login.
        server.setLatestVersion(null, 1);
        StartActivity activity = start(StartActivity.class);
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        // This is the service number the server returns from initAppData, so it shows the init
        // call ran and its result was stored.
        assertEquals("400-800-1234", GlobalData.getInstance().getInitData().getServiceNumber());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedAccountLogsInAutomatically() throws Exception {
        login();
        StartActivity activity = start(StartActivity.class);
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        PushAgent push = PushAgent.getInstance(BaseApplication.getInstance());
        assertTrue(push.isEnabled());
        idleUntil(() -> push.hasAlias("driver_1", "elvms_driver"));
    }

    @Test
    public void savedAccountWithAStalePasswordFallsBackToLogin() throws Exception {
        login();
        // Only the saved password changes, so the server's login refuses it on the password check;
        // the screen then shows that refusal and clears the saved account.
        GlobalData.getInstance().savePassword("654321");
        StartActivity activity = start(StartActivity.class);
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", GlobalData.getInstance().getAccount());
    }

    @Test
    public void backBeforeTheServerAnswersOpensNoScreen() throws Exception {
        login();
        // Only create() is run, so back can be pressed while the first request is still in flight.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).create().get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Volley keeps in-flight requests in the private mCurrentRequests set; reading it by
        // reflection lets the test wait until every request has finished, so that a screen started
        // by a late answer would be caught.
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> asked = (Set<?>) current.get(requestQueue());
        idleUntil(() -> {
            // RequestQueue adds and removes on this set while holding its lock, so reading it
            // under the same lock avoids racing the network threads.
            synchronized (asked) {
                return asked.isEmpty();
            }
        });
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void forcedUpdateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        // updateType 1 marks the update as forced, which is why the dialog must hide cancel and
        // refuse to be dismissed.
        server.setLatestVersion("1.1.0", 1);
        StartActivity activity = start(StartActivity.class);
        DialogFragment dialog = updateDialog(activity);
        assertTrue(texts(dialog.getView()).contains("发现新版本(1.1.0)"));
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.tv_cancel).getVisibility());
        assertFalse(dialog.isCancelable());
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        Intent install = next(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent points at the downloaded file, and its bytes must equal what the
        // server serves for the apkUrl file name.
        assertEquals("placeholder APK of the ELVMS stand-in",
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void optionalUpdateCanBeDeclined() throws Exception {
        // Compared as text, "1.0.10" sorts before "1.0.9", so the dialog appears only if the app
        // compares versions number by number.
        installedVersion("1.0.9");
        server.setLatestVersion("1.0.10", 0);
        StartActivity activity = start(StartActivity.class);
        View cancel = updateDialog(activity).getView().findViewById(R.id.tv_cancel);
        assertEquals("谢谢,暂不", texts(cancel).trim());
        cancel.performClick();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void failedDownloadEndsTheStartScreen() throws Exception {
        server.setLatestVersion("1.0.1", 0);
        StartActivity activity = start(StartActivity.class);
        DialogFragment dialog = updateDialog(activity);
        // Stopping the server before confirm makes the APK download fail.
        server.stop();
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        idleUntil(activity::isFinishing);
        assertEquals("新版本下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }
}
