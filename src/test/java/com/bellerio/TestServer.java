package com.bellerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellerio.bean.UserInfo;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspLogin;
import com.bellerio.config.LoginManager;
import com.bellerio.net.Api;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import stubserver.StubServer;

/**
 * Shared test setup: a fresh server stand-in per test that the app's HTTP reaches through the proxy
 * properties, login through it, and waiting for background work while the paused main looper runs.
 */
public final class TestServer {

    public static StubServer server;

    /** Starts a fresh stand-in, points the app at it, and drops a login kept in memory by an earlier test. */
    public static StubServer start() {
        stop(); // one a test failed to stop would keep the client's pooled connections
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // the served map and location SDKs call their own hosts over https: keep that on this machine too
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        LoginManager.get().logout();
        rearmClicks();
        return server;
    }

    /** A fresh stand-in started before each test and stopped after it. */
    public static TestRule rule() {
        return new ExternalResource() {
            @Override
            protected void before() {
                start();
            }

            @Override
            protected void after() {
                stop();
            }
        };
    }

    /**
     * ButterKnife turns its one-click-per-frame guard back on in the next frame, which a test that
     * ends (or clicks again) right after a click never reaches.
     */
    public static void rearmClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A click, with ButterKnife's guard re-armed first. */
    public static void click(View v) {
        rearmClicks();
        v.performClick();
    }

    /** Scrolls the list to its top and back to its end, which asks a refresh layout for more. */
    public static void loadMore(RecyclerView rv) {
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Logs in with an SMS code through the app's Api; the login is stored by LoginManager. */
    public static UserInfo login(String mobile) {
        await(Api.reqGetMsgCode(mobile));
        RspBase<RspLogin> rsp = await(Api.reqLoginByPhone(mobile, server.lastCode(mobile)));
        assertNotNull(rsp.getErr_msg(), rsp.getResult_info());
        LoginManager.get().setLoginSucess(rsp.getResult_info());
        return LoginManager.get().getUserInfo();
    }

    /** The first value of o (results arrive on the main thread, so the looper runs while waiting). */
    public static <T> T await(Observable<T> o) {
        final Object[] out = new Object[2];
        o.subscribeWith(new DisposableObserver<T>() {
            @Override
            public void onNext(T t) {
                out[0] = t;
            }

            @Override
            public void onError(Throwable e) {
                out[1] = e;
            }

            @Override
            public void onComplete() {
                if (out[0] == null) out[1] = new AssertionError("no value");
            }
        });
        waitFor(() -> out[0] != null || out[1] != null);
        if (out[1] != null) throw new AssertionError(out[1]);
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    /** Waits until the stand-in has heard this operation {@code total} times, then checks that no input asks again. */
    public static void assertCallsSettleAt(String op, int total) {
        waitFor(() -> server.calls(op) >= total);
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(op, total, server.calls(op));
    }

    /** Runs the main looper until cond holds (30 s at most). */
    public static void waitFor(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (cond.call()) return;
                if (System.currentTimeMillis() > end) fail("timed out");
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
