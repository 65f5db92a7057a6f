/*
 * Runs as the application: onCreate starts the ads SDK and at once begins loading an app-open ad,
 * without waiting for initialisation to finish. showAdIfAvailable either reports completion
 * immediately and reloads when nothing is loaded, or shows the ad. Dismissal and show failure both
 * end in adDone, which clears the ad and the showing flag, tells the listener, and loads the next
 * ad. appOpenAd and isShowingAd are shared between the load callbacks and the show path.
 */
package com.zalvaro.apn.setting.activity;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.zalvaro.apn.setting.R;

/**
 * The application. It initialises the ads SDK, keeps one app-open ad loaded, and shows it when the
 * splash screen asks for it.
 */
public class OpenAdsMAnager extends Application {
    private static final String LOG_TAG = "OpenAdsMAnager";
    /**
     * Null until a load succeeds, and null again after each failed load and after each show.
     */
    private AppOpenAd appOpenAd;
    private boolean isShowingAd = false;

    /**
     * Told when the app-open ad is done, or at once when there was none to show.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The completion callback does nothing, and loadAd is called without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });
        loadAd();
    }

    private void loadAd() {
        AppOpenAd.load(this, getString(R.string.app_open_ad_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        appOpenAd = null;
                        Log.d(LOG_TAG, loadAdError.getMessage());
                    }
                });
    }

    public void showAdIfAvailable(@NonNull Activity activity, @NonNull final OnShowAdCompleteListener listener) {
        // While an ad is on screen, a second call returns without ever calling its listener.
        if (isShowingAd) {
            return;
        }
        if (appOpenAd == null) {
            // The listener runs before the reload starts, so the caller does not wait on the new
            // load.
            listener.onShowAdComplete();
            loadAd();
            return;
        }
        // Set before show so that both dismissal and failure reach adDone.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                adDone(listener);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                adDone(listener);
            }
        });
        // Set before show, so a call arriving while the ad is up takes the early return above.
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    private void adDone(OnShowAdCompleteListener listener) {
        // Each loaded ad is shown at most once: it is dropped before the listener runs, and a
        // fresh one is requested afterwards.
        appOpenAd = null;
        isShowingAd = false;
        listener.onShowAdComplete();
        loadAd();
    }
}
