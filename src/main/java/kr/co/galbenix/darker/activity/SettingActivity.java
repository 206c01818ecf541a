/*
 * Settings screen that shows the current theme, opens the privacy policy, and displays the build
 * version. The theme is chosen from a single-choice DialogList. The chosen index is stored in
 * Prefs, applied through Common.applyTheme, and reflected in the label. Index 0 is light, 1 is
 * night, and 2 is system default, which is offered only on API levels above P.
 */
package kr.co.galbenix.darker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import java.lang.ref.WeakReference;

import kr.co.galbenix.darker.R;
import kr.co.galbenix.darker.config.Constants;
import kr.co.galbenix.darker.config.Prefs;
import kr.co.galbenix.darker.dlg.DialogList;
import kr.co.galbenix.darker.utils.Common;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This has the same string as MainActivity's tag, but each activity searches its own fragment
     * manager.
     */
    public static final String TAG_DIALOG_THEME_SELECTION = "TAG_DIALOG_THEME_SELECTION";
    public static final int REQUEST_FILE_CHOOSER = 400;
    public TextView m_tv_theme;
    public TextView m_tv_buildversion;

    /**
     * Dismisses the dialog first, even if the activity is gone, and then forwards the chosen index
     * through a weak reference.
     */
    public static class themeListener implements DialogInterface.OnClickListener {
        public WeakReference<SettingActivity> ref;

        public themeListener(SettingActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            final SettingActivity activity = ref.get();
            if (activity != null) {
                activity.onTheme(which);
            }
        }
    }

    /**
     * which is the list position, stored as is. Index 2 gets a label only above API P, matching
     * when that option is offered; any other index leaves the label unchanged.
     */
    private void onTheme(int which) {
        Prefs.setTheme(SettingActivity.this, which);
        Common.applyTheme(which);

        if (which == 0) {
            m_tv_theme.setText(R.string.settings_theme_light);
        } else if (which == 1) {
            m_tv_theme.setText(R.string.settings_theme_night);
        } else if (which == 2 && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            m_tv_theme.setText(R.string.settings_theme_system_default);
        }
    }

    private void showTheme() {
        DialogList dlgList = (DialogList) SettingActivity.this.getSupportFragmentManager()
                .findFragmentByTag(TAG_DIALOG_THEME_SELECTION);
        // A new dialog is built only when no dialog with this tag is already shown, so repeated
        // taps do not stack copies.
        if (dlgList == null) {
            // The list has three entries above API P and two otherwise. The stored theme index is
            // preselected.
            dlgList = DialogList.createSingleChoice(R.string.settings_theme, (Build.VERSION.SDK_INT > Build
                    .VERSION_CODES.P) ? new String[]{getString(R.string.settings_theme_light),
                    getString(R.string.settings_theme_night),
                    getString(R.string.settings_theme_system_default)} : new String[]{getString(R.string.settings_theme_light),
                    getString(R.string.settings_theme_night)}, Prefs.getTheme(SettingActivity.this));
            dlgList.setOnClickListener(new themeListener(this));
            dlgList.show(SettingActivity.this.getSupportFragmentManager(), TAG_DIALOG_THEME_SELECTION);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settings_ll_theme) {
            showTheme();
        } else if (v.getId() == R.id.settings_rl_policy) {
            // Any failure to open the link, such as no app handling the view intent, is swallowed,
            // so the tap does nothing.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PRIVACY_POLICY_URL));
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        initToolbar(R.id.toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.action_settings);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        findViewById(R.id.settings_ll_theme).setOnClickListener(this);
        findViewById(R.id.settings_rl_policy).setOnClickListener(this);

        m_tv_theme = findViewById(R.id.settings_tv_theme);
        // The label is filled from the stored index with the same mapping that onTheme uses.
        int theme = Prefs.getTheme(SettingActivity.this);
        if (theme == 0) {
            m_tv_theme.setText(R.string.settings_theme_light);
        } else if (theme == 1) {
            m_tv_theme.setText(R.string.settings_theme_night);
        } else if (theme == 2 && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            m_tv_theme.setText(R.string.settings_theme_system_default);
        }

        m_tv_buildversion = findViewById(R.id.settings_tv_buildversion);
        // Shows the version string from Common.getVersion.
        m_tv_buildversion.setText(Common.getVersion(SettingActivity.this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow finishes this screen, matching the handling in BaseActivity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
