/*
 * Downloads one APK per start intent on the IntentService worker thread, writing it into the cache
 * directory. A single notification shows whole-percent progress while it downloads. The file is
 * then handed to the package installer and the notification removed. Any exception during the
 * download posts a DownloadApk event on EventBus instead. mNotifyManager and mBuilder are set at
 * the top of onHandleIntent and used by updateProgress, so they exist before the first progress
 * update.
 */
package com.easy.wood.component.service.update;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.easy.wood.R;
import com.easy.wood.WoodApp;
import com.easy.wood.tools.ChannelHelper;
import com.socks.library.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadAppService extends IntentService {

    private static final String TAG = "DownloadService";

    /**
     * Each read fills at most 10 KB, so progress is checked once per chunk.
     */
    private static final int BUFFER_SIZE = 10 * 1024;
    /**
     * One id is reused, so each progress notify replaces the previous one and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 0;
    /**
     * Also serves as the prefix of the downloaded file name.
     */
    public static final String CHANNEL_ID = "mcz";
    private static final String CHANNEL_NAME = "木材智";
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;

    public DownloadAppService() {
        super("DownloadAppService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification needs a channel, so the channel is created before the
        // builder refers to CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        mBuilder = getNotification();
        String urlString = intent.getStringExtra("apkurl");
        // With no url the service stops here, before any notification is posted.
        if(TextUtils.isEmpty(urlString)){
            return;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(urlString);
            HttpURLConnection con = (HttpURLConnection) url
                    .openConnection();
            con.setRequestMethod("GET");
            con.setDoOutput(false);
            con.setConnectTimeout(10 * 1000);
            con.setReadTimeout(10 * 1000);
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            // Asking for an uncompressed body keeps getContentLength in the same bytes that the
            // loop counts.
            con.setRequestProperty("Accept-Encoding", "identity");
            con.connect();
            long total = con.getContentLength();
            long curLength = 0;
            is = con.getInputStream();
            int percent = 0;
            int progress = 0;

            // The millisecond timestamp gives each download its own file in the app cache
            // directory.
            File file = new File(getCacheDir() + File.separator, CHANNEL_ID + System.currentTimeMillis() + ".apk");
            fos = new FileOutputStream(file);

            byte buf[] = new byte[BUFFER_SIZE];
            do {
                int numread = is.read(buf);
                if (numread == -1) {
                    break;
                }
                fos.write(buf, 0, numread);
                curLength += numread;

                //process
                progress = (int) (curLength * 100 / total);
                // The notification is only re-posted when the whole percent changes, not for every
                // chunk.
                if (progress != percent) {
                    updateProgress(progress);
                }
                percent = progress;
            } while (true);
            KLog.d(TAG, "download apk file success");
            KLog.d(TAG, file.getAbsolutePath());
            // The notification is cancelled only after the installer has been started.
            installApk(file);
            //取消通知
            mNotifyManager.cancel(NOTIFICATION_ID);

        } catch (Exception e) {
            e.printStackTrace();
            KLog.d(TAG, "download apk file error");
            // Listeners of DownloadApk learn that the download did not complete.
            EventBus.getDefault().post(new DownloadApk());

        } finally {
            // Close failures are ignored so they cannot replace the download result.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.canBypassDnd(); //true则可绕过“请勿干扰”
        mChannel.enableLights(false); //关闭指示灯
        // The progress notification is hidden on the lock screen.
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET); //锁屏时不显示
        mChannel.setLightColor(Color.RED); //设置指示灯颜色
        mChannel.canShowBadge(); //是否在此渠道显示角标
        mChannel.enableVibration(false); //设置是否应振动
        mChannel.getAudioAttributes(); //获取通知声音属性
        mChannel.getGroup();//渠道组
        // Bypasses Do Not Disturb, with vibration off and, below, no sound, so progress updates
        // stay silent.
        mChannel.setBypassDnd(true);  //设置可绕过  请勿打扰模式
        mChannel.setVibrationPattern(new long[]{0}); //设置震动频率
        mChannel.shouldShowLights(); //是否会闪光
        try {
            mChannel.setSound(null,null);
        }catch (Exception e){

        }

        mNotifyManager.createNotificationChannel(mChannel);
    }

    public NotificationCompat.Builder getNotification() {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later the builder posts to the channel; older versions use the
            // priority instead.
            builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        try {
            // Later notify calls with the same id update the notification without alerting again.
            builder.setOnlyAlertOnce(true); // 只提醒一次
        } catch (Exception e) {
        }

        builder.setContentTitle(ChannelHelper.getChannelAppName());
        builder.setSmallIcon(getApplicationInfo().icon);
        builder.setAutoCancel(true);
        return builder;
    }

    private void updateProgress(int progress) {
        // 更新进度
        mBuilder.setContentText(getString(R.string.android_auto_update_download_progress,progress))
                .setProgress(100, progress, false);
        //将此通知放到通知栏
        Intent intent = new Intent();
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * 安装新版本apk
     *
     * @param file 要安装的apk文件
     */
    private void installApk(File file) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = "com.easy.wood.fileProvider";
                Uri contentUri = FileProvider.getUriForFile(this, authority, file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                try {
                    // Read and write access are granted to every activity that can handle the
                    // install intent; a failure here is logged and installation still starts.
                    List<ResolveInfo> resInfoList = WoodApp.getInstance().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        WoodApp.getInstance().grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                KLog.e(TAG, "install apk file");
                startActivity(intent);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            String[] command = {"chmod", "777", file.toString()};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
