// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves: it never fills an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
