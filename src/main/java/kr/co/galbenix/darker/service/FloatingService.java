/*
 * Foreground service that lays one full-screen, untouchable, coloured view over other apps to dim
 * the display. onCreate gets the WindowManager and builds the shared layout params, sized from the
 * real display size and the navigation bar height. onStartCommand shows the overlay for a start
 * action or a null intent and stops the service for a stop action. show adds the view and posts
 * the ongoing notification, onDestroy removes both through hide, and onConfigurationChanged
 * resizes the view on rotation. The static helpers let callers start, stop or build a stop intent
 * without holding the instance.
 */
package kr.co.galbenix.darker.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import kr.co.galbenix.darker.R;
import kr.co.galbenix.darker.activity.MainActivity;
import kr.co.galbenix.darker.config.Constants;
import kr.co.galbenix.darker.config.Prefs;
import kr.co.galbenix.darker.utils.Common;
import kr.co.galbenix.darker.utils.NotificationUtils.Channel;

public class FloatingService extends Service {

    //region COMMON

    public static void start(Context context) {
        Intent intent = new Intent(context, FloatingService.class);
        // The FLOATING_START action is what makes onStartCommand call show.
        intent.setAction(Constants.FLOATING_START);
        context.startService(intent);
    }

    public static void stop(Context context) {
        // stopService ends the service directly, and onDestroy then removes the overlay.
        context.stopService(new Intent(context, FloatingService.class));
    }

    /**
     * This intent carries FLOATING_STOP, so delivering it as a start command makes onStartCommand
     * call stopSelf.
     */
    public static Intent stopIntent(Context context) {
        Intent intent = new Intent(context, FloatingService.class);
        intent.setAction(Constants.FLOATING_STOP);
        return intent;
    }

    //endregion
    //region FIELD

    public WindowManager m_wm;
    public WindowManager.LayoutParams m_params;
    public LinearLayout m_floating_view;

    /**
     * Pixel height of the system navigation bar, added to the overlay width in landscape; stays 0
     * when the platform reports no navigation bar or has no height resource.
     */
    public int m_navigation_bar_height;

    //endregion

    //region METHOD

    public FloatingService() {
        m_navigation_bar_height = 0;
    }

    private void hide() {
        // Both must be set, so a hide before any show removes no view but still drops the
        // foreground state.
        if (m_wm != null && m_floating_view != null) m_wm.removeView(m_floating_view);
        stopForeground(true);
    }

    private void show() {
        Logger.d("[SHOW]");
        Context context = getApplicationContext();
        m_floating_view = new LinearLayout(context);

        // A brightness of 0 asks the system for the lowest screen brightness while the overlay
        // window is shown.
        if (Prefs.isMinBrightness(context)) m_params.screenBrightness = 0;
        // The stored alpha is a percentage turned into window opacity: a stored 30 gives 1.0 -
        // 0.30 = 0.7.
        m_params.alpha = 1.0f - (Prefs.getAlpha(this) / 100.0f);
        m_floating_view.setBackgroundColor(Prefs.getColor(context));
        // The view is not clickable, and the window flags also let touches pass through to the
        // apps below.
        m_floating_view.setClickable(false);
        m_wm.addView(m_floating_view, m_params);

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // One fixed id keeps one notification per show; hide removes it through stopForeground(true).
        startForeground(Constants.DEFAULT_NOTIFICATION_ONGOING_ID, Common.createNotification(
                context,
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT),
                Channel.FOREGROUND,
                getString(R.string.notification_title),
                getString(R.string.notification_message),
                getString(R.string.notification_ticker),
                true));
    }

    //endregion
    //region OVERRIDE

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Display display = m_wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        Logger.d("[onConfigurationChanged][DISPLAY] " + size.x + " x " + size.y);
        // Landscape is when width exceeds height: a real size of 2400 x 1080 with a 126 px
        // navigation bar gives a width of 2526 and a height that fills the parent. In portrait,
        // 1080 x 2400 gives full width and a height of 2400.
        if (size.x > size.y) {
            m_params.width = size.x + m_navigation_bar_height;
            m_params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            m_params.width = WindowManager.LayoutParams.MATCH_PARENT;
            m_params.height = size.y;
        }
        // Before any show there is no view to lay out; the new size applies when show adds one.
        if (m_floating_view != null) m_wm.updateViewLayout(m_floating_view, m_params);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        m_wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        else type = WindowManager.LayoutParams.TYPE_PHONE;

        Display display = m_wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);

        Resources resources = getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // When the platform flag is not found the bar is assumed present, so its height is still
        // read.
        boolean hasNav = (id > 0 ? resources.getBoolean(id) : true);

        id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0 && hasNav) m_navigation_bar_height = resources.getDimensionPixelSize(id);

        Logger.d("[onCreate][DISPLAY] " + size.x + " x " + size.y);
        int width = size.x;
        int height = size.y;
        // Same sizing rule as onConfigurationChanged, here applied to the first layout; in
        // portrait the height stays the real display height.
        if (width > height) {
            width += m_navigation_bar_height;
            height = WindowManager.LayoutParams.MATCH_PARENT;
        } else width = WindowManager.LayoutParams.MATCH_PARENT;
        // full-screen overlay that never takes focus or touches
        m_params = new WindowManager.LayoutParams(
                width,
                height,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                PixelFormat.TRANSLUCENT);
        m_params.gravity = Gravity.TOP;
    }

    @Override
    public void onDestroy() {
        Logger.d("[onDestroy] FLOATING SERVICE");
        super.onDestroy();
        hide();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startid) {
        super.onStartCommand(intent, flags, startid);
        if (intent != null) {
            Logger.d("[onStartCommand]intent = " + intent.toString());
            String action = intent.getAction();
            // Action matching ignores case; any other action does nothing but leaves the service
            // running.
            if (Constants.FLOATING_START.equalsIgnoreCase(action)) show();
            else if (Constants.FLOATING_STOP.equalsIgnoreCase(action)) stopSelf();
        } else show();
        // START_STICKY restarts a killed service with a null intent, which shows the overlay again.
        return START_STICKY;
    }

    //endregion
}
