/*
 * Uploads a local file to Alibaba Cloud OSS and reports the public URL of the result. The caller
 * picks image or video with type; the inherited uploadFile uses it to choose the endpoint that
 * supplies temporary STS credentials and an object key. asyncPutObject then builds an OSS client
 * from those credentials on a background runnable, starts the put and waits for it to finish.
 * Results are sent to the view only through main-thread runnables, each guarded by a null check
 * because the view may have detached. The task field is shared with cancelUploadFile.
 */
package cn.melvirio.shengshiwang.upload;

import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.LogUtil;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.Map;

public class AliOssPresenter extends UploadFilePresenter {

    /**
     * Both the endpoint and the public URL base can be overridden through system properties;
     * otherwise the defaults shown apply.
     */
    private final static String END_POINT = System.getProperty("ssw.oss_endpoint", "https://oss-cn-beijing.aliyuncs.com");

    private final static String BUCKET_NAME = "shengshibucket";

    /**
     * The object key from the server is appended to this base to form the URL reported to the
     * view.
     */
    private final static String UPLOAD_URL = System.getProperty("ssw.oss_url", "https://shengshibucket.oss-cn-beijing.aliyuncs.com/");

    /**
     * Written on the background runnable and read by cancelUploadFile. Only the most recent upload
     * is kept.
     */
    private OSSAsyncTask task;
    /**
     * Must be set before the inherited uploadFile runs, because that method calls
     * initUploadFileUrl synchronously.
     */
    private int type;//1代表图片,其他代表视频

    @Override
    protected String initUploadFileUrl() {
        if (type == 1) {
            return NetConstant.UploadImageGetStsAndOssInfo;
        } else {
            return NetConstant.UploadVideoGetStsAndOssInfo;
        }
    }

    @Override
    protected Map<String, String> initUploadFileParams() {
        // The user id goes both into getmap's base map and into an explicit "user_id" entry.
        Map<String, String> params = NetConstant.getmap(MyApplication.mID);
        params.put("user_id", MyApplication.mID);
        return params;
    }

    //type表示的属于上传什么文件
    public void uploadFile(int type, int position, File file) {
        // Stores the type first; the superclass then reads it when it picks the credential URL.
        this.type = type;
        super.uploadFile(position, file);
    }


    //type表示的属于上传什么文件
    public void uploadFile(int type, int position, String filePah) {
        this.type = type;
        super.uploadFile(position, filePah);
    }

    @Override
    protected void asyncPutObject(final int position, final File file, final UploadFileData data) {
        // The loading prompt was dismissed by the superclass's result filter, so it is shown again
        // for the transfer itself.
        if (mUploadFileView == null) {
            return;
        }
        mUploadFileView.showLoading("正在上传...");
        AsyncRun.runInBack(new Runnable() {
            @Override
            public void run() {
                // Uses the short-lived STS key, secret and token sent by the server for this
                // upload.
                OSSClient client = initClient(data.AccessKeyId, data.AccessKeySecret, data.SecurityToken);
                if (client != null) {
                    // FilePath serves both as the OSS object key and as the suffix of the final
                    // URL.
                    final String fileNames = data.FilePath;
                    PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, fileNames, file.getAbsolutePath());
                    // 异步上传
                    task = client.asyncPutObject(put,
                            new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    LogUtil.i("PutObject", "UploadSuccess");
                                    LogUtil.i("ETag", result.getETag());
                                    LogUtil.i("RequestId", result.getRequestId());
                                    AsyncRun.runInMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            // With the default base and a key of "img/a.jpg", the
                                            // URL is the bucket host followed by "img/a.jpg".
                                            String fileUrl = UPLOAD_URL + fileNames;
                                            LogUtil.i("fileUrl", fileUrl);
                                            if (mUploadFileView != null) {
                                                mUploadFileView.dismissLoading();
                                                mUploadFileView.uploadFileSuccess(position, fileUrl);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                    LogUtil.i("PutObject", "UploadFailed");
                                    // If both exceptions are present, the service exception's text
                                    // replaces the client one.
                                    String errorMsg = "";
                                    // 请求异常
                                    if (clientExcepion != null) {
                                        // 本地异常如网络异常等
                                        clientExcepion.printStackTrace();
                                        errorMsg = clientExcepion.toString();
                                    }
                                    if (serviceException != null) {
                                        // 服务异常
                                        LogUtil.i("ErrorCode", serviceException.getErrorCode());
                                        LogUtil.i("RequestId", serviceException.getRequestId());
                                        LogUtil.i("HostId", serviceException.getHostId());
                                        LogUtil.i("RawMessage", serviceException.getRawMessage());
                                        errorMsg = serviceException.toString();
                                    }
                                    LogUtil.i("PutObjectException", errorMsg);
                                    // On failure the prompt is only dismissed; the view gets no
                                    // error callback and no toast.
                                    AsyncRun.runInMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mUploadFileView != null) {
                                                mUploadFileView.dismissLoading();
                                            }
                                        }
                                    });
                                }
                            });
                    // Blocks the background runnable until the put completes, so the callbacks
                    // above have run before it returns.
                    task.waitUntilFinished();
                } else {
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            if (mUploadFileView != null) {
                                mUploadFileView.dismissLoading();
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Builds a new client for every upload with 30-second connection and socket timeouts, at most
     * 10 concurrent requests and up to 5 retries.
     */
    private OSSClient initClient(String AccessKeyId, String AccessKeySecret, String SecurityToken) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000); // 连接超时
        conf.setSocketTimeout(30 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(5); // 失败后最大重试次数
        return new OSSClient(MyApplication.appContext, END_POINT, credentialProvider, conf);
    }

    @Override
    public void cancelUploadFile() {
        // Cancels only the task from the latest upload, and only if it is not already cancelled.
        if (task != null && !task.isCanceled()) {
            task.cancel();
        }
    }
}
