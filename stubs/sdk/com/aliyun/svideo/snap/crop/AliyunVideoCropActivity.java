// Stand-in for the Aliyun short-video cropper screen (com.aliyun.svideo.snap.crop.AliyunVideoCropActivity):
// the clip the user would pick and crop is the file that the system property ssw.camera_video
// names, handed back as the SDK does (RESULT_OK, its path in "crop_path"). Without the setting the
// screen closes at once with RESULT_CANCELED and the caller keeps its current video.
package com.aliyun.svideo.snap.crop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;

public class AliyunVideoCropActivity extends Activity {

    public static void startCropForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        activity.startActivityForResult(new Intent(activity, AliyunVideoCropActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clip = System.getProperty("ssw.camera_video");
        if (clip == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("crop_path", clip));
        }
        finish();
    }
}
