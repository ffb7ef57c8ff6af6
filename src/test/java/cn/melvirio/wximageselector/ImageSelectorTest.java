/*
 * Shows that the image selector lists the pictures in the device's media store and returns the
 * chosen paths. It does this by registering a ContentProvider under the MediaStore authority that
 * serves two small cache files. openPhoto starts the selector for a result, and the test builds
 * ImageSelectorActivity from that intent. It then taps the second picture before the first,
 * confirms, and expects the result to list the paths in tap order.
 */
package cn.melvirio.wximageselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.wximageselector.utils.ImageSelectorUtils;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {

    /**
     * Static, because Robolectric creates the provider instance itself. The test fills the paths
     * in before the provider is registered and queried.
     */
    static String[] paths = new String[2];

    /** The device's media store, holding the two pictures. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the selection, arguments and sort order, so every query returns both pictures.
         * Each row holds three values (path, file name, 1L), which means the projection must have
         * exactly three columns in that order, since MatrixCursor rejects a row of any other
         * length.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String p : paths) c.addRow(new Object[]{p, new File(p).getName(), 1L});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void picksTwoImagesAndHandsThemBack() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        for (int i = 0; i < 2; i++) {
            File f = new File(dir, "pic" + i + ".jpg");
            // Three bytes are written only so that each file exists at its path.
            try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[]{1, 2, 3}); }
            paths[i] = f.getAbsolutePath();
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSelectorUtils.openPhoto(opener, 555, false, 10, true, false, 0);
        ShadowActivity.IntentForResult sent = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(555, sent.requestCode);

        // Built from the intent that openPhoto sent, so the picker receives the same extras.
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, sent.intent).setup().get();
        GridView grid = picker.findViewById(R.id.wis_grid);
        // One cell for each row the provider returned.
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is tapped before position 0, which is why the result at the end lists
        // paths[1] first.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        // Confirming must finish the picker with RESULT_OK and put the chosen paths under
        // "select_result".
        picker.findViewById(R.id.wis_tv_confirm).performClick();

        assertTrue(picker.isFinishing());
        ShadowActivity sp = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, sp.getResultCode());
        assertEquals(Arrays.asList(paths[1], paths[0]), sp.getResultIntent().getStringArrayListExtra("select_result"));
    }
}
