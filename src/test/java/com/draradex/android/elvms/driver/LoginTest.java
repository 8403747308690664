package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.draradex.android.elvms.driver.activity.LoginActivity;
import com.draradex.android.elvms.driver.util.GlobalData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void seedDriverLogsInToTheBacklogTab() throws Exception {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.account_val)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.password_val)).setText(PASSWORD);
        ((Button) activity.findViewById(R.id.login_btn)).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, GlobalData.getInstance().getAccount());
        MainActivity main = start(MainActivity.class, next);
        idle();
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.account_val)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.password_val)).setText("999999");
        ((Button) activity.findViewById(R.id.login_btn)).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(GlobalData.getInstance().getAccount().isEmpty());
    }
}
