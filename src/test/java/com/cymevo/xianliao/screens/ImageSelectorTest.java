/*
 * Robolectric tests with native graphics run the image selector from start to finish. setUp writes
 * red PNG files to the cache directory, lists their paths in MediaStoreProvider.IMAGES and
 * registers that provider under the authority "media". It then opens React Native and fetches
 * ReactNativeModuleManager. Each test calls a pick method on the module and takes the
 * started-for-result intent from the activity's shadow. openSelector starts ImageSelectorActivity
 * with that intent. grid and findButton find the picture grid and the buttons by layout position
 * and by label. Results come back through the module's callback and are recorded by
 * RecordingCallback.
 */
package com.cymevo.xianliao.screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.cymevo.xianliao.MediaStoreProvider;
import com.cymevo.xianliao.common.imageselect.constant.Constants;
import com.cymevo.xianliao.common.imageselect.view.ImageSelectorActivity;
import com.cymevo.xianliao.common.util.StorageUtils;
import com.cymevo.xianliao.reactnative.ReactNativeActivity;
import com.cymevo.xianliao.reactnative.module.ReactNativeModuleManager;
import com.facebook.react.bridge.ReadableArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static com.cymevo.xianliao.TestSupport.RecordingCallback;
import static com.cymevo.xianliao.TestSupport.lastToast;
import static com.cymevo.xianliao.TestSupport.module;
import static com.cymevo.xianliao.TestSupport.openReactNative;
import static com.cymevo.xianliao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelectorTest {

    private ActivityController<ReactNativeActivity> reactNative;
    private ReactNativeModuleManager manager;
    private String first;
    private String second;

    @Before
    public void setUp() throws Exception {
        // IMAGES is static, so it is cleared first; the order of the image calls then sets the
        // grid order, with first at cell 0 and second at cell 1.
        MediaStoreProvider.IMAGES.clear();
        // The first picture is deliberately not square, 300 by 200, so the avatar test can show
        // the crop.
        first = image("a.png", 300, 200);
        second = image("b.png", 100, 100);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        reactNative = openReactNative();
        manager = module(ReactNativeModuleManager.class);
    }

    @After
    public void tearDown() {
        reactNative.pause().stop().destroy();
    }

    /**
     * Writes a solid red PNG at quality 100 and appends its path to the provider list, returning
     * the absolute path that the tests compare against.
     */
    private static String image(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        MediaStoreProvider.IMAGES.add(file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /**
     * Opens the selector the app asked for, as the system would.
     */
    private ActivityController<ImageSelectorActivity> openSelector(ShadowActivity.IntentForResult request) {
        // The selector is always requested with code 17, the same code LaunchActivity uses for
        // photo selection.
        assertEquals(17, request.requestCode);
        ActivityController<ImageSelectorActivity> selector = Robolectric.buildActivity(ImageSelectorActivity.class, request.intent).setup();
        // 100 ms of looper time lets the grid load its cells before a test clicks them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return selector;
    }

    private static GridView grid(ImageSelectorActivity selector) {
        // Goes from the content view to its first child and then to that child's first child, so
        // it depends on the grid being placed there in the layout.
        return (GridView) ((ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /**
     * Searches depth first for the first Button whose label starts with text, so a prefix like
     * "确定" also matches a label that carries a count; it returns null when nothing matches.
     */
    private static View findButton(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void chosenImagesGoBackToThePickImagesCallback() {
        RecordingCallback picked = new RecordingCallback();
        manager.pickImages(2, picked);
        ShadowActivity.IntentForResult request = shadowOf(reactNative.get()).getNextStartedActivityForResult();
        // Asking for up to 2 images sets IS_SINGLE to false, so the selector allows picking more
        // than one.
        assertFalse(request.intent.getBooleanExtra(Constants.IS_SINGLE, true));
        ActivityController<ImageSelectorActivity> selector = openSelector(request);
        GridView grid = grid(selector.get());
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        // After two clicks with a limit of 2, the confirm label reads "确定(2/2)".
        findButton(selector.get().getWindow().getDecorView(), "确定(2/2)").performClick();

        assertEquals(Constants.RESULT_CODE, shadowOf(selector.get()).getResultCode());
        Intent result = shadowOf(selector.get()).getResultIntent();
        // The selector's result is handed back to the React activity as the system would do, and
        // the callback gets the paths in click order.
        shadowOf(reactNative.get()).receiveResult(request.intent, Constants.RESULT_CODE, result);
        ReadableArray paths = (ReadableArray) picked.args[0];
        assertEquals(2, paths.size());
        assertEquals(first, paths.getString(0));
        assertEquals(second, paths.getString(1));
    }

    @Test
    public void avatarIsCroppedAtItsRatioAndSaved() {
        RecordingCallback avatar = new RecordingCallback();
        manager.pickAvatar(avatar);
        ActivityController<ImageSelectorActivity> selector = openSelector(shadowOf(reactNative.get()).getNextStartedActivityForResult());
        // A single avatar pick opens a crop dialog rather than returning at once.
        grid(selector.get()).getChildAt(0).performClick();
        View crop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findButton(crop, "确定").performClick();
        // Idling lets the save finish and the callback run before its argument is read.
        shadowOf(Looper.getMainLooper()).idle();

        String saved = (String) avatar.args[0];
        assertTrue(saved.startsWith(StorageUtils.getImagePath()));
        Bitmap cropped = BitmapFactory.decodeFile(saved);
        // The 300 by 200 source becomes 200 by 200, a square as tall as the source, saved under
        // the image path.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertTrue(selector.get().isFinishing());
    }

    @Test
    public void originalImageIsHandedBackAsItIs() throws Exception {
        RecordingCallback original = new RecordingCallback();
        manager.pickOriginalImage(original);
        ActivityController<ImageSelectorActivity> selector = openSelector(shadowOf(reactNative.get()).getNextStartedActivityForResult());
        // Cell 1 is the 100 by 100 picture, and its path comes back unchanged.
        grid(selector.get()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second, original.args[0]);
    }

    @Test
    public void aPictureThatCannotBeReadShowsTheFailure() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        new FileOutputStream(broken).write("not a picture".getBytes("UTF-8"));
        // The unreadable file is inserted at index 0, so it becomes the first grid cell.
        MediaStoreProvider.IMAGES.add(0, broken.getAbsolutePath());
        manager.pickImage(new RecordingCallback());
        ActivityController<ImageSelectorActivity> selector = openSelector(shadowOf(reactNative.get()).getNextStartedActivityForResult());
        grid(selector.get()).getChildAt(0).performClick();
        // waitFor keeps checking until the last toast shows the failure text.
        waitFor(() -> "图片获取失败".equals(lastToast()));
    }
}
