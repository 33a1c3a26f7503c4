/*
 * Process-wide singleton that tracks device orientation from sensor events and reports changes to
 * at most one listener of each kind. init sets short-edge cutout mode on Android P and later, then
 * starts an OrientationEventListener tied to the given activity. Each sensor event compares the
 * raw angle and the display rotation with the last stored values, and calls the matching listener
 * with the old and new value. destroy stops the sensor listener, drops both listeners and clears
 * the singleton, so getInstance afterwards returns a fresh object that needs init again.
 */
package com.fenrelia.utils;

import android.app.Activity;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.OrientationEventListener;
import android.view.WindowManager;

public class DisplayDirection {
    private static DisplayDirection instance = null;

    private OrientationEventListener mOrientationListener = null;
    private OrientationChangeListener mOrientationChangeListener = null;
    private DirectionChangeListener mDirectionChangeListener = null;

    /**
     * -3 matches no real reading, so getCurrentOrientation returns it before the first event, and
     * a listener set by then gets -3 as the old value.
     */
    private int mCurrentOrientation = -3;
    private int mCurrentDirection = -3;

    private DisplayDirection() {
    }

    /**
     * Creates the shared instance lazily, and the lock guards creation when two threads see null
     * at the same time.
     */
    public static DisplayDirection getInstance() {
        if (instance == null) {
            synchronized (DisplayDirection.class) {
                if (instance == null) {
                    instance = new DisplayDirection();
                }
            }
        }
        return instance;
    }

    public void init(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            /*
             * LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT，屏幕默认不允许绘制刘海区
             * LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES，只允许内容绘制到短边的刘海区
             * LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER，屏幕不允许绘制刘海区
             * LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS，任何情况都允许内容绘制到刘海屏
             * **/
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
        mOrientationListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
            public void onOrientationChanged(int orientation) {
                // orientation is the sensor angle in degrees, or ORIENTATION_UNKNOWN when the
                // device lies flat, while newDirection is a Surface.ROTATION_* constant. The two
                // listeners therefore receive different kinds of value.
                int newDirection = activity.getWindowManager().getDefaultDisplay().getRotation();
                if (mCurrentDirection != newDirection && mDirectionChangeListener != null) {
                    mDirectionChangeListener.onDirectionChange(mCurrentDirection, newDirection);
                }
                if (mCurrentOrientation != orientation && mOrientationChangeListener != null) {
                    mOrientationChangeListener.onOrientationChange(mCurrentOrientation, orientation);
                }
                // Both values are stored even when no listener is set, so a listener added later
                // sees changes relative to the latest reading.
                mCurrentOrientation = orientation;
                mCurrentDirection = newDirection;
            }
        };
        // On devices without a usable sensor the listener stays disabled, and no callbacks ever
        // fire.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /**
     * Reads the rotation straight from the activity's display, whether or not init has run.
     */
    public int getCurrentDirection(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    public int getCurrentOrientation() {
        return mCurrentOrientation;
    }

    public void setOrientationChangeListener(OrientationChangeListener mOrientationChangeListener) {
        this.mOrientationChangeListener = mOrientationChangeListener;
    }

    public void setDirectionChangeListener(DirectionChangeListener mDirectionChangeListener) {
        this.mDirectionChangeListener = mDirectionChangeListener;
    }

    public void destroy() {
        if (this.mOrientationListener != null) {
            this.mOrientationListener.disable();
            this.mOrientationListener = null;
        }
        if (this.mOrientationChangeListener != null) {
            this.mOrientationChangeListener = null;
        }
        if (this.mDirectionChangeListener != null) {
            this.mDirectionChangeListener = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    public interface DirectionChangeListener {
        void onDirectionChange(int oldDirection, int newDirection);
    }

    public interface OrientationChangeListener {
        void onOrientationChange(int oldOrientation, int newOrientation);
    }
}
