/*
 * Tests the home screen's buttons, its static click counter and ad load, and the banner on the
 * other-APN screen. The counter is static on MainActivity, so resetClicks zeroes it before each
 * test and counts from one test do not leak into the next.
 */
package com.zalvaro.apn.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.zalvaro.apn.setting.R;
import com.zalvaro.apn.setting.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void resetClicks() {
        MainActivity.setZero();
    }

    @Test
    public void homeOpensCountryListWithTheClickCountAndTheOtherApnScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_country_list).performClick();
        Intent countries = shadowOf(main).getNextStartedActivity();
        assertEquals(CountryList.class.getName(), countries.getComponent().getClassName());
        // After the reset, the first tap forwards a count of 1.
        assertEquals(1, countries.getIntExtra("clickCounts", -1));

        main.findViewById(R.id.btn_other_apn).performClick();
        Intent other = shadowOf(main).getNextStartedActivity();
        assertEquals(ApnHistory.class.getName(), other.getComponent().getClassName());
        // The count grows to the per-ad count and holds there until an interstitial resets it.
        for (int i = 0; i < 5; i++) {
            main.findViewById(R.id.btn_country_list).performClick();
        }
        // The counter and the limit are both read through static getters. The check holds only if
        // the limit is reached within these six taps in all.
        assertEquals(MainActivity.getClickPerAds(), MainActivity.getClick());
        // The ads stand-in never fills, so the shared interstitial stays empty after a load.
        MainActivity.adLoadRequast(main);
        // mInterstitialAd is a static field shared by the screens, and it is still null after the
        // request.
        assertNull(MainActivity.mInterstitialAd);
    }

    @Test
    public void otherApnScreenShowsToolbarListAndBannerOnlyWhenOnline() {
        // Robolectric's default connectivity is connected, so this first screen is built online.
        ApnHistory online = Robolectric.buildActivity(ApnHistory.class).setup().get();
        assertNotNull(online.getSupportActionBar());
        assertNotNull(((RecyclerView) online.findViewById(R.id.rl_apn_list)).getLayoutManager());
        ViewGroup banner = online.findViewById(R.id.ad_view_country);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner container receives a single AdView at run time.
        assertEquals(AdView.class, banner.getChildAt(0).getClass());

        TestSupport.setOnline(false);
        ApnHistory offline = Robolectric.buildActivity(ApnHistory.class).setup().get();
        // Offline, nothing is added to the container.
        assertEquals(0, ((ViewGroup) offline.findViewById(R.id.ad_view_country)).getChildCount());
    }
}
