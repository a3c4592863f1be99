/*
 * Shares one animation between the editor and Projeto through a singleton made on first use. It
 * holds the photo and a Delaunay triangulation whose points the editor adds and removes.
 * renderFrame sets every point's phase from the time, has the triangulation warp the photo, then
 * pastes the masked areas back in. setBitmap must come before any point call, since it is what
 * makes the triangulation.
 */
package com.bramerel.motion.controllers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.bramerel.motion.Delaunay.Delaunay;
import com.bramerel.motion.beans.Ponto;

import java.util.List;

/**
 * The single animation of the photo being edited: the photo, its Delaunay triangulation and its
 * points. A frame of its loop moves every point that is not fixed from its base toward its end,
 * the phase running from 0 to 1 over the frame delay, and leaves the masked areas as in the photo.
 */
public class AnimacaoController {
    /**
     * Made on the first getInstance and kept; every caller gets the same animation.
     */
    private static AnimacaoController instance;

    private Bitmap bitmap;
    private Delaunay delaunay;
    /**
     * The loop length, in ms.
     */
    private int frameDelay = 10000;
    private Bitmap mask;

    public static AnimacaoController getInstance() {
        if (instance == null) {
            instance = new AnimacaoController();
        }
        return instance;
    }

    /**
     * A new photo, with a triangulation of its own and no points.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.delaunay = new Delaunay(bitmap);
        // The stored mask goes with the old photo; Projeto.load sets it again afterwards.
        this.mask = null;
    }

    /**
     * A stored mask, for when the editor's ToolsController has none.
     */
    public void setMask(Bitmap mask) {
        this.mask = mask;
    }

    /**
     * The areas that stay as in the photo: the mask painted in the editor, else the stored one.
     */
    public Bitmap getMask() {
        Bitmap painted = ToolsController.getMaskBitmap();
        return painted != null ? painted : mask;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Delaunay getDelaunay() {
        return delaunay;
    }

    public static int getWidth() {
        // Needs setBitmap to have been called, or bitmap is null here.
        return getInstance().bitmap.getWidth();
    }

    public static int getHeight() {
        return getInstance().bitmap.getHeight();
    }

    public int getFrameDelay() {
        return frameDelay;
    }

    public void setFrameDelay(int frameDelay) {
        this.frameDelay = frameDelay;
    }

    public List<Ponto> getPoints() {
        return delaunay.getPoints();
    }

    public void addPoint(Ponto point) {
        delaunay.addPoint(point);
    }

    public void removePoints(List<Ponto> points) {
        delaunay.removePoints(points);
    }

    public void forEachPoint(IteradorDePonto iterator) {
        // Visits the triangulation's own list as it stands.
        for (Ponto p : delaunay.getPoints()) {
            iterator.visit(p);
        }
    }

    /**
     * Puts every point back at its base.
     */
    public void resetPoints() {
        delaunay.refreshPoints();
    }

    /**
     * The frame at a time, in ms, of the loop.
     */
    public Bitmap renderFrame(long time) {
        // Example: a frame delay of 10000 and a time of 12500 give 2500 / 10000 = 0.25, a quarter
        // of the way to each end; at 20000 every point jumps back to its base. A frame delay of 0
        // throws ArithmeticException here.
        final float phase = (time % frameDelay) / (float) frameDelay;
        forEachPoint(new IteradorDePonto() {
            @Override
            public void visit(Ponto p) {
                p.setPhase(phase);
            }
        });
        // Rendered after the phases are set, since the triangles draw from the current positions.
        Bitmap frame = delaunay.render(Bitmap.Config.ARGB_8888);
        Bitmap mask = getMask();
        if (mask != null) {
            // the photo where the mask is painted, over the moving picture
            Bitmap still = mask.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // SRC_IN keeps the photo only where the mask copy has alpha, at the mask's alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            new Canvas(still).drawBitmap(bitmap, 0, 0, paint);
            // Drawn at the origin without scaling, so it lines up only when the mask has the
            // photo's size.
            new Canvas(frame).drawBitmap(still, 0, 0, null);
        }
        return frame;
    }

    /**
     * The arrows and fixed points over the picture, for the editor.
     */
    public void drawPoints(Canvas canvas, int alpha, float scale) {
        for (Ponto p : delaunay.getPoints()) {
            // Each point's arrow first, then its endpoints over it.
            p.drawLine(canvas, alpha, scale);
            p.drawEndpoints(canvas, alpha, scale);
        }
    }

    public interface IteradorDePonto {
        void visit(Ponto p);
    }
}
