package com.draradex.android.elvms.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.draradex.android.elvms.driver.base.BaseApplication;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.login.Login;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginReq;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginRsp;
import com.draradex.android.elvms.driver.network.ApiClient;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import elvms.server.StubServer;

/**
 * Shared set-up: the server stand-in on a free port of 127.0.0.1 with fresh seed data, the app's
 * singletons reset between tests, and idling the main looper until a result shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * login() signs in with these.
     */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server on a free port with the unedited seed, so edits from one
        // test do not carry over.
        server = StubServer.start(0, new File("stubs/server/seed.json"));
        System.setProperty("elvms.server", server.url());
        // GlobalData's static instance is cleared, so account data saved in an earlier test is not
        // seen.
        reset(GlobalData.class, "mInstance");
    }

    @After
    public void stopServer() throws Exception {
        // The queue is stopped before ApiClient is cleared, because requestQueue() reads it
        // through ApiClient.getInstance(). This way the queue stopped is the one this test used.
        requestQueue().stop();
        reset(ApiClient.class, "mInstance");
        // The image loader's singleton is destroyed so the next test can set it up again.
        ImageLoader.getInstance().destroy();
        // The server is stopped last, after the clients that talk to it.
        server.stop();
    }

    /** The app's Volley queue. */
    protected static RequestQueue requestQueue() throws Exception {
        // Reads a private field by name through reflection, so renaming the field breaks this.
        Field queue = ApiClient.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        return (RequestQueue) queue.get(ApiClient.getInstance());
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // Only static fields can be reset, since the target object is null.
        f.set(null, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for at most 10 s. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Idles once before the first check, so a result that is already posted is seen without
        // sleeping.
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                // The condition is checked before the deadline, so a condition that holds at the
                // deadline still passes.
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }

    /** Restarts the server stand-in on a new port with the seed data as edit leaves it. */
    protected void reseed(Consumer<JsonObject> edit) throws Exception {
        JsonObject seed;
        // Always starts from the original seed file, so each reseed replaces the edits of the
        // previous one instead of adding to them.
        try (Reader in = Files.newBufferedReader(new File("stubs/server/seed.json").toPath(), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        edit.accept(seed);
        File file = File.createTempFile("seed", ".json");
        // The temporary seed is deleted when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The new server gets another free port, so the property must be updated as well.
        server.stop();
        server = StubServer.start(0, file);
        System.setProperty("elvms.server", server.url());
    }

    /** Reseeds with 11 copies of the seed order at index, with ids 111 to 121 and task numbers "PG" + id. */
    protected void addOrderCopies(int index) throws Exception {
        reseed(seed -> {
            JsonArray orders = seed.getAsJsonArray("orders");
            for (int id = 111; id <= 121; id++) {
                // deepCopy keeps each copy separate from the original and from the others. Copies
                // are appended after the existing orders. index must be valid, or get throws.
                JsonObject copy = orders.get(index).getAsJsonObject().deepCopy();
                copy.addProperty("id", id);
                copy.addProperty("taskNumber", "PG" + id);
                orders.add(copy);
            }
        });
    }

    /** The number of items the list holds, without its header and footer. */
    protected static int items(ListView list) {
        // For example, 13 rows with one header and one footer hold 11 items.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the row the list shows for the adapter's item at index, as a driver's tap does. */
    protected static void tapRow(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        // setSelection scrolls the row into view, and idling lets layout run so the row exists as
        // a child. Child indexes count from the first visible position.
        list.setSelection(position);
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The view of the dialog fragment the activity shows under tag, or null while there is none. */
    protected static View dialogView(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null both when no fragment has the tag and when its view is not created yet.
        return dialog == null ? null : dialog.getView();
    }

    /** The text of the tip dialog (MessageTipDialog or MessageTipDialogBtn) once the activity shows one. */
    protected static String tipMessage(FragmentActivity activity) throws InterruptedException {
        // Waits up to 10 s for the dialog. Its layout must contain tv_message.
        idleUntil(() -> dialogView(activity, "messageTipDialog") != null);
        return ((TextView) dialogView(activity, "messageTipDialog").findViewById(R.id.tv_message)).getText().toString();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** The version name the installed app reports, as an older install of it does. */
    protected static void installedVersion(String name) {
        Context app = BaseApplication.getInstance();
        // Changing the shadow package info changes the versionName that getPackageInfo reports for
        // the app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
    }

    /** Logs the seed driver in through the app's Login endpoint and saves it as LoginActivity does. */
    protected static void login() throws InterruptedException {
        LoginReq req = new LoginReq();
        req.setMobileNumber(PHONE);
        req.setPassword(PASSWORD);
        final LoginRsp[] rsp = new LoginRsp[1];
        IntefaceCallback callback = new IntefaceCallback();
        callback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface r, Object rspObj, Exception exception) {
                rsp[0] = (LoginRsp) rspObj;
            }
        });
        new Login().request(1, req, callback);
        // An error callback delivers a null response, so a failed login ends in the 10 s timeout.
        idleUntil(() -> rsp[0] != null);
        GlobalData.getInstance().saveAccount(PHONE);
        GlobalData.getInstance().savePassword(PASSWORD);
        GlobalData.getInstance().saveLoginMessage(rsp[0]);
    }

    /** The visible texts under view, one a line. */
    protected static String texts(View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            // Every shown TextView adds a line, empty ones included. An EditText gives its text,
            // never its hint.
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
