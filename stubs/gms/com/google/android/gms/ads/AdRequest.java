// Stand-in for Google Mobile Ads (AdMob), which is not served: no ad network, only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
