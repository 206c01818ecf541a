/*
 * Tests DarkerTileService, the quick-settings tile: its state must follow whether FloatingService
 * is running, and a tap must start or stop the overlay, or open MainActivity to ask for permission
 * when drawing overlays is not allowed. The custom shadow and setOverlayRunning supply system
 * behaviour that Robolectric does not provide on its own.
 */
package kr.co.galbenix.darker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTileService;

import java.util.Collections;

import kr.co.galbenix.darker.activity.MainActivity;
import kr.co.galbenix.darker.config.Constants;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DarkerTileServiceTest.ShadowUnboundTileService.class)
public class DarkerTileServiceTest {
    /** Robolectric's TileService has no system binding, so isSecure() would throw; a phone answers it. */
    @Implements(TileService.class)
    public static class ShadowUnboundTileService extends ShadowTileService {
        @Implementation
        protected boolean isSecure() {
            return false;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setupService creates the service and runs its onCreate before each test.
     */
    private final DarkerTileService tile = Robolectric.setupService(DarkerTileService.class);

    /** Makes the host list FloatingService as running, which Robolectric's ActivityManager does not do by itself. */
    public static void setOverlayRunning(Context context) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(context, FloatingService.class);
        // setServices replaces the whole running list with this single entry.
        // Common.isServiceRunning matches it by class name.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    @Test
    public void tileShowsWhetherTheOverlayRuns() {
        // No running services are listed yet, so the added tile shows inactive.
        tile.onTileAdded();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        setOverlayRunning(app);
        // The state is read again when the tile starts listening, so it now turns active.
        tile.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
    }

    @Test
    public void clickTogglesTheOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        tile.onStartListening();
        // With permission granted, the first tap starts the overlay with FLOATING_START and marks
        // the tile active.
        tile.onClick();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        assertEquals(Constants.FLOATING_START, shadowOf(app).getNextStartedService().getAction());

        // setOverlayRunning is never called in this test, yet the second tap still stops the
        // service and marks the tile inactive.
        tile.onClick();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        assertEquals(FloatingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void clickWithoutPermissionOpensMainScreenForIt() {
        ShadowSettings.setCanDrawOverlays(false);
        tile.onStartListening();
        tile.onClick();
        // Without permission, the tap opens MainActivity with the overlay extra, so the screen
        // asks for permission instead of starting anything.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(Constants.KEYS_INTENT_OVERLAY, false));
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        // The tile stays inactive and no service is started.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
