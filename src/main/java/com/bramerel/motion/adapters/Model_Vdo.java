/*
 * Holds one saved video for the video list: its path, a selection flag, and its date as display
 * text.
 */
package com.bramerel.motion.adapters;

/**
 * One saved video of the list: its file path and its formatted modification date.
 */
public class Model_Vdo {

    public String path;
    public boolean selected;
    private String date;

    public Model_Vdo(String path, boolean selected, String date) {
        this.path = path;
        this.selected = selected;
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
