/*
 * Drives SettingActivity and checks the action bar with its up button, the theme row and its
 * selection dialog, the version label and the privacy-policy row. Theme values follow the order
 * that Common.applyTheme uses: 0 light, 1 night, and any other value follows the system.
 */
package kr.co.galbenix.darker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.galbenix.darker.R;
import kr.co.galbenix.darker.config.Constants;
import kr.co.galbenix.darker.config.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SettingActivity launch() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MainActivityTest.idle();
        return activity;
    }

    @Test
    public void settingsScreenShowsThemeAndVersionAndGoesUp() {
        Prefs.setTheme(app, 0);
        SettingActivity activity = launch();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(app.getString(R.string.action_settings), bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(app.getString(R.string.settings_theme_light), activity.m_tv_theme.getText().toString());
        // The label shows the versionName that Common.getVersion reads from the package, which is
        // 1.0 in the test build.
        assertEquals("1.0", activity.m_tv_buildversion.getText().toString());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The up button closes the screen instead of starting a new one.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void themeChoiceIsSavedAndApplied() {
        SettingActivity activity = launch();
        activity.findViewById(R.id.settings_ll_theme).performClick();
        MainActivityTest.idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SettingActivity.TAG_DIALOG_THEME_SELECTION)).getDialog();
        ListView list = dialog.getListView();
        assertEquals(3, list.getCount());
        // Position 2 is the follow-system entry, the one checked when no theme has been saved.
        assertEquals(2, list.getCheckedItemPosition());

        // Choosing position 1 must save theme 1, switch the default night mode to YES and update
        // the row label.
        shadowOf(list).performItemClick(1);
        assertEquals(1, Prefs.getTheme(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(app.getString(R.string.settings_theme_night), activity.m_tv_theme.getText().toString());
        // Picking an item also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void policyRowOpensThePolicyAddress() {
        SettingActivity activity = launch();
        activity.findViewById(R.id.settings_rl_policy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Constants.PRIVACY_POLICY_URL, intent.getDataString());

        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing can
        // handle the intent. The second click checks that the activity survives this.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.settings_rl_policy).performClick();
        assertFalse(activity.isFinishing());
    }
}
