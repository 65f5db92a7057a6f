/*
 * Home screen whose two buttons both go through openScreen, which raises the static click count
 * and hands it to the opened screen under "clickCounts". The count, the shared AdRequest and the
 * loaded interstitial live in static fields, so every screen reads and changes the same values.
 * adLoadRequast fills mInterstitialAd asynchronously. A screen that shows the ad calls setZero, so
 * the count climbs from 0 to CLICK_PER_ADS and waits there until that reset.
 */
package com.zalvaro.apn.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvaro.apn.setting.R;

/**
 * Home screen: opens the country list and the other APN list. It keeps the click count, shared by
 * every screen, that paces the interstitial ad it holds.
 */
public class MainActivity extends AppCompatActivity {
    /** Clicks between two interstitials. */
    private static final int CLICK_PER_ADS = 4;
    /**
     * Static, so it starts at 0 in each new process and is shared by every screen through the
     * static accessors below.
     */
    private static int click = 0;
    public static InterstitialAd mInterstitialAd;
    public static AdRequest adRequest;

    public static int getClickPerAds() {
        return CLICK_PER_ADS;
    }

    public static int getClick() {
        return click;
    }

    public static void countClick() {
        click++;
    }

    public static void setZero() {
        click = 0;
    }

    /**
     * Loads an interstitial into mInterstitialAd; it is null again when the load fails.
     */
    public static void adLoadRequast(Activity activity) {
        // Built once and reused by every later load request.
        if (adRequest == null) {
            adRequest = new AdRequest.Builder().build();
        }
        InterstitialAd.load(activity, activity.getString(R.string.intertitial_app_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The load is asynchronous, so mInterstitialAd keeps its earlier value,
                        // null at first, until this callback runs.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Home", "Screen");
        adLoadRequast(this);
        findViewById(R.id.btn_country_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(CountryList.class);
            }
        });
        findViewById(R.id.btn_other_apn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(ApnHistory.class);
            }
        });
    }

    private void openScreen(Class<?> screen) {
        // Caps the count at CLICK_PER_ADS. From 0, four clicks give 1, 2, 3, 4, and further clicks
        // stay at 4 until setZero, so every screen opened meanwhile receives 4 and tries to show
        // the ad.
        if (getClick() != getClickPerAds()) {
            countClick();
        }
        Intent intent = new Intent(this, screen);
        // Read after the increment, so the first click from a fresh start passes 1.
        intent.putExtra("clickCounts", getClick());
        startActivity(intent);
    }
}
