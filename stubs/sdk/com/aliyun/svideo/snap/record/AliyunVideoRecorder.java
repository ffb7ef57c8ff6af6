// Stand-in for the Aliyun short-video recorder screen (com.aliyun.svideo.snap.record.AliyunVideoRecorder):
// the camera is a device, so the clip it records is the file that the system property
// ssw.camera_video names, handed back as the SDK does (RESULT_OK, its path in "output_path").
// Without the setting the screen closes at once with RESULT_CANCELED and the caller keeps its
// current video.
package com.aliyun.svideo.snap.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;

public class AliyunVideoRecorder extends Activity {

    public static boolean isPro;

    public static void startRecordForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        activity.startActivityForResult(new Intent(activity, AliyunVideoRecorder.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clip = System.getProperty("ssw.camera_video");
        if (clip == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("output_path", clip));
        }
        finish();
    }
}
