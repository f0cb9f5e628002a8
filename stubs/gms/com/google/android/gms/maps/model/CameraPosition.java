// Stand-in for the Google Maps SDK, which is not served: it renders nothing and keeps the map's state; only the members the app calls.
package com.google.android.gms.maps.model;

/**
 * Holds no tilt or bearing, unlike the SDK's class.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
