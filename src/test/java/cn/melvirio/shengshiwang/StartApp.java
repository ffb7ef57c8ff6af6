/*
 * Walks the app from the manifest's launcher. Each loop builds the activity the current intent
 * names and snapshots it. When the screen has a vp_content pager, it taps through three guide
 * pages. It then waits for the screen to start another activity, whose intent drives the next
 * loop. The walk ends at MainActivity3, after a picture of each of its other four tabs, or when a
 * screen starts nothing and the intent is null.
 */
package cn.melvirio.shengshiwang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.melvirio.shengshiwang.start.StartFlowTest;

/**
 * The app run in its host (Robolectric) against the stub server: starts the manifest's launcher,
 * follows it through the guide to the main screen and its tabs, and saves a picture of each screen
 * under target/screens/. A launcher, not a test: run it with
 * mvn -o -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Numbers the pictures; it is incremented before use, so the first file is 01.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        TestServer.get();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // setup runs the activity through create, start and resume before the first snapshot.
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            snap(screen);
            ViewPager guide = screen.findViewById(R.id.vp_content);
            for (int page = 0; guide != null && page < 3; page++) {
                if (page > 0) {
                    snap(screen);
                }
                // A screen with the pager is taken to be WelComeActivity, and the cast fails on
                // any other screen.
                StartFlowTest.pageImage(guide, ((WelComeActivity) screen).sps[page]).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            if (screen instanceof MainActivity3) {
                RadioButton[] tabs = {((MainActivity3) screen).btn_main_tab2, ((MainActivity3) screen).btn_main_tab3,
                        ((MainActivity3) screen).btn_main_tab4, ((MainActivity3) screen).btn_main_tab5};
                for (RadioButton tab : tabs) {
                    tab.setChecked(true);
                    snap(screen);
                }
                return;
            }
            // Up to 300 rounds of 100 ms looper time, 30 s in all, let delayed starts such as
            // timers fire. peek leaves the intent in place for getNextStartedActivity below to
            // take.
            for (int i = 0; i < 300 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }

    /** Lets the server answer, then draws the screen into target/screens/NN-Name.png. */
    private void snap(Activity screen) throws Exception {
        // 30 rounds advance the looper 3 s in all, with real sleeps so that Volley's threads can
        // reply meanwhile.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View root = screen.getWindow().getDecorView();
        // A zero width or height here makes createBitmap throw, so the screen must already have
        // been laid out.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // For example, the third picture, taken of MainActivity3, goes to
        // target/screens/03-MainActivity3.png.
        File file = new File(String.format("target/screens/%02d-%s.png", ++shot, screen.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
