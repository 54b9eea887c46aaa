package com.zalrofen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            Object handler = Proxy.getInvocationHandler(((ApiClient) instance.get(null)).getApiService());
            Field retrofit = handler.getClass().getDeclaredField("this$0");
            retrofit.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
            waitFor(() -> {
                if (dispatcher.runningCallsCount() > 0) {
                    return false;
                }
                shadowOf(Looper.getMainLooper()).idle();
                return dispatcher.runningCallsCount() == 0;
            });
        }
        server.stop();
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
