/*
 * Follows the AsyncTask model in three stages. On the calling thread, execute shows the progress
 * dialog and reports the frame count. doInBackground then renders, scales and encodes every frame
 * through VideoEncoder. onPostExecute dismisses the dialog and hands the listener either the file
 * or the error message. duration and resolution are read when frames are counted and sized, so
 * their setters must be called before execute. While the task runs, detach and attach swap the
 * activity that the dialog uses.
 */
package com.bramerel.motion.controllers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.bramerel.motion.R;
import com.bramerel.motion.beans.Projeto;
import com.cylavo.photoinmotion.custom.DialogLoading;

import java.io.File;
import java.io.IOException;

/**
 * Exports the project's animation in the background: AnimacaoController's frames at a fixed frame
 * rate for the duration, at the resolution, encoded into an .mp4. execute(outputPath, placeholder)
 * starts it; the placeholder is the picture that the progress dialog shows meanwhile.
 */
public class VideoSaver extends AsyncTask<Object, Integer, File> {
    public static final int FPS = 25;

    private Activity activity;
    private final Projeto project;
    private int duration;
    private int resolution;
    private boolean h264;
    private VideoSaveListener listener;
    private Bitmap placeholder;
    /**
     * True from onPreExecute until onPostExecute, both on the UI thread, so it tells a new
     * activity whether an export is still running.
     */
    private boolean saving;
    /**
     * Written on the worker thread when encoding fails, and read by onPostExecute afterwards.
     */
    private String error;

    public VideoSaver(Activity activity, Projeto project) {
        this.activity = activity;
        this.project = project;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /**
     * JCodec writes H.264 either way, the one codec that it encodes and VideoView plays.
     */
    public void setH264(boolean h264) {
        this.h264 = h264;
    }

    public void setVideoSaveListener(VideoSaveListener listener) {
        this.listener = listener;
    }

    public boolean isSaving() {
        return saving;
    }

    /**
     * The new activity after a rotation.
     */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void detach() {
        // Dismissed here because the dialog belongs to the outgoing activity; showProgress has no
        // activity to use until attach is called.
        DialogLoading.dismiss();
        activity = null;
    }

    public void showProgress() {
        DialogLoading.show(activity);
        DialogLoading.dialog.setTitle(R.string.salvar_video_titulo);
        DialogLoading.dialog.setIcon(new BitmapDrawable(activity.getResources(), placeholder));
    }

    /**
     * The video's size: the longer side is the resolution, the other scaled and rounded up to
     * even.
     */
    int[] size() {
        int width = project.getBounds().width();
        int height = project.getBounds().height();
        // Square bounds take the second branch and give resolution by resolution. For example,
        // bounds of 1000 x 333 at resolution 720 give other = (int) (720 * 0.333) = 239, padded to
        // 240, so the size is 720 x 240.
        if (width > height) {
            int other = (int) (resolution * ((float) height / width));
            return new int[]{resolution, other + other % 2};
        }
        int other = (int) (resolution * ((float) width / height));
        return new int[]{other + other % 2, resolution};
    }

    @Override
    protected void onPreExecute() {
        saving = true;
    }

    @Override
    protected File doInBackground(Object... params) {
        File output = new File((String) params[0]);
        int[] size = size();
        // duration is in milliseconds: 4000 ms at 25 fps gives 100 frames, and any remainder
        // shorter than one frame is dropped.
        int frames = duration * FPS / 1000;
        AnimacaoController animation = AnimacaoController.getInstance();
        try {
            VideoEncoder encoder = new VideoEncoder(output, FPS);
            for (int i = 0; i < frames; i++) {
                // Frame i is rendered at its time in the animation, i * 40 ms.
                Bitmap frame = animation.renderFrame(i * 1000L / FPS);
                // Every rendered frame is scaled to the same even size, which VideoEncoder
                // requires.
                encoder.encode(Bitmap.createScaledBitmap(frame, size[0], size[1], true));
                // Reports the index just encoded, so the last value sent is frames - 1 against the
                // total given to onStart.
                publishProgress(i);
            }
            encoder.finish();
            animation.resetPoints();
            return output;
        } catch (IOException e) {
            // Returning null makes onPostExecute report this message instead of a file.
            error = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File output) {
        saving = false;
        DialogLoading.dismiss();
        if (output != null) {
            listener.onSaved(output);
        } else {
            listener.onError(error);
        }
    }

    /**
     * Runs the export with the placeholder as the progress dialog's picture.
     */
    public void execute(String outputPath, Bitmap placeholder) {
        // Set before showProgress, which uses it as the dialog's icon.
        this.placeholder = placeholder;
        showProgress();
        // Uses the same count as doInBackground, so the listener knows the total before any
        // progress arrives.
        listener.onStart(duration * FPS / 1000);
        // AsyncTask runs onPreExecute, then doInBackground with outputPath as params[0].
        super.execute(outputPath);
    }

    public interface VideoSaveListener {
        void onStart(int image);

        void onProgress(int image);

        void onSaved(File output);

        void onError(String message);
    }
}
