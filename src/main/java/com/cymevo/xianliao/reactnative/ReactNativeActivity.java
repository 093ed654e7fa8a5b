/*
 * Hosts the React Native app in one full-screen activity. onCreate styles the system bars and
 * registers with EventBus. It then builds a ReactInstanceManager that loads the JavaScript bundle
 * through CodePush with many native packages, and starts the "videochat" module with launch props.
 * Lifecycle, back, new-intent and activity-result callbacks are forwarded to that manager, guarded
 * by null checks. Media-picker results go back to JavaScript through static one-shot callbacks
 * held by MediaPickerModule, and permission results pass through EasyPermissions into
 * AuthorityNativeManager.
 */
package com.cymevo.xianliao.reactnative;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brentvatne.react.ReactVideoPackage;
import com.bugsnag.BugsnagReactNative;
import com.cmcewen.blurview.BlurViewPackage;
import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.im.video.reactnative.FaceUnityViewPackager;
import com.cymevo.xianliao.business.im.video.reactnative.VideoChatRoomViewPackager;
import com.cymevo.xianliao.business.im.voice.reactnative.VoiceChatRoomViewPackager;
import com.cymevo.xianliao.business.im.voice.reactnative.VoiceIndicatorPackager;
import com.cymevo.xianliao.business.video.activity.LocalVideosActivity;
import com.cymevo.xianliao.business.video.entity.LocalVideo;
import com.cymevo.xianliao.common.util.EmptyUtil;
import com.cymevo.xianliao.common.util.GlobalContext;
import com.cymevo.xianliao.reactnative.event.FragmentEvent;
import com.cymevo.xianliao.reactnative.module.AnalysisNativePackager;
import com.cymevo.xianliao.reactnative.module.AuthorityNativeManager;
import com.cymevo.xianliao.reactnative.module.AuthorityNativePackager;
import com.cymevo.xianliao.reactnative.module.CommonNativePackager;
import com.cymevo.xianliao.reactnative.module.LocationNativePackager;
import com.cymevo.xianliao.reactnative.module.MediaNativePackager;
import com.cymevo.xianliao.reactnative.module.MediaPickerModule;
import com.cymevo.xianliao.reactnative.module.ReactNativeModuleManagerPackage;
import com.cymevo.xianliao.reactnative.module.RongCloudPackager;
import com.cymevo.xianliao.reactnative.module.ServerNativePackager;
import com.cymevo.xianliao.reactnative.module.ShareNativePackager;
import com.cymevo.xianliao.reactnative.module.UserNativePackager;
import com.cymevo.xianliao.reactnative.module.VideoChatPackager;
import com.cymevo.xianliao.reactnative.thirdparty.fastimage.FastImageViewPackage;
import com.cymevo.xianliao.reactnative.thirdparty.interactables.Interactable;
import com.cymevo.xianliao.reactnative.thirdparty.util.MTA;
import com.cymevo.xianliao.reactnative.thirdparty.util.UMengStat;
import com.cymevo.xianliao.reactnative.util.AndroidWorkaround;
import com.cymevo.xianliao.reactnative.util.ScreenCompatUtil;
import com.cymevo.xianliao.reactnative.view.MessageFragmentManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.microsoft.codepush.react.CodePush;
import com.orhanobut.logger.Logger;
import com.rnfs.RNFSPackage;

import de.greenrobot.event.EventBus;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import io.rnkit.actionsheetpicker.ASPickerViewPackage;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ReactNativeActivity extends FragmentActivity
        implements DefaultHardwareBackBtnHandler, EasyPermissions.PermissionCallbacks {

    /**
     * CodePush deployment keys; CODE_PUSH_KEY selects the one that onCreate passes to CodePush,
     * which is the production key here.
     */
    public static final String STAGING_KEY = "YOUR_CODEPUSH_STAGING_KEY";

    public static final String PRODUCTION_KEY = "YOUR_CODEPUSH_PRODUCTION_KEY";

    public static final String CODE_PUSH_KEY = PRODUCTION_KEY;

    /**
     * Built once in onCreate; each callback below checks it for null before forwarding to it.
     */
    private ReactInstanceManager mReactInstanceManager;

    /**
     * Kept as a field, but only used while onCreate builds the manager.
     */
    private ReactInstanceManagerBuilder reactInstanceManagerBuilder;

    /**
     * This view is the activity's entire content view; onDestroy unmounts the React application
     * from it.
     */
    public ReactRootView mReactRootView;

    /**
     * Request code matched in onActivityResult for the overlay-permission settings screen.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 1;

    /**
     * Created in onCreate with this activity as its host.
     */
    private MessageFragmentManager messageFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView further down, because Android rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Bar styling runs only on Lollipop or later, where setStatusBarColor exists, and is
        // skipped entirely on notched screens.
        if (!ScreenCompatUtil.hasLiuHaiScreen(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // The translucent flags are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added
            // because setStatusBarColor and setNavigationBarColor only take effect under those
            // conditions.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager
                    .LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(134219520);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // parseColor reads an eight-digit value as alpha first, so the leading aa (170 of 255)
            // makes the status bar about two-thirds opaque.
            window.setStatusBarColor(Color.parseColor("#aa979AA1"));
            window.setNavigationBarColor(Color.parseColor("#0f0f19"));
        }
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // posted FragmentEvents on the main thread.
        EventBus.getDefault().register(this);
        messageFragmentManager = new MessageFragmentManager(this);

        // Created before the manager because the static getJSBundleFile call below needs a live
        // CodePush instance, and the same object is also added as a package. The false argument
        // turns off CodePush debug mode.
        CodePush codePush = new CodePush(CODE_PUSH_KEY, getApplication(), false);
        mReactRootView = new ReactRootView(this);
        reactInstanceManagerBuilder = ReactInstanceManager.builder()
                .setApplication(getApplication());
        // CodePush returns the path of its latest installed update, or the bundle shipped with the
        // app when there is none.
        reactInstanceManagerBuilder.setJSBundleFile(CodePush.getJSBundleFile());
        // Each added package exposes native modules or views to JavaScript, and a JS call into a
        // package left out here fails. Because developer support is off, the bundle comes only
        // from the file set above, never from a development server.
        mReactInstanceManager = reactInstanceManagerBuilder
                .setJSMainModulePath("index")
                .addPackage(new MainReactPackage())
                .addPackage(new ReactVideoPackage())
                .addPackage(new ReactNativeModuleManagerPackage(this))
                .addPackage(BugsnagReactNative.getPackage())
                .addPackage(new ASPickerViewPackage())
                .addPackage(new FastImageViewPackage())
                .addPackage(new RNFSPackage())
                .addPackage(new Interactable())
                .addPackage(codePush)
                .addPackage(new BlurViewPackage())
                .addPackage(new ServerNativePackager())
                .addPackage(new UserNativePackager())
                .addPackage(new RongCloudPackager())
                .addPackage(new AuthorityNativePackager())
                .addPackage(new MediaNativePackager())
                .addPackage(new VideoChatPackager())
                .addPackage(new CommonNativePackager())
                .addPackage(new AnalysisNativePackager())
                .addPackage(new VideoChatRoomViewPackager())
                .addPackage(new ShareNativePackager())
                .addPackage(new LocationNativePackager())
                .addPackage(new RNViewShotPackage())
                .addPackage(new FaceUnityViewPackager())
                .addPackage(new VoiceChatRoomViewPackager())
                .addPackage(new VoiceIndicatorPackager())
                .setCurrentActivity(this)
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        // Passed to the JavaScript root component as its initial props. virtualHeight is only
        // present when a navigation bar exists, so JS finds the key missing otherwise.
        Bundle props = new Bundle();
        props.putString("LaunchImageName", "rn_loading_bg");
        props.putString("LogoImageName", "logo");
        props.putString("AppName", getResources().getString(R.string.app_name));
        if (AndroidWorkaround.hasNavigationBar()) {
            props.putInt("virtualHeight", 48);
        }
        props.putBoolean("hasLiuHaiScreen", ScreenCompatUtil.hasLiuHaiScreen(this));

        // Must match the name the JavaScript bundle registers its root component under, or
        // startReactApplication has nothing to run.
        String moduleName = "videochat";

        mReactRootView.startReactApplication(mReactInstanceManager, moduleName, props);
        // The root view gets a parent only here, so the assistActivity call below, which reads
        // getParent(), must stay after this line.
        setContentView(mReactRootView);

        // The parent container's id is looked up again to find the content view; both soft-key
        // listener methods are left empty.
        AndroidWorkaround.assistActivity(this, findViewById(((ViewGroup)
                mReactRootView.getParent()).getId()), new AndroidWorkaround.ISoftMenuKeyVisiable() {
            @Override public void onShow() {
            }

            @Override public void onHide() {
            }
        });

        // Both analytics tools start once per activity creation; UMengStat is also notified in
        // onPause and onResume below.
        MTA.init(getApplicationContext());
        UMengStat.init(getApplicationContext());
    }

    /**
     * For an ADD event about the conversation, a non-null URI replaces the data on this activity's
     * intent, so later getIntent() readers see it. Other event types change nothing. getWho() must
     * not be null for ADD or REMOVE events, since equals is called on it.
     */
    public void onEventMainThread(FragmentEvent event) {
        switch (event.getType()) {
            case FragmentEvent.ADD:
                //设置uri
                if (event.getWho().equals(FragmentEvent.CONVERSATION)) {
                    if (event.getUri() != null) {
                        getIntent().setData(event.getUri());
                    }
                }
                break;
            case FragmentEvent.REMOVE:
                if (event.getWho().equals(FragmentEvent.CONVERSATION)) {

                }
                break;
            default:
                break;
        }
    }

    /**
     * React Native calls this when JavaScript does not handle back. It calls super directly,
     * because the onBackPressed override below would send the press back to JavaScript and loop.
     */
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            // Lets React Native move JavaScript into the background state while the activity is
            // paused.
            mReactInstanceManager.onHostPause(this);
        }
        UMengStat.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // Passing this activity as the back-button handler is what routes unhandled back
            // presses to invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(this, this);
        }
        UMengStat.onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mReactInstanceManager != null) {
            // Lets React Native pass a new intent delivered to this running activity on to
            // JavaScript.
            mReactInstanceManager.onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity. The manager
        // is then told the host is gone and destroyed, and the root view is unmounted last.
        EventBus.getDefault().unregister(this);
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy();
            mReactInstanceManager.destroy();
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to JavaScript first; the activity handles them itself only when no
        // manager exists.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Opens React Native's developer options on the menu key and reports the key as consumed
        // whenever the manager exists.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mReactInstanceManager != null) {
            // Forwarded first so React Native's own modules see every result; the switch then
            // handles the codes MediaPickerModule defines.
            mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
        switch (requestCode) {
            case OVERLAY_PERMISSION_REQ_CODE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                    }
                }
                break;
            case MediaPickerModule.PHOTO_SELECT_REQUEST_CODE:
                // Each picker callback is a static one-shot slot: it is invoked once and then
                // cleared, so a repeated result cannot call it again. When data is null the
                // callback is neither invoked nor cleared.
                if (data != null && MediaPickerModule.sPickImagesCallback != null) {
                    ArrayList<String> result = data.getStringArrayListExtra("select_result");
                    // An empty select_result list still answers JavaScript, with an empty array,
                    // so the caller gets a reply in that case too.
                    if (!EmptyUtil.isEmpty(result)) {
                        WritableArray array = Arguments.makeNativeArray(result);
                        MediaPickerModule.sPickImagesCallback.invoke(array);
                    } else {
                        MediaPickerModule.sPickImagesCallback.invoke(Arguments.createArray());
                    }
                    MediaPickerModule.sPickImagesCallback = null;
                }
                break;
            case MediaPickerModule.LOCAL_VIDEO_SELECT_REQUEST_CODE:
                if (data != null && MediaPickerModule.sPickVideoCallback != null) {
                    // result is dereferenced without a null check, so a non-null data must always
                    // carry this extra.
                    LocalVideo result = (LocalVideo) data.getSerializableExtra(LocalVideosActivity.SELECT_RESULT);
                    if (!TextUtils.isEmpty(result.getPath())) {
                        WritableMap map = Arguments.createMap();
                        map.putString("mp4_url", result.getPath());
                        map.putString("cover_url", result.getCover());
                        // Width and height are truncated to int, so 720.0 becomes 720, while
                        // duration keeps its fraction as a double.
                        map.putInt("width", (int) result.getWidth());
                        map.putInt("height", (int) result.getHeight());
                        map.putDouble("duration", result.getDuration());
                        MediaPickerModule.sPickVideoCallback.invoke(map);
                    } else {
                        // An empty path answers JavaScript with no arguments instead of a map.
                        MediaPickerModule.sPickVideoCallback.invoke();
                    }
                    MediaPickerModule.sPickVideoCallback = null;
                }
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granted and denied lists both go to AuthorityNativeManager with a flag saying which; an
        // empty list is dropped.
        if (!EmptyUtil.isEmpty(perms)) {
            AuthorityNativeManager.handleAuthorityResult(perms, true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (!EmptyUtil.isEmpty(perms)) {
            AuthorityNativeManager.handleAuthorityResult(perms, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        if(GlobalContext.isDebug()) {
            Logger.d("onRequestPermissionsResult");
        }
        // Results arriving after the activity is destroyed are dropped, so EasyPermissions never
        // calls back into an activity that is gone.
        if (!isDestroyed()) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

}
