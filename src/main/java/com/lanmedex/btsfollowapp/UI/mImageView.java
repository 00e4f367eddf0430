package com.lanmedex.btsfollowapp.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class mImageView extends ImageView {

    private ScaleGestureDetector scaleDetector;
    private float scaleFactor = 1.0f;

    // These two variables keep track of the last known X and Y coordinate
    // of the active finger
    private float lastTouchX;
    private float lastTouchY;

    // These two variables keep track of the amount we need to translate the
    // canvas along
    // the X and the Y coordinate
    private float translateX;
    private float translateY;

    // Keep track of the id of the pointer (finger) touching the screen
    private int activePointerId = -1;

    private float focusX;

    private float focusY;

    public mImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        scaleDetector = new ScaleGestureDetector(getContext(),
                new ScaleListener());
    }

    public mImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();

        // We need to translate first
        canvas.translate(translateX, translateY);

        if (scaleDetector.isInProgress())
            canvas.scale(scaleFactor, scaleFactor, scaleDetector.getFocusX(),
                    scaleDetector.getFocusY());
        else
            canvas.scale(scaleFactor, scaleFactor, focusX, focusY);
        super.onDraw(canvas);
        canvas.restore();

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Let the ScaleGestureDetector inspect all events.
        scaleDetector.onTouchEvent(ev);

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (!scaleDetector.isInProgress()) {
                    final float x = ev.getX();
                    final float y = ev.getY();

                    lastTouchX = x;
                    lastTouchY = y;
                    activePointerId = ev.getPointerId(0);

                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                if (!scaleDetector.isInProgress()) {
                    final float fx = scaleDetector.getFocusX();
                    final float fy = scaleDetector.getFocusY();
                    focusX = fx;
                    focusY = fy;

                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (!scaleDetector.isInProgress()) {
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);

                    // Only move if the ScaleGestureDetector isn't processing a
                    // gesture.

                    // Calculate the distance moved
                    final float dx = x - lastTouchX;
                    final float dy = y - lastTouchY;

                    // Move the object
                    translateX += dx;
                    translateY += dy;

                    invalidate();
                    // Remember this touch position for the next move event
                    lastTouchX = x;
                    lastTouchY = y;
                } else {
                    final float fx = scaleDetector.getFocusX();
                    final float fy = scaleDetector.getFocusY();

                    // Calculate the distance moved
                    final float dx = fx - focusX;
                    final float dy = fy - focusY;

                    // Move the object
                    translateX += dx;
                    translateY += dy;
                    invalidate();
                    // Remember this touch position for the next move event

                    focusX = fx;
                    focusY = fy;

                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                    activePointerId = ev.getPointerId(newPointerIndex);
                } else {
                    final int tempPointerIndex = ev.findPointerIndex(activePointerId);
                    lastTouchX = ev.getX(tempPointerIndex);
                    lastTouchY = ev
                            .getY(tempPointerIndex);
                }
                break;
            }
        }
        return true;
    }

    private class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();

            invalidate();
            return true;
        }
    }
}
