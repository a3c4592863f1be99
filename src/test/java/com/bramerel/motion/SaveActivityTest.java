/*
 * Tests SaveActivity, opened on a project that storedProject saves before each test: a 100x80
 * green photo in phone-like storage, added to the database, with one moving point. open() passes
 * the project as the intent extra, and drag() imitates a user releasing a seek bar. The tests read
 * the labels and the database row, export a real MP4 and inspect it with jcodec, reload the stored
 * project into AnimacaoController, and make an export fail on purpose.
 */
package com.bramerel.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramerel.motion.beans.Ponto;
import com.bramerel.motion.beans.Projeto;
import com.bramerel.motion.controllers.AnimacaoController;
import com.bramerel.motion.controllers.ToolsController;
import com.bramerel.motion.controllers.Utils;
import com.bramerel.motion.database.DatabaseHandler;
import com.cylavo.photoinmotion.Host;
import com.cylavo.photoinmotion.custom.DialogLoading;

import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The save dialog of a stored project: length and size bars, export, and projects kept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveActivityTest {

    private DatabaseHandler database;
    private Projeto project;

    @Before
    public void storedProject() throws Exception {
        // This must run before any path is taken, so the photo, the database and the videos folder
        // all come from the same storage root.
        Host.phoneStorage();
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        editor.setContentView(R.layout.motion_activity_java);
        // ToolsController gets an activity that already has the editor layout, before the project
        // is loaded.
        ToolsController.getInstance(editor);
        database = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        File photo = Host.photo(new File(Environment.getExternalStorageDirectory(), "p.png"), 100, 80, Color.GREEN);
        project = new Projeto("clip", photo.getPath());
        // The controller holds the photo before the point is added. save runs last, so the stored
        // project includes that point; the reload test reads its end x of 60 back.
        AnimacaoController.getInstance().setBitmap(project.loadPhoto());
        database.addProject(project);
        AnimacaoController.getInstance().addPoint(new Ponto(50, 40, 60, 40));
        project.save(database);
    }

    private SaveActivity open() {
        return Robolectric.buildActivity(SaveActivity.class,
                new Intent().putExtra(SaveActivity.PROJECT_EXTRA_KEY, project)).setup().get();
    }

    private static void drag(SeekBar bar, int progress) {
        // setProgress from code fires no touch callbacks, so the stop-tracking callback is invoked
        // by hand, as if the finger had been lifted.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void barsShowAndStoreLengthAndSize() {
        SaveActivity activity = open();
        TextView time = activity.findViewById(R.id.txTempoSave);
        TextView size = activity.findViewById(R.id.txResolucaoSave);
        TextView ideal = activity.findViewById(R.id.txTamanhoIdeal);
        // The defaults are 6 seconds and 840x672, the same 5:4 shape as the 100x80 photo.
        assertEquals("6 seconds", time.getText().toString());
        assertEquals("840x672", size.getText().toString());
        // The ideal-size label starts in the disabled grey.
        assertEquals(activity.getColor(R.color.corTextoCinzaDesativado), ideal.getCurrentTextColor());

        // Progress 8000 on the length bar reads "2 seconds", stored below as 2000 ms.
        drag(activity.findViewById(R.id.seekTempoSave), 8000);
        assertEquals("2 seconds", time.getText().toString());
        // After the ideal label is clicked and the size bar is dropped to 0, the size reads
        // 600x480, still 5:4, and the label turns blue.
        ideal.performClick();
        drag(activity.findViewById(R.id.seekResolucaoSave), 0);
        assertEquals("600x480", size.getText().toString());
        assertEquals(activity.getColor(R.color.colorAzulPadrao), ideal.getCurrentTextColor());
        // Read back from the database: the bar changes were saved without pressing save. The
        // resolution is stored as the width, 600.
        Projeto stored = database.getProject(project.getId());
        assertEquals(2000, stored.getDuration());
        assertEquals(600, stored.getResolution());
    }

    @Test
    public void saveExportsTheVideoAndOpensIt() throws Exception {
        SaveActivity activity = open();
        drag(activity.findViewById(R.id.seekTempoSave), 8000);
        drag(activity.findViewById(R.id.seekResolucaoSave), 0);
        activity.findViewById(R.id.btSalvar).performClick();
        // The loading dialog must already show when the click returns, before the export finishes.
        assertTrue(DialogLoading.dialog.isShowing());
        // Pumps the main looper until the export's background work starts the next screen.
        Intent video = Host.awaitStarted(activity);

        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        File file = new File(video.getStringExtra("vdoUri"));
        // The video is named after the project, "clip", inside the videos folder.
        assertEquals(new File(Utils.getFolder(activity.getString(R.string.videos_folder)), "clip.mp4"), file);
        DemuxerTrackMeta meta = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(file)).getVideoTrack().getMeta();
        // Two seconds give 50 frames, so the export runs at 25 frames per second at the chosen
        // 600x480.
        assertEquals(50, meta.getTotalFrames());
        assertEquals(600, meta.getVideoCodecMeta().getSize().getWidth());
        assertEquals(480, meta.getVideoCodecMeta().getSize().getHeight());
        // A success toast is shown and the dialog closes itself.
        assertEquals(activity.getString(R.string.save_msg_salvo), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStoredProjectLoadsItsPointsMaskAndSpeed() {
        // The mask has exactly one red pixel. After the reload, the pixel next to it must still be
        // 0.
        Bitmap mask = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        mask.setPixel(10, 20, Color.RED);
        // A second point given only a position. After the reload it comes back fixed, while the
        // first does not.
        AnimacaoController.getInstance().addPoint(new Ponto(20, 30));
        AnimacaoController.getInstance().setMask(mask);
        project.setFrameDelay(4000);
        project.save(database);

        // A 10x10 bitmap replaces the photo, so a width of 100 after load proves that load
        // restored the stored photo.
        AnimacaoController.getInstance().setBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        database.getProject(project.getId()).load(RuntimeEnvironment.getApplication(), database);
        AnimacaoController animation = AnimacaoController.getInstance();
        assertEquals(4000, animation.getFrameDelay());
        assertEquals(100, AnimacaoController.getWidth());
        List<Ponto> points = animation.getPoints();
        assertEquals(2, points.size());
        assertEquals(60, points.get(0).getEndX(), 0);
        assertFalse(points.get(0).isFixed());
        assertTrue(points.get(1).isFixed());
        assertEquals(Color.RED, animation.getMask().getPixel(10, 20));
        assertEquals(0, animation.getMask().getPixel(11, 20));
    }

    @Test
    public void anExportThatCannotBeWrittenReportsAndLetsTheDialogClose() throws Exception {
        // A plain file now sits where the videos folder should be, so writing clip.mp4 fails.
        File videos = Utils.getFolder(RuntimeEnvironment.getApplication().getString(R.string.videos_folder));
        videos.delete();
        videos.createNewFile();
        SaveActivity activity = open();
        activity.findViewById(R.id.btSalvar).performClick();
        // Waits up to 100 × 50 ms, about 5 s, idling the main looper each time so that results
        // posted from the background work run.
        for (int i = 0; i < 100 && DialogLoading.dialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(DialogLoading.dialog.isShowing());
        // The error toast names the file that could not be written, and the activity stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("clip.mp4"));
        assertFalse(activity.isFinishing());
        // A touch outside the window, at (-50,-50), closes the dialog activity once the export has
        // failed.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -50, -50, 0));
        assertTrue(activity.isFinishing());
    }
}
