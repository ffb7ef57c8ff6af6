package cn.melvirio.shengshiwang.utils.image.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The picked-image state the album screens share: paths ticked in the grid (drr), the decoded
 * previews (bmp) and the network images being previewed (url), with max the page count.
 */
public class Bimp {

    public static int max = 0;
    public static List<String> drr = new ArrayList<String>();
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static List<String> url = new ArrayList<String>();

    /** Decodes the file at path, halving its size until neither side exceeds 1000 px. */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int scale = 1;
        while ((options.outWidth / scale) > 1000 || (options.outHeight / scale) > 1000) {
            scale *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }

    /** Drops the picked image at index from every list that holds it. */
    public static void remove(int index) {
        if (index < drr.size()) drr.remove(index);
        if (index < bmp.size()) bmp.remove(index);
        max = Math.max(0, max - 1);
    }

    public static void clear() {
        drr.clear();
        bmp.clear();
        max = 0;
    }
}
