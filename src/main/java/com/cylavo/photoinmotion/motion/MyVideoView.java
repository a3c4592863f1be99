package com.cylavo.photoinmotion.motion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView to expose the OnPlayPauseListener to the outside.
 * This is how we are notified when playback is started or paused.
 */
public class MyVideoView extends VideoView {

    /**
     * Callbacks fire only from this view's own start() and pause(), after the superclass call has
     * returned.
     */
    public interface OnPlayPauseListener {
        public void onStart();
        public void onPause();
    }
    /**
     * At most one listener; setting another replaces it, and null turns notifications off.
     */
    OnPlayPauseListener listener;

    public void setOnPlayPauseListner(OnPlayPauseListener listener) {
        this.listener = listener;
    }


    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public MyVideoView(Context context) {
        super(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * <p>
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute.
     *
     * @param context      The Context the view is running in, through which it can
     *                     access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     */
    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void start() {
        // Runs after super.start(), so the listener hears of a start request the player may still
        // be holding until it is prepared.
        super.start();

        // notify the listener
        if(listener != null)
            listener.onStart();
    }

    @Override
    public void pause() {
        // Same order as start(): the superclass pauses first, then the listener is told.
        super.pause();

        // notify the listener
        if(listener != null)
            listener.onPause();
    }
}
