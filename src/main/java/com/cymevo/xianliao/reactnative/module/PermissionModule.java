/*
 * Checks groups of runtime permissions before React Native code goes on. Each method asks
 * PermissionUtil.getNeedStartPermission which permissions of one group are still needed. If none
 * are needed, the callback is invoked at once with no arguments. Otherwise EasyPermissions
 * requests them with a rationale built from the app name and request code 100, and the callback is
 * not invoked on that path. All five methods share that request code, so the activity's permission
 * result handling cannot tell from the code which check asked.
 */
package com.cymevo.xianliao.reactnative.module;

import android.app.Activity;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.common.util.GlobalContext;
import com.cymevo.xianliao.common.util.PermissionUtil;
import com.facebook.react.bridge.Callback;

import pub.devrel.easypermissions.EasyPermissions;

//权限检测模块
public class PermissionModule {
    /**
     * 检查启动所需权限
     *
     * @param activity
     * @param startPermissionCallback
     */
    public void checkStartPermission(Activity activity, Callback startPermissionCallback) {
        // getNeedStartPermission filters the fixed startPerms group down to the entries still to
        // request.
        String[] perms = PermissionUtil.getNeedStartPermission(PermissionUtil.startPerms);
        // A null or empty array both mean nothing is left to request, so they take the
        // immediate-callback branch.
        if (perms != null && perms.length > 0) {
            // The permission result goes to the activity passed in; this method returns without
            // waiting for the user's answer.
            EasyPermissions.requestPermissions(activity,
                    GlobalContext.getString(R.string.apply_for_permission, GlobalContext.getString(R.string.app_name)),
                    100,
                    perms);
        } else {
            // The callback gets no arguments, so JavaScript learns only that every permission was
            // already in place.
            startPermissionCallback.invoke();
        }
    }

    /**
     * 检查录制权限
     *
     * @param activity
     * @param checkRecordCallback
     */
    public void checkRecordPermission(Activity activity, Callback checkRecordCallback) {
        // Same flow as checkStartPermission, applied to PermissionUtil.recordPerms.
        String[] perms = PermissionUtil.getNeedStartPermission(PermissionUtil.recordPerms);
        if (perms != null && perms.length > 0) {
            EasyPermissions.requestPermissions(activity,
                    GlobalContext.getString(R.string.apply_for_permission, GlobalContext.getString(R.string.app_name)),
                    100,
                    perms);
        } else {
            checkRecordCallback.invoke();
        }
    }

    /**
     * 检测语音权限
     *
     * @param activity
     * @param callback
     */
    public void checkAudioAuthority(Activity activity, Callback callback) {
        // Same flow, applied to PermissionUtil.audioPerms.
        String[] perms = PermissionUtil.getNeedStartPermission(PermissionUtil.audioPerms);
        if (perms != null && perms.length > 0) {
            EasyPermissions.requestPermissions(activity,
                    GlobalContext.getString(R.string.apply_for_permission, GlobalContext.getString(R.string.app_name)),
                    100,
                    perms);
        } else {
            callback.invoke();
        }
    }

    /**
     * 检测照相机权限
     *
     * @param activity
     * @param callback
     */
    public void checkCameraAuthority(Activity activity, Callback callback) {
        // Same flow, applied to PermissionUtil.cameraPerms.
        String[] perms = PermissionUtil.getNeedStartPermission(PermissionUtil.cameraPerms);
        if (perms != null && perms.length > 0) {
            EasyPermissions.requestPermissions(activity,
                    GlobalContext.getString(R.string.apply_for_permission, GlobalContext.getString(R.string.app_name)),
                    100,
                    perms);
        } else {
            callback.invoke();
        }
    }


    /**
     * 检测定位权限
     *
     * @param activity
     * @param callback
     */
    public void checkLocationAuthority(Activity activity, Callback callback) {
        // Same flow, applied to PermissionUtil.locationPerms.
        String[] perms = PermissionUtil.getNeedStartPermission(PermissionUtil.locationPerms);
        if (perms != null && perms.length > 0) {
            EasyPermissions.requestPermissions(activity,
                    GlobalContext.getString(R.string.apply_for_permission, GlobalContext.getString(R.string.app_name)),
                    100,
                    perms);
        } else {
            callback.invoke();
        }
    }

}
