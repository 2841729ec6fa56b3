package com.prinelia.ekzxbwy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prinelia.data.repository.UnifyRepository;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.library.data.encrypt.EncryptHandle;
import com.prinelia.library.util.DeviceUtil;
import com.squareup.okhttp.ConnectionPool;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the manifest joins it (EkzApplication, its activities) against the backend
 * stand-in, which runs in-process; the JVM proxy settings send the app's requests to it, so the
 * URLs in the code stay as written. Each test is a fresh "process" for the app's static state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    @Before
    public void startBackend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        pointAppAt(server.port());
        // A device starts each app process with fresh statics; Robolectric keeps them between tests.
        setStatic(UnifyRepository.class, "mContext", app());
        setStatic(DeviceUtil.class, "mUUID", null);
    }

    @After
    public void resetPayStandIns() {
        PayTask.resultStatus = "6001";
        WXAPIFactory.payErrCode = -2;
    }

    protected static void pointAppAt(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // OkHttp would go on reusing a kept-alive connection to the old address.
        ConnectionPool.getDefault().evictAll();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, letting background work (network, list pages) finish, until done. */
    protected static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the main looper's clock run on (e.g. past the splash delay). */
    protected static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app asked for, or null. */
    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and checks which one it is. */
    protected static Intent awaitStarted(Class<? extends Activity> type) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor("start of " + type.getSimpleName(), () -> (found[0] = nextStarted()) != null);
        String component = componentOf(found[0]);
        if (!type.getName().equals(component)) {
            fail("expected " + type.getName() + " but the app started " + component);
        }
        return found[0];
    }

    /** Starts the activity an intent names, as the system would (explicit or by its action). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(componentOf(intent));
        return launch(type, intent);
    }

    protected static String componentOf(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    /** Drags a pull-to-refresh layout down past its threshold and lets go. */
    protected static void pullToRefresh(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 600; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text a view tree shows, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    // ---- the backend, called as another client would ----

    protected static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000);
    }

    /** Calls the stand-in directly (not through the app), with the given device uuid. */
    protected static JSONObject call(String path, String uuid, String... keyValues) throws Exception {
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + server.port() + "/app" + path + "?ver=100&uuid=" + uuid);
        for (int i = 0; i < keyValues.length; i += 2) {
            url.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection(Proxy.NO_PROXY);
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            String body = scanner.hasNext() ? scanner.next() : "";
            return path.startsWith("/pay/notify") ? new JSONObject().put("message", body)
                    : new JSONObject(EncryptHandle.decrypt(body, uuid, uuid));
        }
    }

    /** Registers a user with the code the server sends, as the register screen does. */
    protected static String register(String phone, String password) throws Exception {
        String uuid = "setup-" + phone;
        call("/com/validCode/" + phone, uuid);
        JSONObject answer = call("/s/register", uuid, "cell", phone, "password", password, "inviteCode", server.lastCode(phone));
        if (answer.getInt("status") != 0) {
            throw new IOException(answer.toString());
        }
        return phone;
    }

    /** Saves the signed-in user's company on the server, as the company form does. */
    protected static void saveCompany(String name, String contacts, String phone, String scale, String address) throws Exception {
        call("/ur/modifyCompany", DeviceUtil.getUUID(), "name", name, "contacts", contacts, "phone", phone,
                "scale", scale, "address", address, "requirement", "");
    }

    /** A registered user whose credentials the app holds and whose session is bound to this device. */
    protected static String signedInUser() throws Exception {
        String phone = register(newPhone(), "secret123");
        call("/s/login", DeviceUtil.getUUID(), "username", phone, "password", "secret123");
        UserSharePreferences.setUserName(phone);
        UserSharePreferences.setPassword("secret123");
        UserSharePreferences.setPhone(phone);
        return phone;
    }
}
