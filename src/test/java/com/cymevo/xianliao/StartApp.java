/*
 * A Robolectric test run as the app's start command. It asks the package manager for the app's
 * launcher activities and picks the one whose class name ends in the requested name. The activity
 * is driven through setup, the looper is idled, and the decor view's tree is printed recursively
 * with ids and texts. For the React Native screen the React context's modules and view managers
 * are listed too. The decor is then drawn into a bitmap and written as a PNG before the activity
 * is torn down.
 */
package com.cymevo.xianliao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.reactnative.module.ReactNativeModuleManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): with the backend stand-in running on 127.0.0.1 and the app pointed
 * at it (carat.base_url), Robolectric creates the application from the manifest and opens the
 * launcher activity named by -Dactivity (default ReactNativeActivity). The screen's views, and for
 * the React Native screen its registered modules and view managers, are printed, and the screen is
 * saved as target/screen-Activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "ReactNativeActivity");
        System.out.println("backend: " + CaratConfig.HTTP_DEFAULT_BASE_URL);
        // Restricting the intent to the app's own package keeps other packages' launcher
        // activities out of the match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> activityClass = null;
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            // Matching "." + name at the end of the class name means "Main" cannot match a class
            // named XMain; if several match, the last one wins.
            if (info.activityInfo.name.endsWith("." + name)) {
                activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            }
        }
        // The name must match a launcher activity's simple class name exactly, case included, or
        // the run stops here.
        if (activityClass == null) {
            throw new IllegalArgumentException("no launcher activity named " + name);
        }
        // setup drives create, start, resume and visible; idling the main looper then runs what
        // those steps posted.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass).setup();
        ShadowLooper.idleMainLooper();
        Activity activity = controller.get();
        View decor = activity.getWindow().getDecorView();
        print(decor, "");
        if (ReactNativeModuleManager.applicationContext != null && activity.getClass().getSimpleName().equals("ReactNativeActivity")) {
            for (NativeModule module : ReactNativeModuleManager.applicationContext.getNativeModules()) {
                System.out.println("native module: " + module.getName());
            }
            for (ViewManager manager : ReactNativeModuleManager.applicationContext.getNativeModule(UIManagerModule.class).getViewManagers()) {
                System.out.println("view manager: " + manager.getName());
            }
        }
        // Native graphics mode lets this draw real pixels; createBitmap throws if the decor has a
        // width or height of zero.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // A relative path, so target is resolved against the working directory, and it must
        // already exist for the stream to open.
        File file = new File("target", "screen-" + name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen saved: " + file.getAbsolutePath());
        controller.pause().stop().destroy();
    }

    private static void print(View view, String indent) {
        // Resource ids carry a nonzero package byte in their top 8 bits, as in 0x7f0a0012 >>> 24 =
        // 0x7f, so they are printed by entry name; ids that fit in 24 bits, such as 5, print as
        // #5.
        String id = view.getId() == View.NO_ID ? "" : (view.getId() >>> 24) != 0 ? idName(view) : " #" + view.getId();
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            // Recurses depth first, indenting each level two spaces more than its parent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for an
            // id that has a package byte but no entry; the number is printed instead.
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return " #" + view.getId();
        }
    }
}
