/*
 * Tests the local video picker against a fake media store. setUp fills the store with six videos,
 * registers it under the "media" authority, starts the activity, and idles the main looper until
 * the grid shows five rows. The tests read durations and the over-limit marker from those rows,
 * click previews to see which ones finish the screen with a result, and touch the back icon
 * through the window.
 */
package com.cymevo.xianliao.screens;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cymevo.xianliao.MediaStoreProvider;
import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.video.activity.LocalVideosActivity;
import com.cymevo.xianliao.business.video.entity.LocalVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.cymevo.xianliao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalVideosActivityTest {

    private ActivityController<LocalVideosActivity> controller;
    private RecyclerView grid;

    @Before
    public void setUp() {
        // VIDEOS is accessed statically, so it is cleared first; otherwise entries from an earlier
        // test would add to the six below.
        MediaStoreProvider.VIDEOS.clear();
        // Insertion order matters. The tests expect the newest-first list to be d, b, a, f, e: the
        // reverse of this order, with c.webm left out, so six videos give five rows.
        MediaStoreProvider.addVideo("/sdcard/DCIM/e.3gp", "video/3gpp", 5000);
        MediaStoreProvider.addVideo("/sdcard/DCIM/f.mov", "video/quicktime", 6000);
        MediaStoreProvider.addVideo("/sdcard/DCIM/a.mp4", "video/mp4", 10000);
        MediaStoreProvider.addVideo("/sdcard/DCIM/b.flv", "video/x-flv", 2000);
        MediaStoreProvider.addVideo("/sdcard/DCIM/c.webm", "video/webm", 10000);
        MediaStoreProvider.addVideo("/sdcard/DCIM/d.mp4", "video/mp4", 40000);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        controller = Robolectric.buildActivity(LocalVideosActivity.class).setup();
        grid = controller.get().findViewById(R.id.recycler_video);
        // Each check first advances the main looper by 50 ms of simulated time, so posted work
        // such as loading and binding rows can run before the rows are counted.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return grid.getChildCount() == 5;
        });
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * This is an index among the grid's current child views. It equals the list position here only
     * because all five rows are laid out and the tests never scroll.
     */
    private View item(int position) {
        return grid.getChildAt(position);
    }

    @Test
    public void listsOnlyTheSupportedVideosNewestFirst() {
        // Durations print as mm:ss of whole seconds: 40000 ms gives "00:40" and 2000 ms gives
        // "00:02".
        assertEquals("00:40", ((TextView) item(0).findViewById(R.id.video_duration)).getText().toString());
        assertEquals("00:02", ((TextView) item(1).findViewById(R.id.video_duration)).getText().toString());
        assertEquals("00:10", ((TextView) item(2).findViewById(R.id.video_duration)).getText().toString());
        assertEquals("00:06", ((TextView) item(3).findViewById(R.id.video_duration)).getText().toString());
        assertEquals("00:05", ((TextView) item(4).findViewById(R.id.video_duration)).getText().toString());
    }

    @Test
    public void backIconBelowTheBarClosesTheScreen() {
        View back = controller.get().findViewById(R.id.back);
        int[] at = new int[2];
        back.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // Down and up are sent through the decor view at the icon's centre, so the event goes
        // through hit testing and reaches whatever view actually sits at that point, unlike
        // performClick.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            controller.get().getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(now, now, action, at[0] + back.getWidth() / 2f, at[1] + back.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aVideoOfThreeToThirtySecondsIsReturned() {
        // Row 2 is a.mp4 at 10 s, inside the allowed range. The result carries its path and a
        // cover path formed by appending "_.jpg" to it.
        item(2).findViewById(R.id.video_pre_img).performClick();
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        LocalVideo video = (LocalVideo) shadowOf(controller.get()).getResultIntent().getSerializableExtra(LocalVideosActivity.SELECT_RESULT);
        assertEquals("/sdcard/DCIM/a.mp4", video.getPath());
        assertEquals("/sdcard/DCIM/a.mp4_.jpg", video.getCover());
    }

    @Test
    public void tooShortOrTooLongVideosAreRefused() {
        // Row 0 (40 s) and row 1 (2 s) show the marker, and clicking them must leave the screen
        // open; row 2 (10 s) hides it.
        assertEquals(View.VISIBLE, item(0).findViewById(R.id.much_duration).getVisibility());
        assertEquals(View.VISIBLE, item(1).findViewById(R.id.much_duration).getVisibility());
        assertEquals(View.GONE, item(2).findViewById(R.id.much_duration).getVisibility());
        item(1).findViewById(R.id.video_pre_img).performClick();
        item(0).findViewById(R.id.video_pre_img).performClick();
        assertFalse(controller.get().isFinishing());
    }
}
