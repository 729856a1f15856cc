package net.galneria.khotaba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import net.galneria.khotaba.Activities.FirstSettingActivity;
import net.galneria.khotaba.Activities.MainActivity;
import net.galneria.khotaba.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, mvn -B -q test -Dtest=StartApp (not a test: its name does not
 * match *Test, so mvn test leaves it out).
 * AppRun starts the API stand-in; the app is launched from SplashActivity with the launcher
 * intent and follows a first run to MainActivity, each started intent in turn. Each screen is
 * saved as target/screens/NN-Name.png and its visible texts are printed. The stand-in stops
 * when the test JVM ends, with the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppRun {

    @Test
    public void firstRun() throws IOException {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Gaza"));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Activity screen = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        for (int n = 1; ; n++) {
            show(screen, n);
            if (screen instanceof MainActivity) return;
            if (n == 10) throw new AssertionError("MainActivity was not reached");
            if (screen instanceof FirstSettingActivity) {
                screen.findViewById(R.id.next).performClick();
            }
            screen = FirstRunTest.follow(screen);
        }
    }

    /** Saves the screen as a PNG under target/screens and prints its shown texts. */
    private static void show(Activity screen, int n) throws IOException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", n, screen.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        shownTexts(decor, texts);
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + file + ")");
        for (String text : texts) System.out.println("   " + text);
    }

    private static void shownTexts(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
