package cn.ixvoza.yabibuy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.concurrent.Callable;

import stub.server.ShopServer;

/**
 * The App of every test (robolectric.properties): before App creates its RestClient, it starts a
 * fresh stand-in server seeded anew and points the app at it.
 */
public class TestApp extends App {
    public static ShopServer server;

    @Override
    public void onCreate() {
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
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not met within 10 s");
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
}
