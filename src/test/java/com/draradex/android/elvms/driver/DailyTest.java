/*
 * Opens MainActivity, switches to the first (daily) tab and checks that each of its buttons starts
 * the expected screen. The three list buttons each start CarListActivity; the test runs that
 * intent and checks the list's title, so the extra each button sets picks the list kind. Fuel
 * registration and "other" only have the started activity's class checked.
 */
package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.draradex.android.elvms.driver.activity.CarListActivity;
import com.draradex.android.elvms.driver.activity.OilRegisterActivity;
import com.draradex.android.elvms.driver.activity.OtherActivity;

import org.junit.Test;

public class DailyTest extends AppTestBase {

    @Test
    public void buttonsOpenTheListsFuelRegistrationAndOther() throws Exception {
        login();
        MainActivity main = start(MainActivity.class, new Intent().putExtra("current", "wait"));
        idle();
        // The tab label switches the pager to position 0. Idling lets the fragment's view be
        // shown.
        main.findViewById(R.id.tab_txt_one).performClick();
        idle();
        View daily = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
        assertTrue(daily.isShown());
        // lists[i] and titles[i] pair each button with the title its list screen must show.
        int[] lists = {R.id.ib_shutbus, R.id.imb_charteredbus, R.id.imb_companybus};
        String[] titles = {"班车列表", "包车列表", "通勤车列表"};
        for (int i = 0; i < lists.length; i++) {
            daily.findViewById(lists[i]).performClick();
            // Takes the intent this tap started, so each button is checked against its own.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(CarListActivity.class.getName(), next.getComponent().getClassName());
            String shown = texts(start(CarListActivity.class, next));
            assertTrue(shown, shown.contains(titles[i]));
        }
        daily.findViewById(R.id.id_oilregistration).performClick();
        assertEquals(OilRegisterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        daily.findViewById(R.id.imb_other).performClick();
        assertEquals(OtherActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
