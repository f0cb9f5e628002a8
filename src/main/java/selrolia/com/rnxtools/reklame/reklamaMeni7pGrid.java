/*
 * Fronts the Meni7pGrid screen with ads. onCreate loads the reklamamenisedampgrid layout, a banner
 * and an interstitial. The interstitial listener then shows the loaded ad and finishes via
 * showAdAndFinish, opens Meni7pGrid when the ad is closed, or opens it and finishes when loading
 * fails. Lifecycle overrides pause, resume and destroy the banner.
 */
package selrolia.com.rnxtools.reklame;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import selrolia.com.rnxtools.Meni7pGrid;
import selrolia.com.rnxtools.R;

public class reklamaMeni7pGrid extends AppCompatActivity {
    InterstitialAd interstitialAd;
    private AdView adBanner;

    /**
     * Runs on onAdLoaded; isLoaded guards the call to show, while finish runs in every case
     * afterwards.
     */
    public void showAdAndFinish() {

        if(interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reklamamenisedampgrid);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        adBanner = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Both loads start here from the same request; neither call waits for the other.
        adBanner.loadAd(adRequest);
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(reklamaMeni7pGrid.this, Meni7pGrid.class));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The failure path both opens the target and removes this activity.
                startActivity(new Intent(reklamaMeni7pGrid.this, Meni7pGrid.class));
                finish();
            }

            @Override
            public void onAdLoaded() {
                showAdAndFinish();
            }
        });
        // Covers the case where the interstitial is already ready; otherwise onAdLoaded handles
        // display.
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }
    }

    @Override
    public void onDestroy() {
        // The null check keeps onDestroy from failing if the banner was never assigned.
        if(adBanner != null) {
            adBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if(adBanner != null) {
            adBanner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adBanner != null) {
            adBanner.resume();
        }

    }
}
