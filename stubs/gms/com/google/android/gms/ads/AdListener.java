// Stand-in for Google Mobile Ads (AdMob), which is not served: no ad network, only the members the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
