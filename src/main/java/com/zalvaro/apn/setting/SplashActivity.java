/*
 * Shows a splash screen with a progress bar, then opens MainActivity and finishes itself. With a
 * network available, onCreate starts an 8-second countdown. When it finishes, the
 * application-level OpenAdsMAnager is asked to show an app-open ad, and home opens once that ad
 * flow reports complete. Home opens right away instead if the ad was already shown in this process
 * or the Application is not an OpenAdsMAnager. Without a network, home opens after a 2-second
 * delayed post, and onDestroy cancels both the timer and that post so neither fires after the
 * activity is gone.
 */
package com.zalvaro.apn.setting;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvaro.apn.setting.activity.MainActivity;
import com.zalvaro.apn.setting.activity.OpenAdsMAnager;
import com.zalvaro.apn.setting.util.Constant;

public class SplashActivity extends AppCompatActivity {
    private final static String LOG_TAG = "SplashActivity";
    public FirebaseAnalytics mFirebaseAnalytics;
    private CountDownTimer countDownTimer;
    private long secondsRemaining;
    private static final long COUNTER_TIME = 8;
    private ProgressBar pBar;
    private boolean checkCall = false;
    private boolean checkCon = false;
    /**
     * Static, so it lasts across SplashActivity instances in the same process: once true, later
     * splash screens skip the ad and go straight home. Other classes read it through getAdsStatus.
     */
    private static boolean adIsShowed = false;
    private InterstitialAd fbInterstitial;
    private final Handler handler = new Handler();

    private void createTimer(long seconds) {

        checkCall = true;
        // Total time is seconds * 1000 ms with a tick every 1000 ms, so COUNTER_TIME 8 gives an
        // 8000 ms countdown.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Rounds the remaining time up to whole seconds: with l = 6500 ms, 6500 / 1000 is
                // 6, plus 1 gives 7.
                secondsRemaining = ((l / 1000) + 1);
            }

            @Override
            public void onFinish() {
                secondsRemaining = 0;
                pBar.setVisibility(View.INVISIBLE);
                Application application = getApplication();
                // Ads are shown only through the custom Application class; with any other
                // Application the splash goes home at once.
                if (!(application instanceof OpenAdsMAnager))
                {
                    intentTOHomeScreen();
                    return;
                }
                // Home is opened from the ad's completion callback, so the splash stays on screen
                // until the ad flow reports done.
                if (!adIsShowed) {
                    ((OpenAdsMAnager) application).showAdIfAvailable(
                            SplashActivity.this,
                            new OpenAdsMAnager.OnShowAdCompleteListener() {
                                @Override
                                public void onShowAdComplete()
                                {
                                    intentTOHomeScreen();
                                    pBar.setVisibility(View.INVISIBLE);
                                    adIsShowed = true;

                                }
                            });
                } else {
                    intentTOHomeScreen();
                    pBar.setVisibility(View.INVISIBLE);
                    adIsShowed = true;

                }
            }
        };
        countDownTimer.start();

    }

    public static boolean getAdsStatus() {
        return adIsShowed;
    }

    private void hideSystemUI() {
        // Immersive flags hide the status and navigation bars and let the layout extend under them
        // for the full-screen splash.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION           // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);              // hide status bar
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns true only when an active network exists and reports itself connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public void intentTOHomeScreen() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the home screen does not
        // return here.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hideSystemUI();
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_splash);
        pBar = findViewById(R.id.ad_loader_pbar);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "SplashActivity", "Screen");
        if (Constant.isNetworkAvailable(this)) {
            createTimer(COUNTER_TIME);
        } else {
            // Offline path: no countdown and no ad. Home opens after 2000 ms through the same
            // handler that onDestroy clears.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    intentTOHomeScreen();

                }
            }, 2000);
        }
    }


    @Override
    protected void onDestroy() {
        // Leaving the splash early cancels the pending move home, so it does not open later.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void goo() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();

    }
}
