package com.draradex.android.elvms.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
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
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import elvms.server.StubServer;

/**
 * Shared set-up: the server stand-in on a free port of 127.0.0.1 with fresh seed data, the app's
 * singletons reset between tests, and idling the main looper until a result shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, new File("stubs/server/seed.json"));
        System.setProperty("elvms.server", server.url());
        reset(GlobalData.class, "mInstance");
    }

    @After
    public void stopServer() throws Exception {
        Field queue = ApiClient.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(ApiClient.getInstance())).stop();
        reset(ApiClient.class, "mInstance");
        ImageLoader.getInstance().destroy();
        server.stop();
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for at most 10 s. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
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
