/*
 * Keeps one project's settings and moves its content in and out of the shared AnimacaoController.
 * loadPhoto decodes the photo and records its size. load fills the animation from the database by
 * id, and save writes the fields with the animation's current points and mask, so both assume the
 * animation holds this project. As a Parcelable it carries the fields and bounds, written and read
 * in one fixed order.
 */
package com.bramerel.motion.beans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.motion.SaveActivity;
import com.bramerel.motion.controllers.AnimacaoController;
import com.bramerel.motion.controllers.Utils;
import com.bramerel.motion.database.DatabaseHandler;

/**
 * A Motion project: its photo, the length, size and speed of its video, and, stored beside it, its
 * points and mask. It travels in intents with its fields; the points and mask are loaded by id.
 */
public class Projeto implements Parcelable {
    /**
     * The photo's longer side at most, in px.
     */
    public static final int MAX_PHOTO_SIDE = 1080;

    /**
     * 0 until setId; load and save key the points and mask by it.
     */
    private long id;
    private String name;
    private String photoPath;
    /**
     * Six seconds by default.
     */
    private int duration = 6000;
    private int resolution = SaveActivity.defaultResolution;
    /**
     * A ten-second loop by default, the same as AnimacaoController's own default.
     */
    private int frameDelay = 10000;
    /**
     * Empty until loadPhoto or a parcel fills it; getBounds returns this same object, so a
     * caller's changes show here.
     */
    private final Rect bounds = new Rect();

    public Projeto(String name, String photoPath) {
        this.name = name;
        this.photoPath = photoPath;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The exported video's file name.
     */
    public String getName() {
        return name;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    /**
     * The video's length, in ms.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The video's longer side, in px.
     */
    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /**
     * The loop's length, in ms.
     */
    public int getFrameDelay() {
        return frameDelay;
    }

    public void setFrameDelay(int frameDelay) {
        this.frameDelay = frameDelay;
    }

    /**
     * The photo's rectangle.
     */
    public Rect getBounds() {
        return bounds;
    }

    /**
     * Decodes the photo, halved until its longer side is at most MAX_PHOTO_SIDE, and takes its
     * size as the bounds.
     */
    public Bitmap loadPhoto() {
        Bitmap photo = Utils.decodeToFit(photoPath, MAX_PHOTO_SIDE, MAX_PHOTO_SIDE);
        bounds.set(0, 0, photo.getWidth(), photo.getHeight());
        return photo;
    }

    /**
     * Puts the stored photo, points, mask and speed into AnimacaoController.
     */
    public void load(Context context, DatabaseHandler database) {
        AnimacaoController animation = AnimacaoController.getInstance();
        // setBitmap makes a new triangulation and drops any mask, so it comes first; points or a
        // mask added before it would be lost.
        animation.setBitmap(loadPhoto());
        animation.setFrameDelay(frameDelay);
        for (Ponto p : database.getPoints(id)) {
            animation.addPoint(p);
        }
        // Set after setBitmap, which cleared the earlier mask; a mask painted in the editor still
        // takes precedence in getMask.
        animation.setMask(database.getMask(id));
    }

    /**
     * Stores the fields, and the points and mask of AnimacaoController.
     */
    public void save(DatabaseHandler database) {
        AnimacaoController animation = AnimacaoController.getInstance();
        // Reads the singleton's points and mask, whatever project it last loaded, so call this
        // while this project is the one in the animation.
        database.saveProject(this, animation.getPoints(), animation.getMask());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here must match createFromParcel field for field.
        out.writeLong(id);
        out.writeString(name);
        out.writeString(photoPath);
        out.writeInt(duration);
        out.writeInt(resolution);
        out.writeInt(frameDelay);
        out.writeParcelable(bounds, flags);
    }

    public static final Creator<Projeto> CREATOR = new Creator<Projeto>() {
        @Override
        public Projeto createFromParcel(Parcel in) {
            // Name and path start as null and are read in below.
            Projeto project = new Projeto(null, null);
            project.id = in.readLong();
            project.name = in.readString();
            project.photoPath = in.readString();
            project.duration = in.readInt();
            project.resolution = in.readInt();
            project.frameDelay = in.readInt();
            // Copied into the final bounds field, since that field can't be reassigned.
            project.bounds.set((Rect) in.readParcelable(Rect.class.getClassLoader()));
            return project;
        }

        @Override
        public Projeto[] newArray(int size) {
            return new Projeto[size];
        }
    };
}
