package cn.ixvoza.yabibuy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import stub.server.ShopServer;

/**
 * The App of every test (robolectric.properties): before App creates its RestClient, it starts a
 * fresh stand-in server seeded anew and points the app at it.
 */
public class TestApp extends App {
    public static ShopServer server;

    @Override
    public void onCreate() {
        enableClicks();
        if (server != null) {
            server.stop();
        }
        try {
            server = ShopServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("yabibuy.api.url", server.baseUrl());
        System.setProperty("yabibuy.auth.url", server.baseUrl());
        super.onCreate();
    }

    /** Runs the main looper until the condition holds: Retrofit posts its answers there. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not met within 20 s");
    }

    /** The texts a person sees: every shown TextView under the view, in drawing order. */
    public static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /**
     * ButterKnife's click listeners share one switch: a click turns it off and posts a task that
     * turns it on again. A test that ends right after such a click drops that task with its looper,
     * so every later test would find the bound clicks dead; each test starts with them on.
     */
    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
