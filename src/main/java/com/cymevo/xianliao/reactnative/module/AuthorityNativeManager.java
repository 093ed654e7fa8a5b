/*
 * Answers React Native permission checks through promises. Each check stores its promise in a
 * static field and asks PermissionModule, whose callback resolves it. The static
 * handleAuthorityResult takes the outcome of a permission request, settles whichever fields are
 * still set and clears them. The fields are static so that handler can reach them without an
 * instance; each kind holds one pending promise, so a second check of the same kind replaces the
 * first in its field.
 */
package com.cymevo.xianliao.reactnative.module;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import com.cymevo.xianliao.CaratApplication;
import com.cymevo.xianliao.R;
import com.cymevo.xianliao.common.util.EmptyUtil;
import com.cymevo.xianliao.common.util.PermissionUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Arrays;
import java.util.List;

/**
 * 依赖rn 权限模块
 */

public class AuthorityNativeManager extends ReactContextBaseJavaModule {

    /**
     * Pending promises, one per permission kind; null means nothing is waiting. The check
     * callbacks and handleAuthorityResult both reset a field to null once they settle it.
     */
    public static Promise photoPermissionPromise = null;
    public static Promise audioAuthorityPromise = null;
    public static Promise cameraAuthorityPromis = null;
    public static Promise locationAuthorityPromise = null;

    private PermissionModule permissionModule = new PermissionModule();


    public AuthorityNativeManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        //注意这个返回值，在rn端是通过这个名称进行引用的别错了
        return this.getClass().getSimpleName();
    }

    @ReactMethod
    public void openSettings() {
        PermissionUtil.toSetAppPermissionView(getCurrentActivity());
    }

    /**
     * 检查推送权限
     *
     * @param promise
     */
    @ReactMethod
    public void checkPushAuthority(Promise promise) {
        // Resolves with null at once, without checking anything.
        promise.resolve(null);
    }

    @ReactMethod
    public void checkAudioAuthority(final Promise promise) {
        audioAuthorityPromise = promise;
        permissionModule.checkAudioAuthority(getCurrentActivity(), new Callback() {
            @Override
            public void invoke(Object... args) {
                // Resolves whatever audioAuthorityPromise holds when the callback runs, not the
                // captured parameter, then clears the field so handleAuthorityResult skips it.
                audioAuthorityPromise.resolve(null);
                audioAuthorityPromise = null;
            }
        });
    }

    @ReactMethod
    public void checkCameraAuthority(final Promise promise) {
        cameraAuthorityPromis = promise;
        permissionModule.checkCameraAuthority(getCurrentActivity(), new Callback() {
            @Override
            public void invoke(Object... args) {
                cameraAuthorityPromis.resolve(null);
                cameraAuthorityPromis = null;
            }
        });
    }

    /**
     * 检查图片权限
     *
     * @param promise
     */
    @ReactMethod
    public void checkPhotoLibraryAuthority(final Promise promise) {

        photoPermissionPromise = promise;
        permissionModule.checkStartPermission(getCurrentActivity(), new Callback() {
            @Override
            public void invoke(Object... args) {

                // Resolves the captured promise, then clears the field so a later
                // handleAuthorityResult does not settle it again.
                promise.resolve(null);
                photoPermissionPromise = null;
            }
        });
    }

    /**
     * 检查定位权限
     *
     * @param promise
     */
    @ReactMethod
    public void checkLocationAuthority(final Promise promise) {
        // Only the network provider is tested; when it is off, no permission request is made.
        LocationManager locationProvider = (LocationManager) getCurrentActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean hasOpenLocationService = locationProvider.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (hasOpenLocationService) {
            locationAuthorityPromise = promise;
            permissionModule.checkLocationAuthority(getCurrentActivity(), new Callback() {
                @Override
                public void invoke(Object... args) {
                    promise.resolve(null);
                    locationAuthorityPromise = null;
                }
            });
        } else {
            // On this path the promise is neither stored nor settled; the location source settings
            // screen opens through startActivityForResult with request code 1315.
            Toast.makeText(getCurrentActivity(), "\u8bf7\u5f00\u542fGPS\u5b9a\u4f4d\u670d\u52a1\u540e\u518d\u91cd\u65b0\u64cd\u4f5c", Toast.LENGTH_SHORT).show();
            //跳转到GPS设置
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            getCurrentActivity().startActivityForResult(intent, 1315);
        }

    }

    /**
     * Settles every pending kind on its own from one result. Example: with granted true and perms
     * holding all of PermissionUtil.audioPerms but not cameraPerms, a pending audio promise
     * resolves while a pending camera promise rejects with code "-1012". Each field it settles is
     * reset to null.
     */
    public static void handleAuthorityResult(List<String> perms, boolean granted) {
        // A null or empty list returns before any field is checked, so pending promises stay set.
        if (EmptyUtil.isEmpty(perms)) return;
        if (photoPermissionPromise != null) {
            // Each kind passes only when granted and perms holds every permission it needs.
            if (granted && perms.containsAll(Arrays.asList(PermissionUtil.startPerms))) {
                photoPermissionPromise.resolve(null);
            } else {
                // The photo rejection message includes the app_name string resource; the other
                // kinds share one fixed message.
                String appname = CaratApplication.getInstance().getResources().getString(R.string.app_name);
                String msg = "\u5728\u201c\u8bbe\u7f6e-" + appname + "\u201d\u4e2d\u5f00\u542f\u76f8\u518c\u624d\u80fd\u6b63\u5e38\u8bbf\u95ee\u7167\u7247\u548c\u89c6\u9891\u54e6~";
                photoPermissionPromise.reject(String.valueOf(-1012), msg);
            }
            photoPermissionPromise = null;
        }

        if (audioAuthorityPromise != null) {
            if (granted && perms.containsAll(Arrays.asList(PermissionUtil.audioPerms))) {
                audioAuthorityPromise.resolve(null);
            } else {
                audioAuthorityPromise.reject(String.valueOf(-1012), "\u672a\u5f00\u542f\u6743\u9650");
            }
            audioAuthorityPromise = null;
        }

        if (cameraAuthorityPromis != null) {
            if (granted && perms.containsAll(Arrays.asList(PermissionUtil.cameraPerms))) {
                cameraAuthorityPromis.resolve(null);
            } else {
                cameraAuthorityPromis.reject(String.valueOf(-1012), "\u672a\u5f00\u542f\u6743\u9650");
            }
            cameraAuthorityPromis = null;
        }

        if (locationAuthorityPromise != null) {
            if (granted && perms.containsAll(Arrays.asList(PermissionUtil.locationPerms))) {
                locationAuthorityPromise.resolve(null);
            } else {
                locationAuthorityPromise.reject(String.valueOf(-1012), "\u672a\u5f00\u542f\u6743\u9650");
            }
            locationAuthorityPromise = null;
        }
    }


}
