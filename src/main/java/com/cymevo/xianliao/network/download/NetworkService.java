/*
 * An unbound service whose static getters start it whenever the system does not list it as
 * running, then hand out download and upload managers fetched once from their getInstance methods
 * and cached in static fields.
 */
package com.cymevo.xianliao.network.download;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cymevo.xianliao.common.util.GlobalContext;
import com.cymevo.xianliao.network.upload.UploadManager;

import java.util.List;

/**
 * description: 网络服务，本服务实际上是个空壳，主要是一个上下文
 * 获取下载或上传管理器时，若服务未运行则启动服务
 */
public class NetworkService extends Service {

    private static DownloadManager DOWNLOAD_MANAGER;
    private static UploadManager UPLOAD_MANAGER;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the getters start the service instead.
        return null;
    }


    /**
     * 获得下载管理
     * @return 下载管理对象
     */
    public static DownloadManager getDownloadManager() {
        Context context = GlobalContext.getAppContext();
        // Checking first avoids sending a start intent on every call; starting a service is
        // asynchronous, so the manager is returned without waiting for the service to be created.
        if (!isServiceRunning(context)) {
            Intent i = new Intent(context, NetworkService.class);
            context.startService(i);
        }

        if (DOWNLOAD_MANAGER == null) {
            DOWNLOAD_MANAGER = DownloadManager.getInstance();
        }
        return DOWNLOAD_MANAGER;
    }


    /**
     * 获得上传管理器
     * @return 上传管理
     */
    public static UploadManager getUploadManager() {
        Context context = GlobalContext.getAppContext();
        if (!isServiceRunning(context)) {
            Intent i = new Intent(context, NetworkService.class);
            context.startService(i);
        }

        if (UPLOAD_MANAGER == null) {
            UPLOAD_MANAGER = UploadManager.getInstance();
        }
        return UPLOAD_MANAGER;
    }


    /**
     * 服务是否正在运行
     * @param context 上下文
     * @return 是否正在运行，true是，false否
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);// activity

        // Integer.MAX_VALUE asks for every running service, so no limit can cut off the match.
        List<ActivityManager.RunningServiceInfo> serviceList = manager
                .getRunningServices(Integer.MAX_VALUE);

        // A null or empty list is treated as not running, which makes the getters start the
        // service.
        if (serviceList == null || serviceList.size() == 0) {
            return false;
        }
        boolean isRunning = false;
        for (int i = 0; i < serviceList.size(); i++) {
            // Matches the fully qualified class name, so a service with the same simple name in
            // another package does not count.
            if (serviceList.get(i).service.getClassName().equals(
                    NetworkService.class.getName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
