/*
 * Tests of the chartered and commuter bus order screens. Each test starts the activity with
 * "taskNumber" and "orderStatus" extras and waits until the root view is shown. It then checks the
 * shown detail and taps buttons and dialogs. Finally it reads the order's status back from the
 * test server's JSON, which confirms that submits and problem reports reached the server.
 */
package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.draradex.android.elvms.driver.activity.CharteredBusActivity;
import com.draradex.android.elvms.driver.activity.CompanyBusActivity;

import org.junit.Test;

public class BusOrderTest extends AppTestBase {

    private static <T extends FragmentActivity> T open(Class<T> type, String taskNumber, int status) throws Exception {
        // The two extras pick the order and its state. Status 0 orders offer submit and report,
        // and status 3 orders are read-only.
        T a = start(type, new Intent().putExtra("taskNumber", taskNumber).putExtra("orderStatus", status));
        idleUntil(() -> a.findViewById(R.id.id_rootview).isShown());
        return a;
    }

    private int status(long id) {
        // Reads the status the server recorded for the order with this id, not what the screen
        // shows.
        return server.order(id).get("status").getAsInt();
    }

    @Test
    public void charteredTripLoadsExpandsItsRemarkAndIsSubmitted() throws Exception {
        login();
        CharteredBusActivity a = open(CharteredBusActivity.class, "PG202506120105", 0);
        String shown = texts(a);
        assertTrue(shown, shown.contains("派工单号：PG202506120105") && shown.contains("联系人：王女士(13900000005)")
                && shown.contains("清远古龙峡") && shown.contains("06月12日 07:00  至  06月12日 18:00"));
        View remark = a.findViewById(R.id.tv_remark);
        // The remark stays collapsed until ll_remark is tapped.
        assertFalse(remark.isShown());
        a.findViewById(R.id.ll_remark).performClick();
        assertTrue(texts(remark).contains("公司团建"));
        a.findViewById(R.id.bt_submit).performClick();
        assertEquals("提交成功!", tipMessage(a));
        // Order 105 is the chartered task PG202506120105. A successful submit moves it to status
        // 3.
        assertEquals(3, status(105));
    }

    @Test
    public void commuterTripReportsAProblemAndTheServerThenRefusesTheSubmit() throws Exception {
        login();
        CompanyBusActivity a = open(CompanyBusActivity.class, "PG202506110107", 0);
        assertTrue(texts(a).contains("天河体育中心"));
        a.findViewById(R.id.tv_questionsubmit).performClick();
        idle();
        ViewGroup items = dialogView(a, "dialog").findViewById(R.id.ll_item);
        // Ticks the third problem in the report dialog's item list.
        items.getChildAt(2).findViewById(R.id.ck_select).performClick();
        dialogView(a, "dialog").findViewById(R.id.tv_submit).performClick();
        assertEquals("问题申报成功", tipMessage(a));
        // The report moves order 107 to status 1.
        assertEquals(1, status(107));
        // Dismisses the success tip so the submit button can be tapped.
        dialogView(a, "messageTipDialog").findViewById(R.id.tv_button).performClick();
        idle();
        a.findViewById(R.id.bt_submit).performClick();
        // The server refuses a submit while the task waits on an adjustment, and the status stays
        // at 1.
        assertEquals("任务单当前状态为已提请调整,不能提交", tipMessage(a));
        assertEquals(1, status(107));
    }

    @Test
    public void completedTripsLoadTheirDetailWithoutSubmitOrReport() throws Exception {
        login();
        // Both are status 3 orders, opened so the same checks can run over each.
        FragmentActivity[] done = {open(CharteredBusActivity.class, "PG202505200106", 3),
                open(CompanyBusActivity.class, "PG202505250108", 3)};
        for (FragmentActivity a : done) {
            assertTrue(texts(a).contains("已完成"));
            assertFalse(a.findViewById(R.id.bt_submit).isShown());
            assertFalse(a.findViewById(R.id.tv_questionsubmit).isShown());
        }
    }
}
