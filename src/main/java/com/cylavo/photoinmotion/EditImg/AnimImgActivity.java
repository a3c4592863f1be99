/*
 * Lets the user warp a photo by touch and then hands the result on for playback. SampleView draws
 * the thumbnail held by ModelItem's singleton through a 90 by 120 bitmap mesh. srcVerts keeps the
 * undistorted grid and dstVerts the warped one, and only dstVerts is drawn. Each touch step, and a
 * brush thread while a finger is held, runs warpMesh, which moves dstVerts according to the static
 * toolMode picked from the header icons or the tools list. Done passes both arrays to
 * PlayAnimActivity once loadads calls back, and Sync rebuilds the view from a flat grid.
 */
package com.cylavo.photoinmotion.EditImg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.cylavo.photoinmotion.Adapter.ToolsGridAdapter;
import com.cylavo.photoinmotion.Model.ModelItem;
import com.cylavo.photoinmotion.R;
import com.cylavo.photoinmotion.custom.loadads;

import java.util.ArrayList;

public class AnimImgActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Current warp tool, static so both the adapter listener and onClick can write it. onClick
     * sets 0 shrink, 1 grow, 2 right turn, 3 left turn, 4 tap, 5 sync and 6 eraser. warpMesh
     * treats 0, 5 and any other unmatched value alike.
     */
    static int toolMode;
    // Mesh of 90 x 120 cells: 91 * 121 vertices, two floats each
    private static final float[] srcVerts = new float[22022], dstVerts = new float[22022];

    /**
     * Brush size in bitmap pixels. With 100, the Gaussian falloff in warpMesh drops to about 2% of
     * its peak at 100 px, and the turn tools stop at exactly 100 px.
     */
    static int brushRadius = 100;

    @BindView(R.id.rvTools)
    RecyclerView rvTools;
    @BindView(R.id.flAnim)
    FrameLayout flAnim;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.llHdr)
    LinearLayout llHdr;
    @BindView(R.id.ivShrink)
    ImageView ivShrink;
    @BindView(R.id.ivGrow)
    ImageView ivGrow;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivTap)
    ImageView ivTap;
    @BindView(R.id.ivSync)
    ImageView ivSync;
    @BindView(R.id.ivEraser)
    ImageView ivEraser;

    SampleView sampleView;
    Bitmap bitmap = null;

    ArrayList<ModelItem> toolItems = new ArrayList<>();
    ToolsGridAdapter toolsAdapter;

    /**
     * Id of the header icon drawn as selected. Only onClick changes it, so a pick from the tools
     * list leaves the highlight as it was.
     */
    int selectedToolId = R.id.ivTap;

    AdView adView;
    AdRequest adRequest;


    /**
     * Initialises Mobile Ads with the app id from resources, then loads one banner request into
     * the layout's adView.
     */
    public void setupAds() {
        MobileAds.initialize(this, getResources().getString(R.string.MobileAds));

        adView = (AdView) findViewById(R.id.adView);

        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anim_img);

        ButterKnife.bind(this);

        setupAds();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // SampleView reads this bitmap's width and height in its constructor, so the singleton's
        // thumbnail must be set before this activity starts.
        bitmap = ModelItem.getInstance().thumbnail;
        sampleView = new SampleView(getApplicationContext(), bitmap);
        flAnim.setDrawingCacheEnabled(false);
        // Clearing the frame first keeps a single SampleView in it; Sync repeats the same steps.
        flAnim.removeAllViews();
        flAnim.addView(sampleView, 0);

        setupTools();


        findViewById(R.id.ivDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Playback starts only when loadads calls onResult. The player gets the
                // undistorted grid as "src" and the warped grid as "dst".
                loadads.getInstance().loadAd(AnimImgActivity.this, new loadads.MyCallback() {
                    @Override
                    public void onResult(String msg) {
                        Intent intent = new Intent(AnimImgActivity.this, PlayAnimActivity.class);
                        intent.putExtra("src", srcVerts);
                        intent.putExtra("dst", dstVerts);
                        startActivity(intent);
                    }
                });

            }
        });

        ivShrink.setOnClickListener(this);
        ivGrow.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        ivTap.setOnClickListener(this);
        ivSync.setOnClickListener(this);
        ivEraser.setOnClickListener(this);


    }


    /**
     * Draws the bitmap through dstVerts and turns touches into warp steps. It starts its own brush
     * thread in the constructor and stops it when detached, and each new instance refills both
     * static arrays with the flat grid.
     */
    private class SampleView extends View {
        private float touchX;
        private float touchY;
        private boolean animating;
        private Thread animThread;
        Runnable animRunnable;
        private final Bitmap meshBitmap;
        Paint paint = new Paint();

        public SampleView(Context context, Bitmap src) {
            super(context);

            setFocusable(true);
            setBackgroundColor(Color.TRANSPARENT);

            meshBitmap = src;


            paint.setColor(Color.RED);


            // While a finger is held in modes other than 4, this reapplies the brush at the held
            // point every 80 ms, about 12 passes a second, so the effect keeps building. It ends
            // when the view leaves the window.
            animRunnable = new Runnable() {
                @Override
                public void run() {
                    // The loop ends only through InterruptedException. An interrupt raised while
                    // warpMesh runs leaves the thread's flag set, so the next sleep throws at
                    // once.
                    while (true) {

                        try {
                            if (animating) {
                                warpMesh(touchX, touchY);
                                // postInvalidate, since this runs off the UI thread.
                                postInvalidate();
                            }
                            Thread.sleep(80);
                        } catch (InterruptedException e) {
                            return;


                        }
                    }
                }
            };
            animThread = new Thread(animRunnable);
            animThread.start();


            // Fills both arrays with an even grid in row-major order, rows of 91 vertices from top
            // to bottom. For a 900 by 1200 bitmap both steps are 10 px, so index 92 (row 1, column
            // 1) sits at (10, 10).
            int index = 0;
            float w = meshBitmap.getWidth();
            float h = meshBitmap.getHeight();

            for (int y = 0; y <= 120; y++) {
                float fy = (h * y) / 120.0f;
                for (int x = 0; x <= 90; x++) {
                    float fx = (w * x) / 90.0f;
                    setMeshVertex(dstVerts, index, fx, fy);
                    setMeshVertex(srcVerts, index, fx, fy);
                    index++;
                }
            }
        }

        /**
         * Previous touch position for the tap tool; ACTION_DOWN sets it before any move reads it.
         */
        private float lastTouchX = -9999;
        private float lastTouchY;

        /**
         * Vertex index i occupies two floats: x at 2*i and y at 2*i+1.
         */
        private void setMeshVertex(float[] verts, int index, float x, float y) {
            verts[index * 2] = x;
            verts[(index * 2) + 1] = y;
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Stops the brush thread. Removing the view from flAnim, as Sync does, also leads
            // here.
            animThread.interrupt();
        }

        /**
         * Synchronized on the view like warpMesh, so a frame never shows a pass that the brush
         * thread has only half applied. meshWidth 90 and meshHeight 120 need the 91*121*2 floats
         * the arrays hold.
         */
        @Override
        protected synchronized void onDraw(Canvas canvas) {
            canvas.drawBitmapMesh(meshBitmap, 90, 120, dstVerts, 0, null, 0, null);
        }


        /**
         * Moves every dst vertex by a weight that fades with its distance from the touch point,
         * then pins the border. The brush thread and touch events both call it.
         */
        private synchronized void warpMesh(float touchX, float touchY) {

            // Touches to the right of or below the bitmap leave the mesh unchanged.
            if (touchX > meshBitmap.getWidth() || touchY > meshBitmap.getHeight() )
                return;


            float[] src = srcVerts;
            float[] dst = dstVerts;
            for (int i = 0; i < dst.length; i += 2) {
                float px = dst[i];
                float py = dst[i + 1];
                float dx = touchX - px;
                float dy = touchY - py;
                float dd = (float) Math.sqrt((dx * dx) + (dy * dy));

                // Strength of the effect on this vertex, falling off with its distance from the touch point
                float pull = 0.0f;
                // Turn tools use a linear falloff that reaches zero at the brush edge: with radius
                // 100, pull is (10 - dd/10)/72, which is 0.139 rad at the centre and 0.069 at 50
                // px. The other tools use exp(-(2dd/R)^2)/10, which is 0.1 at the centre and about
                // 0.037 at 50 px.
                if (toolMode == 2 || toolMode == 3) {
                    if (dd < brushRadius) {
                        pull = (float) (Math.sqrt(brushRadius) - (dd / Math.sqrt(brushRadius))) / 72.0f;
                        if (pull < 0.0f) {
                            pull = 0.0f;
                        }
                    }
                } else {
                    pull = (float) Math.pow(Math.E, -Math.pow(dd * 2.0 / brushRadius, 2.0)) / 10f;
                }
                if (pull >= 1.0f) {
                    dst[i] = touchX;
                    dst[i + 1] = touchY;
                    if (toolMode == 6) {
                        dst[i] = src[i];
                        dst[i + 1] = src[i + 1];
                    }
                } else if (toolMode == 1) {
                    dst[i] = px - (dx * pull);
                    dst[i + 1] = py - (dy * pull);
                } else if (toolMode == 2) {
                    // Turn tools keep the vertex's distance from the touch and rotate its angle
                    // around the touch by pull radians; mode 2 adds the angle and mode 3 subtracts
                    // it.
                    float r = (float) Math.atan2(-dy, -dx);
                    float angle = r + pull;
                    dst[i] = (float) (touchX + (Math.cos(angle) * dd));
                    dst[i + 1] = (float) (touchY + (dd * Math.sin(angle)));
                } else if (toolMode == 3) {
                    float r = (float) Math.atan2(-dy, -dx);
                    float angle = r - pull;
                    dst[i] = (float) (touchX + (Math.cos(angle) * dd));
                    dst[i + 1] = (float) (touchY + (dd * Math.sin(angle)));
                } else if (toolMode == 6) {
                    // Eraser moves the vertex toward its grid position by 20 times pull of the
                    // remaining gap; at 50 px from the touch that is about 74% of the gap per
                    // pass.
                    float gapX = src[i] - dst[i];
                    float gapY = src[i + 1] - dst[i + 1];
                    dst[i] = dst[i] + ((gapX * pull) * 20.0f);
                    dst[i + 1] = dst[i + 1] + ((gapY * pull) * 20.0f);
                } else if (toolMode == 4) {
                    // Tap drags vertices along the finger's step since the last event, scaled by 5
                    // times pull. At the touch point a vertex moves half the step, for example 5
                    // px for a 10 px swipe.
                    float moveX = touchX - lastTouchX;
                    float moveY = touchY - lastTouchY;
                    // A step with no movement leaves the mesh unchanged.
                    if (moveY != 0.0f || moveX != 0.0f) {
                        float r = (float) Math.atan2(moveY, moveX);
                        double dist = (float) Math.sqrt((moveX * moveX) + (moveY * moveY));

                        dst[i] = (float) (px + Math.cos(r) * dist * pull * 5.0);
                        dst[i + 1] = (float) (py + dist * Math.sin(r) * pull * 5.0);
                    }
                } else {
                    // Shrink, Sync and any other unmatched mode pull the vertex toward the touch
                    // by pull times its offset.
                    dst[i] = (dx * pull) + px;
                    dst[i + 1] = (dy * pull) + py;
                }
            }

            // Pinning the border after every pass keeps the image's edges on the bitmap's outline,
            // whatever the tool did.
            resetMesh();

        }


        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touch coordinates are used directly as mesh coordinates, because the vertices are
            // drawn in the view's own coordinate space.
            this.touchX = event.getX();
            this.touchY = event.getY();

            // Only non-tap tools drive the brush thread. In tap mode, warps happen only on the
            // move and up events below.
            if (toolMode != 4) {


                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        animating = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        animating = false;
                        break;
                    default:
                        break;
                }
            }


            // Every tool also warps once per move and once on lift, so a drag spreads the effect
            // along its path. Saving the position on down and after each move gives the tap tool
            // its step.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.lastTouchX = this.touchX;
                    this.lastTouchY = this.touchY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    warpMesh(this.touchX, this.touchY);
                    this.lastTouchX = this.touchX;
                    this.lastTouchY = this.touchY;
                    break;
                case MotionEvent.ACTION_UP:
                    warpMesh(this.touchX, this.touchY);
                    break;
            }
            invalidate();
            // Returning true keeps the down event, so the following move and up events reach this
            // view.
            return true;
        }


        // Pins border vertices of the mesh back to their original positions
        public void resetMesh() {

            // Row width is 91 vertices and there are 121 rows. The first loop pins the top row and
            // the bottom row (from element 21840); the second pins the left column and the right
            // column (element (index+1)*182-2). With index 1, the left vertex sits at 182 and the
            // right at 362.
            for (int index = 0; index <= 90; index++) {
                dstVerts[index * 2] = srcVerts[index * 2];
                dstVerts[(index * 2) + 1] = srcVerts[(index * 2) + 1];
                dstVerts[(120 * 91 * 2) + (index * 2)] = srcVerts[(120 * 91 * 2) + (index * 2)];
                dstVerts[(120 * 91 * 2) + (index * 2) + 1] = srcVerts[(120 * 91 * 2) + (index * 2) + 1];
            }
            for (int index = 0; index <= 120; index++) {
                dstVerts[index * 91 * 2] = srcVerts[index * 91 * 2];
                dstVerts[(index * 91 * 2) + 1] = srcVerts[(index * 91 * 2) + 1];
                dstVerts[(((index + 1) * 91 * 2) - 2)] = srcVerts[(((index + 1) * 91 * 2) - 2)];
                dstVerts[(((index + 1) * 91 * 2) - 1)] = srcVerts[(((index + 1) * 91 * 2) - 1)];
            }

        }
    }


    /**
     * Rebuilds the tool list with the tap icon, fifth of seven, marked selected, and sets mode 4
     * to match. The adapter's listener stores its int straight into toolMode without touching
     * selectedToolId or the header highlight.
     */
    public void setupTools() {
        toolItems = new ArrayList<>();
        toolItems.add(new ModelItem(false, R.drawable.ic_shrink));
        toolItems.add(new ModelItem(false, R.drawable.ic_grow));
        toolItems.add(new ModelItem(false, R.drawable.ic_right));
        toolItems.add(new ModelItem(false, R.drawable.ic_left));
        toolItems.add(new ModelItem(true, R.drawable.ic_tap));
        toolItems.add(new ModelItem(false, R.drawable.ic_sync));
        toolItems.add(new ModelItem(false, R.drawable.ic_eraser));
        toolMode = 4;


        rvTools.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTools.setItemAnimator(new DefaultItemAnimator());
        toolsAdapter = new ToolsGridAdapter(toolItems, this, new ToolsGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int opt) {
                toolMode = opt;

            }
        });
        rvTools.setAdapter(toolsAdapter);
        rvTools.setHasFixedSize(true);

        updateToolHighlight();
    }

    /**
     * Maps each header icon to its mode and records the icon's id for the highlight.
     */
    @Override
    public void onClick(View v) {
        selectedToolId = v.getId();
        switch (v.getId()) {
            case R.id.ivEraser:

                toolMode = 6;
                break;
            case R.id.ivGrow:

                toolMode = 1;
                break;
            case R.id.ivLeft:

                toolMode = 3;
                break;
            case R.id.ivRight:

                toolMode = 2;
                break;
            case R.id.ivShrink:

                toolMode = 0;
                break;
            case R.id.ivSync:
                toolMode = 5;
                // Sync swaps in a new SampleView, whose constructor refills both arrays with the
                // flat grid, so every warp is undone; the old view's thread ends when the view is
                // removed. The simulated tap then sets mode 4 and selectedToolId to ivTap, so mode
                // 5 never stays and the highlight below shows tap.
                bitmap = ModelItem.getInstance().thumbnail;
                sampleView = new SampleView(getApplicationContext(), bitmap);
                flAnim.setDrawingCacheEnabled(false);
                flAnim.removeAllViews();
                flAnim.addView(sampleView, 0);
                ivTap.performClick();
                break;
            case R.id.ivTap:
                toolMode = 4;
                break;
        }


        updateToolHighlight();
    }

    /**
     * Expects every child of llHdr to be a RelativeLayout whose first child is the icon ImageView,
     * or the casts throw. The icon whose id matches selectedToolId gets the wht tint and
     * round_rv_day_dark background; every other icon gets blk and round_rv_day_dark_wht.
     */
    public void updateToolHighlight() {

        for (int i = 0; i < llHdr.getChildCount(); i++) {
            RelativeLayout item = (RelativeLayout) llHdr.getChildAt(i);
            ImageView imgView = (ImageView) item.getChildAt(0);
            if (selectedToolId == imgView.getId()) {
                imgView.setColorFilter(ContextCompat.getColor(this, R.color.wht));
                imgView.setBackground(ContextCompat.getDrawable(this, R.drawable.round_rv_day_dark));

            } else {
                imgView.setColorFilter(ContextCompat.getColor(this, R.color.blk));
                imgView.setBackground(ContextCompat.getDrawable(this, R.drawable.round_rv_day_dark_wht));
            }
        }

    }


}
