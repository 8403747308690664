/*
 * Tests of the trip registration screen: ticket rows, income fields, mileage rows, the deadhead
 * checkbox, the waybill photo, the saved draft, submit and problem reports. Results are checked on
 * screen and in the order JSON that the test server keeps. Fields are found by their row position
 * inside ll_ticketdetails or ll_mileagedetails. type focuses a field before setting its text, and
 * leave then takes the focus away, which is the point at which the tests read the recalculated
 * totals. pickPhoto drives the photo source dialog and returns a real JPEG as the activity result,
 * so the image decodes under native graphics.
 */
package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draradex.android.elvms.driver.activity.CarListActivity;
import com.draradex.android.elvms.driver.activity.CarRegisterActivity;
import com.draradex.android.elvms.driver.activity.TripItemActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;

import javax.imageio.ImageIO;

/** Native graphics: photos decode as on a device (a path with no picture gives none). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarRegisterTest extends AppTestBase {

    private static CarRegisterActivity open(Intent intent) throws Exception {
        CarRegisterActivity a = start(CarRegisterActivity.class, intent);
        // Waits until the root view is shown, so reads that follow see the loaded order.
        idleUntil(() -> a.findViewById(R.id.id_rootview).isShown());
        return a;
    }

    private static CarRegisterActivity open(String taskNumber, int status) throws Exception {
        return open(new Intent().putExtra("taskNumber", taskNumber).putExtra("orderStatus", status));
    }

    private static EditText field(Activity a, int row, int id) {
        // row is the child index inside ll_ticketdetails, and id picks the field within that row.
        return ((ViewGroup) a.findViewById(R.id.ll_ticketdetails)).getChildAt(row).findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(EditText field, String text) {
        // Focusing first means leave() later moves the focus off this field.
        field.requestFocus();
        field.setText(text);
    }

    /** Touches the background, which takes the focus off the field typed in. */
    private static void leave(Activity a) {
        View root = a.findViewById(R.id.id_rootview);
        // Calls the root's registered touch listener directly with an ACTION_DOWN at (1, 1)
        // instead of dispatching a real touch.
        shadowOf(root).getOnTouchListener().onTouch(root, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** Heavy and empty kilometres shown on a mileage row. */
    private static String[] mileage(Activity a, int row) {
        // Returns {heavy, empty} for the mileage row at this child index.
        View v = ((ViewGroup) a.findViewById(R.id.ll_mileagedetails)).getChildAt(row);
        return new String[]{((TextView) v.findViewById(R.id.tv_weightmileage)).getText().toString(),
                ((TextView) v.findViewById(R.id.tv_emptymileage)).getText().toString()};
    }

    /** Picks a photo through the source dialog (from the viewer once there is a photo). */
    private static void pickPhoto(CarRegisterActivity a, int source) throws Exception {
        a.findViewById(R.id.iv_photopatch).performClick();
        idle();
        // Once a photo exists, tapping the photo opens a viewer tagged "fragment" first, and its
        // tv_change leads on to the source dialog.
        if (dialogView(a, "fragment") != null) {
            dialogView(a, "fragment").findViewById(R.id.tv_change).performClick();
            idle();
        }
        dialogView(a, "photoSelectDialog").findViewById(source).performClick();
        IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        boolean camera = source == R.id.tv_camera;
        // For the camera the app names the output file in EXTRA_OUTPUT, so the JPEG is written
        // there and no data comes back. For the album a temp file is returned as the result's data
        // URI.
        File photo = camera ? new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : File.createTempFile("waybill", ".jpg");
        // A 40x30 RGB image gives a file that decodes to a picture under native graphics.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(photo)));
        // The activity keeps the chosen file's path as iv_photopatch's tag.
        assertEquals(photo.getPath(), a.findViewById(R.id.iv_photopatch).getTag());
    }

    /** Reports the question at index through the problem report dialog. */
    private static void report(CarRegisterActivity a, int index) {
        a.findViewById(R.id.tv_questionsubmit).performClick();
        idle();
        ViewGroup items = dialogView(a, "dialog").findViewById(R.id.ll_item);
        // index picks the problem's checkbox in the report dialog's item list.
        items.getChildAt(index).findViewById(R.id.ck_select).performClick();
        dialogView(a, "dialog").findViewById(R.id.tv_submit).performClick();
        idle();
    }

    @Test
    public void registrationOpenedFromTheListIsSubmitted() throws Exception {
        login();
        CarListActivity list = start(CarListActivity.class, new Intent().putExtra("listType", 0));
        ListView rows = list.findViewById(R.id.listview);
        // The list opened with listType 0 holds four rows. Row 3 opens the order whose detail
        // names 东莞南城车站.
        idleUntil(() -> items(rows) == 4);
        tapRow(rows, 3);
        CarRegisterActivity a = open(shadowOf(list).getNextStartedActivity());
        assertTrue(texts(a).contains("东莞南城车站"));
        // Two full fares go on ticket row 0 and one half fare on row 1, plus luggage income of
        // 12.5.
        type(field(a, 0, R.id.et_fullfare), "2");
        type(field(a, 1, R.id.et_halffare), "1");
        type(a.findViewById(R.id.et_luggageincome), "12.5");
        leave(a);
        pickPhoto(a, R.id.tv_album);
        // The second pick goes through the photo viewer, because a photo now exists.
        pickPhoto(a, R.id.tv_album);
        a.findViewById(R.id.bt_sbmit).performClick();
        assertEquals("提交成功!", tipMessage(a));
        JsonObject order = server.order(101);
        assertEquals(3, order.get("status").getAsInt());
        // The server stores the settle amount as a two-decimal string.
        assertEquals("142.50", order.get("settleAmount").getAsString());
        assertEquals("2", order.getAsJsonArray("ticketDetails").get(0).getAsJsonObject().get("ticketCount").getAsString());
        assertNotEquals("", order.get("photoPatch").getAsString());
        ListView done = start(TripItemActivity.class).findViewById(R.id.listview);
        // After the submit, the trip history list shows five items.
        idleUntil(() -> items(done) == 5);
    }

    @Test
    public void settleAmountFollowsTicketsAndIncomesAndDeadheadZeroesTheRows() throws Exception {
        login();
        CarRegisterActivity a = open("PG202506100101", 0);
        String[] first = mileage(a, 0);
        String[] second = mileage(a, 1);
        // Three full, four free and two half fares go on ticket row 0, with small incomes of 8 and
        // 1.5.
        type(field(a, 0, R.id.et_fullfare), "3");
        type(field(a, 0, R.id.et_free), "4");
        type(field(a, 0, R.id.et_halffare), "2");
        type(a.findViewById(R.id.et_stationSmallIncome), "8");
        type(a.findViewById(R.id.et_oneselfSmallIncome), "1.5");
        leave(a);
        assertEquals("189.50元", text(a, R.id.tv_settleamount));
        // Entering tickets on row 0 swaps that row's heavy and empty kilometres, while row 1 keeps
        // its values.
        assertArrayEquals(new String[]{first[1], first[0]}, mileage(a, 0));
        assertArrayEquals(second, mileage(a, 1));

        CheckBox deadhead = a.findViewById(R.id.cb_isdeadhead);
        deadhead.performClick();
        // Deadhead zeroes and disables the ticket fields but keeps the incomes. 8 + 1.5 gives
        // 9.50, so the tickets made up 189.50 - 9.50 = 180.00.
        assertEquals("9.50元", text(a, R.id.tv_settleamount));
        assertEquals("0", field(a, 0, R.id.et_fullfare).getText().toString());
        assertFalse(field(a, 0, R.id.et_fullfare).isEnabled());
        // With the tickets zeroed, row 0's mileage returns to the order it had before.
        assertArrayEquals(first, mileage(a, 0));
        deadhead.performClick();
        assertTrue(field(a, 0, R.id.et_fullfare).isEnabled());
    }

    @Test
    public void draftIsSavedOnBackAndRestoredOnReopening() throws Exception {
        login();
        // Marks external storage as mounted before the camera pick and the draft save.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CarRegisterActivity a = open("PG202506100101", 0);
        type(field(a, 1, R.id.et_fullfare), "3");
        type(a.findViewById(R.id.et_luggageincome), "10");
        leave(a);
        pickPhoto(a, R.id.tv_camera);
        // The screen's back button has to finish the activity and leave a draft behind for the
        // next open of the same task.
        a.findViewById(R.id.back_btn).performClick();
        assertTrue(a.isFinishing());

        CarRegisterActivity b = open("PG202506100101", 0);
        assertEquals("3", field(b, 1, R.id.et_fullfare).getText().toString());
        assertEquals("10.00", text(b, R.id.et_luggageincome));
        // The restored draft holds three full fares on row 1 and luggage of 10.00 and totals
        // 250.00. The hidden photo tip shows that the photo came back too.
        assertEquals("250.00元", text(b, R.id.tv_settleamount));
        assertFalse(b.findViewById(R.id.tv_phototip).isShown());
        b.findViewById(R.id.cb_isdeadhead).performClick();
        // This time the hardware back key leaves the screen, and the draft must survive it as
        // well.
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(b.isFinishing());

        CarRegisterActivity c = open("PG202506100101", 0);
        assertTrue(((CheckBox) c.findViewById(R.id.cb_isdeadhead)).isChecked());
        assertEquals("0", field(c, 1, R.id.et_fullfare).getText().toString());
        // The restored deadhead keeps the fares at 0, so only the 10.00 of luggage counts.
        assertEquals("10.00元", text(c, R.id.tv_settleamount));

        // From here on, MediaStore is served by FullMediaStore, whose file writes fail.
        Robolectric.setupContentProvider(FullMediaStore.class, MediaStore.AUTHORITY);
        CarRegisterActivity d = open("PG202506100101", 0);
        assertEquals("10.00元", text(d, R.id.tv_settleamount));
        // With the media store full, the reopened draft keeps its amounts but has no photo, so the
        // tip shows.
        assertTrue(d.findViewById(R.id.tv_phototip).isShown());
    }

    /** A media store whose storage is full: an image is inserted but its bytes can't be written. */
    public static class FullMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * The insert succeeds with row 1, so only the later write of the image bytes fails.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public int delete(Uri uri, String selection, String[] args) { return 1; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every open of a file fails, which stands for a full disk.
            throw new FileNotFoundException("no space left");
        }
    }

    @Test
    public void onlyAPendingOrdersTicketsAndPhotoCanBeChanged() throws Exception {
        login();
        CarRegisterActivity done = open("PG202506010104", 3);
        String shown = texts(done);
        // Order 104 is completed: the amounts show as read-only text and neither submit nor report
        // is shown.
        assertTrue(shown, shown.contains("30.00元") && shown.contains("2895.00元") && shown.contains("已完成"));
        assertFalse(done.findViewById(R.id.bt_sbmit).isShown());
        assertFalse(done.findViewById(R.id.tv_questionsubmit).isShown());
        // Ticket row 0 holds tickets, so completed row 1 shows 75 heavy kilometres and 0 empty.
        assertArrayEquals(new String[]{"75", "0"}, mileage(done, 1));
        // Orders with statuses 3, 1 and 2. All three keep row 0 at 12 full fares and disabled, and
        // the viewer hides tv_change for each. Only status 2 leaves submit clickable.
        String[][] orders = {{"PG202506010104", "3"}, {"PG202506090103", "1"}, {"PG202506080102", "2"}};
        for (String[] order : orders) {
            CarRegisterActivity a = open(order[0], Integer.parseInt(order[1]));
            assertEquals("12", field(a, 0, R.id.et_fullfare).getText().toString());
            assertFalse(field(a, 0, R.id.et_fullfare).isEnabled());
            assertEquals(order[1].equals("2"), a.findViewById(R.id.bt_sbmit).hasOnClickListeners());
            a.findViewById(R.id.iv_photopatch).performClick();
            idle();
            assertFalse(dialogView(a, "fragment").findViewById(R.id.tv_change).isShown());
        }
        CarRegisterActivity rejected = open("PG202506080102", 2);
        // Waits until the saved photo has loaded as a bitmap before submitting the rejected order.
        idleUntil(() -> ((ImageView) rejected.findViewById(R.id.iv_photopatch)).getDrawable() instanceof BitmapDrawable);
        rejected.findViewById(R.id.bt_sbmit).performClick();
        assertEquals("提交成功!", tipMessage(rejected));
        JsonObject order = server.order(102);
        // The submit sends the loaded incomes unchanged, formatted to two decimals.
        assertEquals("20.00 15.00 0.00", order.get("luggageIncome").getAsString() + " " + order.get("smallIncome").getAsString()
                + " " + order.get("selfSmallIncome").getAsString());
    }

    @Test
    public void waybillPhotoIsNeededToSubmitOrReportAnUnfinishedTask() throws Exception {
        login();
        CarRegisterActivity a = open("PG202506100101", 0);
        a.findViewById(R.id.bt_sbmit).performClick();
        assertEquals("请上传行车路单照片", ShadowToast.getTextOfLatestToast());
        // A submit without a photo only shows the toast and leaves the button enabled for another
        // try.
        assertTrue(a.findViewById(R.id.bt_sbmit).isEnabled());
        // Clears the toast record so the next check sees only the toast raised by the report.
        ShadowToast.reset();
        // The first problem also needs a photo, so the report is refused and order 101 stays at 0.
        report(a, 0);
        assertEquals("请上传行车路单照片", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.order(101).get("status").getAsInt());
        // The second problem, recorded as 任务单状态修正, goes through without a photo and moves the
        // order to status 1.
        report(a, 1);
        assertEquals("问题申报成功", tipMessage(a));
        JsonObject order = server.order(101);
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("任务单状态修正", order.getAsJsonArray("reports").get(0).getAsJsonObject().get("reason").getAsString());
    }
}
