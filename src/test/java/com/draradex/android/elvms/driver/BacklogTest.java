/*
 * Robolectric tests of the backlog (waiting orders) tab in MainActivity. Each test sets up a
 * logged-in driver and seeds pending work through the app's own endpoint classes against the test
 * server. It then builds MainActivity on the "wait" tab and waits until the tab's list, error view
 * or empty view settles. backlogTab fills the shared fields screen, main and backlog, so it has to
 * run before tap or any read of backlog. call turns one asynchronous endpoint request into a
 * blocking step by idling until its callback has run.
 */
package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.draradex.android.elvms.driver.activity.CarRegisterActivity;
import com.draradex.android.elvms.driver.activity.CharteredBusActivity;
import com.draradex.android.elvms.driver.activity.CompanyBusActivity;
import com.draradex.android.elvms.driver.activity.RegisterNowActivity;
import com.draradex.android.elvms.driver.activity.UpdatePassActivity;
import com.draradex.android.elvms.driver.base.BaseFragment;
import com.draradex.android.elvms.driver.interfaceclass.BaseInterface;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.login.Login;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginReq;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginRsp;
import com.draradex.android.elvms.driver.interfaceclass.submitorder.SubmitOrder;
import com.draradex.android.elvms.driver.interfaceclass.submitorder.SubmitOrderReq;
import com.draradex.android.elvms.driver.interfaceclass.waitingorderlist.WaitingOrderListRsp;
import com.draradex.android.elvms.driver.interfaceclass.waitregisterfuelorder.WaitRegisterFuelOrder;
import com.draradex.android.elvms.driver.interfaceclass.waitregisterfuelorder.WaitRegisterFuelOrderReq;
import com.draradex.android.elvms.driver.util.GlobalData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.ServerSocket;

public class BacklogTest extends AppTestBase {
    /**
     * Set by backlogTab. tap reads main for the next started activity, and the paging test reads
     * backlog's private page counter.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private BaseFragment backlog;

    @Test
    public void waitingOrdersShowAndATapOpensTheOrdersScreen() throws Exception {
        login();
        // The paging test sees five rows for this login with no extra work. One "register later"
        // adds the fuel row, so six rows are expected.
        registerLater(1);
        View tab = backlogTab();
        ListView list = (ListView) tab.findViewById(R.id.listview);
        idleUntil(() -> items(list) == 6);
        String shown = texts(tab);
        // The whole shown text is the assertion message, so a failure prints what the tab actually
        // showed.
        assertTrue(shown, shown.contains("您还在使用初始密码"));
        // Each row gives a list title, the activity that tapping it must start, the extra's key
        // and its expected value. The fuel row carries "id" while the bus rows carry "taskNumber".
        String[][] expected = {{"加油登记", RegisterNowActivity.class.getName(), "id", "1001"},
                {"广州-深圳 班车", CarRegisterActivity.class.getName(), "taskNumber", "PG202506080102"},
                {"广州-清远 包车", CharteredBusActivity.class.getName(), "taskNumber", "PG202506120105"},
                {"天河-黄埔 通勤车", CompanyBusActivity.class.getName(), "taskNumber", "PG202506110107"}};
        for (String[] e : expected) {
            // tap consumes the next started activity, so each tap is checked against its own
            // intent.
            Intent next = tap(list, e[0]);
            assertEquals(e[1], next.getComponent().getClassName());
            assertEquals(e[3], next.getStringExtra(e[2]));
        }
        // The default -9 tells a missing orderStatus extra apart from a real status such as 0.
        assertEquals(2, tap(list, "广州-深圳 班车").getIntExtra("orderStatus", -9));
        tab.findViewById(R.id.tv_update_pwd).performClick();
        assertEquals(UpdatePassActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorAndEmptyViewsReloadOnTap() throws Exception {
        // Saves the second driver's login response straight into GlobalData, so the requests that
        // follow go out under that driver's number.
        GlobalData.getInstance().saveLoginMessage((LoginRsp) call(new Login(), loginReq("13800000002")));
        // A socket bound to port 0 gets a free local port. Closing it leaves a port nothing
        // listens on, so requests sent there fail to connect and the tab's first load ends in its
        // error view.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("elvms.server", "http://127.0.0.1:" + closed.getLocalPort() + "/driver/");
        View tab = backlogTab();
        View error = tab.findViewById(R.id.network_exception);
        View empty = tab.findViewById(R.id.data_null);
        idleUntil(error::isShown);
        assertTrue(texts(tab).contains("网络异常"));
        // The password notice stays hidden while the load has failed.
        assertEquals(View.GONE, tab.findViewById(R.id.ll_updatepass).getVisibility());

        // Points back at the working server. The empty-view assertion below expects that
        // submitting this task leaves the second driver with nothing waiting.
        System.setProperty("elvms.server", server.url());
        SubmitOrderReq submit = new SubmitOrderReq();
        submit.setNumber("D10002");
        submit.setTaskNumber("PG202506100201");
        call(new SubmitOrder(), submit);
        // resetLoad on the error view retries the load. It has to end in the empty view, and the
        // error view must be gone.
        tab.findViewById(R.id.resetLoad).performClick();
        idleUntil(empty::isShown);
        assertEquals(View.GONE, error.getVisibility());

        // Adds one waiting item before the empty view is tapped, so the reload it triggers has a
        // row to show.
        registerLater(1);
        empty.performClick();
        ListView list = (ListView) tab.findViewById(R.id.listview);
        idleUntil(list::isShown);
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(texts(tab).contains("加油登记"));
    }

    @Test
    public void shortFirstPageEndsPagingAndAnEmptyLaterPageStepsBack() throws Exception {
        login();
        View tab = backlogTab();
        ListView list = (ListView) tab.findViewById(R.id.listview);
        // Five items form a page too short to fill, so the footer's "more" content stays hidden.
        idleUntil(() -> items(list) == 5);
        assertEquals(View.GONE, tab.findViewById(R.id.xlistview_footer_content).getVisibility());

        registerLater(6);
        screen.pause().resume(); // the driver comes back to the tab
        View more = tab.findViewById(R.id.xlistview_footer_content);
        // Five items plus six registrations make eleven. The reloaded tab shows a full first page
        // of ten and reveals the footer.
        idleUntil(() -> items(list) == 10);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        idleUntil(() -> items(list) == 11);
        // currentPage is private to BaseFragment, so it is read by reflection on the backlog
        // fragment.
        Field page = BaseFragment.class.getDeclaredField("currentPage");
        page.setAccessible(true);
        // The page number after the second page (the eleventh item) has loaded.
        int before = page.getInt(backlog);
        more.performClick();
        // Tapping "more" again returns an empty page. It must leave currentPage one lower than
        // before the tap while the list keeps its eleven items and the footer stays visible.
        idleUntil(() -> {
            try {
                return page.getInt(backlog) == before - 1;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(11, items(list));
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    /** MainActivity as LoginActivity starts it, on the backlog tab; the tab's view. */
    private View backlogTab() {
        // setup() carries the activity through create, start and resume. The "current" extra picks
        // the waiting tab.
        screen = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("current", "wait")).setup();
        main = screen.get();
        idle();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // fragments. Position 1 is the backlog tab.
        backlog = (BaseFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        return backlog.getView();
    }

    /** Taps the row showing title; the screen it opens. */
    private Intent tap(ListView list, String title) {
        for (int i = 0; i < items(list); i++) {
            // The list item for index i sits at adapter position i + 1, behind one leading row.
            // tapRow is given the unshifted index.
            if (title.equals(((WaitingOrderListRsp) list.getItemAtPosition(i + 1)).getTitle())) {
                tapRow(list, i);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // Fails the test when no row has the title, rather than returning a null intent.
        throw new AssertionError("no row " + title);
    }

    private static LoginReq loginReq(String phone) {
        LoginReq req = new LoginReq();
        req.setMobileNumber(phone);
        // All test drivers share the base class's PASSWORD.
        req.setPassword(PASSWORD);
        return req;
    }

    /** "Register later" as the fuel menu sends it, n times. */
    private static void registerLater(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            WaitRegisterFuelOrderReq req = new WaitRegisterFuelOrderReq();
            // Uses the number saved by the last login, so it has to run after login or
            // saveLoginMessage.
            req.setNumber(GlobalData.getInstance().getNumber());
            call(new WaitRegisterFuelOrder(), req);
        }
    }

    /** One call through the app's endpoint class; its answer. */
    private static Object call(BaseInterface endpoint, RequestInterface req) throws InterruptedException {
        // Slot 0 holds the response and slot 1 holds "ok" or the exception. A non-null slot 1
        // marks that the callback ran, even when the response itself is null.
        final Object[] answer = new Object[2];
        IntefaceCallback callback = new IntefaceCallback();
        callback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface r, Object rsp, Exception e) {
                answer[0] = rsp;
                answer[1] = e == null ? "ok" : e;
            }
        });
        endpoint.request(1, req, callback);
        // Idles the main looper until the callback has written its result.
        idleUntil(() -> answer[1] != null);
        // An exception in slot 1 fails this comparison and shows the exception in the message.
        assertEquals("ok", answer[1]);
        return answer[0];
    }
}
