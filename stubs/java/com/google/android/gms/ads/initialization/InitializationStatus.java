// Stand-in for the Google Mobile Ads SDK (not served by any registry here): the state after initialising.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
