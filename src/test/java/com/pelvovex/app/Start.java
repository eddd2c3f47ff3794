package com.pelvovex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvovex.app.ui.launch.MainActivity;
import com.pelvovex.app.ui.launch.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, Start): with the stand-in server up (TestApp), the launcher's
 * SplashActivity starts, and each activity the app starts is launched in turn as the system would,
 * the clock running with real time, until MainActivity shows its news tab. Each screen is printed
 * (name and visible texts) and saved as target/screens/N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // timers exist.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int screen = 1; ; screen++) {
            Intent next = null;
            // Each screen gets 10 s of wall time to start the next activity or, on MainActivity,
            // to show a list with items.
            long deadline = System.currentTimeMillis() + 10000;
            while (next == null && System.currentTimeMillis() < deadline
                    && !(activity instanceof MainActivity && newsShown(activity.getWindow().getDecorView()))) {
                // Moves the looper clock 50 ms and sleeps 50 ms, so posted delays and background
                // replies advance at about real speed.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                next = shadowOf(activity).getNextStartedActivity();
            }
            // Fresco fetches the pictures in the background: give them time before the picture is taken.
            for (long end = System.currentTimeMillis() + 2000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // A screen is saved even when time ran out, so the one the run stopped on is still
            // recorded.
            show(screen, activity);
            // No next activity means MainActivity showed the news or nothing started in time;
            // either way the run ends here.
            if (next == null) {
                return;
            }
            // Builds the started class with its intent, so the extras reach it as they would on a
            // device.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    private static boolean newsShown(View view) {
        // Any shown ListView with at least one item anywhere in the tree counts.
        if (view instanceof ListView && view.isShown() && ((ListView) view).getCount() > 0) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (newsShown(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static void texts(View view, List<String> out) {
        // Hidden views and everything under them are skipped, so only what is on screen is listed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        // The decor view must be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts Fresco's fade-in of each fetched picture; the second, once it is over, shows them.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.draw(new Canvas(bitmap));
        // N is the screen's place in the run, e.g. target/screens/1-SplashActivity.png.
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }
}
