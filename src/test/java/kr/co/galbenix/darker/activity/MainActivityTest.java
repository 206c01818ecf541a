/*
 * Drives MainActivity through Robolectric and checks that it shows the state saved in Prefs and
 * writes user changes back to Prefs. It also checks how the colour picker, the overlay-permission
 * dialog, the start and stop buttons and the ad banner behave. Dialogs are shown through fragment
 * transactions that run later on the main looper, so most tests call idle() before they look for a
 * dialog by its tag. Every test starts from a new application, so Prefs values set in one test do
 * not carry into the next.
 */
package kr.co.galbenix.darker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import kr.co.galbenix.darker.R;
import kr.co.galbenix.darker.config.Constants;
import kr.co.galbenix.darker.config.Prefs;
import kr.co.galbenix.darker.service.DarkerTileServiceTest;
import kr.co.galbenix.darker.service.FloatingService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the tint through the private mTint field of the drawable's constant state, because the
     * drawable does not expose it. The drawable must have a tint set; a null field makes
     * getDefaultColor throw.
     */
    static int tintOf(Drawable drawable) {
        ColorStateList tint = ReflectionHelpers.getField(drawable.getConstantState(), "mTint");
        return tint.getDefaultColor();
    }

    /**
     * Runs every task queued on the main looper. DialogFragment.show and the dismissals it
     * triggers only take effect once this has run.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns null when no fragment has the tag, which is how a dismissed dialog is detected.
     */
    private DialogFragment dialog(MainActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void mainScreenShowsSavedState() {
        Prefs.setColor(app, 0xFF102030);
        Prefs.setAlpha(app, 30);
        Prefs.setMinBrightness(app, true);
        MainActivity activity = launch();

        assertEquals("Darker", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // Transparency 30 leaves 70 percent of the alpha: 255 × 0.7 = 178.5, which rounds to 179,
        // or 0xB3. The saved RGB 102030 stays unchanged.
        assertEquals(0xB3102030, tintOf(activity.m_iv_preview.getDrawable()));
        ViewGroup slider = activity.m_isb_transparent;
        // The transparency control holds its percentage label at child 0 and its SeekBar at child
        // 1.
        assertEquals("30%", ((TextView) slider.getChildAt(0)).getText().toString());
        assertEquals(30, ((SeekBar) slider.getChildAt(1)).getProgress());
        assertEquals(0xFF102030, ((ColorDrawable) activity.m_ll_color.getBackground()).getColor());
        assertTrue(activity.m_sc_min.isChecked());

        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sliderSavesTransparencyAndTintsPreview() {
        MainActivity activity = launch();
        SeekBar bar = (SeekBar) activity.m_isb_transparent.getChildAt(1);
        // A touch maps to progress by its position across the bar's width, so the bar must have
        // been laid out with a nonzero width.
        assertTrue(bar.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // A touch at x = 0, the left edge, sets the progress to 0; the DOWN and UP events at the
        // same spot act as a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, bar.getHeight() / 2f, 0));

        assertEquals(0, Prefs.getAlpha(app));
        // With transparency 0 nothing is taken from the alpha, so the tint is fully opaque, 0xFF.
        assertEquals(0xFF000000, tintOf(activity.m_iv_preview.getDrawable()));
        assertEquals("0%", ((TextView) activity.m_isb_transparent.getChildAt(0)).getText().toString());
    }

    @Test
    public void pickedColourIsSavedAndShown() {
        Prefs.setAlpha(app, 50);
        MainActivity activity = launch();
        activity.m_ll_color.performClick();
        idle();
        DialogFragment picker = dialog(activity, MainActivity.TAG_DIALOG_SELECT_COLOR);
        int[] presets = app.getResources().getIntArray(R.array.preset_colors);
        // Each preset swatch is tagged with its colour int. findViewWithTag compares with equals,
        // so the boxed int finds it.
        View swatch = picker.getDialog().getWindow().getDecorView().findViewWithTag(presets[2]);
        swatch.performClick();
        idle();

        assertEquals(presets[2], Prefs.getColor(app));
        assertEquals(presets[2], ((ColorDrawable) activity.m_ll_color.getBackground()).getColor());
        // Transparency 50 leaves 255 × 0.5 = 127.5, which rounds to 128, or 0x80, as the alpha on
        // the chosen colour's RGB.
        assertEquals((presets[2] & 0xFFFFFF) | 0x80000000, tintOf(activity.m_iv_preview.getDrawable()));
        assertNull(dialog(activity, MainActivity.TAG_DIALOG_SELECT_COLOR));
    }

    @Test
    public void pickerIsDarkInNightMode() {
        // The +night qualifier puts the configuration into night mode before the activity is
        // built.
        RuntimeEnvironment.setQualifiers("+night");
        MainActivity activity = launch();
        activity.m_ll_color.performClick();
        idle();
        Context context = dialog(activity, MainActivity.TAG_DIALOG_SELECT_COLOR).getDialog().getContext();
        TypedValue light = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, light, true);
        // isLightTheme resolving to 0 means the picker's dialog uses a dark theme.
        assertEquals(0, light.data);
    }

    @Test
    public void minimumBrightnessSwitchIsSaved() {
        MainActivity activity = launch();
        activity.m_sc_min.performClick();
        assertTrue(Prefs.isMinBrightness(app));
    }

    @Test
    public void startWithoutPermissionAsksAndToastsWhenStillDenied() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = launch();
        activity.findViewById(R.id.tv_start).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) dialog(activity, MainActivity.TAG_DIALOG_OVERLAY_PERMISSION).getDialog();
        assertEquals(app.getString(R.string.dialog_permission_require_draw_overlays),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // The settings request carries the app's own package URI, so the system opens the overlay
        // permission page for this app.
        assertEquals("package:kr.co.galbenix.darker", request.intent.getDataString());
        // No service may start while the permission is missing.
        assertNull(shadowOf(app).getNextStartedService());
        // The result comes back cancelled while canDrawOverlays is still false, which leads to the
        // denial toast.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.toast_permission_deny_draw_overlays), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overlayExtraShowsPermissionDialogAndCancelOpensSettings() {
        // The overlay extra makes the activity open the permission dialog at launch, with no
        // button press needed.
        Intent intent = new Intent(app, MainActivity.class).putExtra(Constants.KEYS_INTENT_OVERLAY, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        // Cancelling the dialog, not only its positive button, still sends the user to the overlay
        // settings.
        dialog(activity, MainActivity.TAG_DIALOG_OVERLAY_PERMISSION).getDialog().cancel();
        idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void startAndStopButtonsDriveTheService() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = launch();
        activity.findViewById(R.id.tv_start).performClick();
        // This call also takes the start intent off the queue, so the null check further down only
        // sees what the second click started.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingService.class.getName(), started.getComponent().getClassName());
        assertEquals(Constants.FLOATING_START, started.getAction());

        // With FloatingService listed as running, a second start click must not start it again.
        DarkerTileServiceTest.setOverlayRunning(app);
        activity.findViewById(R.id.tv_start).performClick();
        assertNull(shadowOf(app).getNextStartedService());

        activity.findViewById(R.id.tv_stop).performClick();
        assertEquals(FloatingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void adBannerFillsContainerAndIsRebuiltOnConfigurationChange() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup banner = controller.get().findViewById(R.id.ad_banner);
        AdView ad = (AdView) banner.getChildAt(0);
        // The banner container is sized to the ad's height in pixels so that it fills the banner
        // exactly.
        assertEquals(ad.getAdSize().getHeightInPixels(app), banner.getLayoutParams().height);

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(app.getResources().getConfiguration());
        assertEquals(1, banner.getChildCount());
        // banner still points to the container found before the rotation, so this passes only if
        // that same container now holds one new AdView instead of the old one.
        assertNotSame(ad, banner.getChildAt(0));
        assertFalse(controller.get().isFinishing());
    }
}
