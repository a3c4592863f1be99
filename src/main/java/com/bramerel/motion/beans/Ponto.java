/*
 * Holds one animation point as three positions: a base on the photo, an end it moves toward, and a
 * current position that setPhase places on the line between them. The triangulation renders from
 * the current position. A fixed point has all three equal and ignores setPhase, so it pins the
 * picture around it. Selection only changes the drawing colour; drawLine and drawEndpoints show
 * the base-to-end arrow in photo coordinates, with strokes sized by the view scale.
 */
package com.bramerel.motion.beans;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A point of the animation. Its base position is where it sits on the photo and its end where it
 * moves to; its current position lies between the two. A fixed point never moves.
 */
public class Ponto {
    /**
     * Sizes in photo pixels at zoom 1; the drawing divides them by the scale.
     */
    private static final float STROKE_WIDTH = 4;
    private static final float ENDPOINT_RADIUS = 6;

    private float baseX, baseY;
    private float endX, endY;
    private float x, y;
    private boolean fixed;
    private boolean selected;

    /**
     * A fixed point at (x, y).
     */
    public Ponto(float x, float y) {
        // Base, end and current position all coincide, and the fixed flag keeps setPhase from
        // moving the point.
        this(x, y, x, y);
        fixed = true;
    }

    /**
     * An arrow from its base (x, y) to where it moves, (endX, endY).
     */
    public Ponto(float x, float y, float endX, float endY) {
        this.baseX = x;
        this.baseY = y;
        this.endX = endX;
        this.endY = endY;
        // An arrow starts at its base.
        setPosition(x, y);
    }

    public float getBaseX() {
        return baseX;
    }

    public float getBaseY() {
        return baseY;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Moves a point that is not fixed to base + (end - base) * phase.
     */
    public void setPhase(float phase) {
        if (!fixed) {
            // Example: base (10, 20), end (30, 60) and phase 0.25 give (15, 30); phase 1 gives the
            // end.
            setPosition(baseX + (endX - baseX) * phase, baseY + (endY - baseY) * phase);
        }
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public double distance(Ponto other) {
        // Measured between current positions, not bases.
        return Math.hypot(other.x - x, other.y - y);
    }

    public boolean isNear(Ponto other, double radius) {
        // Inclusive: a point exactly radius away counts as near.
        return distance(other) <= radius;
    }

    private Paint paint(int alpha, float scale) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Red for selected wins over yellow for fixed; all other points are white.
        paint.setColor(selected ? Color.RED : fixed ? Color.YELLOW : Color.WHITE);
        paint.setAlpha(alpha);
        // thinner as the zoom grows, never below half the width, as ToolsController's overlay
        paint.setStrokeWidth(Math.max(STROKE_WIDTH / scale, STROKE_WIDTH / 2));
        return paint;
    }

    /**
     * The arrow from the base to the end.
     */
    public void drawLine(Canvas canvas, int alpha, float scale) {
        if (!fixed) {
            // Drawn between base and end whatever the current position, so the arrow stays still
            // while the picture plays.
            canvas.drawLine(baseX, baseY, endX, endY, paint(alpha, scale));
        }
    }

    /**
     * The base as a ring and the end as a dot; a fixed point is one dot.
     */
    public void drawEndpoints(Canvas canvas, int alpha, float scale) {
        Paint paint = paint(alpha, scale);
        // Same rule as the stroke: at scale 0.5 the radius is 12, and at scale 4 it is max(1.5, 3)
        // = 3.
        float radius = Math.max(ENDPOINT_RADIUS / scale, ENDPOINT_RADIUS / 2);
        // The end gets a filled dot; for a fixed point it is the only mark, and it sits on the
        // base.
        canvas.drawCircle(endX, endY, radius, paint);
        if (!fixed) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(baseX, baseY, radius, paint);
        }
    }
}
