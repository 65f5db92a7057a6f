// Stand-in for the Google Mobile Ads SDK (not served by any registry here): why an ad failed to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The only answer the stand-in gives: it never has an ad to fill a request with. */
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
