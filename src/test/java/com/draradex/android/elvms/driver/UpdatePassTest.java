/*
 * Tests the change-password screen. A valid old and new password updates the driver on the server
 * and the saved password and login data. Empty fields and a wrong old password are refused with a
 * toast while the server keeps the old password. Each eye icon toggles its field between masked
 * and plain text.
 */
package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.draradex.android.elvms.driver.activity.UpdatePassActivity;
import com.draradex.android.elvms.driver.util.GlobalData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UpdatePassTest extends AppTestBase {

    private UpdatePassActivity screen;

    private void submit(String oldPass, String newPass) {
        ((EditText) screen.findViewById(R.id.et_oldPass)).setText(oldPass);
        ((EditText) screen.findViewById(R.id.et_newPass)).setText(newPass);
        // Reset so each check reads the toast of this submission, not one left by an earlier
        // submit in the same test.
        ShadowToast.reset();
        screen.findViewById(R.id.bt_submit).performClick();
    }

    @Test
    public void changesThePasswordOnTheServer() throws Exception {
        login();
        screen = start(UpdatePassActivity.class);
        submit(PASSWORD, "654321");
        idleUntil(screen::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", server.driver(PHONE).get("password").getAsString());
        assertEquals("654321", GlobalData.getInstance().getPassword());
        // The server sets displayFlag to 0 on a password reset and returns it, and the app stores
        // it in its login data.
        assertEquals(0, GlobalData.getInstance().getLoginMessage().getDisplayFlag());
    }

    @Test
    public void bothFieldsRequiredAndAWrongOldPasswordIsRefused() throws Exception {
        login();
        screen = start(UpdatePassActivity.class);
        submit("", "654321");
        // No idling is needed here, so empty fields are refused on the screen itself before any
        // request is sent.
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        submit(PASSWORD, "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        submit("111111", "654321");
        // A wrong old password fails only once the server answers, so the test waits for a toast,
        // which submit() cleared beforehand.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The server checks the old password before changing anything, so the stored password
        // stays the same.
        assertEquals(PASSWORD, server.driver(PHONE).get("password").getAsString());
    }

    @Test
    public void eyesShowAndHideEachField() {
        screen = start(UpdatePassActivity.class);
        // Each pair is an eye icon and the field it toggles; two taps must return the field to
        // masked text.
        int[][] pairs = {{R.id.login_set_old_abc, R.id.et_oldPass}, {R.id.login_set_new_abc, R.id.et_newPass}};
        for (int[] pair : pairs) {
            EditText field = (EditText) screen.findViewById(pair[1]);
            field.setText("abc");
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
            screen.findViewById(pair[0]).performClick();
            assertTrue(field.getTransformationMethod() instanceof HideReturnsTransformationMethod);
            screen.findViewById(pair[0]).performClick();
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }
}
