/*
 * Shows a Google map whose layer is picked from a spinner, adds a red marker wherever the user
 * taps, and, while the toggle is checked, re-centres the camera once a second on the position held
 * by the current LocationTracker. The map arrives asynchronously through onMapReady, so until then
 * moveCameraTo and applyMapLayer do nothing and the toggle refuses to switch on. onMapReady also
 * checks location permission and whether location is on before creating a tracker and showing the
 * my-location layer. onPause cancels the one-second timer and onResume restarts it if the toggle
 * is still checked.
 */
package selrolia.com.rnxtools;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class GPSploter extends BaseActivity implements AdapterView.OnItemSelectedListener, OnMapReadyCallback {


    /**
     * Null until onMapReady stores it; every method that touches the map checks this first or
     * relies on the toggle having been allowed on.
     */
    private GoogleMap map;
    private Spinner layerSpinner;
    private UiSettings uiSettings;

    public  ToggleButton navToggle;

    /**
     * Zoom passed to every follow move; it starts at 0, is read from the camera in onMapReady and
     * is refreshed when the camera goes idle, so following keeps the zoom the user last chose.
     */
    private float currentZoom = 0;
    DecimalFormat df = new DecimalFormat("#,###,###,##0.00000000");



    /**
     * Replaced in onCreate, onMapReady and onResume; each timer tick reads latitude and longitude
     * from whichever instance is current at that moment.
     */
    private LocationTracker locationTracker;


    private void moveCameraTo(double lat, double lon)
    {
        // A toggle restored checked (after a rotation) starts ticks before onMapReady stores the
        // map; those ticks are skipped.
        if (map == null)
            return;

        // moveCamera jumps without animation, and fromLatLngZoom sets tilt and bearing to zero, so
        // any tilt or rotation the user applied is reset on each tick.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(lat, lon), currentZoom)));

    }

    /**
     * Created unscheduled, so onPause can cancel it even when following was never started.
     */
    Timer refreshTimer = new Timer();

    private void stopRefresh()
    {
        // A cancelled Timer drops its pending task and accepts no new ones, which is why
        // startRefresh builds a fresh Timer.
        refreshTimer.cancel();
    }

    private void startRefresh()
    {
        refreshTimer = new Timer();
        // Delay 0 and period 1000 ms: the first move happens at once, then one per second on the
        // timer's background thread.
        refreshTimer.scheduleAtFixedRate(new TimerTask () {
            @Override
            public void run() {
                // Camera calls must be made on the UI thread, so each tick only posts the move
                // there.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Follow the current position
                        moveCameraTo(locationTracker.latitude, locationTracker.longitude);
                    }
                });
            }
        }, 0, 1000);

    }


    /**
     * Called from onMapReady and from the spinner listener, because either can happen first; the
     * call made before the map exists returns early and the later one applies the choice.
     */
    private void applyMapLayer() {
        if (map == null)
            return;

        String newMapLayer = (String)layerSpinner.getSelectedItem();
        int type;

        // The selected label is compared with these string resources; a label that matches none of
        // them is logged and the current map type stays.
        if (newMapLayer.equals(getString(R.string.normal))) {
            type = GoogleMap.MAP_TYPE_NORMAL;
        }
        else if (newMapLayer.equals(getString(R.string.hybrid))) {
            type = GoogleMap.MAP_TYPE_HYBRID;
        }
        else if (newMapLayer.equals(getString(R.string.satellite))) {
            type = GoogleMap.MAP_TYPE_SATELLITE;
        }
        else if (newMapLayer.equals(getString(R.string.terrain))) {
            type = GoogleMap.MAP_TYPE_TERRAIN;
        }
        else if (newMapLayer.equals(getString(R.string.none_map))) {
            type = GoogleMap.MAP_TYPE_NONE;
        }
        else {
            Log.i("LDA", "Error setting layer with name " + newMapLayer);
            return;
        }

        map.setMapType(type);

    }


    /**
     * The OK button opens the system location settings; the tracker is then created in onResume
     * when the user returns with location switched on.
     */
    public void showLocationDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle( "PLEASE . . ." );
        builder.setMessage( "TURN ON - " + "LOCATION SERVICE !");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);

            }
        });

        builder.show();
    }


    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;

        applyMapLayer();

        uiSettings = this.map.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);


        // Permission is requested only when both fine and coarse are missing; holding either one
        // goes on to the location checks.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            androidx.core.app.ActivityCompat.requestPermissions(GPSploter.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        } else {

            if (!isLocationEnabled()) {
                showLocationDialog();
            } else  {
                locationTracker = new LocationTracker(this);
                // The my-location layer needs a location permission, which this branch has already
                // confirmed.
                this.map.setMyLocationEnabled(true);
            }
        }


        // Current Zoom level Listener
        currentZoom = this.map.getCameraPosition().zoom;
        // Each tap adds another marker titled with its coordinates; markers pile up until
        // switching the toggle off calls map.clear.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                map.addMarker(new MarkerOptions().position(latLng).title(latLng.toString()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

                Toast.makeText(getApplicationContext(), "DODAT MARKER NA KOJI SE NAVODITE  : " +  latLng.toString(),Toast.LENGTH_LONG).show();
            }
        });

        // Marker drag Listener
        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {

            }

        });

        // Camera Position Listener
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {

            // -1 is not a valid zoom, so the first idle event always records the zoom.
            private float lastZoom = -1;

            @Override
            public void onCameraIdle() {
                float zoom = map.getCameraPosition().zoom;
                // Only a real zoom change updates currentZoom; panning leaves it alone.
                if (zoom != lastZoom) {
                    lastZoom = zoom;
                    currentZoom = zoom; }

            }


        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.gps_ploter);

        // Created before the map is ready so the timer always has a tracker to read; onMapReady
        // may replace it.
        locationTracker = new LocationTracker(this) ;



        layerSpinner = findViewById(R.id.layers_spinner);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.layers_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        layerSpinner.setAdapter(adapter);
        // Selection events can arrive before the map exists; applyMapLayer ignores those and
        // onMapReady applies the current choice.
        layerSpinner.setOnItemSelectedListener(this);



        // Get the map asynchronously
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later on the main thread once the map is ready.
        mapFragment.getMapAsync(GPSploter.this);




        // Navodjenje TOGGLE GUMB
        navToggle = findViewById(R.id.tglButtonNavodjenje);
        // Checked starts following and unchecked stops it; the checked state is also read by
        // onResume to decide whether to restart.
        navToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (navToggle.isChecked()) {

                    // Following cannot start without a map, so the toggle is set back off to keep
                    // its state matching what runs.
                    if (map == null) {
                        Toast.makeText(getApplicationContext(), "MAPA GOOGLE JOS NIJE SPREMNA", Toast.LENGTH_LONG).show();
                        navToggle.setChecked(false);
                        return;
                    }
                    startRefresh();

                } else {

                    // Removes every marker, including those added by taps, before the timer is
                    // stopped.
                    map.clear();

                    stopRefresh();

                }



            }
        });







    }


    @Override
    public  void onDestroy() {

        super.onDestroy();


    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        applyMapLayer();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }




    /**
     * Cancels the timer so no camera moves are posted while the activity is in the background.
     */
    @Override
    public void onPause() {

        super.onPause();
        stopRefresh();

    }

    /**
     * Restarts following if the toggle was left checked, and makes a new tracker when location is
     * on, which covers returning from the settings dialog.
     */
    @Override
        protected void onResume() {

        // Navodjenje odmrzno
        if (navToggle.isChecked()) {
            startRefresh();
        }

        super.onResume();

        // Navodjenje gps odmrzno GPS ON-OFF
        if (isLocationEnabled()) {
            locationTracker = new LocationTracker(this) ;
        }



    }

    /**
     * True if either the GPS or the network provider is on; an exception from either query counts
     * as off. Example: GPS off and network on gives true.
     */
    public boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {}

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {}

        return gps_enabled || network_enabled;

    }

}
