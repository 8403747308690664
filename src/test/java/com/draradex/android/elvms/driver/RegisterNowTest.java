/*
 * Tests RegisterNowActivity, the fuel registration form, reached either from OilRegisterActivity's
 * menu or from a pending order in the backlog tab. fill enters a station, mileage, quantity, price
 * and a gallery receipt photo. pick, type and photo drive the list dialogs, the text fields and
 * the photo-source dialog, and dialog finds a dialog fragment by tag after idling. Submissions are
 * read back from server.fuelRecords, which holds 2 records after rejected submits and 4 after two
 * accepted ones.
 */
package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draradex.android.elvms.driver.activity.OilRegisterActivity;
import com.draradex.android.elvms.driver.activity.RegisterNowActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class RegisterNowTest extends AppTestBase {

    @Test
    public void fillFromTheMenuIsRecordedWithPriceTimesQuantity() throws Exception {
        login();
        // Opening from the menu shows the driver's plate and the unit 升 for that vehicle.
        RegisterNowActivity a = openFromMenu();
        assertEquals("粤A12345", text(a, R.id.tv_license));
        assertEquals("升", text(a, R.id.tv_fuelunittext));
        fill(a);
        // Quantity 45.50 times price 7.60 gives 345.80.
        assertEquals("345.80元", text(a, R.id.tv_fuel_totalprice));
        a.findViewById(R.id.bt_submit).performClick();
        // A successful submit finishes the activity, so the checks below wait for that.
        idleUntil(a::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        JsonObject r = last(server.fuelRecords());
        // The record holds the quantity as 45.5 and the price as 7.6, while amount keeps two
        // decimals as 345.80.
        assertEquals("粤A12345 中石油黄埔大道加气站 45.5 7.6 345.80 125000", r.get("plateNumber").getAsString() + " "
                + r.get("fuelStationText").getAsString() + " " + r.get("fuelNumber").getAsString() + " "
                + r.get("price").getAsString() + " " + r.get("amount").getAsString() + " " + r.get("mileage").getAsString());
        // Only the receipt photo was given, so the record carries fuelPicPatch and no
        // mileagePicPatch.
        assertTrue(r.has("fuelPicPatch"));
        assertFalse(r.has("mileagePicPatch"));
    }

    @Test
    public void digitBoxesRightAlignTheDigitsAndTotalFollows() throws Exception {
        login();
        RegisterNowActivity a = openFromMenu();
        // Quantity digits fill five boxes from the right with two implied decimals: "7" shows
        // 00007, and "12345" is 123.45.
        type(a, R.id.et_inputval, "7");
        assertEquals("00007", boxes(a, R.id.tv_fuel_num_val1, R.id.tv_fuel_num_val2, R.id.tv_fuel_num_val3, R.id.tv_fuel_num_val4, R.id.tv_fuel_num_val5));
        type(a, R.id.et_inputval, "12345");
        assertEquals("12345", boxes(a, R.id.tv_fuel_num_val1, R.id.tv_fuel_num_val2, R.id.tv_fuel_num_val3, R.id.tv_fuel_num_val4, R.id.tv_fuel_num_val5));
        // With no price yet, the total is 0.00.
        assertEquals("0.00元", text(a, R.id.tv_fuel_totalprice));
        // The price has four boxes and two implied decimals, so "8" shows 0008, meaning 0.08.
        type(a, R.id.et_inputval_price, "8");
        assertEquals("0008", boxes(a, R.id.tv_fuel_price_val1, R.id.tv_fuel_price_val2, R.id.tv_fuel_price_val3, R.id.tv_fuel_price_val4));
        assertEquals("9.88元", text(a, R.id.tv_fuel_totalprice)); // 123.45 x 0.08
        // "800" is a price of 8.00, so the total is 123.45 x 8.00 = 987.60.
        type(a, R.id.et_inputval_price, "800");
        assertEquals("0800", boxes(a, R.id.tv_fuel_price_val1, R.id.tv_fuel_price_val2, R.id.tv_fuel_price_val3, R.id.tv_fuel_price_val4));
        assertEquals("987.60元", text(a, R.id.tv_fuel_totalprice));
        // Clearing the quantity resets its boxes to zeros and the total to 0.00.
        type(a, R.id.et_inputval, "");
        assertEquals("00000", boxes(a, R.id.tv_fuel_num_val1, R.id.tv_fuel_num_val2, R.id.tv_fuel_num_val3, R.id.tv_fuel_num_val4, R.id.tv_fuel_num_val5));
        assertEquals("0.00元", text(a, R.id.tv_fuel_totalprice));
    }

    @Test
    public void submitNamesEachMissingPieceAndSendsNothing() throws Exception {
        login();
        RegisterNowActivity a = openFromMenu();
        // fixes[i] supplies exactly the piece that messages[i] asks for. Each submit therefore
        // reports the next missing piece, in the order station, mileage, quantity, price, receipt
        // photo.
        Runnable[] fixes = {
                () -> pick(a, R.id.et_fuellingstation, "serviceDialog", "中石化天河北加油站"),
                () -> type(a, R.id.et_fullfare, "125000"),
                () -> type(a, R.id.et_inputval, "4550"),
                () -> type(a, R.id.et_inputval_price, "0760")};
        String[] messages = {"请选择加注站点!", "请输入里程!", "请输入加注数量!", "请输入燃料单价!", "请上传油票图片!"};
        // Five submits against four fixes, so the last submit still lacks the photo.
        for (int i = 0; i < messages.length; i++) {
            a.findViewById(R.id.bt_submit).performClick();
            idle();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // The submit button must stay enabled after each rejection so the form can be
            // resubmitted.
            assertTrue(a.findViewById(R.id.bt_submit).isEnabled());
            if (i < fixes.length) {
                fixes[i].run();
            }
        }
        assertFalse(a.isFinishing());
        // No rejected submit may add a record, so the count stays at 2.
        assertEquals(2, server.fuelRecords().size());
    }

    @Test
    public void firstFillAsksForTheMileagePhotoThenUploadsOrSubmitsWithout() throws Exception {
        login();
        RegisterNowActivity upload = openFromMenu();
        RegisterNowActivity without = openFromMenu();
        // Both forms pick plate 粤A54321, whose unit switches to 立方米. After a full fill, each
        // submit raises photoTipDialog instead of finishing.
        for (RegisterNowActivity a : new RegisterNowActivity[]{upload, without}) {
            pick(a, R.id.tv_license, "licenseDialog", "粤A54321");
            assertEquals("立方米", text(a, R.id.tv_fuelunittext));
            fill(a);
            a.findViewById(R.id.bt_submit).performClick();
            idle();
            assertNotNull(dialog(a, "photoTipDialog"));
        }
        // Choosing upload opens the photo-source dialog titled for the mileage photo, and the
        // camera answers it.
        dialog(upload, "photoTipDialog").findViewById(R.id.tv_upload).performClick();
        idle();
        assertEquals("上传里程表照片", text(dialog(upload, "photoSelectDialog"), R.id.tv_title));
        photo(upload, true);
        // A photo changed in the receipt photo's viewer replaces the receipt photo, not the mileage one.
        Object receipt = upload.findViewById(R.id.img_fuel).getTag();
        Object mileage = upload.findViewById(R.id.img_mileage).getTag();
        // Opening the receipt's viewer and choosing change reopens the source dialog, which the
        // gallery then answers.
        upload.findViewById(R.id.img_fuel).performClick();
        dialog(upload, "fragment").findViewById(R.id.tv_change).performClick();
        idle();
        photo(upload, false);
        // The tags are compared by identity: the receipt's changed and the mileage one did not.
        assertNotSame(receipt, upload.findViewById(R.id.img_fuel).getTag());
        assertSame(mileage, upload.findViewById(R.id.img_mileage).getTag());
        upload.findViewById(R.id.bt_submit).performClick();
        idleUntil(upload::isFinishing);
        assertTrue(last(server.fuelRecords()).has("mileagePicPatch"));

        // Choosing next submits without a mileage photo.
        dialog(without, "photoTipDialog").findViewById(R.id.tv_next).performClick();
        idleUntil(without::isFinishing);
        JsonObject r = last(server.fuelRecords());
        // Two accepted submits on top of the 2 earlier records make 4.
        assertEquals(4, server.fuelRecords().size());
        assertEquals("粤A54321", r.get("plateNumber").getAsString());
        assertFalse(r.has("mileagePicPatch"));
    }

    @Test
    public void pendingRegistrationOpenedFromTheBacklogEndsOnSubmit() throws Exception {
        login();
        OilRegisterActivity menu = start(OilRegisterActivity.class);
        // ib_laterdate leaves one pending fuel order on the server, which then appears in the
        // backlog list on page 1.
        menu.findViewById(R.id.ib_laterdate).performClick();
        idleUntil(() -> server.pendingFuelOrders().size() == 1);
        MainActivity main = start(MainActivity.class);
        ListView list = (ListView) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView().findViewById(R.id.listview);
        idleUntil(() -> items(list) > 0);
        tapRow(list, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The row's intent carries the pending order's id.
        assertEquals(server.pendingFuelOrders().get(0).get("id").getAsString(), next.getStringExtra("id"));
        RegisterNowActivity a = open(next);
        fill(a);
        a.findViewById(R.id.bt_submit).performClick();
        idleUntil(a::isFinishing);
        // Submitting the form removes the pending order.
        assertTrue(server.pendingFuelOrders().isEmpty());
        assertEquals("345.80", last(server.fuelRecords()).get("amount").getAsString());
    }

    private RegisterNowActivity openFromMenu() throws Exception {
        OilRegisterActivity menu = start(OilRegisterActivity.class);
        // ib_registernow starts the form, and its intent is reused to start it here.
        menu.findViewById(R.id.ib_registernow).performClick();
        return open(shadowOf(menu).getNextStartedActivity());
    }

    private static RegisterNowActivity open(Intent intent) throws Exception {
        RegisterNowActivity a = start(RegisterNowActivity.class, intent);
        // Waits until the root view is shown before the form is used.
        idleUntil(() -> a.findViewById(R.id.id_rootview).isShown());
        return a;
    }

    /** Station, mileage 125000, 45.50 at 7.60 and a receipt photo from the gallery. */
    private static void fill(RegisterNowActivity a) throws Exception {
        pick(a, R.id.et_fuellingstation, "serviceDialog", "中石油黄埔大道加气站");
        type(a, R.id.et_fullfare, "125000");
        type(a, R.id.et_inputval, "4550");
        type(a, R.id.et_inputval_price, "0760");
        a.findViewById(R.id.fly_fuel_img).performClick();
        idle();
        assertEquals("上传油票照片", text(dialog(a, "photoSelectDialog"), R.id.tv_title));
        photo(a, false);
        assertNotNull(a.findViewById(R.id.img_fuel).getTag());
    }

    /** Chooses camera or gallery in the shown photo-source dialog and answers as that app would. */
    private static void photo(RegisterNowActivity a, boolean camera) throws Exception {
        // Marks external storage as mounted before a source is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dialog(a, "photoSelectDialog").findViewById(camera ? R.id.tv_camera : R.id.tv_album).performClick();
        // The tap must have started an activity for result; its intent is the request answered
        // below.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // For the camera, the JPEG goes to the EXTRA_OUTPUT path the form asked for, and the
        // result carries no data. For the gallery, it goes to receipt.jpg in the cache directory,
        // and the result carries that file's Uri.
        File file = camera ? new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : new File(a.getCacheDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 60 by 40 bitmap into the file as JPEG at quality 90.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK,
                camera ? null : new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Opens the list dialog for a field, clicks the row equal to name, and checks that the field
     * then shows it. If no row matches the exact string, it throws an AssertionError naming it.
     */
    private static void pick(FragmentActivity a, int field, String tag, String name) {
        a.findViewById(field).performClick();
        ListView list = (ListView) dialog(a, tag).findViewById(R.id.lv_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                // A null view is passed, with position i used as both the position and the id.
                list.performItemClick(null, i, i);
                idle();
                assertEquals(name, text(a, field));
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    private static View dialog(FragmentActivity a, String tag) {
        // Idles first, so a dialog shown by the preceding click is in place before the tag lookup.
        idle();
        return dialogView(a, tag);
    }

    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Concatenates the boxes' texts in the order the ids are given, leftmost first.
     */
    private static String boxes(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(text(a, id));
        }
        return s.toString();
    }

    private static JsonObject last(List<JsonObject> list) {
        // Throws IndexOutOfBoundsException on an empty list.
        return list.get(list.size() - 1);
    }
}
