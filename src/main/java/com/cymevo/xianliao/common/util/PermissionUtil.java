/*
 * Groups Android runtime-permission sets and checks them against the application context through
 * EasyPermissions. getNeedStartPermission filters a set down to what is still ungranted.
 * getStartVideoContent turns the camera and recording state into a prompt string, and
 * toSetAppPermissionView sends the user to the system settings page for this app.
 */
package com.cymevo.xianliao.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.cymevo.xianliao.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionUtil {

    //录音
    public static final String[] audioPerms = {Manifest.permission.RECORD_AUDIO};
    //相机
    public static final String[] cameraPerms = {Manifest.permission.CAMERA};
    //录制视频
    public static final String[] recordPerms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static String startPerms[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    public static String storyPerms[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String locationPerms[] = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    public PermissionUtil() {
    }

    /**
     * Returns null below Android 6.0 (API 23), where permissions are granted at install, so
     * callers must check for null before reading the length. From API 23 on it returns the
     * ungranted entries in their input order, or an empty array when all are granted.
     */
    public static final String[] getNeedStartPermission(String[] permission) {
        String[] request = null;
        if (!isAndroidM()) {
            return request;
        }

        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permission.length; i++) {
            if (!EasyPermissions.hasPermissions(GlobalContext.getAppContext(), permission[i])) {
                permissionList.add(permission[i]);
            }
        }

        request = permissionList.toArray(new String[permissionList.size()]);
        for (int i = 0; i < request.length; i++) {
            if (GlobalContext.isDebug()) {
                Logger.d("权限：" + request[i]);
            }
        }

        return request;
    }

    /**
     * Relies on recordPerms keeping camera at index 0 and audio at index 1. Each missing
     * permission adds its phrase, so with both granted the result is just the formatted app-name
     * prefix followed by the closing request.
     */
    public static String getStartVideoContent() {
        String content = GlobalContext.getString(R.string.apply_for_permission, GlobalContext.getString(R.string.app_name));

        if (!EasyPermissions.hasPermissions(GlobalContext.getAppContext(), recordPerms[0])) {
            content += "相机权限，";
        }

        if (!EasyPermissions.hasPermissions(GlobalContext.getAppContext(), recordPerms[1])) {
            content += "录音权限，";
        }

        content += "请允许";

        return content;

    }

    public static void gotoSetPermission(final Activity activity, final String content, String falseContent, boolean needFinish) {

    }

    /**
     * 跳转到该应用的权限详情界面
     *
     * @param context
     */
    public static void toSetAppPermissionView(Activity context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package URI from this app's package name, which
        // ACTION_APPLICATION_DETAILS_SETTINGS needs to open this app's own details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static boolean isAndroidM() {
        boolean isM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        return isM;
    }

    public static boolean hasStartPermission() {

        // True only when every permission in the set is granted. The same holds for the record,
        // story and location checks below.
        return EasyPermissions.hasPermissions(GlobalContext.getAppContext(), startPerms);
    }

    public static boolean hasRecordPermission() {
        return EasyPermissions.hasPermissions(GlobalContext.getAppContext(), recordPerms);
    }

    public static boolean hasStoryPermission() {
        return EasyPermissions.hasPermissions(GlobalContext.getAppContext(), storyPerms);
    }

    public static boolean hasLocationPermission() {
        return EasyPermissions.hasPermissions(GlobalContext.getAppContext(), locationPerms);
    }
}
