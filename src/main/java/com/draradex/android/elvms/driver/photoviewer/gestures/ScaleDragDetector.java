/*
 * Turns a stream of touch events into drag, fling and pinch-scale callbacks on one
 * OnGestureListener. onTouchEvent first hands every event to the platform ScaleGestureDetector,
 * which calls back onScale on this object, then follows one tracked pointer for drags and samples
 * a VelocityTracker for the fling at ACTION_UP. The tracked pointer id, its last position, the
 * dragging flag and the tracker carry over from event to event, so a gesture is expected to start
 * with ACTION_DOWN. Drags are held back while a scale is in progress.
 */
package com.draradex.android.elvms.driver.photoviewer.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.draradex.android.elvms.driver.photoviewer.log.AndroidLogger;
import com.draradex.android.elvms.driver.photoviewer.log.Logger;

/**
 * 拖动、快滑和双指缩放手势，缩放由ScaleGestureDetector识别
 */
public class ScaleDragDetector implements GestureDetector, ScaleGestureDetector.OnScaleGestureListener {

    private static final String LOG_TAG = "ScaleDragDetector";
    /**
     * One logger shared by all instances, used here for the lost-pointer warning and the
     * scale-begin debug line.
     */
    private static final Logger LOG = new AndroidLogger();

    private final ScaleGestureDetector mScaleDetector;
    /**
     * Distance in pixels from the down point before movement counts as a drag, scaled to the
     * screen density by ViewConfiguration.
     */
    private final float mTouchSlop;
    /**
     * Fling threshold in pixels per second, compared with each axis at ACTION_UP.
     */
    private final float mMinimumVelocity;
    private OnGestureListener mListener;
    private VelocityTracker mVelocityTracker;
    private int mActivePointerId;
    /**
     * Last position of the tracked pointer; each drag's dx and dy are measured from here.
     */
    private float mLastX, mLastY;
    /**
     * Set once movement passes the touch slop and kept until the next ACTION_DOWN.
     */
    private boolean mDragging;

    public ScaleDragDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mScaleDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isScaling() {
        return mScaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Fed before the switch so isScaling already reflects this event when ACTION_MOVE checks
        // it.
        mScaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new tracker per gesture; recycle releases it at ACTION_UP or ACTION_CANCEL,
                // which is why MOVE checks it for null.
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                track(ev, 0);
                mDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起的是被跟踪的手指时，改跟踪另一根
                if (ev.getPointerId(ev.getActionIndex()) == mActivePointerId) {
                    // With the lifted finger at index 0 the other is taken from index 1, otherwise
                    // from index 0; track also resets the last position, so the next MOVE does not
                    // jump by the distance between the fingers.
                    track(ev, ev.getActionIndex() == 0 ? 1 : 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int index = ev.findPointerIndex(mActivePointerId);
                // Falling back to index 0 resets the last position to the current one, so this
                // MOVE yields dx = dy = 0.
                if (index < 0) {
                    LOG.w(LOG_TAG, "lost pointer " + mActivePointerId);
                    track(ev, 0);
                    index = 0;
                }
                float x = ev.getX(index);
                float y = ev.getY(index);
                float dx = x - mLastX;
                float dy = y - mLastY;
                if (!mDragging) {
                    // Until dragging starts the last position stays at the down point, so this
                    // measures total travel: with a slop of 16, a move of (10, 12) gives about
                    // 15.6 and is ignored, while (12, 12) gives about 17.0 and starts the drag
                    // with that whole offset.
                    mDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                if (mDragging) {
                    // During a pinch the drag is dropped but the position below is still updated,
                    // so dragging resumes without a jump when the scale ends.
                    if (!isScaling() && mListener != null) {
                        mListener.onDrag(dx, dy);
                    }
                    mLastX = x;
                    mLastY = y;
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging && mVelocityTracker != null && mListener != null) {
                    mVelocityTracker.addMovement(ev);
                    // Units of 1000 give velocities in pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vx = mVelocityTracker.getXVelocity();
                    float vy = mVelocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= mMinimumVelocity) {
                        // Velocities are passed negated, with the last drag position as the start
                        // point.
                        mListener.onFling(mLastX, mLastY, -vx, -vy);
                    }
                }
                // Released whether or not a fling fired.
                recycle();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycle();
                break;
        }
        return true;
    }

    private void track(MotionEvent ev, int index) {
        mActivePointerId = ev.getPointerId(index);
        mLastX = ev.getX(index);
        mLastY = ev.getY(index);
    }

    private void recycle() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Returning true makes ScaleGestureDetector measure the next factor from the current span,
        // so each factor is relative to the previous callback: a span going 100, 110, 121 reports
        // 1.1 twice.
        if (mListener != null) {
            mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        LOG.d(LOG_TAG, "scale begin");
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
