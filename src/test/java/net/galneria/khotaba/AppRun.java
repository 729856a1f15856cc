package net.galneria.khotaba;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * What the tests share: the API stand-in, started once per run on a free local port before the
 * app's AppConfig is loaded, the Firebase provider that Android would install, and the main
 * looper and layout passes that a phone runs by itself.
 */
public abstract class AppRun {
    static {
        if (System.getProperty("khotaba.api.url") == null) {
            try {
                ApiServer server = ApiServer.start(0);
                System.setProperty("khotaba.api.url", "http://127.0.0.1:" + server.port() + "/");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void installProviders() {
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "net.galneria.khotaba.firebaseinitprovider");
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper and gives the view tree a measure and layout pass. */
    public static void layOut(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of view id in each shown row of a list. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }
}
