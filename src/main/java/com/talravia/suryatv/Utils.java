/*
 * Puts an activity's window into sticky immersive full screen for video, choosing the flag set by
 * whether the activity is in multi-window mode.
 */
package com.talravia.suryatv;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.ui.PlayerView;

public class Utils {

    public static void hideSystemUi(AppCompatActivity activity, PlayerView playerView) {
        // From API 28, content is drawn into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }


        // In multi-window mode SYSTEM_UI_FLAG_FULLSCREEN is left out, so the status bar stays
        // while navigation is still hidden.
        int flags = isInMultiWindow(activity) ?
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                : (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);

        // The bars become transparent whenever a player view is given or the window is in
        // multi-window mode.
        if(isInMultiWindow(activity) || playerView != null) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }

        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static boolean isInMultiWindow(AppCompatActivity activity) {

        // Multi-window mode exists only from API 24, so older devices always count as not in
        // multi-window.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }
}
