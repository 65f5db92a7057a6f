package com.zalvaro.apn.setting.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Helpers shared by the screens: the network check and click analytics.
 */
public class Constant {

    /** Whether an active network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Logs a "Click" event whose KEY_CLICK names what was clicked. */
    public static void click_Analytics(Context context, String click) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CLICK", click);
        FirebaseAnalytics.getInstance(context).logEvent("Click", bundle);
    }
}
