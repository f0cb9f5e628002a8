/*
 * Keeps the device position in two public fields by registering itself as a LocationListener with
 * the network and GPS providers. The constructor seeds the fields from each provider's last known
 * fix, then asks each provider for updates every second with no minimum distance. Every later
 * callback overwrites both fields, so they hold whichever provider reported last.
 */
package selrolia.com.rnxtools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Keeps latitude and longitude at the newest fix of the GPS and network providers. Without
 * location permission it stays at 0.
 */
public class LocationTracker implements LocationListener {

    public double latitude;
    public double longitude;

    public LocationTracker(Context context) {
        // Fine or coarse permission is enough to continue. With neither, nothing is registered and
        // no callback will ever change the fields.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is read after network. When both have a last fix, the GPS fix is what the fields
        // hold once construction ends.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                lm.requestLocationUpdates(provider, 1000, 0, this);
            } catch (SecurityException | IllegalArgumentException e) {
                // Coarse permission alone does not cover GPS, or the provider does not exist.
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
