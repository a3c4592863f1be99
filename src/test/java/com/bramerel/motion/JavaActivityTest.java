/*
 * Each test opens JavaActivity on a 100 x 80 green photo written by Host.photo, then idles the
 * main looper. The helpers work in photo coordinates: touch maps them through the ImageView's
 * image matrix into view coordinates, and drag picks a tool before sending a down, twenty moves
 * and an up. The assertions read the AnimacaoController singleton's points, ToolsController's mask
 * bitmap and what the database stored. Coordinates are compared within half a unit.
 */
package com.bramerel.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.motion.beans.Ponto;
import com.bramerel.motion.beans.Projeto;
import com.bramerel.motion.controllers.AnimacaoController;
import com.bramerel.motion.controllers.ToolsController;
import com.cylavo.photoinmotion.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The editor's tools, play and save, on a 100 x 80 photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JavaActivityTest {

    private JavaActivity editor;
    private ImageView picture;
    private AnimacaoController animation;

    @Before
    public void open() throws Exception {
        Host.phoneStorage();
        File photo = Host.photo(new File(Environment.getExternalStorageDirectory(), "m.png"), 100, 80, Color.GREEN);
        editor = Robolectric.buildActivity(JavaActivity.class, new Intent().putExtra("path", photo.getPath())).setup().get();
        // Runs the posted layout work, so the image matrix is set before any touch is mapped
        // through it.
        shadowOf(Looper.getMainLooper()).idle();
        picture = editor.findViewById(R.id.ivPicture);
        animation = AnimacaoController.getInstance();
    }

    private float scale() {
        float[] values = new float[9];
        picture.getImageMatrix().getValues(values);
        // MSCALE_X is view pixels per photo pixel; dividing a view-space width by it converts that
        // width into photo units.
        return values[Matrix.MSCALE_X];
    }

    private void touch(int action, float x, float y) {
        float[] at = {x, y};
        // Converts photo coordinates into the view coordinates that dispatchTouchEvent expects.
        picture.getImageMatrix().mapPoints(at);
        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0], at[1], 0));
    }

    /** A drag in photo coordinates, with the tool picked first. */
    private void drag(int tool, float x0, float y0, float x1, float y1) {
        editor.findViewById(tool).performClick();
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        // Twenty equal steps: a drag from 20,20 to 40,30 moves through 21,20.5, then 22,21, and on
        // to 40,30.
        for (int i = 1; i <= 20; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20);
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    private static void assertAt(Ponto p, float x, float y, float endX, float endY) {
        assertEquals(x, p.getBaseX(), 0.5);
        assertEquals(y, p.getBaseY(), 0.5);
        assertEquals(endX, p.getEndX(), 0.5);
        assertEquals(endY, p.getEndY(), 0.5);
    }

    @Test
    public void moveAndSequenceDragsAddArrows() {
        drag(R.id.btMovimento, 20, 20, 40, 30);
        assertEquals(1, animation.getPoints().size());
        assertAt(animation.getPoints().get(0), 20, 20, 40, 30);

        drag(R.id.btMovSequence, 10, 60, 90, 60);
        List<Ponto> chain = animation.getPoints().subList(1, animation.getPoints().size());
        // The sequence width is in view pixels, so dividing by the scale gives the spacing in
        // photo units.
        float step = ToolsController.getInstance(editor).getSequenceWidth() / scale();
        // An 80-unit drag holds this many whole arrows. With a step of 10, that is 8 arrows, the
        // first running from 10 to 20 and each starting where the previous one ends.
        assertEquals((int) (80 / step), chain.size());
        for (int i = 0; i < chain.size(); i++) {
            assertAt(chain.get(i), 10 + i * step, 60, 10 + (i + 1) * step, 60);
        }
        assertNotNull(((ImageView) editor.findViewById(R.id.ivBrush)).getDrawable());
    }

    @Test
    public void stabilizeTapAddsAFixedPointAndSelectDeletesPoints() {
        drag(R.id.btMovimento, 20, 20, 40, 30);
        // A drag of zero length acts as a tap.
        drag(R.id.btEstabilizar, 70, 50, 70, 50);
        Ponto fixed = animation.getPoints().get(1);
        assertTrue(fixed.isFixed());
        assertAt(fixed, 70, 50, 70, 50);

        // The box from 60,40 to 80,60 encloses the fixed point at 70,50 but not the arrow at
        // 20,20, so only the arrow survives the delete.
        drag(R.id.btSelect, 60, 40, 80, 60);
        View delete = editor.findViewById(R.id.btDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(1, animation.getPoints().size());
        assertTrue(!animation.getPoints().get(0).isFixed());
    }

    @Test
    public void aMaskStrokePaintsTheMaskAndClearingErasesIt() {
        drag(R.id.btMask, 30, 40, 70, 40);
        // The stroke along y = 40 must paint at 50,40 and leave 50,5, far from the stroke,
        // untouched.
        assertNotEquals(0, Color.alpha(ToolsController.getMaskBitmap().getPixel(50, 40)));
        assertEquals(0, Color.alpha(ToolsController.getMaskBitmap().getPixel(50, 5)));
        assertNotNull(((ImageView) editor.findViewById(R.id.ivBrush)).getDrawable());
        // getMaskBitmapAt is called at two spots in turn; the one at 60,40 must show paint at that
        // spot.
        editor.tools.getMaskBitmapAt(40, 40, scale());
        assertNotEquals(0, Color.alpha(editor.tools.getMaskBitmapAt(60, 40, scale()).getPixel(60, 40)));
        // Erasing along the same line must clear the pixel that the stroke painted.
        drag(R.id.btApagarMascara, 30, 40, 70, 40);
        assertEquals(0, Color.alpha(ToolsController.getMaskBitmap().getPixel(50, 40)));
    }

    @Test
    public void zoomDividesOutOfTheTouches() {
        float before = scale();
        editor.findViewById(R.id.btZoom).performClick();
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        for (int i = 0; i <= 10; i++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
            MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
            // The two fingers spread from 20 apart to 120 apart over ten moves, a sixfold spread,
            // which must more than triple the scale.
            a.x = 150 - 5 * i;
            b.x = 170 + 5 * i;
            a.y = b.y = 200;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            picture.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, ids, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertTrue(scale() > before * 3);
        // After zooming, a tap at photo 50,40 must still be stored at 50,40, so touches are mapped
        // back through the new scale.
        drag(R.id.btEstabilizar, 50, 40, 50, 40);
        assertAt(animation.getPoints().get(0), 50, 40, 50, 40);
    }

    @Test
    public void playLoopsTheAnimationAndAToolStopsIt() {
        drag(R.id.btMovimento, 20, 20, 60, 20);
        Ponto arrow = animation.getPoints().get(0);
        editor.findViewById(R.id.btPlay).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.subToolVelocidadePreview).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // After 2500 ms, the arrow must be a quarter of the way along its 40-unit path, so x is 30
        // within 1.
        assertEquals(20 + 40 * 0.25, arrow.getX(), 1);

        editor.findViewById(R.id.btMovimento).performClick();
        // Picking a tool must stop playback and return the arrow to its base, and further time
        // must not move it again.
        assertEquals(20, arrow.getX(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(20, arrow.getX(), 0);
    }

    @Test
    public void saveStoresTheProjectAndOpensSaveActivity() {
        drag(R.id.btMovimento, 20, 20, 40, 30);
        // A one-spot mask tap, so that the stored mask has paint at 50,40.
        drag(R.id.btMask, 50, 40, 50, 40);
        editor.findViewById(R.id.btSave).performClick();

        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        Projeto project = save.getParcelableExtra(SaveActivity.PROJECT_EXTRA_KEY);
        assertEquals(100, project.getBounds().width());
        // Only the movement arrow is stored; the mask tap adds no point.
        assertEquals(1, editor.database.getPoints(project.getId()).size());
        assertNotEquals(0, Color.alpha(editor.database.getMask(project.getId()).getPixel(50, 40)));
        assertEquals(10000, editor.database.getProject(project.getId()).getFrameDelay());
    }
}
