package com.fenrelia.utils;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 屏幕信息：刘海安全区域与屏幕尺寸
 */
public class DisplayInfoUtils {

    public interface NotchParamsListener {
        void onNotchParams(int[] notchParams);
    }

    /**
     * 刘海屏安全区域：左、上、右、下（像素），无刘海或尚无 insets 时为 0
     */
    public static void notchsupport(Activity activity, NotchParamsListener listener) {
        int[] params = new int[4];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                params[0] = cutout.getSafeInsetLeft();
                params[1] = cutout.getSafeInsetTop();
                params[2] = cutout.getSafeInsetRight();
                params[3] = cutout.getSafeInsetBottom();
            }
        }
        listener.onNotchParams(params);
    }

    /**
     * 屏幕实际尺寸 {宽, 高}（像素）
     */
    @SuppressWarnings("deprecation")
    public static int[] getDisplaySize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return new int[] { size.x, size.y };
    }
}
