/*
 * Follows the photo-in-motion flow screen by screen. ScaleImgActivity frames the photo into
 * ModelItem.getInstance().thumbnail and opens AnimImgActivity, where brush strokes move a mesh of
 * 91 columns by 121 rows of vertices. Done shows a dialog, then hands the untouched (src) and
 * moved (dst) vertex arrays to PlayAnimActivity, which saves one loop as an MP4 and opens
 * VideoViewActivity. The thumbnail is the state passed between screens, so each test sets it
 * before building an activity. AnimImgActivity.toolMode is static and outlives any one activity.
 */
package com.cylavo.photoinmotion.EditImg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cylavo.photoinmotion.Host;
import com.cylavo.photoinmotion.Model.ModelItem;
import com.cylavo.photoinmotion.R;

import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/** Frame, warp, play and save, as the user goes from ScaleImgActivity on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoInMotionTest {

    @Before
    public void storage() throws Exception {
        Host.phoneStorage();
    }

    @Test
    public void doneFramesThePhotoAndOpensTheWarp() throws Exception {
        // A 120x80 solid red photo, handed over by its path.
        File photo = Host.photo(new File(Environment.getExternalStorageDirectory(), "p.png"), 120, 80, Color.RED);
        ScaleImgActivity activity = Robolectric.buildActivity(ScaleImgActivity.class,
                new Intent().putExtra("path", photo.getPath())).setup().get();
        // Runs work posted during setup, so the frame view has its size before Done is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        View frame = activity.findViewById(R.id.flZoom);
        activity.findViewById(R.id.ivDone).performClick();

        assertEquals(AnimImgActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Bitmap framed = ModelItem.getInstance().thumbnail;
        // The framed bitmap has the size of the flZoom view. Its centre is expected red and (2,2)
        // black, so area the photo does not cover comes out black.
        assertEquals(frame.getWidth(), framed.getWidth());
        assertEquals(frame.getHeight(), framed.getHeight());
        assertEquals(Color.RED, framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2));
        assertEquals(Color.BLACK, framed.getPixel(2, 2));
    }

    private AnimImgActivity warp() {
        // A blank 300x400 thumbnail. The mesh view takes its size, and stroke's coordinates are
        // meant for it.
        ModelItem.getInstance().thumbnail = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        AnimImgActivity activity = Robolectric.buildActivity(AnimImgActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A drag near the lower left corner, where the left column's lower rows lie. */
    private void stroke(AnimImgActivity activity) throws InterruptedException {
        // The mesh view is the first child of flAnim.
        View mesh = ((FrameLayout) activity.findViewById(R.id.flAnim)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Down at (30,350), then two moves of (+15,+12) each, ending at (60,374). Every event
        // shares one time stamp.
        mesh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 350, 0));
        mesh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 45, 362, 0));
        mesh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 374, 0));
        mesh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 374, 0));
        Thread.sleep(300); // the brush thread's last pass
    }

    /** Done's vertices: src and dst, once the interstitial is asked for and answered. */
    private float[][] done(AnimImgActivity activity) {
        // The first click must not start a screen but show the dialog. Idling the looper lets the
        // dialog close and PlayAnimActivity start.
        activity.findViewById(R.id.ivDone).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayAnimActivity.class.getName(), play.getComponent().getClassName());
        return new float[][]{play.getFloatArrayExtra("src"), play.getFloatArrayExtra("dst")};
    }

    /**
     * Adds up |dst − src| over every x and y, so it is 0 only when no vertex moved.
     */
    private static float moved(float[][] mesh) {
        float sum = 0;
        for (int i = 0; i < mesh[0].length; i++) {
            sum += Math.abs(mesh[1][i] - mesh[0][i]);
        }
        return sum;
    }

    @Test
    public void everyBrushMovesTheMeshAndTheBordersStay() throws Exception {
        AnimImgActivity activity = warp();
        // Before each tool, ivSync brings the mesh back to rest, as eraserAndResetTakeTheWarpBack
        // shows, so each stroke is measured alone.
        for (int tool : new int[]{R.id.ivShrink, R.id.ivGrow, R.id.ivRight, R.id.ivLeft, R.id.ivTap}) {
            activity.findViewById(R.id.ivSync).performClick();
            activity.findViewById(tool).performClick();
            stroke(activity);
            float[][] mesh = done(activity);
            assertTrue(moved(mesh) > 1);
            // Vertex (row, col) has x at (row·91 + col)·2 and y at the next index. Row 1, column 0
            // is index 182. Rows 0 and 120 and columns 0 and 90 form the border.
            for (int row = 0; row <= 120; row++) {
                for (int col = 0; col <= 90; col++) {
                    if (row == 0 || row == 120 || col == 0 || col == 90) {
                        int i = (row * 91 + col) * 2;
                        // Border vertices must not move at all, not even by a rounding error.
                        assertEquals(mesh[0][i], mesh[1][i], 0f);
                        assertEquals(mesh[0][i + 1], mesh[1][i + 1], 0f);
                    }
                }
            }
        }
    }

    @Test
    public void eraserAndResetTakeTheWarpBack() throws Exception {
        AnimImgActivity activity = warp();
        stroke(activity);
        float warped = moved(done(activity));
        activity.findViewById(R.id.ivEraser).performClick();
        stroke(activity);
        // Erasing along the same path must undo more than half of the motion.
        assertTrue(moved(done(activity)) < warped / 2);
        activity.findViewById(R.id.ivSync).performClick();
        // After sync, dst equals src exactly. The test expects tool mode 4 at that point.
        assertEquals(0f, moved(done(activity)), 0f);
        assertEquals(4, AnimImgActivity.toolMode);
    }

    @Test
    public void aCancelledTouchStopsTheBrushAndLeavingEndsItsThread() throws Exception {
        ModelItem.getInstance().thumbnail = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        ActivityController<AnimImgActivity> controller = Robolectric.buildActivity(AnimImgActivity.class).setup();
        AnimImgActivity activity = controller.get();
        activity.findViewById(R.id.ivGrow).performClick();
        View mesh = ((FrameLayout) activity.findViewById(R.id.flAnim)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Grow is pressed at the centre and the touch is cancelled at once, with no ACTION_UP.
        mesh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 200, 0));
        mesh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 150, 200, 0));
        Thread.sleep(200);
        // Two snapshots of dst, 300 ms apart, must match, so the brush stops on cancel rather than
        // going on growing.
        float[] dst = done(activity)[1].clone();
        Thread.sleep(300);
        assertArrayEquals(dst, done(activity)[1], 0f);

        // Reads the mesh view's private thread by reflection, because only the view holds it.
        Field field = mesh.getClass().getDeclaredField("animThread");
        field.setAccessible(true);
        Thread brush = (Thread) field.get(mesh);
        controller.pause().stop().destroy();
        // Destroying the activity must end the brush thread within a second.
        brush.join(1000);
        assertFalse(brush.isAlive());
    }

    @Test
    public void toolGridTapSetsTheMode() {
        AnimImgActivity activity = warp();
        RecyclerView grid = activity.findViewById(R.id.rvTools);
        // Tapping grid item 1 must set toolMode to 1, select that item and leave item 4
        // unselected.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, AnimImgActivity.toolMode);
        assertTrue(activity.toolItems.get(1).selected);
        assertFalse(activity.toolItems.get(4).selected);
    }

    @Test
    public void saveWritesOneLoopAsMp4AndOpensTheVideo() throws Exception {
        // A mesh at rest over the 61x81 picture: column c maps to c·61/90 and row r to r·81/120.
        // Column 90 lands on x 61 and row 120 on y 81.
        float[] src = new float[91 * 121 * 2];
        for (int i = 0; i < src.length; i += 2) {
            src[i] = (i / 2 % 91) * 61 / 90f;
            src[i + 1] = (i / 2 / 91) * 81 / 120f;
        }
        float[] dst = src.clone();
        // Moves only the centre vertex, at row 60 and column 45, 10 px to the right.
        dst[(60 * 91 + 45) * 2] += 10;
        Bitmap picture = Bitmap.createBitmap(61, 81, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ModelItem.getInstance().thumbnail = picture;
        PlayAnimActivity activity = Robolectric.buildActivity(PlayAnimActivity.class,
                new Intent().putExtra("src", src).putExtra("dst", dst)).setup().get();

        activity.findViewById(R.id.ivSave).performClick();
        Intent video = Host.awaitStarted(activity);

        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        File file = new File(video.getStringExtra("vdoUri"));
        // The video's folder name, prefixed with "Photo in Motion/", must equal the videos_folder
        // string.
        assertEquals(activity.getString(R.string.videos_folder), "Photo in Motion/" + file.getParentFile().getName());
        DemuxerTrackMeta meta = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(file)).getVideoTrack().getMeta();
        // Exactly one loop: LOOP_MS·FPS/1000 frames.
        assertEquals(PlayAnimActivity.LOOP_MS * PlayAnimActivity.FPS / 1000, meta.getTotalFrames());
        // The test expects 62x82, one pixel more than the picture in each dimension.
        assertEquals(62, meta.getVideoCodecMeta().getSize().getWidth());
        assertEquals(82, meta.getVideoCodecMeta().getSize().getHeight());
    }

    @Test
    public void videoScreenDeletesTheVideo() throws Exception {
        // A small file saved as v.mp4 gives the screen something to delete.
        File video = Host.photo(new File(Environment.getExternalStorageDirectory(), "v.mp4"), 2, 2, Color.RED);
        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class,
                new Intent().putExtra("vdoUri", video.getPath())).setup();
        VideoViewActivity activity = controller.get();
        // Robolectric's VideoView never prepares by itself, so onPrepared is called by hand to let
        // the screen finish setting up.
        shadowOf(activity.vvVdo).getOnPreparedListener().onPrepared(new MediaPlayer());
        activity.findViewById(R.id.ivDel).performClick();
        assertFalse(video.exists());
        assertTrue(activity.isFinishing());
        assertEquals("Video Deleted..", ShadowToast.getTextOfLatestToast());

        // the progress updater stops with the screen
        controller.pause().stop().destroy();
        // handler is private and is read by reflection to check for pending progressUpdater posts.
        Field field = VideoViewActivity.class.getDeclaredField("handler");
        field.setAccessible(true);
        assertFalse(((Handler) field.get(activity)).hasCallbacks(activity.progressUpdater));
    }
}
