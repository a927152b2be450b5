// Stand-in for Google's ad SDK, which no registry here serves: a full-screen ad that never loads,
// so isLoaded() stays false and nothing shows. Each load is logged under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Drops the listener; Google's class calls it when an ad loads.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "InterstitialAd.loadAd " + adUnitId);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
