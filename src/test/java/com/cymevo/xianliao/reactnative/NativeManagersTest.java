/*
 * Checks the common, authority, media, location and analysis native modules against a
 * ReactNativeActivity opened in setUp and torn down after each test. Permission prompts are
 * answered by calling the activity's onRequestPermissionsResult directly. Picked videos arrive
 * through Robolectric's receiveResult, and location comes from a shadowed LocationManager. The
 * tests read a settled RecordingPromise with a null code as resolved, and a non-null code as the
 * rejection code.
 */
package com.cymevo.xianliao.reactnative;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.cymevo.xianliao.business.video.activity.LocalVideosActivity;
import com.cymevo.xianliao.business.video.entity.LocalVideo;
import com.cymevo.xianliao.reactnative.module.AnalysisNativeManager;
import com.cymevo.xianliao.reactnative.module.AuthorityNativeManager;
import com.cymevo.xianliao.reactnative.module.CommonNativeManager;
import com.cymevo.xianliao.reactnative.module.LocationNativeManager;
import com.cymevo.xianliao.reactnative.module.MediaNativeManager;
import com.cymevo.xianliao.reactnative.util.AndroidWorkaround;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import static com.cymevo.xianliao.TestSupport.RecordingPromise;
import static com.cymevo.xianliao.TestSupport.logged;
import static com.cymevo.xianliao.TestSupport.module;
import static com.cymevo.xianliao.TestSupport.openReactNative;
import static com.cymevo.xianliao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeManagersTest {

    private ActivityController<ReactNativeActivity> controller;

    @Before
    public void setUp() {
        controller = openReactNative();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void commonManagerGivesTheVirtualHeightAndScreenConstants() {
        CommonNativeManager common = module(CommonNativeManager.class);
        RecordingPromise height = new RecordingPromise();
        common.getVirtualHeight(height);
        // 48 is expected when a navigation bar is reported and 0 otherwise.
        assertEquals(AndroidWorkaround.hasNavigationBar() ? 48 : 0, height.value);
        // The constants map holds boxed values, so statusBarHeight is compared with the Float 0f;
        // an Integer 0 would not equal it.
        Map<String, Object> constants = common.getConstants();
        assertEquals(false, constants.get("hasLiuHaiScreen"));
        assertEquals(0f, constants.get("statusBarHeight"));
    }

    /**
     * Sends request code 100 with the same result for every permission, as if the user had
     * answered the prompt.
     */
    private void answerPermissions(int result, String... perms) {
        int[] results = new int[perms.length];
        java.util.Arrays.fill(results, result);
        controller.get().onRequestPermissionsResult(100, perms, results);
    }

    @Test
    public void authorityChecksResolveWhenGrantedAndRejectWhenDenied() {
        AuthorityNativeManager authority = module(AuthorityNativeManager.class);
        authority.openSettings();
        // openSettings is checked by the action of the next activity it started.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());

        RecordingPromise audio = new RecordingPromise();
        authority.checkAudioAuthority(audio);
        // The promise stays open until the permission answer arrives.
        assertFalse(audio.settled);
        answerPermissions(PackageManager.PERMISSION_GRANTED, Manifest.permission.RECORD_AUDIO);
        assertTrue(audio.settled);
        // A grant resolves, seen as a settled promise with no code.
        assertNull(audio.code);

        RecordingPromise camera = new RecordingPromise();
        authority.checkCameraAuthority(camera);
        answerPermissions(PackageManager.PERMISSION_DENIED, Manifest.permission.CAMERA);
        // A denial rejects with code -1012, and the photo and location checks below reject the
        // same way when all their permissions are denied.
        assertEquals("-1012", camera.code);

        RecordingPromise photos = new RecordingPromise();
        authority.checkPhotoLibraryAuthority(photos);
        // The photo library check covers storage and phone-state permissions together, and denying
        // both rejects.
        answerPermissions(PackageManager.PERMISSION_DENIED, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        assertEquals("-1012", photos.code);

        // The network provider is switched on before the location check, so the permission answer
        // decides its outcome.
        shadowOf((LocationManager) controller.get().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        RecordingPromise location = new RecordingPromise();
        authority.checkLocationAuthority(location);
        answerPermissions(PackageManager.PERMISSION_DENIED, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("-1012", location.code);

        // With camera granted at the application level beforehand, the check settles at once with
        // no prompt to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecordingPromise granted = new RecordingPromise();
        authority.checkCameraAuthority(granted);
        assertTrue(granted.settled);
        assertNull(granted.code);
    }

    @Test
    public void videoPickerResolvesWithTheChosenVideo() {
        RecordingPromise picked = new RecordingPromise();
        module(MediaNativeManager.class).showVideoPicker(picked);
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(LocalVideosActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only the path, the cover and the 8000 duration are read back below.
        LocalVideo video = new LocalVideo(1, "t", "a", "ar", "v.mp4", "video/mp4", "/sdcard/v.mp4", 10, 8000, 480, 640, 90);
        video.setCover("/sdcard/v.mp4_.jpg");
        shadowOf(controller.get()).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(LocalVideosActivity.SELECT_RESULT, video));
        // The promise is already resolved when receiveResult returns, with a map of videoPath,
        // coverPath and duration.
        ReadableMap map = (ReadableMap) picked.value;
        assertEquals("/sdcard/v.mp4", map.getString("videoPath"));
        assertEquals("/sdcard/v.mp4_.jpg", map.getString("coverPath"));
        assertEquals(8000, map.getDouble("duration"), 0);
    }

    @Test
    public void locationOrItsErrorReachesThePromise() {
        LocationNativeManager locationManager = module(LocationNativeManager.class);
        RecordingPromise denied = new RecordingPromise();
        // With no location permission granted yet, the request rejects with code 12.
        locationManager.getLocation(true, denied);
        waitFor(() -> denied.settled);
        assertEquals("12", denied.code);

        // Granting fine location, enabling GPS and feeding a fix through the shadow makes the next
        // request resolve with that fix's coordinates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) controller.get().getSystemService(LocationManager.class);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        // The fix carries the current time as its timestamp.
        here.setTime(System.currentTimeMillis());
        shadowOf(system).simulateLocation(here);
        RecordingPromise found = new RecordingPromise();
        locationManager.getLocation(true, found);
        waitFor(() -> found.settled);
        assertEquals(39.9, ((ReadableMap) found.value).getDouble("latitude"), 1e-6);
        assertEquals(116.4, ((ReadableMap) found.value).getDouble("longitude"), 1e-6);
    }

    @Test
    public void analysisEventsReachTheAnalytics() {
        AnalysisNativeManager analysis = module(AnalysisNativeManager.class);
        // Each call should leave a line under the MTA tag, which logged() searches for the given
        // text.
        analysis.trackPageViewBegin("Home");
        analysis.trackPageViewEnd("Home");
        WritableMap values = Arguments.createMap();
        values.putString("room", "r1");
        values.putInt("seconds", 30);
        // The event carries a string and an int value; the int shows up in the log as seconds=30.
        analysis.trackCustomKeyValueEvent("leave_room", values);
        assertTrue(logged("MTA", "begin page Home"));
        assertTrue(logged("MTA", "end page Home"));
        assertTrue(logged("MTA", "event leave_room"));
        assertTrue(logged("MTA", "seconds=30"));
    }
}
