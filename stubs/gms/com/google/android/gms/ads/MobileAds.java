// Stand-in for Google Mobile Ads (AdMob), which is not served: no ad network, only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Nothing to set up without an ad network. */
    public static void initialize(Context context, String appId) {
    }
}
