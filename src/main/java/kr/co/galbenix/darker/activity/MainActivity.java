/*
 * Main screen where the user picks the overlay color and transparency, toggles minimum brightness,
 * and starts or stops FloatingService. Each control writes straight to Prefs, and the preview
 * image is then re-tinted from the stored color and alpha, so the preview always reflects the
 * saved values. Starting needs the draw-over-other-apps permission. Without it, a message dialog
 * appears; its positive button or a cancel sends the user to the system overlay settings, and
 * onActivityResult rechecks the permission. After each start or stop, the quick settings tile is
 * asked to rebind so its state can refresh.
 */
package kr.co.galbenix.darker.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.service.quicksettings.TileService;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.lang.ref.WeakReference;

import kr.co.galbenix.darker.R;
import kr.co.galbenix.darker.config.Constants;
import kr.co.galbenix.darker.config.Prefs;
import kr.co.galbenix.darker.dlg.DialogMessage;
import kr.co.galbenix.darker.service.DarkerTileService;
import kr.co.galbenix.darker.service.FloatingService;
import kr.co.galbenix.darker.utils.Common;
import kr.co.galbenix.darker.utils.TintUtils;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fragment tags used to find an already-shown dialog instead of stacking a second copy.
     */
    public static final String TAG_DIALOG_OVERLAY_PERMISSION = "TAG_DIALOG_OVERLAY_PERMISSION";
    public static final String TAG_DIALOG_SELECT_COLOR = "TAG_DIALOG_SELECT_COLOR";
    public static final String TAG_DIALOG_THEME_SELECTION = "TAG_DIALOG_THEME_SELECTION";
    /**
     * Matched in onActivityResult to recognise the return from the overlay-permission settings
     * screen.
     */
    public static final int REQUEST_PERMISSION_DRAW_OVERLAY = 400;

    /**
     * Holds the activity only weakly, so the dialog's listener does not keep a finished activity
     * alive. A click is forwarded only while the activity still exists.
     */
    public static class olPermissionListener implements DialogInterface.OnClickListener {
        public WeakReference<MainActivity> ref;

        public olPermissionListener(MainActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            final MainActivity activity = ref.get();
            if (activity != null) {
                activity.onOLPermission(dialogInterface, which);
            }
        }
    }

    /**
     * Forwards a dialog cancel to olCancel if the activity is still alive, using the same
     * weak-reference pattern.
     */
    public class olCancelListener implements DialogInterface.OnCancelListener {
        public WeakReference<MainActivity> ref;

        public olCancelListener(MainActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            final MainActivity activity = ref.get();
            if (activity != null) {
                activity.olCancel(dialogInterface);
            }
        }
    }

    public IndicatorSeekBar m_isb_transparent;
    public SwitchCompat m_sc_min;
    public LinearLayout m_ll_color;
    public ImageView m_iv_preview;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PERMISSION_DRAW_OVERLAY) {
            // The result code is not used. The permission state is queried directly, and a toast
            // is shown only if it is still missing.
            if (!Settings.canDrawOverlays(MainActivity.this)) {
                Toast.makeText(MainActivity.this, R.string.toast_permission_deny_draw_overlays, Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_color) {
            // Preset swatches come from a resource array and are shown alongside the free picker.
            final int[] presets = getResources().getIntArray(R.array.preset_colors);

            // The picker opens on the stored color and uses the dark style when night mode is
            // active.
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog()
                    .withColor(Prefs.getColor(MainActivity.this))
                    .withRetainInstance(false)
                    .withTitle(this.getString(R.string.dialog_title_color))
                    .withCornerRadius(16.0f)
                    .withPresets(presets)
                    .withTheme(Common.isNightModeActive(MainActivity.this) ? R.style.ColorPickerDialog_Dark : R.style.ColorPickerDialog)
                    .withListener(new OnColorPickedListener<ColorPickerDialog>() {
                        @Override
                        public void onColorPicked(@Nullable ColorPickerDialog dialog, int color) {
                            // The new color is saved first, because the preview below reads the
                            // color back from Prefs.
                            Prefs.setColor(MainActivity.this, color);
                            m_ll_color.setBackgroundColor(color);
                            // The stored alpha is a transparency percentage, so opacity is 1 minus
                            // alpha/100. For example, a stored 30 gives 0.7 opacity.
                            m_iv_preview.setImageDrawable(TintUtils.tintDrawable(Common.getColorWithAlpha(Prefs.getColor(MainActivity.this), 1.0f -
                                    Prefs.getAlpha(MainActivity.this) / 100.0f), m_iv_preview.getDrawable()));
                        }
                    });

            colorPickerDialog.show(MainActivity.this.getSupportFragmentManager(), TAG_DIALOG_SELECT_COLOR);
        } else if (v.getId() == R.id.tv_start) {
            // The permission is checked first. If the service is already running, tapping start
            // does nothing.
            if (!Settings.canDrawOverlays(this)) {
                showOLPermission();
            } else if (!Common.isServiceRunning(MainActivity.this, FloatingService.class)) {
                FloatingService.start(this);
                // Asks the system to bind the tile service so the tile can update to the new
                // running state.
                TileService.requestListeningState(this, new ComponentName(getPackageName(), DarkerTileService.class.getName()));
            }
        } else if (v.getId() == R.id.tv_stop) {
            // Stop is sent even when the service is not running.
            FloatingService.stop(this);
            TileService.requestListeningState(this, new ComponentName(getPackageName(), DarkerTileService.class.getName()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initToolbar(R.id.toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
        }

        // An intent carrying KEYS_INTENT_OVERLAY set to true opens the permission prompt as soon
        // as the screen is created.
        if (getIntent().getBooleanExtra(Constants.KEYS_INTENT_OVERLAY, false)) {
            showOLPermission();
        }

        m_iv_preview = findViewById(R.id.iv_preview);
        // The preview is tinted from saved prefs at startup, using the same opacity formula as the
        // change handlers.
        m_iv_preview.setImageDrawable(TintUtils.tintDrawable(Common.getColorWithAlpha(Prefs.getColor(MainActivity.this), 1.0f -
                Prefs.getAlpha(MainActivity.this) / 100.0f), m_iv_preview.getDrawable()));

        m_isb_transparent = findViewById(R.id.isb_transparent);
        // The indicator label shows the progress value followed by a percent sign.
        m_isb_transparent.setIndicatorTextFormat("${PROGRESS}%");
        m_isb_transparent.setProgress(Prefs.getAlpha(MainActivity.this));
        m_isb_transparent.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // The value is saved on every seek step rather than on release, so the pref always
                // matches the slider.
                Prefs.setAlpha(MainActivity.this, seekParams.progress);

                m_iv_preview.setImageDrawable(TintUtils.tintDrawable(Common.getColorWithAlpha(Prefs.getColor(MainActivity.this), 1.0f -
                        Prefs.getAlpha(MainActivity.this) / 100.0f), m_iv_preview.getDrawable()));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }
        });

        m_ll_color = findViewById(R.id.ll_color);
        m_ll_color.setOnClickListener(this);
        m_ll_color.setBackgroundColor(Prefs.getColor(MainActivity.this));

        m_sc_min = findViewById(R.id.sc_min);
        // The switch starts from the stored value and writes each change immediately.
        m_sc_min.setChecked(Prefs.isMinBrightness(MainActivity.this));
        m_sc_min.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.setMinBrightness(MainActivity.this, isChecked);
            }
        });

        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.tv_stop).setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent i = new Intent(this, SettingActivity.class);
            startActivity(i);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismissing the dialog by cancelling still opens the overlay settings screen, the same as
     * pressing the positive button.
     */
    private void olCancel(DialogInterface dialog) {
        Intent overlay_permission = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        this.startActivityForResult(overlay_permission, REQUEST_PERMISSION_DRAW_OVERLAY);
    }

    /**
     * Only the positive button opens settings. The dialog is dismissed for every button.
     */
    private void onOLPermission(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent overlay_permission = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            this.startActivityForResult(overlay_permission, REQUEST_PERMISSION_DRAW_OVERLAY);
        }
        dialog.dismiss();
    }

    /**
     * An existing dialog found by tag is reused, so none is created twice. Listeners are attached
     * to both a found and a new dialog, so a dialog restored after recreation calls back into the
     * current activity.
     */
    private void showOLPermission() {
        DialogMessage dlgMessage = (DialogMessage) this.getSupportFragmentManager()
                .findFragmentByTag(TAG_DIALOG_OVERLAY_PERMISSION);
        if (dlgMessage == null) {
            dlgMessage = DialogMessage.create(R.string.dialog_title_info,
                    R.string.dialog_permission_require_draw_overlays, R.string.button_ok, 0, false);
            dlgMessage.show(getSupportFragmentManager(), TAG_DIALOG_OVERLAY_PERMISSION);
        }
        dlgMessage.setOnClickListener(new olPermissionListener(this));
        dlgMessage.setOnCancelListener(new olCancelListener(this));
    }
}
