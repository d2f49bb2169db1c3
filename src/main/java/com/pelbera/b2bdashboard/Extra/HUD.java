package com.pelbera.b2bdashboard.Extra;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelbera.b2bdashboard.R;

/**
 * Covers the whole screen with a translucent overlay view for as long as the service runs. Binding
 * is not supported.
 */
public class HUD extends Service {
    private View mFloatingView;
    private WindowManager mWindowManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.transparent_layout, null);
        ImageView iv_exit = mFloatingView.findViewById(R.id.iv_exit);
        EditText ed_password = mFloatingView.findViewById(R.id.ed_password);
        Button done_btn = mFloatingView.findViewById(R.id.done_btn);

        // The window takes key focus, so the password field can be typed into. From API 26 apps
        // can no longer add TYPE_PHONE windows, so TYPE_APPLICATION_OVERLAY is used there.
        // FLAG_NOT_TOUCH_MODAL passes touches outside its bounds to the windows behind it.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT < 26 ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Adding this window type needs the draw-over-other-apps permission, or addView throws.
        mWindowManager.addView(mFloatingView, params);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view has to be removed here, or the overlay stays on screen after the service stops.
        if (mFloatingView != null) {
            mWindowManager.removeView(mFloatingView);
        }
    }
}
