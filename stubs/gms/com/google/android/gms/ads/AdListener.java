// Stand-in for Google Mobile Ads (AdMob), which is not served: no ad network, only the members the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Ad closed. */
    public void f() {
    }

    /** Ad loaded. */
    public void k() {
    }

    /** Ad failed to load with the given error code. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
