/*
 * Draws a bitmap that one finger drags and two fingers scale and rotate, with pointer tracking
 * done by a TouchManager. onTouch feeds each MotionEvent to the manager, updates the shared
 * offset, scale and rotation, and requests a redraw. onDraw builds a matrix from those values and
 * paints the bitmap. It then draws an overlay of the touch points and the lines between them,
 * which onTouch refreshes on each event.
 */
package com.cylavo.photoinmotion.custom.TouchZoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cylavo.photoinmotion.R;

public class SandboxView extends View implements View.OnTouchListener{

    private final Bitmap bitmap;
    private final int bitmapWidth;
    private final int bitmapHeight;
    /**
     * Rotation in radians, built up from two-finger turns; it is converted to degrees only when
     * the matrix is built.
     */
    private float rotation = 0;
    private boolean initialized = false;
    Paint paint = new Paint();

    /**
     * Where the bitmap's centre sits in view pixels; it is moved to the view centre on the first
     * draw.
     */
    private Vector2D offset = new Vector2D();
    /**
     * Total zoom factor, multiplied by the span ratio of each pinch step.
     */
    private float scale = 1.0f;
    /**
     * Tracks pointer ids 0 and 1 only.
     */
    private TouchManager touchManager = new TouchManager(2);
    private Matrix matrix = new Matrix();

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);

        this.bitmap = bitmap;
        bitmapWidth = this.bitmap.getWidth();
        bitmapHeight = this.bitmap.getHeight();

        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The overlay points are cleared on each event. For any event that does not fill all four,
        // onDraw's overlay stops early on a null point.
        point1 = null;
        point2 = null;
        prevPoint1 = null;
        prevPoint2 = null;
        try {
            touchManager.update(event);

            if (touchManager.getActiveCount() == 1) {
                //update the "drag" vector.
                point1 = touchManager.getCurrent(0);
                prevPoint1 = touchManager.getPrevious(0);

                // With one finger, the movement since the last event is added to the offset. For
                // example, moving from (100,100) to (110,95) shifts the bitmap by (10,-5).
                offset.add(touchManager.getDelta(0));
            } else if (touchManager.getActiveCount() == 2) {
                point1 = touchManager.getCurrent(0);
                prevPoint1 = touchManager.getPrevious(0);
                point2 = touchManager.getCurrent(1);
                prevPoint2 = touchManager.getPrevious(1);

                Vector2D currentSpan = touchManager.getCurrentSpan(0, 1);
                Vector2D previousSpan = touchManager.getPreviousSpan(0, 1);

                float previousSpanLength = previousSpan.length();
                float currentSpanLength = currentSpan.length();

                // Skips the step when the previous points coincide, which would divide by zero. A
                // span that grows from 200 to 220 multiplies scale by 1.1.
                if (previousSpanLength != 0) {
                    scale *= currentSpanLength / previousSpanLength;
                }

                // angleBetween gives the previous angle minus the current one, so subtracting it
                // makes the rotation follow the span. For example, a span that turns from 0 to 0.1
                // rad adds 0.1.
                float angleDelta = Vector2D.angleBetween(currentSpan, previousSpan);
                rotation -= angleDelta;
            }

            //redraw
            invalidate();

        } catch (Throwable t) {
        }

        // The event is always consumed, so later moves of the gesture keep arriving, and any error
        // in processing is discarded.
        return true;
    }

    private Vector2D point1 =null;
    private Vector2D point2 =null;
    private Vector2D prevPoint1 =null;
    private Vector2D prevPoint2 =null;

    @Override
    protected void onDraw ( Canvas canvas){
        super.onDraw(canvas);

        //initialize the offset to be the middle of the view
        if (!initialized) {
            // Done here because the view's size is known only after layout. Integer division puts
            // a 401-pixel width at 200.
            offset.setXY(getWidth()/2, getHeight()/2);
            initialized = true;
        }
        //update the rotation & scale matrix
        matrix.reset();
        // Steps, in order: centre the bitmap on the origin, rotate and scale about that centre,
        // then move it to the offset. A 100x50 bitmap at scale 2, unrotated, with offset (300,400)
        // covers x 200..400 and y 350..450.
        matrix.postTranslate(-bitmapWidth / 2f, -bitmapHeight / 2f);
        matrix.postRotate(toDegrees(rotation));
        matrix.postScale(scale, scale);

        matrix.postTranslate(offset.getX(), offset.getY());

        Log.e("scale", ""+scale);

        //paint the bitmap
        canvas.drawBitmap(bitmap, matrix, paint);

        // The overlay draws white dots on the current points, a red line between the previous
        // points and an accent line between the current ones. With one finger, point2 is null, so
        // only the first dot is drawn before the caught exception skips the rest.
        try {

            paint.setColor(getResources().getColor(android.R.color.white));
            canvas.drawCircle(point1.getX(), point1.getY(), 7, paint);

            paint.setColor(getResources().getColor(android.R.color.white));
            canvas.drawCircle(point2.getX(), point2.getY(), 7, paint);

            paint.setColor(Color.RED);
            canvas.drawLine(prevPoint1.getX(), prevPoint1.getY(), prevPoint2.getX(), prevPoint2.getY(), paint);

            paint.setColor(getResources().getColor(R.color.colorAccent));
            canvas.drawLine(point1.getX(), point1.getY(), point2.getX(), point2.getY(), paint);
        }catch (NullPointerException ex){}
    }

    /**
     * Matrix.postRotate takes degrees; for example, π/2 radians gives 90.
     */
    private static float toDegrees(float radians) {
        return (float) (radians * 180.0 / Math.PI);
    }

}
