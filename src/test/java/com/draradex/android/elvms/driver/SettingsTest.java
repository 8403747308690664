/*
 * Drives the settings screen under Robolectric. One test checks that the change-password row
 * starts the password screen. The other sets up a logged-in driver with push on, a driver alias
 * and one stored history message, then taps log-out. It checks that log-out starts the login
 * screen and finishes the settings screen, turns push off, removes the alias, and clears the saved
 * account, password, login data and history.
 */
package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.draradex.android.elvms.driver.activity.LoginActivity;
import com.draradex.android.elvms.driver.activity.SetActivity;
import com.draradex.android.elvms.driver.activity.UpdatePassActivity;
import com.draradex.android.elvms.driver.database.HistoryMessageDBManager;
import com.draradex.android.elvms.driver.push.AddAliasTask;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends AppTestBase {
    /**
     * This is the same Application the activities run in, so PushAgent.getInstance(app) returns
     * the agent the screen uses; the PushAgent used here builds a new instance whenever the
     * application context differs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void changePasswordOpensTheChangePasswordScreen() throws Exception {
        login();
        SetActivity activity = start(SetActivity.class);
        activity.findViewById(R.id.ll_update_pass).performClick();
        assertEquals(UpdatePassActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutTurnsPushOffAndClearsLoginAndHistory() throws Exception {
        login();
        PushAgent push = PushAgent.getInstance(app);
        push.enable();
        new AddAliasTask("driver_1", app).execute();
        // Polls until the alias exists, so the later removal check starts from an alias that is
        // known to be present.
        idleUntil(() -> push.hasAlias("driver_1", "elvms_driver"));
        HistoryMessageDBManager history = new HistoryMessageDBManager();
        history.saveHistoryMessage(app, "您有新的班车任务", "2025-06-10 07:00:00");

        SetActivity activity = start(SetActivity.class);
        activity.findViewById(R.id.tv_logout).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(push.isEnabled());
        // Polled rather than asserted at once, so a removal that completes after the click returns
        // still counts.
        idleUntil(() -> !push.hasAlias("driver_1", "elvms_driver"));
        assertEquals("", GlobalData.getInstance().getAccount());
        assertEquals("", GlobalData.getInstance().getPassword());
        assertNull(GlobalData.getInstance().getLoginMessage());
        // An empty result from getHistoryMessage shows that the message saved above was deleted by
        // log-out.
        assertTrue(history.getHistoryMessage(app, 0, 10).isEmpty());
    }
}
