/*
 * Exercises push notifications and the two local SQLite stores. A pushed message goes through
 * PushAgent to a notification built from a custom layout and into the history list, and a tapped
 * notification reopens MainActivity on the backlog tab. HistoryMessageDBManager is checked for
 * newest-first order, paging and deletion, both directly and through HistoryMessageActivity.
 * CartDetailDBManager is checked for drafts keyed by driver number and task number, where a second
 * save of the same pair replaces the row.
 */
package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draradex.android.elvms.driver.activity.HistoryMessageActivity;
import com.draradex.android.elvms.driver.database.CartDetailDBManager;
import com.draradex.android.elvms.driver.database.DBConfig;
import com.draradex.android.elvms.driver.database.DatabaseHelper;
import com.draradex.android.elvms.driver.database.HistoryMessageDBManager;
import com.draradex.android.elvms.driver.interfaceclass.entity.CartDetail;
import com.draradex.android.elvms.driver.interfaceclass.entity.HistoryMessage;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class PushAndMessagesTest extends AppTestBase {
    /**
     * The Robolectric application context, passed to PushAgent, the database managers and view
     * inflation.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a push message with only title, text and builder_id set.
     */
    private static UMessage message(String title, String text) {
        UMessage msg = new UMessage();
        msg.title = title;
        msg.text = text;
        msg.builder_id = 1;
        return msg;
    }

    private static List<String> contents(List<HistoryMessage> list) {
        List<String> out = new ArrayList<>();
        for (HistoryMessage m : list) {
            out.add(m.getContent());
        }
        return out;
    }

    @Test
    public void pushedNotificationIsShownAndSavedToHistory() throws Exception {
        PushAgent.getInstance(app).enable();
        PushAgent.getInstance(app).deliver(message("新任务", "您有新的班车任务PG202506100101"));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(R.layout.notification_view, shown.get(0).contentView.getLayoutId());
        // contentView is a RemoteViews; applying it inflates the layout so its text views can be
        // read.
        View view = shown.get(0).contentView.apply(app, new FrameLayout(app));
        assertEquals("新任务", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("您有新的班车任务PG202506100101",
                ((TextView) view.findViewById(R.id.notification_text)).getText().toString());

        // The history screen lists the pushed text, so delivery also stored it.
        HistoryMessageActivity history = start(HistoryMessageActivity.class);
        assertTrue(texts(history.findViewById(R.id.listview)).contains("您有新的班车任务PG202506100101"));
    }

    @Test
    public void tappingANotificationOpensTheBacklogTab() throws Exception {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewpager);
        // Moving to tab 0 first makes the later check on page 1 show that the tap's intent
        // switched the tab.
        controller.get().findViewById(R.id.tab_txt_one).performClick();
        PushAgent.getInstance(app).click(message("新任务", "您有新的班车任务"));
        // The started activity is read from the application's queue, since no activity started it.
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("wait", tap.getStringExtra("current"));
        // Delivering the intent through pause, newIntent and resume reuses the existing
        // MainActivity. The extra "current" = "wait" must therefore be handled on a new intent,
        // not only at creation.
        controller.pause().newIntent(tap).resume();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void historyListPagesByTenAndClearsAll() throws Exception {
        HistoryMessageDBManager db = new HistoryMessageDBManager();
        for (int i = 1; i <= 12; i++) {
            // The timestamps differ only in the seconds, 01 to 12, so message 12 is the newest.
            db.saveHistoryMessage(app, "消息" + i, String.format("2025-06-01 08:00:%02d", i));
        }
        HistoryMessageActivity activity = start(HistoryMessageActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        assertEquals(10, items(list));
        // The first data row sits after any header views, hence the offset by getHeaderViewsCount.
        assertEquals("消息12", ((HistoryMessage) adapter.getItem(list.getHeaderViewsCount())).getContent());
        // The footer is the adapter's last view; clicking it loads the remaining 2 of the 12
        // messages.
        adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
        assertEquals(12, items(list));

        // right_btn clears all history: the list shows its empty text and the table returns
        // nothing.
        activity.findViewById(R.id.right_btn).performClick();
        assertTrue(texts(activity).contains("暂无数据，点击刷新"));
        assertTrue(db.getHistoryMessage(app, 0, 10).isEmpty());
    }

    @Test
    public void historyMessagesInsertPageNewestFirstAndDelete() {
        HistoryMessageDBManager db = new HistoryMessageDBManager();
        db.saveHistoryMessage(app, "一", "2025-06-01 08:00:00");
        db.saveHistoryMessage(app, "三", "2025-06-03 08:00:00");
        db.saveHistoryMessage(app, "二", "2025-06-02 08:00:00");
        // The insertion order is 一, 三, 二, but rows come back by time, newest first.
        assertEquals("[三, 二, 一]", contents(db.getHistoryMessage(app, 0, 10)).toString());
        // The arguments (1, 1) select just the second-newest row.
        assertEquals("[二]", contents(db.getHistoryMessage(app, 1, 1)).toString());
        // Id 3 is the third insert, 二, so ids follow insertion order, not time.
        db.deleteHistoryMessageById(app, 3L);
        assertEquals("[三, 一]", contents(db.getHistoryMessage(app, 0, 10)).toString());
        db.deleteHistoryMessageAll(app);
        assertTrue(db.getHistoryMessage(app, 0, 10).isEmpty());
    }

    /**
     * Builds a draft for task PG202506100101 whose luggage income and deadhead flag vary per call.
     * The rest is fixed, so whole rows can be compared.
     */
    private static CartDetail draft(String number, String luggage, int deadhead) {
        CartDetail d = new CartDetail();
        d.setNumber(number);
        d.setTaskNumber("PG202506100101");
        d.setLuggageIncome(luggage);
        d.setSettleAmount("2900.00");
        d.setTicketDetails("[{\"id\":1,\"ticketCount\":\"12\"}]");
        d.setPhotopatch("cGhvdG8=");
        d.setIsdeadhead(deadhead);
        d.setSmallIncome("15.00");
        d.setSelfSmallIncome("5.00");
        return d;
    }

    /**
     * Joins with "|" every field the drafts set except number and task number, so one string
     * comparison checks them all.
     */
    private static String fields(CartDetail d) {
        return d.getLuggageIncome() + "|" + d.getSettleAmount() + "|" + d.getTicketDetails() + "|" + d.getPhotopatch()
                + "|" + d.getIsdeadhead() + "|" + d.getSmallIncome() + "|" + d.getSelfSmallIncome();
    }

    @Test
    public void cartDraftsInsertUpdateAndDeleteByDriverAndTask() {
        CartDetailDBManager db = new CartDetailDBManager();
        db.saveCartDetail(app, draft("D10001", "20.00", 1));
        db.saveCartDetail(app, draft("D10002", "8.00", 0));
        assertEquals(fields(draft("D10001", "20.00", 1)), fields(db.getCartDetail(app, "D10001", "PG202506100101")));
        // Saving D10001 again with different luggage and deadhead replaces its row: the values
        // change and the table still holds 2 rows.
        db.saveCartDetail(app, draft("D10001", "30.00", 0));
        assertEquals(fields(draft("D10001", "30.00", 0)), fields(db.getCartDetail(app, "D10001", "PG202506100101")));
        assertEquals(2, DatabaseUtils.queryNumEntries(new DatabaseHelper(app).getReadableDatabase(), DBConfig.TABLENAME_CART_DETAIL));
        // Deleting by task and driver number removes only D10001's row; D10002's draft for the
        // same task remains.
        db.deleteCartDetailByTaskNumber(app, "PG202506100101", "D10001");
        assertNull(db.getCartDetail(app, "D10001", "PG202506100101"));
        assertEquals("8.00", db.getCartDetail(app, "D10002", "PG202506100101").getLuggageIncome());
    }
}
