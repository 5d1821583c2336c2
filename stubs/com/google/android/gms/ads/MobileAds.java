// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves: it never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here, unlike the SDK, which initializes itself.
     */
    public static void initialize(Context context, String appId) {
    }
}
