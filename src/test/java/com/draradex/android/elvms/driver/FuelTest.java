/*
 * Tests of the fuel menu, the fuel history list and the receipt viewer. The menu buttons must
 * start the registration form and the history. The later-registration button must leave a pending
 * order on the server. The history pages ten records at a time, newest first, and shows price
 * times quantity. submitFill adds records through the app's submit endpoint. loadMore taps the
 * footer and waits until its progress indicator hides. row reads a row's total and licence text.
 */
package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draradex.android.elvms.driver.activity.FuelHistoryItemActivity;
import com.draradex.android.elvms.driver.activity.OilRegisterActivity;
import com.draradex.android.elvms.driver.activity.RegisterNowActivity;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.submitfuelorder.SubmitFuelOrder;
import com.draradex.android.elvms.driver.interfaceclass.submitfuelorder.SubmitFuelOrderReq;
import com.draradex.android.elvms.driver.photoviewer.ImageDetailFragment;
import com.draradex.android.elvms.driver.util.Base64;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

public class FuelTest extends AppTestBase {

    @Test
    public void menuOpensTheFormAndHistoryAndRecordsALaterRegistration() throws Exception {
        login();
        OilRegisterActivity menu = start(OilRegisterActivity.class);
        menu.findViewById(R.id.ib_registernow).performClick();
        Intent now = shadowOf(menu).getNextStartedActivity();
        assertEquals(RegisterNowActivity.class.getName(), now.getComponent().getClassName());
        // The form opens with id "-1", the id submitFill also sends for a new record.
        assertEquals("-1", now.getStringExtra("id"));
        menu.findViewById(R.id.imb_fuelhistory).performClick();
        assertEquals(FuelHistoryItemActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        menu.findViewById(R.id.ib_laterdate).performClick();
        // The tip dialog tagged messageTipDialogBtn appears once the request has answered.
        idleUntil(() -> dialogView(menu, "messageTipDialogBtn") != null);
        View tip = dialogView(menu, "messageTipDialogBtn");
        assertEquals("已加入待办，请稍后在待办中完成加注登记", ((TextView) tip.findViewById(R.id.tv_message)).getText().toString());
        List<JsonObject> pending = server.pendingFuelOrders();
        assertEquals(1, pending.size());
        // The pending order is stored under the logged-in driver's number.
        assertEquals("D10001", pending.get(0).get("number").getAsString());
    }

    @Test
    public void historyPagesByTenNewestFirstWithPriceTimesQuantity() throws Exception {
        login();
        for (int i = 1; i <= 10; i++) {
            // Quantities 11 through 20 at 7.5 each, submitted oldest first.
            submitFill(String.valueOf(10 + i), "7.5");
        }
        FuelHistoryItemActivity a = openHistory();
        ListView list = (ListView) a.findViewById(R.id.listview);
        idleUntil(() -> items(list) == 10);
        assertTrue(row(list, 0).contains("150.00元")); // the fill just submitted: 20 x 7.5
        // The tenth row is the first fill submitted: 11 x 7.5 = 82.50.
        assertTrue(row(list, 9).contains("82.50元"));
        loadMore(list);
        // Two seed records follow the ten new fills, making twelve.
        assertEquals(12, items(list));
        assertTrue(row(list, 10).contains("345.80元")); // seed record 302
        assertTrue(row(list, 11).contains("375.00元")); // seed record 301
        loadMore(list); // an empty page: the list stays as it is
        assertEquals(12, items(list));
        assertTrue(list.isShown());
    }

    @Test
    public void queryTicketShowsTheReceiptImage() throws Exception {
        login();
        FuelHistoryItemActivity a = openHistory();
        ListView list = (ListView) a.findViewById(R.id.listview);
        // With no added fills, the two seed records fill the list.
        idleUntil(() -> items(list) == 2);
        assertTrue(row(list, 0).contains("粤A12345"));
        rowView(list, 0).findViewById(R.id.tv_queryticket).performClick();
        idle();
        // The receipt opens in an ImageDetailFragment tagged "fragment".
        ImageDetailFragment viewer = (ImageDetailFragment) a.getSupportFragmentManager().findFragmentByTag("fragment");
        ImageView image = (ImageView) viewer.getView().findViewById(R.id.iv_image);
        // Passes once the receipt image has loaded into the viewer.
        idleUntil(() -> image.getDrawable() != null);
    }

    private static FuelHistoryItemActivity openHistory() {
        OilRegisterActivity menu = start(OilRegisterActivity.class);
        menu.findViewById(R.id.imb_fuelhistory).performClick();
        // Starts the history with the menu's own intent, so it carries whatever extras the menu
        // sets.
        return start(FuelHistoryItemActivity.class, shadowOf(menu).getNextStartedActivity());
    }

    /** Records a fill of the driver's own vehicle at station 1 through the app's submit endpoint. */
    private static void submitFill(String quantity, String price) throws InterruptedException {
        SubmitFuelOrderReq req = new SubmitFuelOrderReq();
        req.setId("-1");
        req.setNumber(GlobalData.getInstance().getNumber());
        req.setPlateNumber("粤A12345");
        req.setFsId("1");
        req.setFuelNumber(quantity);
        req.setPrice(price);
        req.setMileage("130000");
        req.setFuelPic(Base64.encode(new byte[]{1, 2, 3}));
        final boolean[] done = new boolean[1];
        IntefaceCallback callback = new IntefaceCallback();
        // done only turns true on success, so a failed submit leaves idleUntil waiting.
        callback.setResponseDataCallback((r, rsp, e) -> done[0] = e == null);
        new SubmitFuelOrder().request(1, req, callback);
        idleUntil(() -> done[0]);
    }

    /** Taps the list's "load more" footer and waits for the page. */
    private static void loadMore(ListView list) throws InterruptedException {
        // The footer is the last adapter position. For a list with footers, getView there returns
        // the footer view the list holds.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        footer.findViewById(R.id.xlistview_footer_content).performClick();
        View progress = footer.findViewById(R.id.xlistview_footer_progress);
        // The progress indicator shows as soon as the tap is made and hides once the page has
        // arrived.
        assertEquals(View.VISIBLE, progress.getVisibility());
        idleUntil(() -> progress.getVisibility() == View.GONE);
    }

    private static View rowView(ListView list, int i) {
        // Shifts by the header count so that i counts only records.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String row(ListView list, int i) {
        View v = rowView(list, i);
        // Joins the row's total price and licence plate with a space.
        return ((TextView) v.findViewById(R.id.tv_totalprice)).getText() + " " + ((TextView) v.findViewById(R.id.tv_license)).getText();
    }
}
