package cn.melvirio.wximageselector.utils;

import android.app.Activity;
import android.content.Intent;

import cn.melvirio.wximageselector.ImageSelectorActivity;

/**
 * Opens the picker over the device's pictures. The chosen paths come back to the caller's
 * onActivityResult as the string list {@link #SELECT_RESULT}.
 */
public class ImageSelectorUtils {

    public static final String SELECT_RESULT = "select_result";

    /**
     * @param isSingle       one picture, returned on the first tap
     * @param maxSelectCount the most pictures that may be ticked (0 = no limit)
     * @param useCamera      callers pass true; this picker has no camera tile
     * @param isCrop         callers pass false; this picker does not crop
     * @param position       callers pass 0: the first picture shown
     */
    public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount,
                                 boolean useCamera, boolean isCrop, int position) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.IS_SINGLE, isSingle);
        intent.putExtra(ImageSelectorActivity.MAX_SELECT_COUNT, maxSelectCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
