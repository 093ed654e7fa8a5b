/*
 * Downloads an application update package in the background, shows its progress in a notification,
 * checks the downloaded file's MD5 against the update model and then opens the installer or
 * reports the result. onStartCommand reads the update model and URL and starts a DownloadWorker
 * job unless that URL is already downloading. The worker's listener callbacks are turned into
 * Handler messages, so notification changes, completion checks and stopSelf all run on the
 * handler's thread. The notification manager, builder, pending intent and id are shared state
 * built once by initNotification and reused by every later update. For an automatic pre-download
 * no notification is built, and a verified file is announced through an EventBus UpdateEvent
 * instead of being installed.
 */
package com.cymevo.xianliao.business.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.update.entity.UpdateModel;
import com.cymevo.xianliao.business.update.event.UpdateEvent;
import com.cymevo.xianliao.common.util.GlobalContext;
import com.cymevo.xianliao.common.util.MD5UtilsCompat;
import com.cymevo.xianliao.common.util.StringUtils;
import com.cymevo.xianliao.network.download.DownloadListener;
import com.cymevo.xianliao.network.download.DownloadWorker;
import com.cymevo.xianliao.network.download.RspDownloadInfo;
import com.cymevo.xianliao.network.download.param.ReqDonwloadParam;
import com.cymevo.xianliao.network.http.DefaultSubscriber;
import com.cymevo.xianliao.reactnative.ReactNativeActivity;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 应用程序更新Service
 */
public class UpdateService extends Service {

    public static String TAG = UpdateService.class.getSimpleName();
    /**
     * Intent extra keys read in onStartCommand: the serialized UpdateModel and a fallback download
     * URL.
     */
    public static final String UPDATE_INFO = "UPDATE_INFO";
    public static final String DOWNLOAD_URL = "DOWNLOAD_URL";

    /**
     * 获取文件的最高权限
     */
    public static final String CHMOD = "chmod 777 ";

    /**
     * 目录：所有者可读写，其他用户只读可进入
     */
    private static final String CHMOD_DIR = "chmod 755 ";

    /**
     * 文件：所有者可读写，其他用户只读
     */
    private static final String CHMOD_FILE = "chmod 644 ";

    /**
     * Message codes sent by sendMessage and dispatched in handleMessage; any other code stops the
     * service.
     */
    public static final int DOWNLOAD_START = 1;
    public static final int DOWNLOAD_DOING = 2;
    public static final int DOWNLOAD_COMPLETE = 3;
    public static final int DOWNLOAD_FAIL = 4;

    /**
     * All three stay null until initNotification runs and remain null for automatic pre-downloads,
     * so every notify call below is guarded by null checks.
     */
    private NotificationManager updateNotificationManager = null;
    private Notification.Builder updateNotificationBuilder = null;
    private PendingIntent updatePendingIntent = null;
    // 通知栏标识
    private int mNotificationId = 0;
    /**
     * Title shown while downloading; loaded in onCreate and reloaded in updateNotification if it
     * is blank.
     */
    private String mDownLoadingText;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the service; download callbacks are funnelled through it so notification work and
     * stopSelf run there.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_START:
                    initNotification();
                    break;
                case DOWNLOAD_DOING:
                    updateNotification(msg);
                    break;
                case DOWNLOAD_COMPLETE:
                    // A completion message without an RspDownloadInfo payload does nothing, and
                    // the service keeps running.
                    if (msg.obj != null && msg.obj instanceof RspDownloadInfo) {
                        RspDownloadInfo rspDownloadInfo = (RspDownloadInfo) msg.obj;
                        downLoadCompleteHandle(rspDownloadInfo);
                    }
                    break;
                case DOWNLOAD_FAIL:
                    // The failure notice only appears if a progress notification was built; the
                    // service stops either way.
                    if (updateNotificationBuilder != null && updateNotificationManager != null) {
                        updateNotificationBuilder.setContentTitle(getResources().getString(R.string.app_name))
                                .setContentText(getResources().getString(R.string.download_apk_fail))
                                .setContentIntent(updatePendingIntent);
                        updateNotificationManager.notify(mNotificationId, updateNotificationBuilder
                                .getNotification());
                    }
                    stopSelf();
                    break;
                default:
                    stopSelf();
            }
        }
    };
    /**
     * Both are replaced on every start command that carries extras.
     */
    private UpdateModel mUpdateModel;
    private String mDownLoadUrl;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDownLoadingText = getResources().getString(R.string.download_doing);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing queued messages and nulling the handler makes sendMessage drop callbacks that
        // the still-running download may deliver after destruction.
        if (updateHandler != null) {
            updateHandler.removeCallbacksAndMessages(null);
            updateHandler = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //获取传递过来的参数
        if (intent != null && intent.getExtras() != null) {
            mUpdateModel = (UpdateModel) intent.getSerializableExtra(UPDATE_INFO);
            mDownLoadUrl = intent.getStringExtra(DOWNLOAD_URL);
            // The model's own URL wins when non-blank: extra "a" with upgrade.url "b" downloads
            // "b"; with a blank upgrade.url it downloads "a".
            if (mUpdateModel != null && mUpdateModel.upgrade != null) {
                if (!StringUtils.isBlank(mUpdateModel.upgrade.url)) {
                    mDownLoadUrl = mUpdateModel.upgrade.url;
                }
            }
            //下载任务状态为2时不再重新下载
            RspDownloadInfo rspDownloadInfo = DownloadWorker.getDownloadInfo(mDownLoadUrl);
            // A repeated start for a URL the worker reports as DOWNLOADING returns without
            // starting a second download of the same file.
            if (rspDownloadInfo != null && rspDownloadInfo.getState() == RspDownloadInfo.DOWNLOADING) {
                return super.onStartCommand(intent, flags, startId);
            } else {
                //下载apk
                startDownLoad(mDownLoadUrl);
            }
        }
        // A start intent without extras does nothing beyond returning the default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化通知栏
     */
    private void initNotification() {
        // With no upgrade info there is nothing to describe, and an automatic pre-download stays
        // silent, so the notification fields are left null.
        if (mUpdateModel == null || mUpdateModel.upgrade == null) {
            return;
        }
        if (mUpdateModel.isPreDown() && mUpdateModel.automatic) {
            return;
        }

        updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        updateNotificationBuilder = new Notification.Builder(this);

        Intent updateIntent = new Intent(this, ReactNativeActivity.class);
        // Tapping the progress notification opens ReactNativeActivity; install later swaps this
        // for the installer intent.
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        Notification notification = updateNotificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("0%")
                .setContentIntent(updatePendingIntent)
                .getNotification();

        // Every later notify call reuses mNotificationId, so they replace this entry rather than
        // adding new ones.
        updateNotificationManager.notify(mNotificationId, notification);
    }

    /**
     * 开始下载回调更新notification
     *
     * @param msg update downloading msg
     */
    private void updateNotification(Message msg) {
        if (updateNotificationBuilder != null && updateNotificationManager != null) {
            if (msg != null && msg.obj != null && msg.obj instanceof RspDownloadInfo) {
                RspDownloadInfo rspDownloadInfo = (RspDownloadInfo) msg.obj;

                // Progress is read as a fraction: 0.4567 becomes "45.67%".
                String progress = String.format("%.2f", rspDownloadInfo.getProgress() * 100.0f) + "%";
                if (StringUtils.isBlank(mDownLoadingText)) {
                    mDownLoadingText = getResources().getString(R.string.download_doing);
                }
                updateNotificationBuilder.setContentTitle(mDownLoadingText)
                        .setContentText(progress)
                        .setContentIntent(updatePendingIntent);
                updateNotificationManager.notify(mNotificationId, updateNotificationBuilder.getNotification());
            }
        }
    }

    /**
     * 获取应用Apk名字
     *
     * @param downloadUrl apk下载地址
     * @return apk应用名称
     */
    private String getApkFileName(String downloadUrl) {
        // App name used as the base name when the URL is blank or parsing fails.
        String fileName = getResources().getString(R.string.app_name);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (!StringUtils.isBlank(downloadUrl)) {
                // Takes the last path segment: ".../files/app-release.apk" gives
                // "app-release.apk".
                fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                String verionCode = "";
                // With version "2.1.0" the dots are removed and the version is put before the
                // extension: "app-release_210.apk". A name with no dot makes substring throw,
                // which falls into the catch below.
                if (mUpdateModel != null && mUpdateModel.upgrade != null && !StringUtils.isBlank(mUpdateModel.upgrade.version)) {
                    String fileNamePreSuffix = fileName.substring(0, fileName.lastIndexOf(".")).trim();
                    String fileNameBackSuffix = fileName.substring(fileName.lastIndexOf(".")).trim();
                    stringBuilder.append(fileNamePreSuffix);
                    stringBuilder.append("_");
                    verionCode = mUpdateModel.upgrade.version.replace(".", "");
                    stringBuilder.append(verionCode);
                    stringBuilder.append(fileNameBackSuffix);
                } else {
                    stringBuilder.append(fileName);
                }
            } else {
                // Blank URL: the app name plus ".apk".
                stringBuilder.append(fileName);
                stringBuilder.append(".apk");
            }
        } catch (Exception e) {
            // Discards any partly built name so the fallback does not get appended to it.
            if (stringBuilder.length() > 0) {
                stringBuilder.delete(0, stringBuilder.length());
            }
            stringBuilder.append(fileName);
            stringBuilder.append(".apk");
            e.printStackTrace();
        }
        // All spaces are removed, so an app name such as "My App" yields "MyApp.apk".
        String trueFileName = stringBuilder.toString().trim().replace(" ", "");
        return trueFileName;
    }

    /**
     * 下载完成回调
     */
    private void downLoadCompleteHandle(RspDownloadInfo rspDownloadInfo) {
        String apkPath = rspDownloadInfo.getTargetPath();
        // A blank path, missing upgrade info or missing file ends here without stopping the
        // service.
        if (!StringUtils.isBlank(apkPath)) {
            if (mUpdateModel == null || mUpdateModel.upgrade == null) {
                return;
            }
            File file = new File(apkPath);
            if (file.exists()) {
                // The MD5 counts as invalid if it cannot be computed or differs, ignoring case,
                // from upgrade.md5.
                String fileMD5 = MD5UtilsCompat.getMD5OfFile(file);
                // MD5值为空或者下载下来的apk的MD5值与服务器上给出的MD值不符合
                boolean isMD5Illegal = StringUtils.isBlank(fileMD5) || !mUpdateModel.upgrade.md5.equalsIgnoreCase(fileMD5);
                // Automatic pre-download: no notification and no install; only a verified file is
                // announced.
                if (mUpdateModel.isPreDown() && mUpdateModel.automatic) {
                    //如果是自动预下载完成之后，不用弹窗，静默进行预下载
                    if (!isMD5Illegal) {
                        // The handler is dropped before posting so any queued or later download
                        // messages are ignored once the event is sent.
                        if (updateHandler != null) {
                            updateHandler.removeCallbacksAndMessages(null);
                            updateHandler = null;
                        }
                        //如果md5校验通过，抛出下载完成的消息
                        EventBus.getDefault().post(new UpdateEvent(mUpdateModel, rspDownloadInfo));
                        stopSelf();
                    } else {
                        // A failed check in silent mode just stops the service, and the file is
                        // neither reported nor installed.
                        stopSelf();
                    }
                } else {
                    /*如果是非预下载，需要用户主动来安装*/
                    if (isMD5Illegal) {
                        // User-started download with a bad hash: the notification switches to the
                        // update-failed text.
                        if (updateNotificationBuilder != null && updateNotificationManager != null) {
                            Notification notification = updateNotificationBuilder.setContentTitle(getResources().getString(R.string.app_name))
                                    .setContentText(getResources().getString(R.string.update_apk_fail))
                                    .setContentIntent(updatePendingIntent)
                                    .getNotification();
                            updateNotificationManager.notify(mNotificationId, notification);
                        }
                    } else {
                        // install calls stopSelf itself; the stopSelf below runs as well.
                        install(apkPath);
                    }
                    stopSelf();
                }
            }
        }
    }


    /**
     * 安装下载后的apk文件
     *
     * @param apkPath apk路径
     */
    public void install(String apkPath) {
        try {
            // 设置当前目录的读取权限
            File apkFile = new File(apkPath);
            if (apkFile.getParentFile() != null) {
                // The parent and grandparent folders get 755 and the file 644 so the installer,
                // running as another user, can read it through a file Uri. Runtime.exec starts
                // each chmod process without waiting for it to finish.
                Runtime.getRuntime().exec(CHMOD_DIR + apkFile.getParentFile().getAbsolutePath());

                if (apkFile.getParentFile().getParentFile() != null) {
                    Runtime.getRuntime().exec(CHMOD_DIR + apkFile.getParentFile().getParentFile().getAbsolutePath());
                }
            }

            // 设置下载的apk的读取权限
            Runtime.getRuntime().exec(CHMOD_FILE + apkPath);

            // 安装程序
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            // 判断版本大于等于7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // "com.cymevo.xianliao.FileProvider"即是清单文件中android:authorities值
                data = FileProvider.getUriForFile(getApplicationContext(),
                        "com.cymevo.xianliao.FileProvider", apkFile);

                // 授予临时读取Uri的权限
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                data = Uri.fromFile(apkFile);
            }
            // This MIME type is what makes ACTION_VIEW open the package installer.
            installIntent.setDataAndType(data, "application/vnd.android.package-archive");
            // NEW_TASK is required because the activity is started from a Service context, not an
            // Activity.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Only when a progress notification exists; the manager and builder are created
            // together in initNotification, so the builder is set here. Tapping the notification
            // then reopens the installer.
            if (updateNotificationManager != null && updatePendingIntent != null) {
                updatePendingIntent = PendingIntent.getActivity(this, 0, installIntent, 0);
                updateNotificationBuilder.setDefaults(Notification.DEFAULT_SOUND); //设置提示声音
                updateNotificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
                updateNotificationBuilder.setContentText(getResources().getString(R.string.download_apk_finish));
                updateNotificationBuilder.setContentIntent(updatePendingIntent);
                updateNotificationManager.notify(mNotificationId, updateNotificationBuilder.getNotification());
            }
            // The installer is also launched at once, besides the notification.
            startActivity(installIntent);
        } catch (Exception e) {
            // Any failure, including a FileProvider or exec error, is only logged; the service is
            // still stopped.
            e.printStackTrace();
        }
        stopSelf();
    }


    /**
     * 开始下载
     *
     * @param downLoadUrl 下载地址
     */
    private void startDownLoad(String downLoadUrl) {
        // 构造下载参数
        ReqDonwloadParam param = getDownloadParam(downLoadUrl);
        // The id comes from the current time truncated to int and is set once per service
        // instance, so restarts reuse the same notification.
        if (mNotificationId == 0) {
            mNotificationId = (int) System.currentTimeMillis();
        }
        // Each callback becomes a handler message; callbacks with a null task key or download info
        // are ignored, so such an error leaves the service running.
        DownloadWorker.download(new DownloadListener() {
            @Override
            public void onStartExecutor(String taskKey) {
                if (taskKey != null) {
                    sendMessage(DOWNLOAD_START, null);
                }
            }

            @Override
            public void onProgress(RspDownloadInfo downloadInfo) {
                if (downloadInfo != null) {
                    sendMessage(DOWNLOAD_DOING, downloadInfo);
                }
            }

            @Override
            public void onFinish(RspDownloadInfo downloadInfo) {
                if (downloadInfo != null) {
                    sendMessage(DOWNLOAD_COMPLETE, downloadInfo);
                }
            }

            @Override
            public void onError(RspDownloadInfo downloadInfo, String errorMsg, Exception e) {
                if (downloadInfo != null) {
                    sendMessage(DOWNLOAD_FAIL, downloadInfo);
                }
            }
        }, param).subscribe(new DefaultSubscriber("UpdateService startDownLoad()"));
    }

    /**
     * 分发消息
     *
     * @param msg          消息ID
     * @param downloadInfo 下载信息
     */
    private void sendMessage(int msg, RspDownloadInfo downloadInfo) {
        // After onDestroy or a silent completion the handler is null and the message is dropped.
        if (updateHandler != null) {
            Message message = updateHandler.obtainMessage();
            message.obj = downloadInfo;
            message.what = msg;
            updateHandler.sendMessage(message);
        }
    }

    /**
     * 获取下载参数
     *
     * @param downLoadUrl 下载地址
     * @return 下载参数
     */
    private ReqDonwloadParam getDownloadParam(String downLoadUrl) {
        ReqDonwloadParam param = new ReqDonwloadParam(downLoadUrl);
        // Files go to an "apk" folder under the app's external cache directory, named by
        // getApkFileName.
        File cacheFile = new File(GlobalContext.getAppContext().getExternalCacheDir(), "apk");
        param.folder = cacheFile.getAbsolutePath();
        param.fileName = getApkFileName(downLoadUrl);
        return param;
    }

}
