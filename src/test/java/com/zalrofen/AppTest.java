package com.zalrofen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.network.ApiClient;
import com.zalrofen.stubs.SchoolServer;
import com.zalrofen.ui.LoginActivity;
import com.zalrofen.utils.PreferenceStore;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Runs each test against a fresh server replacement on a free port, as the app's setting points to it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected SchoolServer server;
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer(0, Paths.get("stubs/data.json"));
        PreferenceStore.setHostUrl(app, server.url());
    }

    /** Lets the requests still running end within this test: a late answer would land in the next one. */
    @After
    public void stopServer() throws ReflectiveOperationException {
        drainRequests();
        server.stop();
    }

    /** Waits until the app's requests have ended and their answers have run. */
    protected static void drainRequests() throws ReflectiveOperationException {
        Dispatcher dispatcher = dispatcher();
        if (dispatcher != null) {
            waitFor(() -> {
                if (dispatcher.runningCallsCount() > 0) {
                    return false;
                }
                shadowOf(Looper.getMainLooper()).idle();
                return dispatcher.runningCallsCount() == 0;
            });
        }
    }

    /** The dispatcher of the app's requests, or null before the first. */
    private static Dispatcher dispatcher() throws ReflectiveOperationException {
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) == null) {
            return null;
        }
        Object handler = Proxy.getInvocationHandler(((ApiClient) instance.get(null)).getApiService());
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        return ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
    }

    /**
     * Opens the screen and leaves it while the server is still busy with its requests; the
     * connection then drops, which the requests report late: nothing may break.
     */
    protected void leaveBeforeTheAnswers(Class<? extends Activity> screen, Intent intent) throws ReflectiveOperationException {
        synchronized (server.data) {
            Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy();
            dispatcher().cancelAll();
        }
        drainRequests();
    }

    /** Scrolls the list, 600 pixels high, to its top and then down to its end, as a person does to see more. */
    public static void scrollToEnd(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 600);
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }

    /**
     * With the first page of 20 shown, the next page fails (the session expired meanwhile); signed in
     * again, the next scroll down asks for it again and the list grows to all its rows.
     */
    protected void aFailedPageComesOnTheNextScroll(RecyclerView list, int all) {
        String token = PreferenceStore.getToken(app);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        PreferenceStore.setToken(app, "expired");
        scrollToEnd(list);
        waitFor(() -> "Unauthorized".equals(ShadowToast.getTextOfLatestToast())
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        PreferenceStore.setToken(app, token);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == all);
        list.scrollToPosition(0);
    }

    /**
     * Clicks a view bound by a _ViewBinding. ButterKnife drops a click that follows another before the
     * main looper has run; tests click faster than that.
     */
    public static void click(View view) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs in through the sign-in screen, against this test's server also after a sign-out, and
     * returns the screen's next Intent (null if none).
     */
    protected Intent signIn(String userName, String password) {
        ShadowToast.reset();
        ShadowDialog.reset();
        PreferenceStore.setHostUrl(app, server.url());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // Done when the screen moved on, or showed a toast with no request running (a toast from a late
        // answer to an earlier test may land while this sign-in's request still runs).
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        return shadowOf(login).getNextStartedActivity();
    }
}
