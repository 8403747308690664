/*
 * Exercises the paged lists of other orders and completed trips, after addOrderCopies has added
 * extra orders. The other-orders test loads two pages, opens the detail of the last row and checks
 * its fields and photo. It then stops the server and checks that a further page fails with a toast
 * and leaves the list intact. The trips test pages by last id, checks that no task number repeats,
 * and checks that each order type opens its own detail screen with the task number and the
 * completed status.
 */
package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.draradex.android.elvms.driver.activity.CarRegisterActivity;
import com.draradex.android.elvms.driver.activity.CharteredBusActivity;
import com.draradex.android.elvms.driver.activity.CompanyBusActivity;
import com.draradex.android.elvms.driver.activity.MaintenanceActivity;
import com.draradex.android.elvms.driver.activity.OtherActivity;
import com.draradex.android.elvms.driver.activity.TripItemActivity;
import com.draradex.android.elvms.driver.interfaceclass.completeorderlist.CompleteOrderListRsp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class TripAndOtherTest extends AppTestBase {

    @Test
    public void otherOrdersPageAndOpenTheirDetail() throws Exception {
        addOrderCopies(9);
        login();
        OtherActivity other = start(OtherActivity.class);
        ListView list = other.findViewById(R.id.listview);
        idleUntil(() -> items(list) == 10);
        // Tapping the list footer asks for the next page.
        list.findViewById(R.id.xlistview_footer_content).performClick();
        idleUntil(() -> items(list) == 12);
        tapRow(list, 11);
        MaintenanceActivity detail = start(MaintenanceActivity.class, shadowOf(other).getNextStartedActivity());
        ImageView photo = detail.findViewById(R.id.iv_photopatch);
        idleUntil(() -> photo.getDrawable() != null);
        String shown = texts(detail);
        assertTrue(shown, shown.contains("车辆年审") && shown.contains("2025-05-10 09:00") && shown.contains("2025-05-10 12:00")
                && shown.contains("粤A12345") && shown.contains("年审通过。"));

        server.stop();
        // With the server stopped the page request fails; the toast, the visible list and the
        // unchanged count of 12 show that a failed page keeps the rows already shown.
        list.findViewById(R.id.xlistview_footer_content).performClick();
        idleUntil(() -> "服务器异常,请稍候再试!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(list.isShown());
        assertEquals(12, items(list));
    }

    @Test
    public void completedTripsPageAfterTheLastIdAndOpenTheScreenOfTheirType() throws Exception {
        addOrderCopies(3);
        login();
        TripItemActivity trips = start(TripItemActivity.class);
        ListView list = trips.findViewById(R.id.listview);
        idleUntil(() -> items(list) == 10);
        list.findViewById(R.id.xlistview_footer_content).performClick();
        // The server returns completed orders newest id first, and a later page holds only ids
        // below the last one the app has, giving 5 more rows here.
        idleUntil(() -> items(list) == 15);
        Set<String> tasks = new HashSet<>();
        // Rows are read from position 1, as position 0 is not an order row in this list.
        for (int i = 1; i <= 15; i++) {
            tasks.add(((CompleteOrderListRsp) list.getItemAtPosition(i)).getTaskNumber());
        }
        // Fifteen distinct task numbers show the second page repeats no row of the first.
        assertEquals(15, tasks.size());
        // Each case gives the row position, the screen that row's order type opens, and that
        // order's task number.
        Object[][] cases = {{11, MaintenanceActivity.class, "PG202505150109"}, {12, CompanyBusActivity.class, "PG202505250108"},
                {13, CharteredBusActivity.class, "PG202505200106"}, {14, CarRegisterActivity.class, "PG202506010104"}};
        Intent next = null;
        for (Object[] c : cases) {
            tapRow(list, (Integer) c[0]);
            next = shadowOf(trips).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
            assertEquals(c[2], next.getStringExtra("taskNumber"));
            // 3 is the status the server gives completed orders, the only status its completed
            // list returns.
            assertEquals(3, next.getIntExtra("orderStatus", -1));
        }
        CarRegisterActivity detail = start(CarRegisterActivity.class, next);
        // Waiting for the amount shows that the intent's extras are enough for the detail screen
        // to load the order.
        idleUntil(() -> texts(detail).contains("2895.00元"));
    }
}
