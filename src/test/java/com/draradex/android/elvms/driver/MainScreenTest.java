/*
 * Checks MainActivity's three-tab shell: which page the ViewPager shows, the header title, and
 * each tab's icon and text colour. It then checks the double-back exit timing and the personal
 * tab's content, version check and settings link. assertPage holds the tab rule, reading four
 * arrays that share the tab index 0 to 2. Each test calls login() before starting MainActivity.
 */
package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draradex.android.elvms.driver.activity.SetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainScreenTest extends AppTestBase {
    /**
     * The four arrays are parallel: index i holds tab i's icon view, text view, selected icon and
     * unselected icon. They must keep the same order and length.
     */
    private static final int[] IMGS = {R.id.tab_img_one, R.id.tab_img_two, R.id.tab_img_three};
    private static final int[] TXTS = {R.id.tab_txt_one, R.id.tab_txt_two, R.id.tab_txt_three};
    private static final int[] PRESSED = {R.mipmap.icon_daily_press, R.mipmap.icon_backlog_press, R.mipmap.icon_mine_press};
    private static final int[] NORMAL = {R.mipmap.icon_daily_normal, R.mipmap.icon_backlog_normal, R.mipmap.icon_mine_normal};

    private static void assertPage(MainActivity main, int page, String title) {
        assertEquals(page, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(title, ((TextView) main.findViewById(R.id.title)).getText().toString());
        for (int i = 0; i < IMGS.length; i++) {
            ImageView img = (ImageView) main.findViewById(IMGS[i]);
            // For page 1, tab 1 must have been drawn from icon_backlog_press and tabs 0 and 2 from
            // their normal icons. getCreatedFromResId tells which resource each drawable came
            // from.
            assertEquals((i == page ? PRESSED : NORMAL)[i], shadowOf(img.getDrawable()).getCreatedFromResId());
            // The selected tab's text uses color_tab_p, every other tab's text color_tab_n.
            assertEquals(main.getResources().getColor(i == page ? R.color.color_tab_p : R.color.color_tab_n),
                    ((TextView) main.findViewById(TXTS[i])).getCurrentTextColor());
        }
    }

    @Test
    public void tabsIconsColoursAndTitleFollowThePage() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        idle();
        // The screen opens on page 1 after login.
        assertPage(main, 1, "待办");
        // Clicking either a tab's text or its image switches the page.
        main.findViewById(R.id.tab_txt_one).performClick();
        assertPage(main, 0, "日常");
        main.findViewById(R.id.tab_img_three).performClick();
        assertPage(main, 2, "个人中心");
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so this press counts as a new first press and
        // does not finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        // 1500 ms after the previous press is inside the window, so the next press finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void personalTabShowsTheDriverAndChecksTheVersion() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_txt_three).performClick();
        idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the fragment at page 2.
        Fragment personal = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        View view = personal.getView();
        assertEquals("张建国\n当前绑定车辆为\n粤A12345\n", texts(view.findViewById(R.id.ll_header)));
        assertEquals(R.mipmap.icon_carid_blue,
                shadowOf(view.findViewById(R.id.tv_number).getBackground()).getCreatedFromResId());
        assertEquals("1.0.0", ((TextView) view.findViewById(R.id.tv_version)).getText().toString());

        view.findViewById(R.id.ll_version_update).performClick();
        idleUntil(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        // A plain string comparison would rank "1.0.10" below "1.0.9", so this pair checks that
        // the newer release is still offered.
        installedVersion("1.0.9");
        server.setLatestVersion("1.0.10", 1);
        view.findViewById(R.id.ll_version_update).performClick();
        // The update dialog lives in the personal fragment's child fragment manager, not the
        // activity's.
        idleUntil(() -> personal.getChildFragmentManager().findFragmentByTag("dialog") != null);
        idle();
        DialogFragment dialog = (DialogFragment) personal.getChildFragmentManager().findFragmentByTag("dialog");
        assertTrue(texts(dialog.getView()).startsWith("发现新版本(1.0.10)"));

        view.findViewById(R.id.ll_set).performClick();
        assertEquals(SetActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
