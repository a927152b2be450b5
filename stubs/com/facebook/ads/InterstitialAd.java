// Stand-in for Facebook's audience network SDK, which no registry here serves: a full-screen ad
// that never loads, so isAdLoaded() stays false and nothing shows. Each load is logged under the
// tag "Ads".
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {

    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * Drops the listener; the real SDK reports loads and errors to it.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
        Log.i("Ads", "facebook InterstitialAd.loadAd " + placementId);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
