/*
 * The mesh vertices arrive as the "src" and "dst" float arrays in the intent, and the picture
 * comes from the shared ModelItem thumbnail. Both the on-screen MeshView and saveVideo turn a loop
 * phase into vertices through meshAt. MeshView takes its phase from the clock and redraws every 40
 * ms. saveVideo instead steps the phase evenly on a worker thread, drawing into an offscreen
 * bitmap that VideoEncoder encodes frame by frame.
 */
package com.cylavo.photoinmotion.EditImg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.bramerel.motion.controllers.Utils;
import com.bramerel.motion.controllers.VideoEncoder;
import com.cylavo.photoinmotion.Model.ModelItem;
import com.cylavo.photoinmotion.R;
import com.cylavo.photoinmotion.custom.DialogLoading;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Plays the warp that AnimImgActivity made: the thumbnail drawn through a 90 x 120 mesh whose
 * vertices move from "src" toward "dst" and back, looping. Save writes one loop as an .mp4.
 */
public class PlayAnimActivity extends AppCompatActivity {

    static final int FPS = 25;
    /**
     * One loop, there and back, in milliseconds.
     */
    static final int LOOP_MS = 2000;

    /**
     * Both arrays need at least (90 + 1) * (120 + 1) * 2 = 22022 floats, as drawBitmapMesh
     * requires for a 90 x 120 mesh, and they must have the same length.
     */
    float[] srcVerts;
    float[] dstVerts;
    Bitmap bitmap;

    AdView adView;
    AdRequest adRequest;

    public void setupAds() {
        MobileAds.initialize(this, getResources().getString(R.string.MobileAds));

        adView = (AdView) findViewById(R.id.adView);

        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_anim);

        setupAds();

        srcVerts = getIntent().getFloatArrayExtra("src");
        dstVerts = getIntent().getFloatArrayExtra("dst");
        bitmap = ModelItem.getInstance().thumbnail;
        ((FrameLayout) findViewById(R.id.flPlay)).addView(new MeshView(this));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.ivSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideo();
            }
        });
    }

    /**
     * The vertices at a phase of the loop (0 to 1): src toward dst in the first half, back in the
     * second.
     */
    void meshAt(float phase, float[] verts) {
        // Phase 0.25 gives amount 0.5, phase 0.5 gives 1 (fully dst), phase 0.75 gives 0.5 again,
        // and phase 1 would give 0 (back at src).
        float amount = phase < 0.5f ? phase * 2 : 2 - phase * 2;
        for (int i = 0; i < verts.length; i++) {
            verts[i] = srcVerts[i] + (dstVerts[i] - srcVerts[i]) * amount;
        }
    }

    /**
     * Renders one loop at FPS frames a second, encodes it in the background into the videos
     * folder, then opens the video screen on it.
     */
    void saveVideo() {
        DialogLoading.show(this);
        // The file is named by local time down to the second.
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        final File output = new File(Utils.getFolder(getString(R.string.videos_folder)), "VID" + stamp + ".mp4");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // H.264 wants an even width and height
                    Bitmap frame = Bitmap.createBitmap(bitmap.getWidth() + bitmap.getWidth() % 2, bitmap.getHeight() + bitmap.getHeight() % 2, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(frame);
                    float[] verts = new float[srcVerts.length];
                    VideoEncoder encoder = new VideoEncoder(output, FPS);
                    // 2000 * 25 / 1000 = 50 frames for one loop.
                    int frames = LOOP_MS * FPS / 1000;
                    for (int i = 0; i < frames; i++) {
                        // The phase runs 0, 0.02, ... 0.98 and never reaches 1, so the last frame
                        // stops one step short of src and the loop joins without repeating a
                        // frame.
                        meshAt(i / (float) frames, verts);
                        // Clears the previous frame and also blackens the padding row or column
                        // that rounding to an even size added.
                        canvas.drawColor(Color.BLACK);
                        canvas.drawBitmapMesh(bitmap, 90, 120, verts, 0, null, 0, null);
                        // encode copies the pixels immediately, so the same frame bitmap and
                        // canvas are reused for every step.
                        encoder.encode(frame);
                    }
                    encoder.finish();
                    // Dismissing the dialog and starting an activity must run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogLoading.dismiss();
                            Intent intent = new Intent(PlayAnimActivity.this, VideoViewActivity.class);
                            intent.putExtra("vdoUri", output.getAbsolutePath());
                            startActivity(intent);
                        }
                    });
                } catch (final IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogLoading.dismiss();
                            Toast.makeText(PlayAnimActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    private class MeshView extends View {
        /**
         * The phase is measured from the view's creation, so playback starts at src.
         */
        private final long start = SystemClock.uptimeMillis();
        private final float[] verts = new float[srcVerts.length];

        MeshView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // After 2500 ms, 2500 % 2000 = 500, which gives phase 0.25, so the mesh is halfway
            // from src to dst.
            meshAt(((SystemClock.uptimeMillis() - start) % LOOP_MS) / (float) LOOP_MS, verts);
            canvas.drawBitmapMesh(bitmap, 90, 120, verts, 0, null, 0, null);
            // Schedules the next draw about 40 ms later, so the animation keeps running without a
            // separate timer.
            postInvalidateDelayed(1000 / FPS);
        }
    }
}
