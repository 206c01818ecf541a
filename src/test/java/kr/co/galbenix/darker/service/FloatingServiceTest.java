/*
 * Tests FloatingService, which adds a full-screen overlay window and runs in the foreground with a
 * notification. The checks cover the window's colour, alpha, brightness, type and touch flags
 * taken from Prefs, how stopping removes the overlay, the stop intent, and how the window size
 * changes with rotation. The overlay views are read back from the shadow of the application's
 * WindowManager, so a test sees exactly the windows the service added.
 */
package kr.co.galbenix.darker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import kr.co.galbenix.darker.R;
import kr.co.galbenix.darker.activity.MainActivity;
import kr.co.galbenix.darker.config.Prefs;
import kr.co.galbenix.darker.utils.NotificationUtils;

@RunWith(RobolectricTestRunner.class)
public class FloatingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Lists the views currently added through the application's WindowManager, which for these
     * tests are the overlay windows.
     */
    private List<View> overlays() {
        WindowManagerImpl wm = (WindowManagerImpl) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) shadowOf(wm)).getViews();
    }

    private ServiceController<FloatingService> start() {
        FloatingService.start(app);
        // FloatingService.start only queues an intent, so the service is built from that intent
        // and then given onCreate and one onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(FloatingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @Test
    public void startShowsOverlayAndForegroundNotification() {
        Prefs.setColor(app, 0xFF3E2723);
        Prefs.setAlpha(app, 30);
        Prefs.setMinBrightness(app, true);
        FloatingService service = start().get();

        assertEquals(1, overlays().size());
        View overlay = overlays().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        assertEquals(0xFF3E2723, ((ColorDrawable) overlay.getBackground()).getColor());
        // Transparency 30 gives the window an alpha of 1 − 30/100 = 0.7.
        assertEquals(0.7f, params.alpha, 0.001f);
        // A screenBrightness of 0 asks for the lowest brightness while the overlay is shown.
        assertEquals(0f, params.screenBrightness, 0f);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        // FLAG_NOT_TOUCHABLE sends touches through the overlay to the apps beneath it.
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(NotificationUtils.Channel.FOREGROUND, notification.getChannelId());
        assertEquals(app.getString(R.string.notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_message), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.notification_ticker), notification.tickerText.toString());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The notification's content intent opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void brightnessIsLeftToTheSystemWhenMinimumIsOff() {
        start();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlays().get(0).getLayoutParams();
        // BRIGHTNESS_OVERRIDE_NONE leaves the brightness to the system setting.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, params.screenBrightness, 0f);
    }

    @Test
    public void stopRemovesOverlayAndNotification() {
        ServiceController<FloatingService> controller = start();
        // stop only asks the system to stop the service. The overlay and notification are removed
        // in onDestroy, which the controller has to call explicitly.
        FloatingService.stop(app);
        assertEquals(FloatingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertTrue(overlays().isEmpty());
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        assertNull(shadowOf(controller.get()).getLastForegroundNotification());
    }

    @Test
    public void stopIntentStopsTheServiceItself() {
        ServiceController<FloatingService> controller = start();
        // The stop intent arrives as a second start command, id 2, and the service stops itself.
        controller.withIntent(FloatingService.stopIntent(app)).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void overlayFollowsRotation() {
        ServiceController<FloatingService> controller = start();
        Resources res = app.getResources();
        // The navigation bar height is counted only when the system shows one; otherwise it is 0.
        int nav = res.getBoolean(res.getIdentifier("config_showNavigationBar", "bool", "android"))
                ? res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android")) : 0;
        Point size = new Point();

        RuntimeEnvironment.setQualifiers("+land");
        // Robolectric does not pass configuration changes to a service, so the test calls
        // onConfigurationChanged itself after changing the qualifiers.
        controller.get().onConfigurationChanged(res.getConfiguration());
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlays().get(0).getLayoutParams();
        assertTrue(size.x > size.y);
        // In landscape the overlay is as wide as the real display plus the navigation bar, so a
        // 48-pixel bar makes it 48 pixels wider than the display.
        assertEquals(size.x + nav, params.width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.height);

        RuntimeEnvironment.setQualifiers("+port");
        controller.get().onConfigurationChanged(res.getConfiguration());
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        params = (WindowManager.LayoutParams) overlays().get(0).getLayoutParams();
        // In portrait the width goes back to MATCH_PARENT and the height becomes the real display
        // height.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(size.y, params.height);
    }

    @Test
    public void rotationBeforeAnyShowKeepsTheServiceAlive() {
        // The service is only created here, with no start command, so no overlay has been added
        // yet.
        FloatingService service = Robolectric.buildService(FloatingService.class).create().get();
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(app.getResources().getConfiguration());
        // A rotation before any overlay is shown must not throw and must not add a window.
        assertTrue(overlays().isEmpty());
    }
}
