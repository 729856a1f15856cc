package net.galneria.khotaba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import net.galneria.khotaba.Activities.MainActivity;

import org.junit.After;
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

    /**
     * A phone's process ends with its screens; this JVM runs on, and a post to the main looper
     * that lands while Robolectric sets up the next test (no application yet) fails that test.
     * So the requests a test started reply within it, and each home screen's date timer, which
     * posts every 3 s, stops when the test ends.
     */
    @After
    public void settleRequestsAndStopHomeScreenTimers() throws ReflectiveOperationException {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        idleUntil(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        Field timer = MainActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        for (Stage stage : Stage.values()) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (activity instanceof MainActivity && timer.get(activity) != null) {
                    ((Timer) timer.get(activity)).cancel();
                }
            }
        }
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
