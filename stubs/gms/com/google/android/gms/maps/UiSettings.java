// Stand-in for the Google Maps SDK, which is not served: it renders nothing and keeps the map's state; only the members the app calls.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean zoomControls;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
