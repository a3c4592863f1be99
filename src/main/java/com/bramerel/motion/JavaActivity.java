/*
 * Runs the photo editor screen. It makes a new project from the photo path in the intent, loads
 * the photo into the shared AnimacaoController and records the project with DatabaseHandler.
 * Touches are mapped through the inverse of the view matrix into photo pixels and, by the mode
 * ToolsController reports, become arrows, fixed points, mask strokes, a selection, or pan and
 * zoom. ToolsController calls back through ToolsListener: entering mask mode starts a Handler loop
 * that renders a frame every FRAME_MS, and exiting it stops the loop and puts the points back.
 * Every change ends in refresh(), which redraws a copy of the picture.
 */
package com.bramerel.motion;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.motion.beans.Ponto;
import com.bramerel.motion.beans.Projeto;
import com.bramerel.motion.controllers.AnimacaoController;
import com.bramerel.motion.controllers.ToolsController;
import com.bramerel.motion.database.DatabaseHandler;
import com.cylavo.photoinmotion.custom.TouchZoom.TouchManager;
import com.cylavo.photoinmotion.custom.TouchZoom.Vector2D;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Motion editor: a new project of the photo under "path", whose arrows, fixed points and mask
 * the tools of ToolsController place by touch, in photo coordinates. Play loops the animation;
 * save stores the project and opens SaveActivity with it.
 */
public class JavaActivity extends AppCompatActivity implements ToolsController.ToolsListener, View.OnTouchListener {
    /**
     * Pause between rendered frames in ms, so about 25 frames a second while the loop runs.
     */
    private static final int FRAME_MS = 40;

    DatabaseHandler database;
    Projeto project;
    ToolsController tools;
    AnimacaoController animation;
    ImageView picture;
    ImageView brushIcon;

    /**
     * Photo-to-view matrix, rebuilt by updateMatrix before each draw and each touch so that both
     * use the same mapping.
     */
    private final Matrix matrix = new Matrix();
    private final TouchManager touchManager = new TouchManager(2);
    /**
     * User zoom on top of the fit scale; 1 shows the whole photo fitted to the view.
     */
    private float zoom = 1;
    /**
     * Pan in view pixels, added after scaling, so a finger drag moves the photo by the same
     * distance on screen.
     */
    private final Vector2D pan = new Vector2D();
    /**
     * Photo coordinates of the last ACTION_DOWN, or, in mode 5, of the end of the last arrow laid.
     */
    private Ponto start;
    /**
     * Last frame of the loop; null while not playing, which makes refresh show the photo with its
     * points.
     */
    private Bitmap frame;

    private final Handler handler = new Handler();
    private long loopStart;
    /**
     * Renders the frame for the time since loopStart and posts itself again, so it keeps running
     * until removeCallbacks in onMaskModeExited or onDestroy.
     */
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            frame = animation.renderFrame(SystemClock.uptimeMillis() - loopStart);
            refresh();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motion_activity_java);
        picture = (ImageView) findViewById(R.id.ivPicture);
        brushIcon = (ImageView) findViewById(R.id.ivBrush);

        database = DatabaseHandler.getInstance(this);
        // The name is "Motion_" followed by the current date and time to the second, so names made
        // in different seconds differ.
        String name = "Motion_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        project = new Projeto(name, getIntent().getStringExtra("path"));
        animation = AnimacaoController.getInstance();
        // setBitmap gives the animation a new triangulation with no points and no mask, so it must
        // come before any point is added.
        animation.setBitmap(project.loadPhoto());
        animation.setFrameDelay(project.getFrameDelay());
        database.addProject(project);

        tools = ToolsController.getInstance(this);
        tools.setListener(this);
        tools.setToolsEnabled(true);
        tools.setFrameDelay(project.getFrameDelay());

        picture.setOnTouchListener(this);
        // At onCreate the view may not be measured yet, so updateMatrix falls back to a fit of 1;
        // this listener redraws once the real size is known and after every resize.
        picture.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                refresh();
            }
        });
        findViewById(R.id.btPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tools.showSpeedPreview();
            }
        });
        findViewById(R.id.btSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tools.hideSpeedPreview();
                // Stores the fields, points and mask first, since the intent carries only the
                // project's fields.
                project.save(database);
                Intent intent = new Intent(JavaActivity.this, SaveActivity.class);
                intent.putExtra(SaveActivity.PROJECT_EXTRA_KEY, project);
                startActivity(intent);
            }
        });
        refresh();
    }

    @Override
    protected void onDestroy() {
        // Stops the frame loop, which would otherwise keep posting itself on the main thread after
        // the activity is gone.
        handler.removeCallbacks(loop);
        super.onDestroy();
    }

    /**
     * Photo to view: the photo fitted and centred in the view, then zoomed about its centre and
     * panned.
     */
    private float updateMatrix() {
        Bitmap photo = animation.getBitmap();
        // fit is the largest scale at which the whole photo still fits the view: a 1080x810 photo
        // in a 1080x1920 view gets min(1, 2.37) = 1.
        float fit = picture.getWidth() > 0 ? Math.min(picture.getWidth() / (float) photo.getWidth(), picture.getHeight() / (float) photo.getHeight()) : 1;
        float scale = fit * zoom;
        matrix.setScale(scale, scale);
        // Centres the scaled photo, then adds the pan: with a scale of 2 the same photo shifts by
        // (1080 - 2160) / 2 = -540 in x and (1920 - 1620) / 2 = 150 in y.
        matrix.postTranslate((picture.getWidth() - photo.getWidth() * scale) / 2 + pan.getX(),
                (picture.getHeight() - photo.getHeight() * scale) / 2 + pan.getY());
        // Returned so that callers can size strokes and touch distances in photo pixels.
        return scale;
    }

    /**
     * Shows the photo, or the playing frame, with the arrows, fixed points and ToolsController's
     * overlay.
     */
    void refresh() {
        float scale = updateMatrix();
        // A frame is shown only in mask mode once the loop has rendered one; the points are drawn
        // only over the still photo.
        boolean playing = tools.isMaskMode() && frame != null;
        // Works on a mutable copy, so the overlay never lands on the photo or frame that the
        // animation keeps.
        Bitmap shown = (playing ? frame : animation.getBitmap()).copy(Bitmap.Config.ARGB_8888, true);
        if (!playing) {
            animation.drawPoints(new Canvas(shown), 255, scale);
        }
        tools.drawOverlay(shown, scale);
        picture.setImageBitmap(shown);
        picture.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Rebuilt here too, so the inverse matches what is on screen even before the first refresh
        // after a pan or zoom.
        float scale = updateMatrix();
        Matrix inverse = new Matrix();
        // The inverse maps the touch from view pixels back to photo pixels, the space in which all
        // points and mask strokes are stored.
        matrix.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        Ponto at = new Ponto(point[0], point[1]);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Every later mode reads start, so a gesture's origin is taken only from its first
            // finger down.
            start = at;
        }
        switch (tools.getMode()) {
            case 1:
                // A tap, which ends where it began, lays no arrow.
                if (action == MotionEvent.ACTION_UP && at.distance(start) > 0) {
                    animation.addPoint(new Ponto(start.getX(), start.getY(), at.getX(), at.getY()));
                }
                break;
            case 2:
                if (action == MotionEvent.ACTION_UP) {
                    // A fixed point is laid where the finger lifts.
                    animation.addPoint(at);
                }
                break;
            case 3:
            case 6:
                // The brush cursor shows while the finger is down and hides on lift.
                tools.setShowCursor(action != MotionEvent.ACTION_UP);
                if (tools.getMode() == 3) {
                    tools.paintMaskAt(at.getX(), at.getY(), scale);
                } else {
                    tools.getMaskBitmapAt(at.getX(), at.getY(), scale);
                }
                break;
            case 4:
                // The selection rectangle runs from where the drag began to where the finger is
                // now, with 1 / scale handed along.
                tools.selectRegion(start, at, 1 / scale);
                // The delete button shows only while at least one point is selected.
                tools.setDeleteButtonVisible(!selectedPoints().isEmpty());
                break;
            case 5:
                // one arrow each sequence width of the drag, in screen pixels
                if (action != MotionEvent.ACTION_DOWN && at.distance(start) >= tools.getSequenceWidth() / scale) {
                    animation.addPoint(new Ponto(start.getX(), start.getY(), at.getX(), at.getY()));
                    start = at;
                }
                break;
            case 7:
                touchManager.update(event);
                if (touchManager.getActiveCount() == 1) {
                    // One finger pans by its movement in view pixels.
                    pan.add(touchManager.getDelta(0));
                } else if (touchManager.getActiveCount() == 2) {
                    float previous = touchManager.getPreviousSpan(0, 1).length();
                    // A zero previous span is skipped, so the ratio never divides by zero;
                    // otherwise spans going from 200 to 220 px multiply the zoom by 1.1.
                    if (previous != 0) {
                        zoom *= touchManager.getCurrentSpan(0, 1).length() / previous;
                    }
                }
                break;
        }
        refresh();
        // Consuming every event keeps the move and up events of the gesture coming to this
        // listener.
        return true;
    }

    /**
     * A new list of the points marked selected, gathered over the live point list.
     */
    private List<Ponto> selectedPoints() {
        final List<Ponto> selected = new ArrayList<>();
        animation.forEachPoint(new AnimacaoController.IteradorDePonto() {
            @Override
            public void visit(Ponto p) {
                if (p.isSelected()) {
                    selected.add(p);
                }
            }
        });
        return selected;
    }

    @Override
    public void onDeleteSelected() {
        // Removes the points from the triangulation, then hides the selection rectangle and
        // redraws.
        animation.removePoints(selectedPoints());
        tools.setShowSelection(false);
        refresh();
    }

    @Override
    public void onMaskModeEntered() {
        // The loop measures time from here, so playback starts at phase 0, with every point at its
        // base.
        loopStart = SystemClock.uptimeMillis();
        handler.post(loop);
    }

    @Override
    public void onMaskModeExited() {
        // Stopping the loop and clearing frame makes refresh show the photo again; resetPoints
        // puts back the points that the last frame moved.
        handler.removeCallbacks(loop);
        frame = null;
        animation.resetPoints();
        refresh();
    }

    @Override
    public void onBrushSizeChanged(int brushSize, Bitmap brushIcon) {
        this.brushIcon.setImageBitmap(brushIcon);
    }

    @Override
    public void onSequenceWidthChanged(int sequenceWidth, Bitmap sequenceIcon) {
        // A null icon leaves the current one shown.
        if (sequenceIcon != null) {
            brushIcon.setImageBitmap(sequenceIcon);
        }
    }

    @Override
    public void onSpeedChanged(int speed) {
        // While the speed is being dragged only the playing loop changes; the project keeps its
        // speed until onSpeedChangeFinished stores and saves it.
        animation.setFrameDelay(speed);
    }

    @Override
    public void onSpeedChangeFinished(int speed) {
        animation.setFrameDelay(speed);
        project.setFrameDelay(speed);
        project.save(database);
    }

    @Override
    public void onMoveSelected() {
        // This and the remaining tool callbacks only redraw, so the overlay follows the tool just
        // chosen.
        refresh();
    }

    @Override
    public void onStabilizeSelected() {
        refresh();
    }

    @Override
    public void onSelectSelected() {
        refresh();
    }

    @Override
    public void onZoomSelected() {
        refresh();
    }

    @Override
    public void onMaskSelected() {
        refresh();
    }

    @Override
    public void onClearMaskSelected() {
        refresh();
    }

    @Override
    public void onSequenceSelected() {
        refresh();
    }
}
