/*
 * Stores each string under the MD5 hex of its key, so any key maps to a valid file name. Values
 * are written and read back whole as UTF-8. A failed write is ignored, and a failed read returns
 * null.
 */
package an.melvirio.appoaframework.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * A small disk cache of strings: one file per key under the app's cache folder.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // The folder is created if missing, so get can be called before any write.
        dir.mkdirs();
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        // Writing replaces the file, so a second put with the same key overwrites the first.
        try (FileOutputStream out = new FileOutputStream(new File(dir, MD5.GetMD5Code(key)))) {
            out.write(value.getBytes("UTF-8"));
        } catch (Exception ignored) {
        }
    }

    public String getAsString(String key) {
        File f = new File(dir, MD5.GetMD5Code(key));
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            // The buffer is sized from the file length and filled in a loop, because read may
            // return fewer bytes than asked.
            byte[] b = new byte[(int) f.length()];
            int n = 0;
            while (n < b.length) {
                n += in.read(b, n, b.length - n);
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
