/*
 * Checks that the application Robolectric builds from the manifest has set the app's static
 * accessors and shared services by the time it starts.
 */
package cn.melvirio.shengshiwang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import an.melvirio.appoaframework.application.BaseApplication;
import an.melvirio.appoaframework.utils.MyUtils;

/** The Application the manifest names starts as Android starts it, with all its initialisations. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void manifestApplicationStartsWithItsServices() {
        // The cast succeeds only if the manifest names MyApplication as the application class.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.application);
        assertSame(app, BaseApplication.mApplication);
        assertSame(app, MyUtils.getContext());
        // mID starts as "0", the id that BoardJobsTest.login treats as a guest.
        assertEquals("0", MyApplication.mID);
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(app.locationService.getDefaultLocationClientOption());
        assertNotNull(MyApplication.handler);
    }
}
