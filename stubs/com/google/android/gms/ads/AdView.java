// Stand-in for Google's ad SDK, which no registry here serves: a banner that loads no ad and shows
// nothing. Each load is logged under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        // The ad size and unit attributes that Google's AdView reads are ignored here.
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "AdView.loadAd");
    }
}
