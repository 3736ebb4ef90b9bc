/*
 * A bound service that, on request, shows a notification which brings a named activity back to the
 * front. Clients bind, get the LocalBinder, and call onNotify with an Intent whose "ClassName"
 * extra names the activity class. On Android 8.0 and later this also puts the service in the
 * foreground. When the task is removed or the service is destroyed, the notification is cancelled
 * and foreground mode ends.
 */
package com.zalnotra.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.zalnotra.R;

public class MonitorService extends Service {
    public static final String KEY = "ClassName";

    private final IBinder mBinder = new LocalBinder();

    private NotificationManager manager;

    /**
     * True only after startForeground has run, so stopForeground is called only when foreground
     * mode was entered.
     */
    private boolean isStartFore;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onNotify uses this manager without a null check, so the service must be created before a
        // client calls it.
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (manager != null) {
            // 10086 is the same id onNotify uses for both the posted and the foreground
            // notification.
            manager.cancel(10086);
        }
        if (isStartFore) {
            stopForeground(true);
        }
        isStartFore = false;
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            manager.cancel(10086);
        }
        if (isStartFore) {
            stopForeground(true);
        }
        isStartFore = false;
    }

    public class LocalBinder extends Binder {
        public MonitorService getService() {
            return MonitorService.this;
        }

        public void onNotify(Intent intent, Context context) {
            Notification.Builder mBuilder = new Notification.Builder(context);
            Intent intent2;
            try {
                // A missing extra makes Class.forName throw NullPointerException, and an unknown
                // name throws ClassNotFoundException; both fall back to an Intent with no target.
                intent2 = new Intent(context, Class.forName(intent.getStringExtra(KEY)));
            } catch (ClassNotFoundException | NullPointerException e) {
                e.printStackTrace();
                intent2 = new Intent();
            }
            intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT means later calls replace the extras of the
            // same pending intent rather than creating a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setTicker(getString(FunctionSetManage.getInstance().getAppName())).setSmallIcon(FunctionSetManage.getInstance().getAppLogo())
                    .setContentIntent(pendingIntent).setAutoCancel(true).setContentTitle(getString(FunctionSetManage.getInstance().getAppName()) //标题
            ).setContentText(getString(R.string.back_hint, getString(FunctionSetManage.getInstance().getAppName()))); //内容
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists does not make a duplicate, so this can
                // run on every call.
                NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ONE_ID", "CHANNEL_ONE_ID", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                manager.createNotificationChannel(notificationChannel);
                mBuilder.setChannelId("CHANNEL_ONE_ID");
                Notification notification = mBuilder.build();
                startForeground(10086, notification);
                isStartFore = true;
            } else {
                Notification notification = mBuilder.build(); //获取构建好的通知
                manager.notify(10086, notification);//发送通知
            }
        }
    }
}
