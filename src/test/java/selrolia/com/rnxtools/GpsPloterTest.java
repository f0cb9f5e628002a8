/*
 * Drives the GPSploter screen under Robolectric and checks its map behaviour: the layer spinner,
 * the follow toggle that recentres the camera on location fixes, tap-to-mark, the toast when
 * following is turned on too early, and the permission and location-settings prompts. The helpers
 * share one pattern: anything whose effect is posted to the main looper (the map handover,
 * simulated fixes, timer work) is followed by idle() so that work runs before the assertions.
 * mapOf fetches the GoogleMap through the fragment's async callback, fix feeds a Location through
 * the shadow LocationManager, and tick waits out real time for the follow timer. The tests that
 * need location grant fine-location permission before building the activity.
 */
package selrolia.com.rnxtools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.Spinner;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GpsPloterTest {

    /**
     * Robolectric's paused main looper runs posted messages only when told to, so every helper and
     * test calls this after an action whose effect is posted rather than run inline.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The map the screen's map fragment hands out. */
    private static GoogleMap mapOf(GPSploter screen) {
        // A one-element array is used because the lambda may only capture effectively final
        // locals; it stays null unless the callback ran during the idle() below, so the activity
        // must be far enough along for the fragment to hand over its map.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    private static ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    private static void fix(String provider, double lat, double lon) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Both the wall-clock time and the elapsed-realtime stamp are set, because a Location
        // lacking either fails Location.isComplete().
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The fix goes to the listeners registered on the shadow manager, and idle() then runs any
        // callback they posted to the main looper.
        locationManager().simulateLocation(location);
        idle();
    }

    /** Waits past the next one-second tick of the follow timer and runs what it posted. */
    private static void tick() throws InterruptedException {
        // A sleep of 1300 ms leaves 300 ms of slack over the one-second period, so at least one
        // timer firing has posted its work; it is real sleep, so each tick adds over a second to
        // the run time.
        Thread.sleep(1300);
        idle();
    }

    @Test
    public void spinnerSetsTheMapLayerAlsoBeforeTheMapIsReady() {
        ActivityController<GPSploter> controller = Robolectric.buildActivity(GPSploter.class).create();
        GPSploter screen = controller.get();
        Spinner layers = screen.findViewById(R.id.layers_spinner);
        // Position 2 is chosen while the activity is only created, and the assertion below expects
        // that choice to be applied once the map arrives after start and resume.
        layers.setSelection(2);  // satellite, chosen before the map is handed over
        controller.start().resume().visible();
        GoogleMap map = mapOf(screen);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

        int[] types = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NONE};
        // Going down from 4 makes every step select a different position from the previous one (4
        // differs from the current 2, then 3, 2, 1, 0), so each setSelection is a real change that
        // fires the selection listener.
        for (int i = types.length - 1; i >= 0; i--) {
            layers.setSelection(i);
            idle();
            assertEquals(types[i], map.getMapType());
        }
    }

    @Test
    public void followKeepsTheCameraOnTheCurrentPositionAtTheUsersZoom() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<GPSploter> controller = Robolectric.buildActivity(GPSploter.class).setup();
        GPSploter screen = controller.get();
        GoogleMap map = mapOf(screen);
        assertTrue(map.isMyLocationEnabled());
        // Zoom 15 plays the user's zoom; following must move the target but keep this zoom, as
        // checked after the first tick.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(0, 0), 15)));

        // This GPS fix arrives before the toggle is turned on, yet the camera must reach it on the
        // first tick, with no newer fix delivered after the click.
        fix(LocationManager.GPS_PROVIDER, 44.80, 20.46);
        screen.navToggle.performClick();
        tick();
        assertEquals(44.80, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(20.46, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(15, map.getCameraPosition().zoom, 0);

        // A network-provider fix must be followed too, so the camera tracks fixes from either
        // provider.
        fix(LocationManager.NETWORK_PROVIDER, 44.81, 20.47);
        tick();
        assertEquals(44.81, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(20.47, map.getCameraPosition().target.longitude, 1e-9);

        // While paused, a new fix and a tick must leave the camera at 44.81; after resume the next
        // tick must reach 44.82, so the fix that arrived during the pause is not lost.
        controller.pause();
        idle();  // a tick posted before the pause
        fix(LocationManager.GPS_PROVIDER, 44.82, 20.48);
        tick();
        assertEquals(44.81, map.getCameraPosition().target.latitude, 1e-9);
        controller.resume();
        tick();
        assertEquals(44.82, map.getCameraPosition().target.latitude, 1e-9);

        // A tap while following adds one marker; turning the toggle off must clear it at once,
        // before any idle, and a later fix and tick must leave the camera at 44.82.
        screen.findViewById(R.id.map).performClick();
        assertEquals(1, map.getMarkers().size());
        screen.navToggle.performClick();
        assertTrue(map.getMarkers().isEmpty());
        idle();
        fix(LocationManager.GPS_PROVIDER, 44.83, 20.49);
        tick();
        assertEquals(44.82, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void followBeforeTheMapIsReadyShowsAToastAndUnchecks() {
        // Only create() runs, so the fragment has not handed over its map; clicking the toggle
        // must then undo its own check and show the toast asserted below.
        GPSploter screen = Robolectric.buildActivity(GPSploter.class).create().get();
        screen.navToggle.performClick();
        assertFalse(screen.navToggle.isChecked());
        assertEquals("MAPA GOOGLE JOS NIJE SPREMNA", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnTheMapAddsAMarkerThere() {
        GPSploter screen = Robolectric.buildActivity(GPSploter.class).setup().get();
        GoogleMap map = mapOf(screen);
        LatLng point = new LatLng(44.8, 20.46);
        // The camera target is put at the point because performClick carries no touch coordinates;
        // the marker is expected at the camera target, titled with the target's LatLng.toString().
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(point, 12)));
        screen.findViewById(R.id.map).performClick();
        assertEquals(1, map.getMarkers().size());
        assertEquals(point.toString(), map.getMarkers().get(0).getTitle());
        assertEquals(44.8, map.getMarkers().get(0).getPosition().latitude, 0);
        assertEquals("DODAT MARKER NA KOJI SE NAVODITE  : " + point, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asksForPermissionAndSendsToSettingsWhenLocationIsOff() {
        // Without granted permissions, setup must request fine and then coarse location, in that
        // order, and leave the location layer off.
        GPSploter asking = Robolectric.buildActivity(GPSploter.class).setup().get();
        idle();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(asking).getLastRequestedPermission().requestedPermissions);
        assertFalse(mapOf(asking).isMyLocationEnabled());
        // Robolectric keeps started activities in one queue for the whole app, so this entry is
        // drained here; otherwise the check at the end would read the permission request instead
        // of the settings intent.
        shadowOf(asking).getNextStartedActivity();  // the permission request

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With permission granted but both GPS and network providers off, the second activity must
        // show the dialog whose positive button opens the system location settings.
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        GPSploter off = Robolectric.buildActivity(GPSploter.class).setup().get();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("TURN ON - LOCATION SERVICE !", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(off).getNextStartedActivity().getAction());
    }
}
