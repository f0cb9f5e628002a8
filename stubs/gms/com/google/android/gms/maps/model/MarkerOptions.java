// Stand-in for the Google Maps SDK, which is not served: it renders nothing and keeps the map's state; only the members the app calls.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
