/*
 * A single SQLiteOpenHelper keeps two tables: projeto, with each project's settings, bounds and
 * PNG mask, and ponto, with its points keyed by projeto_id. addProject inserts a row and takes its
 * id. saveProject rewrites that row and replaces all its points in one transaction. getProject,
 * getPoints and getMask each read back one part, so loading a project takes three calls with the
 * same id.
 */
package com.bramerel.motion.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bramerel.motion.beans.Ponto;
import com.bramerel.motion.beans.Projeto;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The Motion projects and their points.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "motion.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * One instance per process, built on the application context so that no activity is kept alive
     * by it.
     */
    private static DatabaseHandler instance;

    /**
     * Synchronized so that two threads cannot each create a helper on the first call.
     */
    public static synchronized DatabaseHandler getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHandler(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE projeto (id INTEGER PRIMARY KEY AUTOINCREMENT, nome TEXT, foto TEXT,"
                + " duracao INTEGER, resolucao INTEGER, frame_delay INTEGER, largura INTEGER, altura INTEGER, mascara BLOB)");
        db.execSQL("CREATE TABLE ponto (id INTEGER PRIMARY KEY AUTOINCREMENT, projeto_id INTEGER,"
                + " base_x REAL, base_y REAL, end_x REAL, end_y REAL, fixo INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Leaves mascara out, so addProject stores a NULL mask and saveProject sets the column itself.
     */
    private static ContentValues values(Projeto project) {
        ContentValues values = new ContentValues();
        values.put("nome", project.getName());
        values.put("foto", project.getPhotoPath());
        values.put("duracao", project.getDuration());
        values.put("resolucao", project.getResolution());
        values.put("frame_delay", project.getFrameDelay());
        values.put("largura", project.getBounds().width());
        values.put("altura", project.getBounds().height());
        return values;
    }

    /**
     * Stores a new project and gives it its id.
     */
    public void addProject(Projeto project) {
        // insert returns the new row id, or -1 when the insert fails, and that value becomes the
        // project's id.
        project.setId(getWritableDatabase().insert("projeto", null, values(project)));
    }

    /**
     * Stores the project's fields, and its points and mask in place of the ones stored before.
     */
    public void saveProject(Projeto project, List<Ponto> points, Bitmap mask) {
        SQLiteDatabase db = getWritableDatabase();
        String[] id = {String.valueOf(project.getId())};
        ContentValues values = values(project);
        if (mask == null) {
            values.putNull("mascara");
        } else {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect; the bytes go into the
            // BLOB as they are.
            mask.compress(Bitmap.CompressFormat.PNG, 100, png);
            values.put("mascara", png.toByteArray());
        }
        // The update, the delete and the inserts commit together; if anything throws,
        // endTransaction rolls back and the earlier points stay in place.
        db.beginTransaction();
        try {
            db.update("projeto", values, "id = ?", id);
            // Replacing every point keeps the stored order equal to the list's order, because
            // AUTOINCREMENT ids grow with each insert and getPoints sorts by id.
            db.delete("ponto", "projeto_id = ?", id);
            for (Ponto p : points) {
                ContentValues point = new ContentValues();
                point.put("projeto_id", project.getId());
                point.put("base_x", p.getBaseX());
                point.put("base_y", p.getBaseY());
                point.put("end_x", p.getEndX());
                point.put("end_y", p.getEndY());
                // SQLite has no boolean type, so the flag is stored as 1 or 0 and read back by
                // comparing with 1.
                point.put("fixo", p.isFixed() ? 1 : 0);
                db.insert("ponto", null, point);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The stored project, or null.
     */
    public Projeto getProject(long id) {
        // try-with-resources closes the cursor on every return path.
        try (Cursor c = getReadableDatabase().query("projeto", null, "id = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            Projeto project = new Projeto(c.getString(c.getColumnIndexOrThrow("nome")), c.getString(c.getColumnIndexOrThrow("foto")));
            project.setId(id);
            project.setDuration(c.getInt(c.getColumnIndexOrThrow("duracao")));
            project.setResolution(c.getInt(c.getColumnIndexOrThrow("resolucao")));
            project.setFrameDelay(c.getInt(c.getColumnIndexOrThrow("frame_delay")));
            // Only width and height are stored, so the bounds come back as a rectangle anchored at
            // the origin.
            project.getBounds().set(0, 0, c.getInt(c.getColumnIndexOrThrow("largura")), c.getInt(c.getColumnIndexOrThrow("altura")));
            return project;
        }
    }

    public List<Ponto> getPoints(long projectId) {
        List<Ponto> points = new ArrayList<>();
        // Sorted by id, so the points come back in the order saveProject inserted them.
        try (Cursor c = getReadableDatabase().query("ponto", null, "projeto_id = ?", new String[]{String.valueOf(projectId)}, null, null, "id")) {
            while (c.moveToNext()) {
                float x = c.getFloat(c.getColumnIndexOrThrow("base_x"));
                float y = c.getFloat(c.getColumnIndexOrThrow("base_y"));
                // A fixed point is rebuilt from its base alone; end_x and end_y are read only for
                // moving points.
                points.add(c.getInt(c.getColumnIndexOrThrow("fixo")) == 1 ? new Ponto(x, y)
                        : new Ponto(x, y, c.getFloat(c.getColumnIndexOrThrow("end_x")), c.getFloat(c.getColumnIndexOrThrow("end_y"))));
            }
        }
        return points;
    }

    /**
     * The stored mask, or null when the project has none.
     */
    public Bitmap getMask(long projectId) {
        try (Cursor c = getReadableDatabase().query("projeto", new String[]{"mascara"}, "id = ?", new String[]{String.valueOf(projectId)}, null, null, null)) {
            // Returns null both when no project has this id and when its mask column is NULL.
            if (!c.moveToFirst() || c.isNull(0)) {
                return null;
            }
            byte[] png = c.getBlob(0);
            // decodeByteArray returns null if the bytes cannot be decoded.
            return BitmapFactory.decodeByteArray(png, 0, png.length);
        }
    }
}
