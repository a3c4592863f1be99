/*
 * Builds a triangulation of a bitmap incrementally: the constructor seeds it with
 * TrianguloBitmap.createInitialTriangles, addPoint splits the triangle holding a new point into
 * three and flips edges that fail the Delaunay check, and render paints the drawable triangles
 * onto a new bitmap. Both lists are CopyOnWriteArrayLists, so a loop walks a snapshot and is not
 * disturbed by changes made inside it. rebuild replays the stored points from the initial
 * triangles, and removePoints relies on it.
 */
package com.bramerel.motion.Delaunay;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bramerel.motion.beans.Ponto;
import com.bramerel.motion.beans.TrianguloBitmap;
import com.bramerel.motion.beans.Vertice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Delaunay {
    /**
     * Points in insertion order, including any that fell in no triangle; rebuild replays them in
     * this order.
     */
    private List<Ponto> points = new CopyOnWriteArrayList<>();
    private List<TrianguloBitmap> triangles;
    private Bitmap bitmap;

    public Delaunay(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.triangles = new CopyOnWriteArrayList<>();
        this.triangles.addAll(TrianguloBitmap.createInitialTriangles(bitmap));
    }

    public void recycle() {
        for (TrianguloBitmap t : this.triangles) {
            t.recycle();
        }

        System.gc();
    }

    /**
     * The result has the source bitmap's size; areas under non-drawable triangles are left
     * unpainted.
     */
    public Bitmap render(Bitmap.Config config) {
        Bitmap processedBitmap = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), config);
        Canvas canvas = new Canvas(processedBitmap);
        for (TrianguloBitmap t : this.getTriangles()) {
            if(t.isDrawable()) {
                t.draw(canvas, config);
            }
        }

        return processedBitmap;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public List<TrianguloBitmap> getTriangles() {
        return this.triangles;
    }

    public List<Ponto> getPoints() {
        return this.points;
    }

    public void rebuild() {
        // Copied first because points is cleared next and then refilled by addPoint during the
        // replay.
        List<Ponto> pointsCopy = new CopyOnWriteArrayList<>(this.points);
        this.triangles.clear();
        this.points.clear();
        this.triangles.addAll(TrianguloBitmap.createInitialTriangles(this.bitmap));
        for (Ponto p : pointsCopy) {
            this.addPoint(p);
        }

    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;

        for (TrianguloBitmap t : this.triangles) {
            t.setBitmap(bitmap);
        }

    }

    public void refreshPoints() {
        for (Ponto p : this.getPoints()) {
            if(!p.isFixed()) {
                p.setPosition(p.getBaseX(), p.getBaseY());
            }
        }

    }

    public void removePoints(List<Ponto> points) {
        this.points.removeAll(points);
        this.rebuild();
    }

    public void addPoint(Ponto point) {
        // Recorded even when no triangle contains the point; in that case the triangles stay
        // unchanged.
        this.points.add(point);

        // find the triangle that contains the new point
        TrianguloBitmap triangle = null;
        for (TrianguloBitmap candidate : this.triangles) {
            if(candidate.contains(point)) {
                triangle = candidate;
                break;
            }
        }

        if(triangle != null) {
            // Joining each old edge to the new point gives three triangles that together cover the
            // old one, which is then removed.
            TrianguloBitmap t1 = new TrianguloBitmap(this.bitmap, triangle.getP1(), triangle.getP2(), point);
            TrianguloBitmap t2 = new TrianguloBitmap(this.bitmap, triangle.getP2(), triangle.getP3(), point);
            TrianguloBitmap t3 = new TrianguloBitmap(this.bitmap, triangle.getP3(), triangle.getP1(), point);
            this.triangles.add(t1);
            this.triangles.add(t2);
            this.triangles.add(t3);
            this.triangles.remove(triangle);
            this.legalizeEdge(point, t1, new Vertice(triangle.getP1(), triangle.getP2()));
            this.legalizeEdge(point, t2, new Vertice(triangle.getP2(), triangle.getP3()));
            this.legalizeEdge(point, t3, new Vertice(triangle.getP3(), triangle.getP1()));
        }

    }

    /**
     * Compares the edge with the triangle beyond it, and does nothing at the border where there is
     * none. It flips when the neighbor's far point lies in the circumcircle or when the two angles
     * facing the edge together exceed π: for example, 100° plus 90° is 190°, over 180°. Each flip
     * then rechecks the two edges facing away from point, so flips can cascade outward.
     */
    private void legalizeEdge(Ponto point, TrianguloBitmap triangle, Vertice edge) {
        TrianguloBitmap neighborTriangle = this.findNeighbor(triangle, edge);
        if(neighborTriangle != null) {
            Ponto neighborPoint = neighborTriangle.getOppositePoint(edge);
            double angle = triangle.getOppositeAngle(edge) + neighborTriangle.getOppositeAngle(edge);
            if(this.isInCircumcircle(triangle, neighborPoint) || angle > Math.PI) {
                List<TrianguloBitmap> triangulos = this.flipTriangles(neighborTriangle, triangle);
                Vertice newEdge = new Vertice(point, neighborPoint);
                Ponto left = triangulos.get(0).getOppositePoint(newEdge);
                Ponto right = triangulos.get(1).getOppositePoint(newEdge);
                this.legalizeEdge(point, triangulos.get(0), new Vertice(left, neighborPoint));
                this.legalizeEdge(point, triangulos.get(1), new Vertice(neighborPoint, right));
            }
        }

    }

    private boolean isInCircumcircle(TrianguloBitmap triangle, Ponto point) {
        return triangle.circumcircleContains(point);
    }

    /**
     * Returns the first other triangle that has both edge ends, or null for a border edge.
     */
    private TrianguloBitmap findNeighbor(TrianguloBitmap triangle, Vertice edge) {
        for (TrianguloBitmap t : this.triangles) {
            if(!t.equals(triangle) && t.hasEdge(edge.start, edge.end)) {
                return t;
            }
        }

        return null;
    }

    /**
     * Swaps two triangles sharing edge s for the two on the other diagonal, (p1, s.start, p2) and
     * (p1, s.end, p2), where p1 and p2 are the far points; legalizeEdge relies on this return
     * order.
     */
    private List<TrianguloBitmap> flipTriangles(TrianguloBitmap t1, TrianguloBitmap t2) {
        List<TrianguloBitmap> listTriangles = new CopyOnWriteArrayList<>();
        this.triangles.remove(t1);
        this.triangles.remove(t2);
        t1.recycle();
        t2.recycle();
        Vertice s = t1.getSharedEdge(t2);
        Ponto p1 = t1.getOppositePoint(s);
        Ponto p2 = t2.getOppositePoint(s);
        TrianguloBitmap newT1 = new TrianguloBitmap(this.bitmap, p1, s.start, p2);
        TrianguloBitmap newT2 = new TrianguloBitmap(this.bitmap, p1, s.end, p2);
        this.triangles.add(newT1);
        this.triangles.add(newT2);
        listTriangles.add(newT1);
        listTriangles.add(newT2);
        return listTriangles;
    }
}
