/*
 * Keeps one triangle of the triangulation over the shared photo and gives the geometric tests that
 * a Delaunay triangulation needs: point in triangle, point in circumcircle, shared edge, and the
 * angle opposite an edge. All of them work on base positions, so the mesh doesn't change while the
 * points move. Points are compared by reference, so triangles that share an edge share its Ponto
 * objects. draw() warps its piece of the photo by an affine map, and isDrawable and recycle decide
 * which triangles are painted.
 */
package com.bramerel.motion.beans;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

/**
 * A triangle of three points over the photo. Its geometry, which the Delaunay insertion and flips
 * rest on, is taken at the points' base positions; draw() paints the photo under it at the base
 * positions to where its points are now.
 */
public class TrianguloBitmap {
    /**
     * Dash length of the selection rectangle, in photo pixels at zoom 1.
     */
    public static float dashLength = 10;

    /**
     * Tolerance on cross products and determinants, so points within rounding of an edge or circle
     * count as on it.
     */
    private static final double EPSILON = 1e-6;

    private Bitmap bitmap;
    private final Ponto p1, p2, p3;
    /**
     * Set by recycle, after which isDrawable stays false; setBitmap does not clear it.
     */
    private boolean recycled;

    public TrianguloBitmap(Bitmap bitmap, Ponto p1, Ponto p2, Ponto p3) {
        this.bitmap = bitmap;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }

    /**
     * The photo's rectangle as two triangles on its four corners, which are fixed points.
     */
    public static List<TrianguloBitmap> createInitialTriangles(Bitmap bitmap) {
        // The corners are fixed points, so the photo's border never moves.
        Ponto topLeft = new Ponto(0, 0);
        Ponto topRight = new Ponto(bitmap.getWidth(), 0);
        Ponto bottomRight = new Ponto(bitmap.getWidth(), bitmap.getHeight());
        Ponto bottomLeft = new Ponto(0, bitmap.getHeight());
        List<TrianguloBitmap> triangles = new ArrayList<>();
        // Both triangles share the same corner objects and the top-left to bottom-right diagonal,
        // which getSharedEdge finds by identity.
        triangles.add(new TrianguloBitmap(bitmap, topLeft, topRight, bottomRight));
        triangles.add(new TrianguloBitmap(bitmap, topLeft, bottomRight, bottomLeft));
        return triangles;
    }

    public Ponto getP1() {
        return p1;
    }

    public Ponto getP2() {
        return p2;
    }

    public Ponto getP3() {
        return p3;
    }

    /**
     * Twice the signed area of (a, b, c) at the base positions; its sign tells their orientation.
     */
    private static double cross(Ponto a, Ponto b, Ponto c) {
        // Example: a (0, 0), b (4, 0), c (0, 3) gives 4 * 3 - 0 * 0 = 12, twice the area of 6.
        return (double) (b.getBaseX() - a.getBaseX()) * (c.getBaseY() - a.getBaseY())
                - (double) (b.getBaseY() - a.getBaseY()) * (c.getBaseX() - a.getBaseX());
    }

    /**
     * Whether the point lies inside the triangle or on its edges.
     */
    public boolean contains(Ponto p) {
        double d1 = cross(p1, p2, p);
        double d2 = cross(p2, p3, p);
        double d3 = cross(p3, p1, p);
        boolean negative = d1 < -EPSILON || d2 < -EPSILON || d3 < -EPSILON;
        boolean positive = d1 > EPSILON || d2 > EPSILON || d3 > EPSILON;
        // Inside when no two signs disagree, whichever way the triangle winds. For (0, 0), (4, 0),
        // (0, 4), the point (1, 1) gives 4, 8 and 4, so it is inside; (5, 5) gives 20 and -24, so
        // it is outside.
        return !(negative && positive);
    }

    /**
     * Whether the point lies strictly inside the circle through the three points.
     */
    public boolean circumcircleContains(Ponto p) {
        // Shifting the three corners so that p sits at the origin turns the in-circle test into
        // the 3x3 determinant below.
        double ax = p1.getBaseX() - p.getBaseX(), ay = p1.getBaseY() - p.getBaseY();
        double bx = p2.getBaseX() - p.getBaseX(), by = p2.getBaseY() - p.getBaseY();
        double cx = p3.getBaseX() - p.getBaseX(), cy = p3.getBaseY() - p.getBaseY();
        // On the circle the determinant is within EPSILON of 0 and the answer is false, so the
        // four corners of a rectangle, which lie on one circle, don't count each other as inside.
        double det = (ax * ax + ay * ay) * (bx * cy - cx * by)
                - (bx * bx + by * by) * (ax * cy - cx * ay)
                + (cx * cx + cy * cy) * (ax * by - bx * ay);
        // the sign of the determinant follows the triangle's orientation
        return cross(p1, p2, p3) > 0 ? det > EPSILON : det < -EPSILON;
    }

    private boolean hasPoint(Ponto p) {
        // Identity, not position: two points at the same place are different points.
        return p == p1 || p == p2 || p == p3;
    }

    public boolean hasEdge(Ponto a, Ponto b) {
        return hasPoint(a) && hasPoint(b);
    }

    /**
     * The edge that this triangle and the other have in common, or null.
     */
    public Vertice getSharedEdge(TrianguloBitmap other) {
        List<Ponto> shared = new ArrayList<>();
        for (Ponto p : new Ponto[]{p1, p2, p3}) {
            if (other.hasPoint(p)) {
                shared.add(p);
            }
        }
        // Exactly two shared points make an edge; none, one or three give null.
        return shared.size() == 2 ? new Vertice(shared.get(0), shared.get(1)) : null;
    }

    /**
     * The point that is not on the edge.
     */
    public Ponto getOppositePoint(Vertice edge) {
        for (Ponto p : new Ponto[]{p1, p2, p3}) {
            // Expects both ends of the edge among this triangle's points; otherwise the first
            // point not on the edge is returned.
            if (p != edge.start && p != edge.end) {
                return p;
            }
        }
        return null;
    }

    /**
     * The angle, in radians, at the point opposite the edge.
     */
    public double getOppositeAngle(Vertice edge) {
        Ponto o = getOppositePoint(edge);
        double ux = edge.start.getBaseX() - o.getBaseX(), uy = edge.start.getBaseY() - o.getBaseY();
        double vx = edge.end.getBaseX() - o.getBaseX(), vy = edge.end.getBaseY() - o.getBaseY();
        // atan2 of the cross and dot products of the two sides gives the angle in 0 to π: o (0,
        // 0), start (1, 0), end (0, 1) gives atan2(1, 0) = π/2.
        return Math.abs(Math.atan2(ux * vy - uy * vx, ux * vx + uy * vy));
    }

    /**
     * False for a triangle without area or one that was recycled.
     */
    public boolean isDrawable() {
        return !recycled && bitmap != null && Math.abs(cross(p1, p2, p3)) > EPSILON;
    }

    /**
     * Paints the part of the photo under the triangle's base positions onto the triangle where
     * its points are now, through the affine map between the two.
     */
    public void draw(Canvas canvas, Bitmap.Config config) {
        float[] base = {p1.getBaseX(), p1.getBaseY(), p2.getBaseX(), p2.getBaseY(), p3.getBaseX(), p3.getBaseY()};
        float[] now = {p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY()};
        Matrix matrix = new Matrix();
        // With three point pairs this is the affine map from base to current positions; false, as
        // for a flat base, leaves the triangle undrawn.
        if (!matrix.setPolyToPoly(base, 0, now, 0, 3)) {
            return;
        }
        // CLAMP repeats the photo's edge pixels wherever the mapped triangle samples beyond the
        // photo.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The local matrix puts each photo pixel where the moved triangle places it, so the path
        // below fills with the warped photo.
        shader.setLocalMatrix(matrix);
        // no anti-aliasing, so that neighbouring triangles meet without a seam
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        // The path is the triangle at its current positions.
        Path path = new Path();
        path.moveTo(now[0], now[1]);
        path.lineTo(now[2], now[3]);
        path.lineTo(now[4], now[5]);
        path.close();
        canvas.drawPath(path, paint);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Lets go of the photo, which the other triangles share; the triangle no longer draws.
     */
    public void recycle() {
        recycled = true;
        // Only the reference is dropped; the bitmap itself is not recycled, since the other
        // triangles still draw from it.
        bitmap = null;
    }
}
