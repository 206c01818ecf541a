/*
 * Wraps one AdMob banner for a given container view. The constructor builds the AdView and starts
 * a load, and the listener places the banner into the container only once an ad has loaded. pause,
 * resume and request forward to the AdView so the host can follow its own lifecycle. destroy
 * releases both the container and the AdView, after which the other methods do nothing.
 */
package kr.co.galbenix.darker.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.orhanobut.logger.Logger;

@SuppressWarnings({"RedundantSuppression", "FieldCanBeLocal"})
public class AdBannerUtils {

    //region FIELD

    public AdView m_admob;
    public RelativeLayout.LayoutParams m_admob_params;

    public RelativeLayout m_ad_container;

    // Ad unit the banner loads from; the test ids below are not used by this class.
    public static final String ID_ADMOB_BANNER = "ca-app-pub-0000000000000000/0000000000";

    public static final String TEST_INTERSTITIAL_VIDEO = "ca-app-pub-3940256099942544/8691691433";//VIDEO
    public static final String TEST_REWARDED_VIDEO = "ca-app-pub-3940256099942544/5224354917";//VIDEO
    public static final String TEST_BANNER = "ca-app-pub-3940256099942544/6300978111";//BANNER
    public static final String TEST_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";

    //endregion
    //region METHOD

    public AdBannerUtils(final Context context, RelativeLayout ad_container, AdSize size) {
        Logger.d("[AdBannerUtils]");
        m_ad_container = ad_container;
        if (m_admob == null) {
            m_admob = new AdView(context);
            m_admob.setAdUnitId(ID_ADMOB_BANNER);
            m_admob.setAdSize(size);
            m_admob_params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            m_admob_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            m_admob.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (m_ad_container != null) {
                        try {
                            // The container is sized to the loaded ad's pixel height and emptied
                            // before the banner is added, centred horizontally. Any exception,
                            // such as a container without layout params, is swallowed.
                            m_ad_container.getLayoutParams().height = m_admob.getAdSize().getHeightInPixels(context);
                            m_ad_container.removeAllViews();
                            m_ad_container.addView(m_admob, m_admob_params);
                        } catch (Exception ignored) {
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int errcode) {
                    if (m_ad_container != null) {
                        try {
                            // On failure the container goes back to wrapping its content instead
                            // of holding a fixed ad height.
                            m_ad_container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }
        m_admob.loadAd(new AdRequest.Builder().build());
    }

    // Nulling both fields makes later listener callbacks and calls to pause, request and resume do
    // nothing.
    public void destroy() {
        if (m_ad_container != null) {
            m_ad_container.removeAllViews();
            m_ad_container = null;
        }
        if (m_admob != null) {
            m_admob.destroy();
            m_admob = null;
        }
    }

    public void pause() {
        if (m_admob != null) m_admob.pause();
    }

    public void request() {
        if (m_admob != null) m_admob.loadAd(new AdRequest.Builder().build());
    }

    public void resume() {
        if (m_admob != null) m_admob.resume();
    }

    //endregion
}
