// Stands in for the scanner's camera (the device behind zxing.camar.CameraManager): instead of
// preview frames it hands the scanner the grey levels of the image file that the system property
// ssw.camera_image names (a binary PGM, "P5"), one frame per request; the torch has nothing to light.
package cn.melvirio.shengshiwang.zxing.camar;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CameraManager {

    private static final CameraManager cameraManager = new CameraManager();

    private boolean open;

    private CameraManager() {
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver() {
        open = true;
    }

    public void closeDriver() {
        open = false;
    }

    public void openLight() {
    }

    public void offLight() {
    }

    /**
     * Sends the handler one frame: message what, obj = the luminance bytes (row by row), arg1 =
     * width, arg2 = height. Nothing is sent while the driver is closed or no image can be read.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        String path = System.getProperty("ssw.camera_image");
        if (!open || path == null) {
            return;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            byte[] pgm = out.toByteArray();
            // header: P5 <width> <height> <maxval>, separated by white space, then one byte a pixel
            int[] header = new int[4];
            int pos = 0;
            for (int i = 0; i < 4; i++) {
                while (Character.isWhitespace(pgm[pos])) pos++;
                int start = pos;
                while (!Character.isWhitespace(pgm[pos])) pos++;
                String token = new String(pgm, start, pos - start, "US-ASCII");
                header[i] = i == 0 ? ("P5".equals(token) ? 0 : -1) : Integer.parseInt(token);
            }
            int width = header[1], height = header[2];
            if (header[0] < 0 || pgm.length < pos + 1 + width * height) {
                return;
            }
            byte[] frame = new byte[width * height];
            System.arraycopy(pgm, pos + 1, frame, 0, frame.length);
            handler.obtainMessage(message, width, height, frame).sendToTarget();
        } catch (IOException | RuntimeException e) {
            // no frame this time
        }
    }
}
