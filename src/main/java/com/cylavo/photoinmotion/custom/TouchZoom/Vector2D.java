/*
 * A mutable 2D float vector. copyFrom, setXY and add change it in place and return it for
 * chaining, while subtract, normalized and angleBetween build new results.
 */
package com.cylavo.photoinmotion.custom.TouchZoom;

public class Vector2D {

    private float x;
    private float y;

    public Vector2D(Vector2D copy) {

        this.x = copy.x;
        this.y = copy.y;
    }

    public Vector2D(float x, float y) {

        this.x = x;
        this.y = y;
    }

    public Vector2D() {

    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float length() {
        return (float) Math.sqrt((x * x) + (y * y));
    }

    public Vector2D copyFrom(Vector2D copy) {

        this.x = copy.getX();
        this.y = copy.getY();

        return this;
    }

    public Vector2D setXY(float x, float y) {

        this.x = x;
        this.y = y;

        return this;
    }

    public Vector2D add(Vector2D value) {

        x += value.getX();
        y += value.getY();

        return this;
    }

    public static Vector2D subtract(Vector2D lhs, Vector2D rhs) {

        return new Vector2D(lhs.x - rhs.x, lhs.y - rhs.y);
    }

    /**
     * Returns the angle of to minus the angle of from, in radians, using atan2 of each. The
     * difference is not wrapped and can lie anywhere in (-2π, 2π): from at 3 rad and to at -3 rad
     * gives -6.
     */
    public static float angleBetween(Vector2D from, Vector2D to) {
        Vector2D n1 = normalized(from);
        Vector2D n2 = normalized(to);
        double thet1 = Math.atan2(n2.y, n2.x);
        double thet2 = Math.atan2(n1.y, n1.x);
        return (float)(thet1 - thet2);
    }

    public static Vector2D normalized(Vector2D vector) {
        float factor = vector.length();

        // A zero-length vector gives the zero vector instead of dividing by zero, and atan2 then
        // treats it as angle 0.
        if (factor == 0) {

            return new Vector2D();

        } else {
            return new Vector2D(vector.x / factor, vector.y / factor);
        }
    }

    @Override
    public String toString() {
        return String.format("(%.4f, %.4f)", x, y);
    }
}
