/*
 * Checks the editing engine three ways: a Delaunay triangulation of a 200x100 photo as points are
 * added and removed, AnimacaoController frames that move a gradient photo along a point's arrow,
 * and ToolsController region selection. The two controller tests build a plain activity and give
 * it the editor layout before calling ToolsController.getInstance, and they give
 * AnimacaoController.getInstance() a new bitmap before adding points. The assertions rely on the
 * pixel layout: a pixel's red channel records the x of the source pixel it came from.
 */
package com.bramerel.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.bramerel.motion.Delaunay.Delaunay;
import com.bramerel.motion.beans.Ponto;
import com.bramerel.motion.beans.TrianguloBitmap;
import com.bramerel.motion.controllers.AnimacaoController;
import com.bramerel.motion.controllers.ToolsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/** The triangulation, the frames and the selection that the editor rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MotionEngineTest {

    /**
     * Half the absolute cross product of the edges P1→P2 and P1→P3, in base coordinates. For
     * (0,0), (200,0), (0,100) this gives |200·100 − 0·0| / 2 = 10000.
     */
    private static double area(TrianguloBitmap t) {
        return Math.abs((t.getP2().getBaseX() - t.getP1().getBaseX()) * (t.getP3().getBaseY() - t.getP1().getBaseY())
                - (t.getP2().getBaseY() - t.getP1().getBaseY()) * (t.getP3().getBaseX() - t.getP1().getBaseX())) / 2;
    }

    /** Every triangle's circumcircle is empty, and the triangles tile the photo. */
    private static void assertDelaunay(Delaunay delaunay, int points) {
        // A shared corner is counted once, so the size is the number of distinct vertices, not
        // three per triangle.
        Set<Ponto> vertices = new HashSet<>();
        double covered = 0;
        for (TrianguloBitmap t : delaunay.getTriangles()) {
            vertices.add(t.getP1());
            vertices.add(t.getP2());
            vertices.add(t.getP3());
            covered += area(t);
        }
        // Four vertices beyond the added points. A triangulation of a convex hull with h corners
        // and n inner points has 2n + h − 2 triangles, so with h = 4 this is 2n + 2. For 30 points
        // that is 34 vertices and 62 triangles.
        assertEquals(points + 4, vertices.size());
        assertEquals(2 * points + 2, delaunay.getTriangles().size());
        // The summed areas must equal the whole photo, 200·100 = 20000, within 0.01. Together with
        // the count, this shows the triangles tile the photo.
        assertEquals(200 * 100, covered, 0.01);
        for (TrianguloBitmap t : delaunay.getTriangles()) {
            for (Ponto p : vertices) {
                // Every vertex is tested, including the triangle's own, which lie on its
                // circumcircle. The test therefore needs circumcircleContains to be false on the
                // circle itself.
                assertFalse(t.circumcircleContains(p));
            }
        }
    }

    @Test
    public void addedPointsKeepTheTriangulationDelaunayAndRemovedOnesLeaveIt() {
        Delaunay delaunay = new Delaunay(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // A fixed seed makes the 30 points the same on every run.
        Random random = new Random(7);
        List<Ponto> points = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            // x is drawn from [1, 199) and y from [1, 99), so every point lies strictly inside the
            // photo and never on its border.
            Ponto p = new Ponto(1 + random.nextFloat() * 198, 1 + random.nextFloat() * 98, random.nextFloat() * 200, 50);
            points.add(p);
            delaunay.addPoint(p);
        }
        assertDelaunay(delaunay, 30);

        // A view of the first ten points. It is copied before the call, so whatever removePoints
        // does to its argument leaves points intact for the next comparison.
        List<Ponto> removed = points.subList(0, 10);
        delaunay.removePoints(new ArrayList<>(removed));
        // The survivors are expected in their insertion order: points 10 to 29.
        assertEquals(points.subList(10, 30), delaunay.getPoints());
        assertDelaunay(delaunay, 20);
    }

    private static int red(Bitmap frame, int x, int y) {
        return Color.red(frame.getPixel(x, y));
    }

    @Test
    public void aFrameMovesThePhotoAlongTheArrowButNotTheMaskOrFixedPoints() {
        // Red is 2x and green is 2y, so a rendered pixel's red value divided by two is the source
        // column it shows. Column 30 reads 60 and column 70 reads 140.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, Color.rgb(2 * x, 2 * y, 0));
            }
        }
        AnimacaoController animation = AnimacaoController.getInstance();
        animation.setBitmap(photo);
        animation.setFrameDelay(1000);
        // One point moves from (30,50) to (45,50). The second is given only a position and is
        // expected to stay where it is.
        animation.addPoint(new Ponto(30, 50, 45, 50));
        animation.addPoint(new Ponto(70, 50));
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        editor.setContentView(R.layout.motion_activity_java);
        ToolsController tools = ToolsController.getInstance(editor);

        // Time 999 with a frame delay of 1000 is the end of the cycle. At (45,50) the test expects
        // red 60, the content of column 30 carried to 45. At (70,50) it expects 140, unmoved, and
        // the corner stays at 0.
        Bitmap frame = animation.renderFrame(999);
        assertEquals(60, red(frame, 45, 50), 4);
        assertEquals(140, red(frame, 70, 50), 2);
        assertEquals(0, red(frame, 0, 0), 2);

        // Once the mask is painted at (45,50), that pixel must read 90, its own column, so masked
        // pixels do not follow the arrow.
        tools.paintMaskAt(45, 50, 1);
        frame = animation.renderFrame(999);
        assertEquals(90, red(frame, 45, 50), 2);
        animation.resetPoints();
        // After resetPoints, the first point's x is expected back at its starting 30.
        assertEquals(30, animation.getPoints().get(0).getX(), 0);
    }

    @Test
    public void selectRegionPicksThePointsInTheRectangleOrNearATap() {
        AnimacaoController animation = AnimacaoController.getInstance();
        animation.setBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        Ponto inside = new Ponto(50, 50, 60, 60);
        Ponto outside = new Ponto(150, 150);
        Ponto near = new Ponto(158, 150);
        animation.addPoint(inside);
        animation.addPoint(outside);
        animation.addPoint(near);
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        editor.setContentView(R.layout.motion_activity_java);
        ToolsController tools = ToolsController.getInstance(editor);

        // The corners are given in reverse order, so any two opposite corners define the box. The
        // box spans 20..100 by 30..100 and contains only (50,50).
        tools.selectRegion(new Ponto(100, 100), new Ponto(20, 30), 0.5f);
        assertTrue(inside.isSelected());
        assertFalse(outside.isSelected() || near.isSelected());

        // A one-pixel box acts as a tap. It picks (150,150) and also (158,150), 8 px away, and
        // clears the earlier selection, so each call replaces the selection rather than adding to
        // it.
        tools.selectRegion(new Ponto(151, 151), new Ponto(152, 151), 0.5f);
        assertFalse(inside.isSelected());
        assertTrue(outside.isSelected() && near.isSelected());
        // The delete button is expected to be visible once something is selected.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btDelete).getVisibility());
    }
}
