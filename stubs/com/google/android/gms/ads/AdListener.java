// Stand-in for Google's ad SDK, which no registry here serves: the stand-in never loads an ad, so
// it never calls this listener.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Google's class also has onAdFailedToLoad, onAdOpened and onAdClosed.
     */
    public void onAdLoaded() {
    }
}
