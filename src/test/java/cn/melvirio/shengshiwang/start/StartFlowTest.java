/*
 * Walks the start sequence under Robolectric: the splash screen, the three-page guide, then the
 * main screen on its home tab. splash() builds StartActivity2, advances the main looper until the
 * splash finishes, and returns the intent it started. The single test uses this twice. The first
 * run must lead to the guide; a second run, made after the guide is done, must lead straight to
 * the main screen. Guide pages are located by the drawable each one shows rather than by child
 * position.
 */
package cn.melvirio.shengshiwang.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.melvirio.shengshiwang.MainActivity3;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.StartActivity2;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.WelComeActivity;
import cn.melvirio.shengshiwang.fragment.FirstFragment4;

/** Splash, the guide on the first run only, then the main screen on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** Runs the splash until it starts its next screen and finishes. */
    static Intent splash() {
        StartActivity2 splash = Robolectric.buildActivity(StartActivity2.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // waits for the splash itself: screens built earlier may have started others (permission requests)
        TestServer.waitUntil(() -> {
            // Advances the main looper by 100 ms on each poll so that the splash's delayed work
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return splash.isFinishing();
        });
        return shadow.getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuideThenMainScreenAndSecondRunSkipsGuide() {
        Intent next = splash();
        assertEquals(WelComeActivity.class.getName(), next.getComponent().getClassName());

        WelComeActivity guide = Robolectric.buildActivity(WelComeActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_content);
        // Each page must be current in turn. Clicking its image and idling one second moves to the
        // next page, and the click on the last page leaves the guide.
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            // The page's view is looked up by the resource id in guide.sps rather than by the
            // pager's child index.
            pageImage(pager, guide.sps[page]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class, next).setup().get();
        // The main screen must open on its first tab.
        assertTrue(main.btn_main_tab1.isChecked());
        FirstFragment4 home = (FirstFragment4) main.getSupportFragmentManager()
                .findFragmentById(R.id.fl_main_fragment);
        TextView tile = home.getView().findViewById(R.id.tv_image_01);
        // The home fragment's tile gets text only after its data has loaded, so the test waits for
        // any text at all.
        TestServer.waitUntil(() -> tile.getText().length() > 0);

        // A second splash run now skips the guide.
        assertEquals(MainActivity3.class.getName(), splash().getComponent().getClassName());
    }

    /** The image of the guide page showing sps[page]. */
    public static View pageImage(ViewPager pager, int resId) {
        // Compares each child's iv_image drawable resource with resId, and fails the test with an
        // AssertionError when no page shows it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = pager.getChildAt(i).findViewById(R.id.iv_image);
            if (shadowOf(image.getDrawable()).getCreatedFromResId() == resId) {
                return image;
            }
        }
        throw new AssertionError("no guide page " + resId);
    }
}
