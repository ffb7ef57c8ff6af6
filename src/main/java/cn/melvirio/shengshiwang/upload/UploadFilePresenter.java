/*
 * Runs the shared first stage of an upload. It checks the file and the attached view, then asks
 * the server for upload credentials at a subclass-chosen URL with subclass-built parameters. The
 * first returned UploadFileData goes to the subclass's asyncPutObject, which performs the
 * transfer. The view is attached and detached through the lifecycle methods and is null-checked
 * before each use, since a response can arrive after onDetach.
 */
package cn.melvirio.shengshiwang.upload;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.List;
import java.util.Map;

public abstract class UploadFilePresenter extends BasePresenter {

    protected UploadFileView mUploadFileView;

    @Override
    public void onAttach(IBaseView iView) {
        // A view that is not an UploadFileView is ignored, and any earlier reference is left in
        // place.
        if (iView instanceof UploadFileView) {
            mUploadFileView = (UploadFileView) iView;
        }
    }

    @Override
    public void onDetach() {
        if (mUploadFileView != null) {
            mUploadFileView = null;
        }
    }


    /**
     * Returns the text from the last dot onward, for example "a.b.jpg" gives ".jpg". A name
     * without a dot, or a null or missing file, gives "".
     */
    protected String getFileSuffix(File file) {
        if (file != null && file.exists()) {
            String fileName = file.getName();
            return getFileSuffix(fileName);
        } else {
            return "";
        }
    }

    protected String getFileSuffix(String fileName) {
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
            return fileName.substring(fileName.lastIndexOf("."));
        } else {
            return "";
        }
    }

    protected abstract Map<String, String> initUploadFileParams();

    protected abstract String initUploadFileUrl();

    /**
     * A null, empty or nonexistent path is dropped silently, without a loading prompt or a
     * callback.
     */
    public void uploadFile(final int position, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                uploadFile(position, file);
            }
        }
    }


    public void uploadFile(final int position, final File file) {

        if (file == null || !file.exists()) {
            return;
        }
        // Without an attached view nothing is requested, so no progress or result could be
        // reported.
        if (mUploadFileView == null) {
            return;
        }
        mUploadFileView.showLoading("正在上传...");
        // The filter runs first and always dismisses the prompt. On code "200" it passes on only
        // the "data" array as a string, from which UploadFileData items are built. Otherwise it
        // toasts the server message and returns null.
        NetUtils.request(this.initUploadFileUrl(), this.initUploadFileParams(), UploadFileData.class, new ResultFilter() {
            @Override
            public String handle(String result) {
                LogUtil.d("初始化上传" + result);
                if (mUploadFileView != null) {
                    mUploadFileView.dismissLoading();
                }
                JSONObject jsonObject = JSON.parseObject(result);
                if (TextUtils.equals("200", jsonObject.getString("code"))) {
                    return jsonObject.getJSONArray("data").toJSONString();
                } else {
                    if (mUploadFileView != null) {
                        // The attached view must also be a Context, such as an Activity, or this
                        // cast throws.
                        ToastUtils.showToast((Context) mUploadFileView, jsonObject.getString("message"));
                    }
                    return null;
                }

            }
        }, new ResultListener<UploadFileData>() {
            @Override
            public void onFilterError(String msg) {
                if (mUploadFileView != null) {
                    mUploadFileView.dismissLoading();
                }
            }

            @Override
            public void onSuccess(List<UploadFileData> datas) {
                // Only the first item is used. With an empty or null list nothing more happens,
                // and the prompt has already been dismissed.
                if (datas != null && datas.size() > 0) {
                    UploadFileData uploadFileData = datas.get(0);
                    asyncPutObject(position, file, uploadFileData);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                if (mUploadFileView != null) {
                    mUploadFileView.dismissLoading();
                    ToastUtils.showToast((Context) mUploadFileView, "网络出问题了");
                }
                LogUtil.d("error : " + volleyError.toString());
            }
        });


    }

    protected abstract void asyncPutObject(int position, File file, UploadFileData fileData);

    public abstract void cancelUploadFile();

}
