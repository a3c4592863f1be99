/*
 * Tracks the current and previous position of touch pointers, in slots indexed by pointer id.
 * update must be called with each MotionEvent before the getters are read. The getters then give a
 * pointer's position, its movement since the last event, and the vector between two pointers. A
 * lifted pointer's slots are emptied, so getActiveCount counts the tracked pointers that are still
 * down.
 */
package com.cylavo.photoinmotion.custom.TouchZoom;

import android.view.MotionEvent;

public class TouchManager {

    /**
     * Indexed by pointer id, not by index within the event; null means that pointer is not down.
     */
    private final Vector2D[] current;
    private final Vector2D[] previous;
    private final int pointerCount;

    public TouchManager(int pointerCount) {
        this.pointerCount = pointerCount;
        current = new Vector2D[pointerCount];
        previous = new Vector2D[pointerCount];
    }

    public boolean isPointerDown(int pointerId) {
        return current[pointerId] != null;
    }

    public int getActiveCount() {
        int count = 0;
        for (Vector2D pointer : current) {
            if (pointer != null)
                count++;
        }
        return count;
    }

    public Vector2D getDelta(int pointerId) {
        if (!isPointerDown(pointerId))
            return new Vector2D();

        Vector2D current = this.current[pointerId];
        // A pointer with no previous position yet gives a zero delta.
        Vector2D prev = previous[pointerId] != null ? previous[pointerId] : current;
        Vector2D delta = Vector2D.subtract(current, prev);
        return delta;
    }

    /**
     * Unlike Vector2D.subtract, this returns v2 minus v1, so a span points from the first pointer
     * to the second. Pointers at (100,0) and (300,0) give (200,0).
     */
    private static Vector2D subtract(Vector2D v1, Vector2D v2) {
        if (v1 == null || v2 == null)
            throw new RuntimeException("can't do this on nulls");

        return Vector2D.subtract(v2, v1);
    }

    /**
     * An empty slot gives a new zero vector instead of null. Otherwise the stored object itself is
     * returned, and later updates change it in place.
     */
    public Vector2D getCurrent(int pointerId) {
        return current[pointerId] != null ? current[pointerId] : new Vector2D();
    }

    public Vector2D getPrevious(int pointerId) {
        return previous[pointerId] != null ? previous[pointerId] : new Vector2D();
    }

    /**
     * Throws a RuntimeException if either pointer is not down.
     */
    public Vector2D getCurrentSpan(int pointerId1, int pointerId2) {
        return subtract(current[pointerId1], current[pointerId2]);
    }

    /**
     * Falls back to the current span when a previous point is missing. A newly added second finger
     * then gives equal spans, so there is no scale or rotation step.
     */
    public Vector2D getPreviousSpan(int pointerId1, int pointerId2) {
        if (previous[pointerId1] != null && previous[pointerId2] != null)
            return subtract(previous[pointerId1], previous[pointerId2]);
        else
            return subtract(current[pointerId1], current[pointerId2]);
    }

    public void update(MotionEvent event) {
        // The bits above 8 hold the pointer index for pointer-up events (0 for ACTION_UP); the
        // slots are kept by that pointer's id.
        int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        Vector2D[] current = this.current;
        Vector2D[] previous = this.previous;
        int action = event.getAction();
        int maskedAction = (action & MotionEvent.ACTION_MASK);
        // Both slots of the lifted pointer are emptied, found through the index decoded above.
        if (maskedAction == MotionEvent.ACTION_POINTER_UP || maskedAction == MotionEvent.ACTION_UP) {
            current[event.getPointerId(pointerIndex)] = null;
            previous[event.getPointerId(pointerIndex)] = null;
        } else {
            for (int i = 0; i < pointerCount; i++) {

                // The event's pointers are read by index, up to pointerCount of them, and each is
                // stored under its id.
                if (i < event.getPointerCount()) {
                    int id = event.getPointerId(i);
                    Vector2D point = new Vector2D(event.getX(i), event.getY(i));

                    // A pointer seen for the first time gets only a current position.
                    if (current[id] == null) {
                        current[id] = point;
                    } else {
                        // The old current position becomes the previous one, reusing the existing
                        // object when there is one.
                        if (previous[id] != null)
                            previous[id].copyFrom(current[id]);
                        else
                            previous[id] = new Vector2D(current[id]);

                        // For example, a move from (0,0) to (40,48) has length √3904 ≈ 62.5, which
                        // is under 64, so it counts as normal movement.
                        Vector2D deltaVector = Vector2D.subtract(current[id], point);
                        float delta = deltaVector.length();

                        // ignore jumps of 64 pixels or more: tracking goes on from the new point, with
                        // no delta for the jump
                        if (delta >= 64) {
                            previous[id].copyFrom(point);
                        }
                        current[id].copyFrom(point);
                    }
                } else if (event.findPointerIndex(i) == -1) {
                    // Slots beyond the event's pointer count are cleared, unless a pointer of
                    // the event has that id.
                    previous[i] = null;
                    current[i] = null;
                }
            }
        }
    }
}
