package com.zalvaro.apn.setting.business;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the favourites click pacing in SharedPreferences: the ads counter is the number of clicks
 * between two ad-flagged openings, the counter the clicks made since the last one.
 */
public class SharedPreferenceManager {
    private static final String PREFS_NAME = "apn_setting_prefs";
    private static final String KEY_ADS_COUNTER = "ads_counter";
    private static final String KEY_COUNTER = "counter";
    /** Clicks between two ad-flagged openings; 0 stored means none has been set yet. */
    private static final int CLICKS_PER_AD = 3;
    private final SharedPreferences preferences;

    public SharedPreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getAdsCounter() {
        return preferences.getInt(KEY_ADS_COUNTER, 0);
    }

    public void setAdsCounter() {
        preferences.edit().putInt(KEY_ADS_COUNTER, CLICKS_PER_AD).apply();
    }

    public int getCounter() {
        return preferences.getInt(KEY_COUNTER, 0);
    }

    public void setCounter(int counter) {
        preferences.edit().putInt(KEY_COUNTER, counter).apply();
    }
}
