/*
 * Shared base for the app's screens: it colors the status bar, installs a layout toolbar as the
 * action bar, tints menu and action-mode icons white, and owns an adaptive banner ad whose
 * lifecycle follows the activity. The banner is built in onPostCreate, which runs after a
 * subclass's onCreate has called setContentView, so the ad_banner container can be found. It is
 * rebuilt on configuration changes, and it is paused, resumed and destroyed together with the
 * activity.
 */
package kr.co.galbenix.darker.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdSize;

import kr.co.galbenix.darker.R;
import kr.co.galbenix.darker.utils.AdBannerUtils;
import kr.co.galbenix.darker.utils.TintUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Null until onPostCreate, so every lifecycle callback null-checks it before use.
     */
    public AdBannerUtils m_ad_banner;

    public Toolbar m_toolbar;

    public Toolbar getToolbar() {
        return m_toolbar;
    }

    /**
     * The layout must already be inflated, because findViewById is how the toolbar is found.
     */
    public void initToolbar(int idToolbar) {
        m_toolbar = findViewById(idToolbar);
        setSupportActionBar(m_toolbar);
    }

    // rebuild the banner so its size matches the new configuration
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The old banner is destroyed before it is replaced, because getAdSize gives a different
        // width after rotation.
        if (m_ad_banner != null) {
            m_ad_banner.destroy();
            m_ad_banner = null;
        }
        m_ad_banner = new AdBannerUtils(BaseActivity.this, findViewById(R.id.ad_banner), getAdSize());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor only takes effect while this flag is set on the window.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.getWindow().setStatusBarColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
    }

    @Override
    public void onDestroy() {
        if (m_ad_banner != null) {
            m_ad_banner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen instead of navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause, so it is stopped before the activity leaves the
        // foreground.
        if (m_ad_banner != null) {
            m_ad_banner.pause();
        }
        super.onPause();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // onPostCreate is used instead of onCreate so the subclass layout holding R.id.ad_banner
        // already exists.
        m_ad_banner = new AdBannerUtils(BaseActivity.this, findViewById(R.id.ad_banner), getAdSize());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so icons added or changed later are tinted as well.
        TintUtils.tintMenuIcons(menu, ResourcesCompat.getColor(getResources(), android.R.color.white, null));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (m_ad_banner != null) {
            m_ad_banner.resume();
        }
    }

    @Override
    public void onSupportActionModeStarted(@NonNull ActionMode mode) {
        super.onSupportActionModeStarted(mode);

        // Action-mode menus bypass onPrepareOptionsMenu, so they are tinted separately here.
        if (mode.getMenu() != null) {
            TintUtils.tintMenuIcons(mode.getMenu(), ResourcesCompat.getColor(getResources(), android.R.color.white, null));
        }
    }

    private AdSize getAdSize() {
        // step 1 : determine the screen width (less decorations) to use for adview width
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Adaptive banners take their width in dp. For example, a 1080 px wide screen at density
        // 2.75 gives 392.7, which is truncated to 392.
        int adWidth = (int) (widthPixels / density);

        // step 2 : get adaptive ad size and return for setting on the adview
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
