/*
 * Zooms the view itself through scaleX and scaleY about a pivot. Pinch gestures change the scale
 * around the fingers' focus, and drags while zoomed move the pivot, which pans the image. Both
 * paths go through zoom, which clamps the scale and keeps the pivot inside the view.
 */
package com.mivanix.View.TouchView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms: pinch to zoom (1x to 4x), drag to move the zoomed image.
 */
public class HamiTouchImageView extends ImageView {

    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public HamiTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At scale 1 there is nothing to pan, and the division below would be by zero.
                if (scale > 1f) {
                    // Moving the pivot by d moves the image by d * (1 - scale)
                    zoom(scale, getPivotX() + dx / (scale - 1f), getPivotY() + dy / (scale - 1f));
                }
                return true;
            }
        });
    }

    private void zoom(float newScale, float pivotX, float pivotY) {
        // Example: scale 3.5 pinched by a factor of 1.5 gives 5.25, which is clamped to 4.
        scale = Math.max(1f, Math.min(newScale, 4f));
        // With the pivot inside the view and a scale of at least 1, the scaled image still covers
        // the whole view, so panning never exposes an edge.
        setPivotX(Math.max(0, Math.min(pivotX, getWidth())));
        setPivotY(Math.max(0, Math.min(pivotY, getHeight())));
        setScaleX(scale);
        setScaleY(scale);
    }

    // While zoomed, the drags move the image rather than the pager
    @Override
    public boolean canScrollHorizontally(int direction) {
        return scale > 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
