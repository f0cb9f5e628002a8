// Stand-in for the Google Maps SDK, which is not served: it renders nothing and keeps the map's state; only the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraIdleListener {
        /** The camera stopped moving. */
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        /** The map was tapped at latLng. */
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 0);
    private boolean myLocationEnabled;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private OnCameraIdleListener cameraIdleListener;
    private OnMapClickListener clickListener;

    /** The camera is idle at once. */
    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Stored without checks; the SDK throws SecurityException when location permission is missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /**
     * The listener is dropped, so drag callbacks never come; the SDK keeps it.
     */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map. */
    public List<Marker> getMarkers() {
        // The SDK has no such method; this returns the live list, so callers see later changes.
        return markers;
    }

    /** Clears the markers. */
    public void clear() {
        // Only markers go here; the SDK also removes polylines, shapes and overlays.
        markers.clear();
    }

    /** A tap on the map's view lands at the camera's target. */
    void tap() {
        if (clickListener != null) {
            clickListener.onMapClick(camera.target);
        }
    }
}
