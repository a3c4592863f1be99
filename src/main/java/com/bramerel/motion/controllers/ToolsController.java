/*
 * Drives an Android editing toolbar held as one shared instance: getInstance binds it to the
 * current Activity and rebuilds its views, and button clicks then set an integer tool mode,
 * highlight the pressed button and notify a ToolsListener. A nested MaskController keeps a mutable
 * ARGB mask bitmap that paint and erase touches draw into, and each touch returns a bitmap of just
 * the pixels it changed. Two seek bars share this state: one sets the brush radius or the sequence
 * width depending on the mode, and the other sets a frame delay and renders a seconds preview.
 * drawOverlay draws the mask, the selection rectangle and the brush cursor onto a frame, and
 * static getters let other code read brush size and mask settings.
 */
package com.bramerel.motion.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bramerel.motion.R;
import com.bramerel.motion.beans.Ponto;
import com.bramerel.motion.beans.TrianguloBitmap;

import java.text.NumberFormat;

/**
 * Registers itself as the click listener of every tool button and the delete button, so onClick is
 * the single dispatch point for toolbar input.
 */
public class ToolsController implements View.OnClickListener{

    private Paint selectionPaint, cursorPaint, brushPaint;
    private Activity activity;
    private ImageButton stabilizeButton,moveButton,sequenceButton,maskButton,selectButton,zoomButton,clearMaskButton;
    private SeekBar brushSizeSeekBar,speedSeekBar;
    private FloatingActionButton deleteButton;
    private RelativeLayout brushSizeLayout,speedPreviewLayout;
    private ImageView previewImage;
    private ToolsListener listener;
    /**
     * showCursor and showSelection gate what drawOverlay draws; maskMode follows whether the speed
     * preview panel was last shown or hidden through showSpeedPreview or hideSpeedPreview.
     */
    private boolean showCursor,showSelection,maskMode;
    /**
     * Last position passed to paintMaskAt or getMaskBitmapAt, used as the center of the cursor
     * circle in drawOverlay.
     */
    private float touchX, touchY;
    /**
     * Drag corners from the latest selectRegion, kept in drag order; drawOverlay outlines the
     * rectangle between them.
     */
    private Ponto startPoint,endPoint;
    private static ToolsController instance;
    /**
     * Opacity applied to the mask overlay each time initViews runs; also reported by getMaskAlpha.
     */
    private int maskAlpha = 150;
    /**
     * Base outline width in pixels for the selection rectangle, the cursor and the brush icon
     * outline; drawOverlay scales it per zoom.
     */
    private static float strokeWidth = 4;
    /**
     * Starts true and initViews does not reset it, so the panel reset in setToolsEnabled runs only
     * after setToolsEnabled(false) has been called.
     */
    private boolean enabled = true;
    /**
     * -1 until the first highlightButton call; whenever mode is not 0 it holds the id of a real
     * button, because every case that sets a non-zero mode highlights first.
     */
    private int selectedButtonId = -1;
    private boolean erasing = false;
    /**
     * Starting sequence width, which puts the seek bar at progress 40.
     */
    private static final int DEFAULT_SEQUENCE_WIDTH = 64;
    /**
     * The sequence width range: the brush seek bar maps progress 0..216 onto 24..240 while mode is
     * 5.
     */
    public static final int MAX_SEQUENCE_WIDTH = 240;
    public static final int MIN_SEQUENCE_WIDTH = 24;

    /**
     * Recreated by every initViews call, so a mask drawn before getInstance rebinds the controller
     * is dropped.
     */
    private MaskController maskController;

    private ToolsController(){

    }

    /**
     * Brush radius in pixels at scale 1, kept in 3..100 by the seek bar mapping progress + 3.
     */
    private int brushSize = 20;

    /**
     * Returns the shared controller bound to the given Activity. Every call reruns initViews,
     * which finds the views again, disables the tool buttons and replaces the mask; if a tool was
     * active, its button is highlighted again in the new layout.
     */
    public static ToolsController getInstance(Activity activity){
        if( instance == null ){
            instance = new ToolsController();
        }
        instance.activity = activity;
        instance.initViews();
        if( instance.mode != 0 ){
            instance.highlightButton(instance.selectedButtonId);
        }
        return instance;
    }

    /**
     * Marks the button with this id as the selected tool and restores the normal look of the
     * previous one. Callers run it before assigning the new mode, so mode != 0 here means an
     * earlier tool is highlighted; at the first selection mode is still 0 and the reset is
     * skipped. From getInstance the old and new ids are the same, so that button is reset and then
     * selected again.
     */
    private void highlightButton(int id){
        ImageButton newButton = (ImageButton)activity.findViewById(id);
        if( mode != 0 ){
            ImageButton oldButton = (ImageButton) activity.findViewById(selectedButtonId);
            oldButton.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.rounderbutton_border, null));
            oldButton.setColorFilter(ResourcesCompat.getColor(activity.getResources(), R.color.colorIconButtons, null));
        }
        newButton.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.rounderbutton_border_selected, null));
        newButton.setColorFilter(ResourcesCompat.getColor(activity.getResources(), R.color.colorIconButtonsSelected, null));
        selectedButtonId = id;
    }

    /**
     * Owns the mask bitmap and the canvas that draws into it; paint and cut operations draw
     * antialiased, blurred circles with maskPaint, while overlayPaint only blends the finished
     * mask onto a frame.
     */
    private class MaskController{
        private Bitmap maskBitmap;
        private Canvas canvas;
        private Paint maskPaint;
        private BlurMaskFilter blurFilter;
        /**
         * Blur radius as a fraction of the on-screen brush radius; see createBlurFilter.
         */
        private float blurRadius = 0.1f;
        private Paint overlayPaint;

        protected MaskController(){
            // This starting filter is replaced on maskPaint by a size-dependent one at every paint
            // or cut.
            blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            overlayPaint.setAntiAlias(true);
            overlayPaint.setFilterBitmap(true);
            overlayPaint.setStyle(Paint.Style.FILL);
            overlayPaint.setAlpha(150);
            overlayPaint.setColor(Color.RED);
            overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            overlayPaint.setMaskFilter(blurFilter);

            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setFilterBitmap(true);
            maskPaint.setColor(Color.RED);
            maskPaint.setMaskFilter(blurFilter);
        }

        /**
         * Takes a mutable ARGB_8888 copy of the given bitmap, so later strokes never write into
         * the caller's bitmap, and points the drawing canvas at the copy.
         */
        public void setMaskBitmap(Bitmap bitmap){
            maskBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,true);
            canvas = new Canvas(maskBitmap);
        }

        /**
         * Scales the blur to the stroke: the brush radius divided by the view scale, times
         * blurRadius. Example: brush 20 at scale 2 gives 20 × 0.5 × 0.1 = 1.0 pixel.
         */
        public BlurMaskFilter createBlurFilter(float scale){
            float radius = getBrushSize();
            radius *= 1.f / scale;
            radius *= blurRadius;
            return new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        }

        /**
         * Blends the mask over base with overlayPaint, whose alpha sets the strength of the tint;
         * base must be mutable for the Canvas to wrap it. Does nothing when no mask exists.
         */
        public void drawMaskOnto(Bitmap base){
            if( maskBitmap == null){
                return;
            }
            Canvas canvas = new Canvas(base);
            canvas.drawBitmap(maskBitmap, 0, 0, overlayPaint);
        }

        /**
         * Adds a brush circle at (x, y) to the mask and returns a new bitmap holding only the
         * pixels the circle added. The radius is brushSize / scale, so the footprint keeps its
         * on-screen size at any zoom.
         */
        public Bitmap paintMaskAt(float x, float y, float scale){
            // First stroke after a clear: start an empty mask the size of the animation frame.
            if( maskBitmap == null ){
                maskBitmap = Bitmap.createBitmap(AnimacaoController.getWidth(),AnimacaoController.getHeight(),Bitmap.Config.ARGB_8888);
                canvas = new Canvas(maskBitmap);
            }
            maskPaint.setMaskFilter(createBlurFilter(scale));
            Bitmap buffer = Bitmap.createBitmap(maskBitmap.getWidth(),maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bufferCanvas = new Canvas(buffer);
            // Plain drawing mode for the circle, since a previous cut leaves CLEAR set on this
            // shared paint.
            maskPaint.setXfermode(null);
            bufferCanvas.drawCircle(x,y,getBrushSize()*(1.f/scale),maskPaint);
            // keep only the part of the stroke that is not yet in the mask
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            bufferCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            maskPaint.setXfermode(null);
            // Only now is the circle added to the mask; adding it before the DST_OUT step would
            // remove the whole new stroke from the buffer.
            canvas.drawCircle(x,y,getBrushSize()*(1.f/scale),maskPaint);
            return buffer;
        }

        /**
         * Erases a brush circle at (x, y) from the mask and returns a bitmap of the mask pixels
         * that were removed, or null when no mask exists yet.
         */
        public Bitmap cutMaskAt(float x, float y, float scale){
            if( maskBitmap == null ){
                return null;
            }
            Bitmap buffer = Bitmap.createBitmap(maskBitmap.getWidth(),maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bufferCanvas = new Canvas(buffer);
            maskPaint.setMaskFilter(createBlurFilter(scale));
            // the previous cut left the paint in CLEAR mode
            maskPaint.setXfermode(null);
            bufferCanvas.drawCircle(x,y,getBrushSize()*(1.f/scale),maskPaint);
            // keep only the part of the mask under the stroke, then erase it from the mask
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            bufferCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // CLEAR makes the mask transparent inside the circle; the buffer was filled first, so
            // it still holds what was removed.
            canvas.drawCircle(x,y,getBrushSize()*(1.f/scale),maskPaint);
            return buffer;
        }

        public int getOverlayColor() {
            return overlayPaint.getColor();
        }

        public void setOverlayAlpha(int maskAlpha) {
            overlayPaint.setAlpha(maskAlpha);
        }

        public int getOverlayAlpha() {
            return overlayPaint.getAlpha();
        }

        /**
         * Drops only the bitmap; the old canvas is replaced on the next paintMaskAt, which
         * recreates both when maskBitmap is null.
         */
        public void clearMask() {
            if( maskBitmap != null ){
                maskBitmap = null;
            }
        }
    }

    /**
     * Every click first hides the brush-size and speed panels and the delete button and resets
     * erasing. Each tool case then clears the selection (except zoom), highlights its button,
     * turns the speed preview off and sets its mode: 1 move, 2 stabilize, 3 mask, 4 select, 5
     * sequence, 6 erase mask, 7 zoom. The delete button leaves the mode unchanged.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        brushSizeLayout.setVisibility(View.INVISIBLE);
        speedPreviewLayout.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
        erasing = false;
        switch(v.getId()){
            case R.id.btDelete:{
                hideSpeedPreview();
                listener.onDeleteSelected();
                break;
            }
            case R.id.btMovimento:{
                clearSelection();
                highlightButton(v.getId());
                hideSpeedPreview();
                mode = 1;
                listener.onMoveSelected();
                break;
            }
            case R.id.btMovSequence:{
                clearSelection();
                highlightButton(v.getId());
                hideSpeedPreview();
                mode = 5;
                brushSizeLayout.setVisibility(View.VISIBLE);
                // Reuses the brush seek bar for width: max 216 and progress sequenceWidth - 24,
                // e.g. 40 for the default 64. setProgress reports fromUser false, so the seek bar
                // listener ignores it and the width is sent to the listener explicitly below.
                brushSizeSeekBar.setMax(MAX_SEQUENCE_WIDTH-MIN_SEQUENCE_WIDTH);
                brushSizeSeekBar.setProgress(sequenceWidth-MIN_SEQUENCE_WIDTH);
                listener.onSequenceSelected();
                listener.onSequenceWidthChanged(sequenceWidth,createSequenceIcon());
                break;
            }
            case R.id.btEstabilizar:{
                clearSelection();
                highlightButton(v.getId());
                hideSpeedPreview();
                mode = 2;
                listener.onStabilizeSelected();
                break;
            }
            case R.id.btSelect: {
                clearSelection();
                highlightButton(v.getId());
                hideSpeedPreview();
                mode = 4;
                listener.onSelectSelected();
                break;
            }
            // Zoom keeps the current selection, unlike the other tools.
            case R.id.btZoom: {
                highlightButton(v.getId());
                hideSpeedPreview();
                mode = 7;
                listener.onZoomSelected();
                break;
            }
            case R.id.btMask:{
                clearSelection();
                highlightButton(v.getId());
                hideSpeedPreview();
                mode = 3;
                brushSizeLayout.setVisibility(View.VISIBLE);
                // Brush range 3..100 maps to progress 0..97; the default 20 sets progress 17.
                brushSizeSeekBar.setMax(100-3);
                brushSizeSeekBar.setProgress(brushSize-3);
                listener.onMaskSelected();
                listener.onBrushSizeChanged(getBrushSize(),createBrushIcon());
                break;
            }
            case R.id.btApagarMascara:{
                clearSelection();
                highlightButton(v.getId());
                hideSpeedPreview();
                // Erase mode shares the brush size and seek bar with mask mode; only the mode
                // number and the icon fill color differ.
                erasing = true;
                mode = 6;
                brushSizeLayout.setVisibility(View.VISIBLE);
                brushSizeSeekBar.setMax(100-3);
                brushSizeSeekBar.setProgress(brushSize-3);
                listener.onClearMaskSelected();
                listener.onBrushSizeChanged(getBrushSize(),createBrushIcon());
                break;
            }
            // Reached only for a clicked view with no case here, which leaves no tool active.
            default:{
                mode = 0;
            }
        }
    }

    public void setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
    }

    public void setShowCursor(boolean showCursor) {
        this.showCursor = showCursor;
    }

    /**
     * Deselects every point of the animation and hides the delete button; the selection rectangle
     * stays drawn while showSelection is true.
     */
    @SuppressLint("RestrictedApi")
    public void clearSelection() {
        AnimacaoController.getInstance().forEachPoint(new AnimacaoController.IteradorDePonto() {
            @Override
            public void visit(Ponto p) {
                p.setSelected(false);
            }
        });
        deleteButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Selects the points inside the drag rectangle from a to b and, for a short drag, also the
     * points near a. Both corners are stored for the dashed outline in drawOverlay.
     */
    public void selectRegion(Ponto a, Ponto b, final float radius){
        startPoint = a;
        endPoint = b;
        // Orders the corners into left, top, right and bottom so the rectangle is valid whichever
        // way the drag went; Rect.contains then tests rounded positions with the left and top
        // edges inclusive and the right and bottom edges exclusive.
        final Rect r = new Rect(
                Math.round(b.getX()<a.getX()?b.getX():a.getX()),
                Math.round(b.getY()<a.getY()?b.getY():a.getY()),
                Math.round(b.getX()>a.getX()?b.getX():a.getX()),
                Math.round(b.getY()>a.getY()?b.getY():a.getY()));
        showSelection = true;
        AnimacaoController.getInstance().forEachPoint(new AnimacaoController.IteradorDePonto() {
            @Override
            public void visit(Ponto p) {
                // Overwrites each point's flag, so points outside the rectangle become deselected.
                p.setSelected(r.contains(Math.round(p.getX()),Math.round(p.getY())));
            }
        });
        // a near-zero drag selects the points around the touch instead
        if( a.distance(b) <= radius*20.0){
            // Threshold radius × 20: with radius 1.5, a drag of up to 30 pixels counts as a tap
            // and selects points within 30 pixels of a. This pass only adds selections, and it
            // shows the delete button once any point is found.
            AnimacaoController.getInstance().forEachPoint(new AnimacaoController.IteradorDePonto() {
                @Override
                @SuppressLint("RestrictedApi")
                public void visit(Ponto p) {
                    if( p.isNear(a,radius*20.0) ){
                        p.setSelected(true);
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @SuppressLint("RestrictedApi")
    public void setDeleteButtonVisible(boolean visible){
        deleteButton.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Erase entry point: records the touch for the cursor and returns the removed mask pixels, or
     * null when there is no mask.
     */
    public Bitmap getMaskBitmapAt(float x, float y, float scale) {
        touchX = x;
        touchY = y;
        return maskController.cutMaskAt(x,y,scale);
    }

    /**
     * Paint entry point: records the touch for the cursor and returns the newly added mask pixels.
     */
    public Bitmap paintMaskAt(float x, float y, float scale) {
        touchX = x;
        touchY = y;
        return maskController.paintMaskAt(x,y,scale);
    }

    /**
     * Draws onto a mutable frame bitmap in this order: mask tint, dashed selection rectangle, then
     * brush cursor, so the outlines sit on top of the tint.
     */
    public void drawOverlay(Bitmap canvas, float scale) {
        maskController.drawMaskOnto(canvas);
        Canvas c = new Canvas(canvas);
        // Outline width is strokeWidth / scale but never below strokeWidth / 2. With strokeWidth
        // 4, scale 1 gives 4, scale 4 gives 2 rather than 1, and scale 0.5 gives 8.
        float width = Math.max(strokeWidth/scale,strokeWidth/2);
        if( endPoint != null && startPoint != null && showSelection ){
            // The dash is on for dashLength / scale and off for twice that, so the pattern keeps
            // its on-screen spacing across zoom levels.
            selectionPaint.setPathEffect(new DashPathEffect(new float[] { TrianguloBitmap.dashLength/scale, TrianguloBitmap.dashLength *2/scale},0));
            selectionPaint.setStrokeWidth(width);
            c.drawRect(startPoint.getX(), startPoint.getY(), endPoint.getX(), endPoint.getY(), selectionPaint);
        }
        if( showCursor ){
            cursorPaint.setStrokeWidth(width);
            // Uses the same radius as the paint and cut circles, so the outline matches the area a
            // stroke will touch.
            c.drawCircle(touchX, touchY, getBrushSize()/scale,cursorPaint);
        }
    }

    /**
     * null clears the mask; otherwise the mask starts as a copy of the given bitmap.
     */
    public void setBaseBitmap(Bitmap bitmap){
        if( bitmap == null ){
            maskController.clearMask();
        }
        else{
            maskController.setMaskBitmap(bitmap);
        }
    }

    /**
     * Returns the mask bitmap that later paint and cut calls keep drawing into, or null when no
     * controller exists or nothing has been painted since the last clear.
     */
    public static Bitmap getMaskBitmap(){
        if( instance != null ){
            return instance.maskController.maskBitmap;
        }
        return null;
    }


    /**
     * Width in pixels of the sequence tool, 24..240 through the seek bar.
     */
    private int sequenceWidth = DEFAULT_SEQUENCE_WIDTH;

    public int getSequenceWidth() {
        return sequenceWidth;
    }

    /**
     * Reads the shared instance, so getInstance must have run first; MaskController calls it for
     * every stroke radius.
     */
    public static int getBrushSize() {
        return instance.brushSize;
    }

    /**
     * Current tool: 0 for none, otherwise the value set in onClick. It selects the seek bar
     * mapping and the brush icon color.
     */
    private int mode = 0;

    public int getMode(){
        return mode;
    }

    public boolean isMaskMode(){
        return maskMode;
    }

    /**
     * This method and showSpeedPreview set maskMode, toggle the speed panel and notify the
     * listener when one is set.
     */
    public void hideSpeedPreview() {
        maskMode = false;
        this.speedPreviewLayout.setVisibility(View.INVISIBLE);
        if( listener != null ){
            listener.onMaskModeExited();
        }
    }

    public void showSpeedPreview() {
        maskMode = true;
        this.speedPreviewLayout.setVisibility(View.VISIBLE);
        if( listener != null ){
            listener.onMaskModeEntered();
        }
    }

    public void setBrushSizeVisible(boolean b) {
        brushSizeLayout.setVisibility(b?View.VISIBLE:View.INVISIBLE);
    }

    public void setSpeedPreviewVisible(boolean b) {
        speedPreviewLayout.setVisibility(b?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Delay in milliseconds derived from the speed seek bar, from 2000 to 10000.
     */
    private int frameDelay = 10000;

    /**
     * Binds every view of the current Activity and resets the tool state: all tool buttons start
     * disabled until setToolsEnabled(true), the sub-panels and delete button are hidden, the mask
     * is emptied and maskMode is cleared. It must run before any method that touches views, paints
     * or maskController.
     */
    @SuppressLint("RestrictedApi")
    public void initViews() {
        maskController = new MaskController();

        previewImage = (ImageView)activity.findViewById(R.id.detalhesTopo);
        previewImage.setVisibility(View.INVISIBLE);

        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setFilterBitmap(true);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setColor(Color.WHITE);
        selectionPaint.setStrokeWidth(strokeWidth);

        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPaint.setFilterBitmap(true);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStrokeWidth(strokeWidth);

        brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        brushPaint.setFilterBitmap(true);
        brushPaint.setStyle(Paint.Style.FILL);
        brushPaint.setAlpha(maskController.getOverlayAlpha());
        brushPaint.setColor(maskController.getOverlayColor());

        moveButton = (ImageButton)activity.findViewById(R.id.btMovimento);
        moveButton.setEnabled(false);
        moveButton.setImageResource(R.drawable.tool_movimento);
        moveButton.setOnClickListener(this);

        sequenceButton = (ImageButton)activity.findViewById(R.id.btMovSequence);
        sequenceButton.setEnabled(false);
        sequenceButton.setImageResource(R.drawable.tool_mov_sequence);
        sequenceButton.setOnClickListener(this);

        selectButton = (ImageButton)activity.findViewById(R.id.btSelect);
        selectButton.setEnabled(false);
        selectButton.setImageResource(R.drawable.tool_remover_pontos);
        selectButton.setOnClickListener(this);

        zoomButton = (ImageButton)activity.findViewById(R.id.btZoom);
        zoomButton.setEnabled(false);
        zoomButton.setImageResource(R.drawable.tool_zoom);
        zoomButton.setOnClickListener(this);

        stabilizeButton = (ImageButton)activity.findViewById(R.id.btEstabilizar);
        stabilizeButton.setEnabled(false);
        stabilizeButton.setImageResource(R.drawable.tool_estabilizar);
        stabilizeButton.setOnClickListener(this);

        maskButton = (ImageButton)activity.findViewById(R.id.btMask);
        maskButton.setEnabled(false);
        maskButton.setImageResource(R.drawable.tool_mask);
        maskButton.setOnClickListener(this);

        clearMaskButton = (ImageButton)activity.findViewById(R.id.btApagarMascara);
        clearMaskButton.setEnabled(false);
        clearMaskButton.setImageResource(R.drawable.tool_apagar_mascara);
        clearMaskButton.setOnClickListener(this);


        deleteButton = (FloatingActionButton)activity.findViewById(R.id.btDelete);
        deleteButton.setVisibility(View.INVISIBLE);
        deleteButton.setImageResource(R.drawable.confirmarremocao);
        deleteButton.setOnClickListener(this);

        brushSizeSeekBar = (SeekBar)activity.findViewById(R.id.seekTamanhoPincel);
        brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change state; the setProgress calls from onClick arrive with
                // fromUser false.
                if( fromUser ){
                    switch(mode){
                        case 3:
                        case 6:{
                            // Progress 0..97 maps to brush radius 3..100.
                            brushSize = progress+3;
                            listener.onBrushSizeChanged(brushSize,createBrushIcon());
                            break;
                        }
                        case 5:{
                            // Progress 0..216 maps to width 24..240; e.g. progress 40 gives 64.
                            sequenceWidth = MIN_SEQUENCE_WIDTH+progress;
                            listener.onSequenceWidthChanged(sequenceWidth,createSequenceIcon());
                            break;
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Fires on release in any mode, with a null icon, as the final width notification.
                listener.onSequenceWidthChanged(sequenceWidth,null);
            }
        });

        speedSeekBar = (SeekBar)activity.findViewById(R.id.seekTempoVelocidade);
        speedSeekBar.setMax(8000);
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // max is 8000, so offset equals progress and frameDelay = 10000 - progress, in
                // milliseconds, from 10000 at 0 down to 2000 at 8000. Example: progress 3000 gives
                // 7000, shown as "7s".
                int max = seekBar.getMax();
                int range = 8000;
                float offset = range * (progress/(float)max);
                frameDelay = 10000-Math.round(offset);
                if(fromUser){
                    NumberFormat formatter = NumberFormat.getInstance();
                    formatter.setMaximumFractionDigits(1);
                    // The preview is a filled blue disc with a white ring, sized to the preview
                    // view, with the delay in seconds drawn in its center.
                    Bitmap buffer = Bitmap.createBitmap(previewImage.getWidth(),previewImage.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(buffer);
                    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                    p.setFilterBitmap(true);
                    p.setColor(ResourcesCompat.getColor(activity.getResources(),R.color.colorAzulPadrao, null));
                    p.setStyle(Paint.Style.FILL);
                    c.drawCircle(buffer.getWidth()/2,buffer.getHeight()/2,c.getHeight()/2-2,p);
                    p.setColor(Color.WHITE);
                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeWidth(4);
                    c.drawCircle(buffer.getWidth()/2,buffer.getHeight()/2,c.getHeight()/2-2,p);
                    p = new Paint(Paint.ANTI_ALIAS_FLAG);
                    p.setColor(Color.WHITE);
                    p.setTextAlign(Paint.Align.CENTER);
                    p.setTextSize(60);
                    p.setFakeBoldText(true);
                    // A baseline at centerY - (ascent + descent) / 2 centers the glyphs
                    // vertically, since ascent is negative. With one fraction digit, a delay of
                    // 7500 shows as 7.5s.
                    c.drawText(formatter.format(frameDelay/1000f)+"s",Math.round(c.getWidth()/2.0f),Math.round((c.getHeight()/2.0f)-((p.descent() + p.ascent()) / 2)),p);
                    previewImage.setImageBitmap(buffer);
                    listener.onSpeedChanged(frameDelay);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The preview is visible only while the thumb is held.
                previewImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                previewImage.setVisibility(View.INVISIBLE);
                // Drag updates go to onSpeedChanged, and the release sends the final delay here.
                listener.onSpeedChangeFinished(frameDelay);
            }
        });

        brushSizeLayout = (RelativeLayout)activity.findViewById(R.id.subToolTamMascara);
        brushSizeLayout.setVisibility(View.INVISIBLE);
        speedPreviewLayout = (RelativeLayout)activity.findViewById(R.id.subToolVelocidadePreview);
        speedPreviewLayout.setVisibility(View.INVISIBLE);

        // Also applies maskAlpha to overlayPaint, which sets the tint opacity used by
        // drawMaskOnto.
        maskController.clearMask();
        maskController.setOverlayAlpha(maskAlpha);
        maskMode = false;
    }

    /**
     * Draws the sequence width as a horizontal line with a 5-pixel margin on each side: width 64
     * gives a 74 × 10 bitmap with the line from x 5 to 69 at y 5.
     */
    private Bitmap createSequenceIcon() {
        Bitmap bitmap = Bitmap.createBitmap(sequenceWidth+10,10, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Ponto p1 = new Ponto(5.0F, 5.0F, sequenceWidth + 5, 5.0F);
        p1.drawLine(c,255,1.0F);
        p1.drawEndpoints(c,255,1.0F);
        return bitmap;
    }

    /**
     * Builds a preview of the brush: a filled circle of radius brushSize with a white outline, in
     * a square of side 2 × brushSize + 2 × strokeWidth (48 × 48 for brush 20), leaving room for
     * the outline. The fill is red in mask mode 3 and green otherwise.
     */
    private Bitmap createBrushIcon() {
        Bitmap bitmap = Bitmap.createBitmap(Math.round(getBrushSize()*2+strokeWidth*2),Math.round(getBrushSize()*2+strokeWidth*2), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // drawOverlay changes cursorPaint's width per zoom, so it is restored to the base width
        // for the icon.
        cursorPaint.setStrokeWidth(strokeWidth);
        if( mode == 3 ){
            brushPaint.setColor(Color.RED);
        }
        else{
            brushPaint.setColor(Color.GREEN);
        }
        c.drawCircle(Math.round(bitmap.getWidth()/2.f), Math.round(bitmap.getHeight()/2.f), getBrushSize(),brushPaint);
        c.drawCircle(Math.round(bitmap.getWidth()/2.f), Math.round(bitmap.getHeight()/2.f), getBrushSize(),cursorPaint);
        return bitmap;
    }

    /**
     * Moves the speed seek bar to match a delay in milliseconds, and the listener then sets
     * frameDelay to 10000 - progress. The two values set first make the final setProgress a
     * change, so the listener runs even if the bar already sat at the target. SeekBar clamps
     * progress to 0..8000, so delays outside 2000..10000 end up at those bounds.
     */
    public void setFrameDelay(int delay){
        speedSeekBar.setProgress(1);
        speedSeekBar.setProgress(2);
        speedSeekBar.setProgress(10000-delay);
    }

    /**
     * The defaults of 150 here and red below apply before any controller exists.
     */
    public static int getMaskAlpha() {
        return instance==null?150:instance.maskAlpha;
    }

    public static int getMaskColor() {
        return instance==null? Color.RED:instance.maskController.getOverlayColor();
    }


    public void setListener(ToolsListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks sent from onClick and the seek bars; sizes are in pixels, and speeds are frame
     * delays in milliseconds.
     */
    public interface ToolsListener{
        void onMoveSelected();
        void onStabilizeSelected();
        void onSelectSelected();
        void onZoomSelected();
        void onDeleteSelected();

        void onMaskSelected();
        void onClearMaskSelected();
        void onMaskModeEntered();
        void onMaskModeExited();
        void onBrushSizeChanged(int brushSize, Bitmap brushIcon);

        void onSequenceSelected();
        void onSequenceWidthChanged(int sequenceWidth, Bitmap sequenceIcon);
        void onSpeedChanged(int speed);
        void onSpeedChangeFinished(int speed);
    }

    /**
     * Turning the tools back on after a disable also clears maskMode and hides the sub-panels and
     * delete button, without notifying the listener. The delete button's enabled state is not
     * changed here.
     */
    @SuppressLint("RestrictedApi")
    public void setToolsEnabled(boolean enabled) {
        if( enabled && !this.enabled ){
            maskMode = false;
            brushSizeLayout.setVisibility(View.INVISIBLE);
            speedPreviewLayout.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
        }
        this.enabled = enabled;
        stabilizeButton.setEnabled(enabled);
        moveButton.setEnabled(enabled);
        sequenceButton.setEnabled(enabled);
        maskButton.setEnabled(enabled);
        clearMaskButton.setEnabled(enabled);
        selectButton.setEnabled(enabled);
        zoomButton.setEnabled(enabled);
    }

    /**
     * The blur the mask paint would use for a stroke at this scale, or null before initViews has
     * created the MaskController.
     */
    public BlurMaskFilter getBlurFilter(float scale) {
        return maskController!=null?maskController.createBlurFilter(scale):null;
    }
}
