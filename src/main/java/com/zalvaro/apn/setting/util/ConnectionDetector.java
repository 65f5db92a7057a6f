package com.zalvaro.apn.setting.util;

import android.content.Context;

/**
 * Tells whether the device can reach the APN server now.
 */
public class ConnectionDetector {
    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean networkConnectivity() {
        return Constant.isNetworkAvailable(context);
    }
}
