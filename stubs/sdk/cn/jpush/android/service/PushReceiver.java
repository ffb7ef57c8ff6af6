// Stand-in for the JPush SDK's own receiver (cn.jpush.android.service.PushReceiver), which the SDK's
// default handling uses: a push delivered to it (action NOTIFICATION_RECEIVED_PROXY, the
// JPushInterface extras) for this device's alias is shown as a notification whose tap opens the
// app's launcher screen with the push's extras.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION_RECEIVED_PROXY = "cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY";

    @Override
    public void onReceive(Context context, Intent intent) {
        String alias = intent.getStringExtra(JPushInterface.EXTRA_ALIAS);
        if (!ACTION_NOTIFICATION_RECEIVED_PROXY.equals(intent.getAction())
                || alias != null && !alias.equals(JPushInterface.getAlias(context))) {
            return;
        }
        String title = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        if (title == null) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        int id = intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, (int) System.currentTimeMillis());
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        open.putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent tap = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("jpush", "JPush", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "jpush");
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(intent.getStringExtra(JPushInterface.EXTRA_ALERT))
                .setContentIntent(tap)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
