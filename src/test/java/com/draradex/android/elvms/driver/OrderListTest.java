/*
 * Covers CarListActivity, the order list opened with a listType extra. It checks which rows show
 * for a type, which screen and extras a row tap starts, paging through the footer, the empty and
 * error views, and a driver whose vehicle has no plate. open and tap hold the shared steps. The
 * server's seed is changed with reseed or addOrderCopies before login or before the list loads.
 */
package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.draradex.android.elvms.driver.activity.CarListActivity;
import com.draradex.android.elvms.driver.activity.CarRegisterActivity;
import com.draradex.android.elvms.driver.activity.CharteredBusActivity;
import com.draradex.android.elvms.driver.activity.CompanyBusActivity;
import com.draradex.android.elvms.driver.interfaceclass.typeorderlist.TypeOrderListRsp;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class OrderListTest extends AppTestBase {

    /** The list as the daily tab opens it, with its items loaded. */
    private static CarListActivity open(int listType, int count) throws Exception {
        CarListActivity a = start(CarListActivity.class, new Intent().putExtra("listType", listType));
        idleUntil(() -> items(a.findViewById(R.id.listview)) == count);
        return a;
    }

    /** Taps the row at index and checks the screen it opens. */
    private static void tap(CarListActivity a, int index, Class<?> screen, String taskNumber, int status) {
        tapRow(a.findViewById(R.id.listview), index);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(taskNumber, next.getStringExtra("taskNumber"));
        // The default -1 makes a missing orderStatus extra fail the check, since every status
        // expected here is 0, 2 or 3.
        assertEquals(status, next.getIntExtra("orderStatus", -1));
    }

    @Test
    public void shuttleListShowsTheOrdersAndATapOpensTheRegistration() throws Exception {
        login();
        // List type 0 is the shuttle list and shows four orders.
        CarListActivity a = open(0, 4);
        String shown = texts(a);
        assertTrue(shown, shown.contains("班车列表") && shown.contains("审核拒收") && shown.contains("06月08日 07:30"));
        // Row 2 opens CarRegisterActivity with status 2.
        tap(a, 2, CarRegisterActivity.class, "PG202506080102", 2);
    }

    @Test
    public void charteredAndCommuterListsOpenTheirOwnScreens() throws Exception {
        login();
        // Types 3 and 4 each list two orders, and their rows open different screens:
        // CharteredBusActivity for one, CompanyBusActivity for the other.
        CarListActivity chartered = open(3, 2);
        assertTrue(texts(chartered).contains("包车列表"));
        tap(chartered, 0, CharteredBusActivity.class, "PG202505200106", 3);
        CarListActivity commuter = open(4, 2);
        assertTrue(texts(commuter).contains("通勤车列表"));
        tap(commuter, 1, CompanyBusActivity.class, "PG202506110107", 0);
    }

    @Test
    public void loadMoreAsksForTheOrdersAfterTheLastOne() throws Exception {
        // Extra copies of order 0 are added before login, so the first page fills to 10 and the
        // footer can load 5 more.
        addOrderCopies(0);
        login();
        ListView list = open(0, 10).findViewById(R.id.listview);
        list.findViewById(R.id.xlistview_footer_content).performClick();
        idleUntil(() -> items(list) == 15);
        Set<String> tasks = new HashSet<>();
        // Task numbers go into a set, so 15 distinct values show that the second page repeats no
        // order from the first.
        for (int i = 1; i <= 15; i++) {
            tasks.add(((TypeOrderListRsp) list.getItemAtPosition(i)).getTaskNumber());
        }
        assertEquals(15, tasks.size());
    }

    @Test
    public void emptyAndErrorViewsRetryOnTap() throws Exception {
        login();
        // With no orders, the list loads zero items and shows the empty view.
        reseed(seed -> seed.add("orders", new JsonArray()));
        CarListActivity a = open(0, 0);
        View empty = a.findViewById(R.id.data_null);
        View error = a.findViewById(R.id.network_exception);
        idleUntil(() -> empty.isShown());
        // Stopping the server makes the retry from the empty view fail, which swaps the empty view
        // for the error view.
        server.stop();
        empty.performClick();
        idleUntil(() -> error.isShown() && !empty.isShown());
        addOrderCopies(0);
        // Tapping the error view retries. With orders present the list fills to 10 and hides the
        // error view, and paging still works afterwards.
        error.performClick();
        ListView list = a.findViewById(R.id.listview);
        idleUntil(() -> items(list) == 10 && !error.isShown());
        list.findViewById(R.id.xlistview_footer_content).performClick();
        idleUntil(() -> items(list) == 15);
    }

    @Test
    public void aDriverWhoseVehicleHasNoPlateSeesEveryPlate() throws Exception {
        // Removes plateNumber from the first seeded driver before login. The shuttle list still
        // loads all four orders and shows a plate.
        reseed(seed -> seed.getAsJsonArray("drivers").get(0).getAsJsonObject().getAsJsonObject("vehicleInfo").remove("plateNumber"));
        login();
        assertTrue(texts(open(0, 4)).contains("粤A12345"));
    }
}
