/*
 * Runs a decode loop on the main thread. onResume opens the camera through CameraManager and asks
 * for a preview frame addressed to handler as DECODE. handleMessage decodes that frame and then
 * either stops with a result or requests another frame after FRAME_DELAY. onPause clears pending
 * messages and closes the camera, and onResume starts the loop again. Album pictures go through
 * the same decode helper, as RGB pixels instead of a YUV frame.
 */
package cn.melvirio.shengshiwang.zxing.UI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.zxing.camar.CameraManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;

/**
 * The QR scanner: decodes the camera's preview frames until one holds a QR code, or a picture
 * picked from the album, and hands the text to the OnQRCodeResultListener.
 */
public class ZmQRCodeFragment extends Fragment implements Handler.Callback {

    private static final int DECODE = 1;
    private static final int PICK_IMAGE = 2;
    /** Pause before the next frame when one held no code. */
    private static final long FRAME_DELAY = 300;

    public interface OnQRCodeResultListener {
        void onQRCodeResult(String result, Bitmap barcode);
    }

    /**
     * Bound to the main looper with this fragment as callback, so frame decoding runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private OnQRCodeResultListener listener;

    public void setOnQRCodeResultListener(OnQRCodeResultListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zm_qrcode, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        CameraManager.get().openDriver();
        CameraManager.get().requestPreviewFrame(handler, DECODE);
    }

    @Override
    public void onPause() {
        // Removing pending messages first keeps a delayed frame request from reaching the camera
        // after it is closed.
        handler.removeCallbacksAndMessages(null);
        CameraManager.get().closeDriver();
        super.onPause();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false for other codes leaves them to the Handler's own handleMessage.
        if (msg.what != DECODE) {
            return false;
        }
        byte[] frame = (byte[]) msg.obj;
        // arg1 and arg2 are read as the frame's width and height; the whole frame is scanned, with
        // no crop and no mirroring.
        String text = decode(new PlanarYUVLuminanceSource(frame, msg.arg1, msg.arg2, 0, 0, msg.arg1, msg.arg2, false));
        if (text != null) {
            // After a hit the camera is closed and no new frame is requested; camera results carry
            // a null bitmap, so listeners must allow null.
            CameraManager.get().closeDriver();
            if (listener != null) {
                listener.onQRCodeResult(text, null);
            }
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CameraManager.get().requestPreviewFrame(handler, DECODE);
                }
            }, FRAME_DELAY);
        }
        return true;
    }

    /** The text of the QR code in the picture, or null. */
    private static String decode(LuminanceSource source) {
        try {
            // Only QR codes are read; any ReaderException, such as no code found or a bad
            // checksum, gives null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    public void selectPicFromAlbum() {
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick, and results that carry no content URI.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            bitmap = null;
        }
        String text = null;
        if (bitmap != null) {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            // Reads the picture as ARGB ints, one per pixel, with the row stride equal to the
            // width.
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            text = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
        }
        if (text == null) {
            ToastUtils.showToast(getActivity(), "未识别到二维码");
        } else if (listener != null) {
            listener.onQRCodeResult(text, bitmap);
        }
    }
}
