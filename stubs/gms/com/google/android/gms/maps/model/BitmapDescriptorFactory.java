// Stand-in for the Google Maps SDK, which is not served: it renders nothing and keeps the map's state; only the members the app calls.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    /** The default marker icon in the given hue. */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
