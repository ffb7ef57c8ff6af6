/*
 * Plugs into the update-app library's check: parseJson turns the server reply into an
 * UpdateAppBean, and hasNewApp and noNewApp handle the two outcomes. A new version brings up a
 * dialog whose update button opens the apk link with ACTION_VIEW. A forced update has no dismiss
 * button and cannot be cancelled. The optional message is shown only when nothing newer is found,
 * so a check built without it stays silent.
 */
package cn.melvirio.shengshiwang.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cn.melvirio.shengshiwang.bean.VersionData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

/**
 * Reads the GetVersion answer ({code, message, data:[VersionData]}): a VersionCode above the
 * app's own is a new version and shows the update dialog; otherwise the given message (if any)
 * is toasted.
 */
public class AppUpdateCallback extends UpdateCallback {
    private final Activity activity;
    /**
     * Null, as the one-argument constructor passes, means noNewApp shows nothing.
     */
    private final String noUpdateMessage;

    public AppUpdateCallback(Activity activity) {
        this(activity, null);
    }

    public AppUpdateCallback(Activity activity, String noUpdateMessage) {
        this.activity = activity;
        this.noUpdateMessage = noUpdateMessage;
    }

    @Override
    protected UpdateAppBean parseJson(String json) {
        UpdateAppBean bean = new UpdateAppBean();
        JSONObject object = JSON.parseObject(json);
        JSONArray data = object.getJSONArray("data");
        // A non-200 code or a missing or empty data array counts as no update rather than an
        // error.
        if (object.getIntValue("code") != 200 || data == null || data.isEmpty()) {
            return bean.setUpdate(false);
        }
        VersionData version = data.getObject(0, VersionData.class);
        // An empty VersionCode counts as 0, so it is not newer than any installed code of 0 or
        // more; spaces are trimmed before parsing, so " 12 " is 12.
        int code = TextUtils.isEmpty(version.VersionCode) ? 0 : Integer.parseInt(version.VersionCode.trim());
        // Only a strictly higher code is an update: server 12 against installed 12 gives false.
        return bean.setUpdate(code > AtyUtils.getVersionCode(activity))
                .setNewVersion(version.VersionName)
                .setApkFileUrl(version.FilePath)
                .setUpdateLog(version.Contents)
                .setConstraint(version.IsMust);
    }

    @Override
    protected void hasNewApp(final UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        // If the screen is already finishing when the check returns, no dialog is built, since it
        // would need a live window.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + updateApp.getNewVersion())
                .setMessage(updateApp.getUpdateLog())
                .setCancelable(!updateApp.isConstraint())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateApp.getApkFileUrl())));
                    }
                });
        // Only optional updates get a dismiss button.
        if (!updateApp.isConstraint()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    @Override
    protected void noNewApp(String error) {
        if (noUpdateMessage != null) {
            Toast.makeText(activity, noUpdateMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
