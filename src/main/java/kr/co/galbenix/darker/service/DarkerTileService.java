/*
 * Quick Settings tile that switches the screen-dimming overlay run by FloatingService on and off.
 * When the panel opens or the tile is added, the tile's state is copied from whether
 * FloatingService is running. A click then starts or stops that service, or sends the user to
 * MainActivity to grant overlay permission first. The tile's shown state and the service's running
 * state are the shared state these callbacks keep in step.
 */
package kr.co.galbenix.darker.service;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.orhanobut.logger.Logger;

import kr.co.galbenix.darker.activity.MainActivity;
import kr.co.galbenix.darker.config.Constants;
import kr.co.galbenix.darker.utils.Common;

public class DarkerTileService extends TileService {

    public DarkerTileService() {
    }

    //region TILE

    @Override
    public void onClick() {
        super.onClick();
        isSecure();
        isLocked();

        Tile tile = getQsTile();
        // The state is read once here, before unlocking, so the runnable acts on the state seen at
        // click time and restores that same state on failure.
        final int tile_state = tile.getState();

        Logger.d("[TILE][onClick] TILE STATE = " + tile_state);
        if (tile_state == Tile.STATE_UNAVAILABLE) return;
        // unlockAndRun asks the user to unlock a locked device first and runs the toggle
        // afterwards.
        unlockAndRun(new Runnable() {
            @Override
            public void run() {
                try {
                    if (tile_state == Tile.STATE_ACTIVE) {
                        tile.setState(Tile.STATE_INACTIVE);
                        tile.updateTile();
                        FloatingService.stop(getApplicationContext());
                    } else {
                        if (Settings.canDrawOverlays(getApplicationContext())) {
                            tile.setState(Tile.STATE_ACTIVE);
                            tile.updateTile();
                            FloatingService.start(getApplicationContext());
                        } else {
                            // Without overlay permission the tile is left unchanged and
                            // MainActivity is opened with the overlay extra set;
                            // startActivityAndCollapse also closes the Quick Settings panel.
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(getPackageName(), MainActivity.class.getName()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra(Constants.KEYS_INTENT_OVERLAY, true);
                            startActivityAndCollapse(intent);
                        }
                    }
                } catch (Exception ignored) {
                    // On any failure the shade is closed by broadcasting
                    // ACTION_CLOSE_SYSTEM_DIALOGS and the tile goes back to its state from before
                    // the click.
                    getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    tile.setState(tile_state);
                    tile.updateTile();
                }
            }
        });
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        Logger.d("[TILE][onStartListening]");

        Tile tile = getQsTile();
        // A running FloatingService means the overlay is on, so the tile shows active; this
        // resyncs the tile each time the panel becomes visible.
        if (Common.isServiceRunning(getApplicationContext(), FloatingService.class))
            tile.setState(Tile.STATE_ACTIVE);
        else tile.setState(Tile.STATE_INACTIVE);
        tile.updateTile();
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
        Logger.d("[TILE][onStopListening]");
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();
        Logger.d("[TILE][onTileAdded]");

        Tile tile = getQsTile();
        if (Common.isServiceRunning(getApplicationContext(), FloatingService.class))
            tile.setState(Tile.STATE_ACTIVE);
        else tile.setState(Tile.STATE_INACTIVE);
        tile.updateTile();
    }

    @Override
    public void onTileRemoved() {
        super.onTileRemoved();
        Logger.d("[TILE][onTileRemoved]");
    }

    //endregion
}
