/*
 * Feeds TouchManager hand-built MotionEvents and checks which pointers it follows and what delta
 * it reports. In the first test, the first finger lifts while the second stays down. In the second
 * test, a single finger jumps and then moves.
 */
package com.cylavo.photoinmotion.custom.TouchZoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pointers that the frame screen and the Motion zoom follow. */
@RunWith(RobolectricTestRunner.class)
public class TouchManagerTest {

    private final TouchManager manager = new TouchManager(2);

    /** An event of the given pointer ids, each at (x, 0). */
    private void event(int action, int[] ids, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
        }
        // All pointers sit at y 0, and each event goes straight into update.
        manager.update(MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void theSecondFingerIsFollowedAfterTheFirstLifts() {
        event(MotionEvent.ACTION_DOWN, new int[]{0}, 10);
        // Shifting 1 by 8 places pointer index 1 into the action, so the new finger is id 1.
        event(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), new int[]{0, 1}, 10, 50);
        // With no index bits, the lifting pointer is index 0, which is id 0.
        event(MotionEvent.ACTION_POINTER_UP, new int[]{0, 1}, 10, 50);
        event(MotionEvent.ACTION_MOVE, new int[]{1}, 60);
        assertTrue(manager.isPointerDown(1));

        event(MotionEvent.ACTION_UP, new int[]{1}, 60);
        // Once the last finger is up, no pointer is counted as active.
        assertEquals(0, manager.getActiveCount());
    }

    @Test
    public void aJumpIsSkippedAndTrackingGoesOn() {
        event(MotionEvent.ACTION_DOWN, new int[]{0}, 0);
        event(MotionEvent.ACTION_MOVE, new int[]{0}, 100);
        // Moving from 0 to 100 gives a delta of 0, so the jump is not reported.
        assertEquals(0, manager.getDelta(0).getX(), 0);
        event(MotionEvent.ACTION_MOVE, new int[]{0}, 110);
        // The delta is 10 and not 110, so the position was still updated to 100 during the skipped
        // jump.
        assertEquals(10, manager.getDelta(0).getX(), 0);
    }
}
