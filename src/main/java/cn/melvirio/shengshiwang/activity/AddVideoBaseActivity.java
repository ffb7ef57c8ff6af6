/*
 * Lets a subclass screen pick, record or crop one short video, show a thumbnail of it and upload
 * it. A tap on the add image does one of two things. With no video chosen, it asks for camera,
 * audio and storage permissions and opens a dialog that starts the recorder or the cropper. With a
 * video already chosen, it hands the file to an outside player. Results come back through
 * onActivityResult, which stores the video path and a thumbnail path in shared fields that
 * uploadVideo and onDestroy later read. Recording and cropping stay blocked until the background
 * SnapCommon.copyAll call has finished and the filter list has been rebuilt.
 */
package cn.melvirio.shengshiwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.dialog.UploadVideoDialog;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.net.ZmNetUtils;
import cn.melvirio.shengshiwang.net.ZmUploadRequest;
import cn.melvirio.shengshiwang.upload.AliOssPresenter;
import cn.melvirio.shengshiwang.upload.UploadFileView;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.ImageUtils;
import cn.melvirio.wximageselector.entry.Image;
import cn.melvirio.wximageselector.luban.Luban;
import cn.melvirio.wximageselector.luban.OnCompressListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.common.utils.StorageUtils;
import com.aliyun.snap.SnapCommon;
import com.aliyun.svideo.common.utils.FastClickUtil;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.aliyun.svideo.snap.crop.AliyunVideoCropActivity;
import com.aliyun.svideo.snap.record.AliyunVideoRecorder;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.HashMap;

/**
 * Subclasses must provide views with the ids iv_add_video and iv_del_video, because initViews
 * dereferences them at once. They may also set iv_add_video_img, which every use checks for null.
 */
public abstract class AddVideoBaseActivity extends SSWBaseActivity<AliOssPresenter> implements UploadFileView, View.OnClickListener {
    protected ImageView iv_add_video, iv_del_video, iv_add_video_img;
    protected UploadVideoDialog dialogUpload;
    /**
     * An empty or null video_path means no video is chosen. video_path_img0 repeats the thumbnail
     * path so that onDestroy can delete that file.
     */
    protected String video_path, video_path_img, video_path_img0;
    /**
     * Stays null until a non-empty filter folder is found. Otherwise it holds null in slot 0 and
     * then one path per folder, e.g. folders a and b give [null, ".../filter/a", ".../filter/b"].
     */
    private String[] effectDirs;
    private boolean isInitEffect;// 是否已初始化滤镜资源文件

    /**
     * 最大的录制时长
     */
    public static final int TIME_LINE_DURATION = 60;
    /**
     * 最小的视频时长
     */
    public static final int TIME_LINE_DURATION_MIN = 2;

    /**
     * Request codes for the recorder and the cropper; the picker results use the literal codes 111
     * and 444.
     */
    private static final int REQUEST_RECORD = 2001;
    private static final int REQUEST_CROP = 2002;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled result or a missing intent leaves every field and view unchanged.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // This result carries both the video and its thumbnail path, so no frame is decoded
            // here.
            if (requestCode == 111) {
                video_path = intent.getStringExtra("video_path");
                video_path_img = intent.getStringExtra("video_path_img");
                video_path_img0 = video_path_img;
                Glide.with(this).load(video_path_img).into(iv_add_video);
                if (iv_add_video_img != null) {
                    Glide.with(this).load(video_path_img).into(iv_add_video_img);
                }
                iv_del_video.setVisibility(View.VISIBLE);
            }
            if (requestCode == 444) {
                video_path = intent.<Image>getParcelableExtra("select_video").getPath();
                // Glide decodes a frame from the video asynchronously, so video_path_img keeps its
                // previous value until onResourceReady runs.
                Glide.with(mActivity).asBitmap().load(new File(video_path)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            iv_add_video.setImageBitmap(resource);
                            if (iv_add_video_img != null) {
                                iv_add_video_img.setImageBitmap(resource);
                            }
                            video_path_img = ImageUtils.bitmapToFile(resource).getAbsolutePath();
                            video_path_img0 = video_path_img;
                        }
                    }
                });
                // The delete button appears at once, before the thumbnail has loaded.
                iv_del_video.setVisibility(View.VISIBLE);
            }
            if (requestCode == REQUEST_RECORD) {
                // A missing result_type defaults to 4002, so output_path is read. Any value other
                // than 4001 or 4002 keeps the earlier video_path, which is then shown again if it
                // is not empty.
                int type = intent.getIntExtra("result_type", 4002);
                if (type == 4001) {
                    video_path = intent.getStringExtra("crop_path");
                } else if (type == 4002) {
                    video_path = intent.getStringExtra("output_path");
                }
                // A missing path still overwrites video_path, but the thumbnail and the delete
                // button are left as they were.
                if (!TextUtils.isEmpty(video_path)) {
                    Glide.with(mActivity).asBitmap().load(new File(video_path)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                iv_add_video.setImageBitmap(resource);
                                if (iv_add_video_img != null) {
                                    iv_add_video_img.setImageBitmap(resource);
                                }
                                video_path_img = ImageUtils.bitmapToFile(resource).getAbsolutePath();
                                video_path_img0 = video_path_img;
                            }
                        }
                    });
                    iv_del_video.setVisibility(View.VISIBLE);
                }
            }
            if (requestCode == REQUEST_CROP) {
                video_path = intent.getStringExtra("crop_path");
                if (!TextUtils.isEmpty(video_path)) {
                    Glide.with(mActivity).asBitmap().load(new File(video_path)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                iv_add_video.setImageBitmap(resource);
                                if (iv_add_video_img != null) {
                                    iv_add_video_img.setImageBitmap(resource);
                                }
                                video_path_img = ImageUtils.bitmapToFile(resource).getAbsolutePath();
                                video_path_img0 = video_path_img;
                            }
                        }
                    });
                    iv_del_video.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public AliOssPresenter initPresenter() {
        return new AliOssPresenter();
    }

    @Override
    public void initViews() {
        // Builds the filter list from folders already in the cache before the background copy
        // runs; copyAssets rebuilds it once the copy ends.
        initAssetPath();
        copyAssets();
        iv_add_video = (ImageView) findViewById(R.id.iv_add_video);
        iv_add_video.setOnClickListener(this);
        iv_del_video = (ImageView) findViewById(R.id.iv_del_video);
        iv_del_video.setOnClickListener(this);
    }

    private void initAssetPath() {
        // With a cache directory of "/c", filter folders are read from "/c/AliyunDemo/filter/".
        String outputPath = StorageUtils.getCacheDirectory(this).getAbsolutePath() + File.separator + "AliyunDemo" + File.separator;
        File filterDir = new File(new File(outputPath), "filter");
        String[] filter = filterDir.list();
        // list() returns null when the folder does not exist; in that case, and when the folder is
        // empty, effectDirs keeps its earlier value.
        if (filter != null && filter.length != 0) {
            effectDirs = new String[filter.length + 1];
            effectDirs[0] = null;
            for (int i = 0; i < filter.length; i++) {
                effectDirs[i + 1] = filterDir.getPath() + "/" + filter[i];
            }
        }
    }

    private void copyAssets() {
        // Runs on the thread pool executor, so it does not wait behind other AsyncTasks on the
        // default serial executor.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                SnapCommon.copyAll(AddVideoBaseActivity.this);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // onPostExecute runs on the main thread, as do uploadRecord and uploadCrop. The
                // flag and the rebuilt list therefore become visible to them together.
                isInitEffect = true;
                initAssetPath();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_add_video) {
            // Without a video, the tap starts the pick flow; with one, it plays the file.
            if (TextUtils.isEmpty(video_path)) {
                String[] PERMISSION = new String[]{"android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"};
                // The dialog opens only after all four permissions are granted; a denial shows a
                // toast instead.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, PERMISSION, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // Resets the static flag on AliyunVideoRecorder before each new capture.
                        AliyunVideoRecorder.isPro = false;
                        showUploadDialog();
                    }

                    @Override
                    public void onDenied(String permission) {
                        AtyUtils.showShort(mActivity, "请给予相应的权限", false);
                    }
                });
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                File file = new File(video_path);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
                    intent.setDataAndType(contentUri, "video/*");
                } else {
                    Uri uri = Uri.fromFile(file);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "video/*");
                }
                mActivity.startActivity(intent);
            }
        } else if (view.getId() == R.id.iv_del_video) {
            // Clearing the path makes the next tap start the pick flow again. video_path_img and
            // video_path_img0 keep their values.
            video_path = "";
            iv_del_video.setVisibility(View.INVISIBLE);
            iv_add_video.setImageResource(R.drawable.add_video_logo);
            if (iv_add_video_img != null) {
                iv_add_video_img.setImageResource(R.drawable.add_pic_logo);
            }
        }
    }

    private void showUploadDialog() {
        // The dialog is created once and reused on later taps.
        if (dialogUpload == null) {
            dialogUpload = new UploadVideoDialog(mActivity);
            dialogUpload.setOnUploadVideoListener(new UploadVideoDialog.OnUploadVideoListener() {
                @Override
                public void onUploadVideo(int type) {
                    // Type 1 records and type 2 crops; any other value does nothing.
                    if (type == 1) {
                        uploadRecord();
                    } else if (type == 2) {
                        uploadCrop();
                    }
                }
            });
        }
        dialogUpload.showThisDialog();
    }

    /**
     * 60000 ms and 2000 ms equal TIME_LINE_DURATION (60 s) and TIME_LINE_DURATION_MIN (2 s), but
     * those constants are not referenced here, so changing one does not change the other. The
     * filter list is null when no filter folders were found.
     */
    private AliyunSnapVideoParam getVideoParam() {
        return new AliyunSnapVideoParam.Builder()
                .setBeautyLevel(100)
                .setBeautyStatus(true)
                .setCameraType(CameraType.FRONT)
                .setCropMode(VideoDisplayMode.FILL)
                .setCropUseGPU(true)
                .setFilterList(effectDirs)
                .setFlashType(FlashType.ON)
                .setFrameRate(25)
                .setGop(5)
                .setMaxDuration(60000)
                .setMinCropDuration(2000)
                .setMinDuration(2000)
                .setMinVideoDuration(0)
                .setNeedClip(true)
                .setNeedRecord(true)
                .setRatioMode(2)
                .setRecordMode(2)
                .setResolutionMode(1)
                .setSortMode(0)
                .setVideoCodec(VideoCodecs.H264_HARDWARE)
                .setVideoQuality(VideoQuality.SD)
                .build();
    }

    private void uploadRecord() {
        // Returns without feedback until the filter copy has finished.
        if (!isInitEffect) {
            return;
        }
        // Skips the launch when FastClickUtil reports a repeated tap for this activity's key.
        if (!FastClickUtil.isFastClickActivity(AliyunVideoRecorder.class.getSimpleName())) {
            AliyunVideoRecorder.startRecordForResult(this, REQUEST_RECORD, getVideoParam());
        }
    }

    private void uploadCrop() {
        if (!isInitEffect) {
            return;
        }
        if (!FastClickUtil.isFastClickActivity(AliyunVideoCropActivity.class.getSimpleName())) {
            AliyunVideoCropActivity.startCropForResult(this, REQUEST_CROP, getVideoParam());
        }
    }

    /**
     * Returns without doing anything when no video is chosen.
     */
    protected void uploadVideo() {
        if (TextUtils.isEmpty(video_path)) {
            return;
        }
        // Without a presenter, the raw video is sent as the multipart field "file" with no other
        // parameters. The dialog is closed on both success and failure.
        if (mPresenter == null) {
            ShowDialog("正在上传视频...");
            HashMap<String, String> map = new HashMap<String, String>();
            ZmUploadRequest request = new ZmUploadRequest(NetConstant.MySmallVideo_UploadVideo, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    AtyUtils.showShort(mActivity, "上传失败，请稍后再试！", false);
                }
            }, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("上传小视频", response);
                    dismissDialog();
                    JSONObject jsonObject = JSON.parseObject(response);
                    // On code 200, the first string in data is passed to uploadFileSuccess. A
                    // missing or empty data array ends silently.
                    if (jsonObject.getIntValue("code") == 200) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        if (array != null && array.size() > 0) {
                            uploadFileSuccess(-1, array.getString(0));
                        }
                    } else {
                        AtyUtils.showShort(mActivity, jsonObject.getString("message"), false);
                    }
                }
            }, "file", new File(video_path), map);
            ZmNetUtils.request(request);
            return;
        }
        final File localFile = new File(video_path);
        Luban.with(mActivity)
                .load(localFile)
                .setTargetDir(localFile.getParent())// 压缩路径
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        //压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        //压缩成功后调用，返回压缩后的图片文件
                        mPresenter.uploadFile(0, -1, file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        //当压缩过程出现问题时调用
                        mPresenter.uploadFile(0, -1, localFile.getAbsolutePath());
                    }
                }).launch();
    }

    @Override
    protected void onDestroy() {
        // Only the thumbnail file is deleted; the video file is left in place.
        if (!TextUtils.isEmpty(video_path_img0)) {
            new File(video_path_img0).delete();
        }
        super.onDestroy();
    }
}
