/*
 * Shows a screen with a toolbar that has Up navigation, a vertical RecyclerView and an adaptive
 * banner ad. onCreate inflates the layout, logs the screen to Firebase Analytics and starts an
 * asynchronous interstitial load whose callback stores the ad in mInterstitialAd, or null on
 * failure. It then configures the RecyclerView and finally calls loadAds. loadAds adds and loads a
 * banner only when Constant reports a network. getAdSize turns the display width into
 * density-independent pixels, the unit the adaptive banner size is computed from.
 */
package com.zalvaro.apn.setting.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvaro.apn.setting.R;
import com.zalvaro.apn.setting.business.SharedPreferenceManager;
import com.zalvaro.apn.setting.util.Constant;

public class ApnHistory extends AppCompatActivity {

    private String currentLanguage;
    private RecyclerView mRlCatList;
    SharedPreferenceManager sharedPreferenceManager;
    private ProgressBar mProgressBar;
    private InterstitialAd mInterstitialAd;
    private Configuration configuration;
    public FirebaseAnalytics mFirebaseAnalytics;

    private FrameLayout adViewContainer;
    private AdView mAdView;

    /**
     * Converts the screen width from pixels to dp: 1080 px at density 2.75 gives 392 dp after the
     * int cast. The ads SDK uses that width to pick an anchored adaptive banner height for the
     * current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAds() {

        // Without a network the container keeps its layout visibility and no AdView is created, so
        // mAdView stays null.
        if (Constant.isNetworkAvailable(this)) {
            adViewContainer.setVisibility(View.VISIBLE);
            mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.banner_ads_id));
            // The AdView is built in code and placed in the container before loadBanner runs,
            // because loadBanner expects mAdView to be set.
            adViewContainer.addView(mAdView);
            loadBanner();
        }

    }

    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // The size is set before loadAd, since the banner needs its size when loading starts.
        mAdView.setAdSize(adSize);
        mAdView.loadAd(adRequest);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apn_other);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Other APN List", "Screen");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        sharedPreferenceManager = new SharedPreferenceManager(getApplicationContext());
        adViewContainer=findViewById(R.id.ad_view_country);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load is asynchronous. The callback stores the ready ad, and the full-screen content
        // callbacks below only pass each event on to the base class.
        InterstitialAd.load(
                this,
                getResources().getString(R.string.intertitial_app_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Null marks that no interstitial is ready.
                        mInterstitialAd = null;
                    }
                });

        mProgressBar = findViewById(R.id.progrssbar);
        mRlCatList = findViewById(R.id.rl_apn_list);
        // A fixed size lets the RecyclerView skip relayout when item contents change. The item
        // view cache keeps up to 20 off-screen rows bound, so they need no rebinding when scrolled
        // back into view.
        mRlCatList.setHasFixedSize(true);
        mRlCatList.setNestedScrollingEnabled(false);
        mRlCatList.setFocusable(false);
        mRlCatList.setItemViewCacheSize(20);
        mRlCatList.setDrawingCacheEnabled(true);
        mRlCatList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Rows stack top to bottom.
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRlCatList.setLayoutManager(llm);
        // Runs last, after adViewContainer has been found in the inflated layout.
        loadAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // The toolbar's Up arrow behaves like Back and returns to the previous screen.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
