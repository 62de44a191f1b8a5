package com.selrotix.saxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.bean.LoginBean;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend stand-in once, points the app at it, and gives the tests their waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final BackendServer BACKEND;
    private static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000));
    private static final AtomicInteger ANSWERED = new AtomicInteger();

    static {
        try {
            BACKEND = new BackendServer(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        PrintStream out = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                synchronized (PRINTED) {
                    PRINTED.write(b, off, len);
                }
            }
        }, true, StandardCharsets.UTF_8));
        BACKEND.start();
        System.setProperty("saxl.url", BACKEND.url());
    }

    @Before
    public void freshPreferences() throws Exception {
        Field instance = SPConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // butterknife drops a click until the main looper has run the previous one's re-enable.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** A mobile number no other test has used. */
    protected static String newPhone() {
        return String.format("137%08d", PHONES.incrementAndGet() * 7919 % 100000000);
    }

    /** The last SMS code that the backend printed for this mobile or order. */
    protected static String printedCode(String who) {
        synchronized (PRINTED) {
            return Http.lastCode(PRINTED.toByteArray(), who);
        }
    }

    /** Posts a form straight to the backend, for what a test needs before the screen it tries. */
    protected static String post(String endpoint, String... pairs) throws Exception {
        return Http.post(BACKEND.url() + endpoint, pairs);
    }

    /** Registers a new account and logs in as LoginActivity does: token and login info in SPConfig. */
    protected static LoginBean loggedIn(String name) throws Exception {
        String phone = newPhone();
        post("sendSms", "mobile", phone, "type", "1");
        post("register", "mobile", phone, "name", name, "sms", printedCode(phone), "password", "secret");
        LoginBean login = new Gson().fromJson(post("login", "mobile", phone, "password", "secret"), LoginBean.class);
        SPConfig sp = SPConfig.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        sp.saveToken(login.getToken());
        sp.saveLoginInfo(login);
        return login;
    }

    /** Until closed, the backend answers every call under /api/ + path with this status and body. */
    protected static AutoCloseable answering(String path, int status, String body) throws Exception {
        Field field = BackendServer.class.getDeclaredField("server");
        field.setAccessible(true);
        HttpServer server = (HttpServer) field.get(BACKEND);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.createContext("/api/" + path, exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            ANSWERED.incrementAndGet();
        });
        return () -> server.removeContext("/api/" + path);
    }

    /** Until closed, every call under /api/ + path gets HTTP 500, as from a failing server. */
    protected static AutoCloseable httpError(String path) throws Exception {
        return answering(path, 500, "Internal Server Error");
    }

    /** Takes the step, then runs the main looper until the app has handled those answers. */
    protected static void afterAnswers(Runnable step) {
        int before = ANSWERED.get();
        step.run();
        waitUntil(() -> ANSWERED.get() > before);
        settle();
    }

    /** Runs the main looper for a while, so answers already on their way are handled. */
    protected static void settle() {
        long settled = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < settled) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity, then waits until the answers to its first calls have been handled. */
    protected static <T extends Activity> T startAnswered(Class<T> type, Intent intent) {
        java.util.List<T> started = new java.util.ArrayList<>();
        afterAnswers(() -> started.add(start(type, intent)));
        return started.get(0);
    }

    /**
     * Scrolls the list under root to its end and pulls up into an HTTP 500; the rows stay, and the
     * next pull brings the page that failed.
     */
    protected static void pullUpIntoAnHttpErrorThenAgain(View root) throws Exception {
        RecyclerView rv = root.findViewById(R.id.rv);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 10);
        settle();
        int shown = rv.getAdapter().getItemCount();
        rv.scrollToPosition(shown - 1);
        shadowOf(Looper.getMainLooper()).idle();
        try (AutoCloseable error = httpError("")) {
            afterAnswers(() -> pull(root.findViewById(R.id.springview), -200));
        }
        assertEquals(shown, rv.getAdapter().getItemCount());
        pull(root.findViewById(R.id.springview), -200);
        waitUntil(() -> rv.getAdapter().getItemCount() > shown);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the condition holds, as the backend's answers arrive there. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            assertTrue("timed out waiting for the backend's answer", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    protected static void waitForText(View view, String text) {
        waitUntil(() -> ((TextView) view).getText().toString().equals(text));
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Drags a finger by dy across the view: down pulls to refresh, up pulls to load more. */
    protected static void pull(View view, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts an article as that user, straight to the backend; answers its id. */
    protected static String article(LoginBean user, String board, String title) throws Exception {
        String answer = post("article/store", "token", user.getToken(), "title", title, "content", title + "的正文", "image", "", "categories", board);
        return new Gson().fromJson(answer, java.util.Map.class).get("article_id").toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
