/*
 * Drives each calculator screen end to end under Robolectric. A test types values into a form,
 * clicks its button, takes the Intent the click started, runs GetData on it directly, then idles
 * the main looper so the reply broadcast reaches ActionReceiver. StandInServer is started on port
 * 4050 before every test and closed after it, so each test sees a fresh server; tests that need a
 * failure close it early. The refuses helper checks the other path, where validation shows a
 * dialog and no service is started.
 */
package selrolia.com.rnxtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import rnxserver.StandInServer;

/** Each form through its button, GetData, the stand-in server and ActionReceiver. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private StandInServer server;

    /**
     * Port 4050 is where GetData connects. The two failure tests close the server themselves, so
     * in those tests stopServer's close is a second call.
     */
    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(4050);
    }

    @After
    public void stopServer() {
        // Runs after every test, including a failing one, so the port is free for the next test's
        // start.
        server.close();
    }

    /** Types the values into the form's fields, presses its button, runs the started GetData and returns the result views' texts. */
    private static String[] run(Activity screen, int button, TextView[] fields, Object[] values, TextView... results) {
        // fields and values pair by index. String.valueOf turns 100 into "100" and leaves a reply
        // text such as geo[1] as it is, so earlier results can be fed straight back in.
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(String.valueOf(values[i]));
        }
        // performClick runs the listener synchronously. Validation is finished and the service
        // start, if any, is recorded before the next line.
        screen.findViewById(button).performClick();
        // getNextStartedService takes the oldest recorded start off Robolectric's queue, so each
        // call to run consumes the request its own click made.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // onHandleIntent is called directly on the test thread, so the network exchange is over
        // when it returns.
        Robolectric.buildIntentService(GetData.class, started).create().get().onHandleIntent(started);
        // Idling the main looper delivers the pending broadcast to the registered receivers.
        // Without it, the result views would still hold their old text.
        shadowOf(Looper.getMainLooper()).idle();
        String[] texts = new String[results.length];
        for (int i = 0; i < results.length; i++) {
            texts[i] = results[i].getText().toString();
        }
        return texts;
    }

    /**
     * Parses the view text, so a non-numeric result fails with NumberFormatException rather than
     * an assertion message.
     */
    private static void assertNear(double expected, String actual, double tolerance) {
        assertEquals(expected, Double.parseDouble(actual), tolerance);
    }

    @Test
    public void sevenPGridConvertsGkToGeodeticAndBack() {
        // setup() runs create, start and resume, so the pager's pages and the screen's receivers
        // exist before run types anything.
        Meni7pGrid s = Robolectric.buildActivity(Meni7pGrid.class).setup().get();
        // GK Y 7458000 and X 4962000 at height 100 must come back near longitude 20.46 and
        // latitude 44.80, with the height unchanged and zero undulation.
        String[] geo = run(s, R.id.btnGk2Geo7p, new TextView[]{s.gkYInput, s.gkXInput, s.gkHeightInput}, new Object[]{7458000.0, 4962000.0, 100},
                s.gkToGeoLongResult, s.gkToGeoLatResult, s.gkToGeoHeightResult, s.gkToGeoUndulationResult, s.gkToGeoDmsLongResult, s.gkToGeoDmsLatResult);
        assertNear(20.46, geo[0], 0.01);
        assertNear(44.80, geo[1], 0.01);
        assertEquals("100.0000", geo[2]);
        assertEquals("0.0000", geo[3]);
        // The DMS texts put "d" after the degrees and a prime after the minutes. 44.80 degrees is
        // 44d48' because 0.80 × 60 = 48, so only that prefix is fixed.
        assertTrue(geo[4], geo[4].startsWith("20d27'"));
        assertTrue(geo[5], geo[5].startsWith("44d48'"));

        // Feeds the reply texts straight back as latitude and longitude. A tolerance of 0.001
        // means the round trip must land within a millimetre of the starting point.
        String[] back = run(s, R.id.btnGeoDEG2Gk7p, new TextView[]{s.degLatInput, s.degLonInput, s.degHeightInput}, new Object[]{geo[1], geo[0], 100},
                s.degYResult, s.degXResult, s.degZResult, s.degUndulationResult);
        assertNear(7458000, back[0], 0.001);
        assertNear(4962000, back[1], 0.001);

        // 44 48 36 and 20 27 18 equal 44.81 and 20.455, so the DMS and degree forms must agree to
        // a millimetre.
        String[] fromDms = run(s, R.id.btnGeoDMS2Gk7p, new TextView[]{s.dmsLatDegrees, s.dmsLatMinutes, s.dmsLatSeconds, s.dmsLonDegrees, s.dmsLonMinutes, s.dmsLonSeconds, s.dmsHeightInput},
                new Object[]{44, 48, 36, 20, 27, 18, 100}, s.dmsYResult, s.dmsXResult, s.dmsZResult, s.dmsUndulationResult);
        String[] fromDeg = run(s, R.id.btnGeoDEG2Gk7p, new TextView[]{s.degLatInput, s.degLonInput, s.degHeightInput}, new Object[]{44.81, 20.455, 100},
                s.degYResult, s.degXResult, s.degZResult, s.degUndulationResult);
        assertNear(Double.parseDouble(fromDeg[0]), fromDms[0], 0.001);
        assertNear(Double.parseDouble(fromDeg[1]), fromDms[1], 0.001);
        assertEquals("100.0000", fromDms[2]);
    }

    @Test
    public void proj4GridConvertsGkToGeodeticAndBack() {
        Proj4grid s = Robolectric.buildActivity(Proj4grid.class).setup().get();
        String[] geo = run(s, R.id.btnGk2GeoProj4, new TextView[]{s.gk2GeoYInput, s.gk2GeoXInput, s.gk2GeoHInput}, new Object[]{7455000.0, 4975000.0, 250},
                s.gk2GeoLongResult, s.gk2GeoLatResult, s.gk2GeoHeightResult, s.gk2GeoUndulationResult, s.gk2GeoDmsLongResult, s.gk2GeoDmsLatResult);
        assertEquals("250.0000", geo[2]);
        // Checks the whole DMS shape: degrees 20 and "d", minute digits and a prime, then decimal
        // seconds and a double quote.
        assertTrue(geo[4], geo[4].matches("20d\\d+'[\\d.]+\""));

        String[] back = run(s, R.id.btnGeoDEG2Gk7pProj4, new TextView[]{s.deg2GkLatDegInput, s.deg2GkLonDegInput, s.deg2GkHeightInput}, new Object[]{geo[1], geo[0], 250},
                s.deg2GkYResult, s.deg2GkXResult, s.deg2GkZResult, s.deg2GkUndulationResult);
        assertNear(7455000, back[0], 0.001);
        assertNear(4975000, back[1], 0.001);

        String[] fromDms = run(s, R.id.btnGeoDMS2Gk7pProj4, new TextView[]{s.dms2GkLatDegInput, s.dms2GkLatMinInput, s.dms2GkLatSecInput, s.dms2GkLonDegInput, s.dms2GkLonMinInput, s.dms2GkLonSecInput, s.dms2GkHeightInput},
                new Object[]{44, 48, 36, 20, 27, 18, 100}, s.dms2GkYResult, s.dms2GkXResult, s.dms2GkZResult, s.dms2GkUndulationResult);
        String[] fromDeg = run(s, R.id.btnGeoDEG2Gk7pProj4, new TextView[]{s.deg2GkLatDegInput, s.deg2GkLonDegInput, s.deg2GkHeightInput}, new Object[]{44.81, 20.455, 100},
                s.deg2GkYResult, s.deg2GkXResult, s.deg2GkZResult, s.deg2GkUndulationResult);
        assertNear(Double.parseDouble(fromDeg[0]), fromDms[0], 0.001);
        assertNear(Double.parseDouble(fromDeg[1]), fromDms[1], 0.001);
    }

    @Test
    public void utmConvertsToGeodeticAndGkAndBack() {
        Utm s = Robolectric.buildActivity(Utm.class).setup().get();
        String[] geo = run(s, R.id.btnUtm2Geo, new TextView[]{s.utm2GeoEInput, s.utm2GeoNInput, s.utm2GeoHInput}, new Object[]{458000.0, 4961000.0, 100},
                s.utm2GeoLongResult, s.utm2GeoLatResult, s.utm2GeoHeightResult, s.utm2GeoUndulationResult, s.utm2GeoDmsLongResult, s.utm2GeoDmsLatResult);
        assertTrue(geo[5], geo[5].startsWith("44d48'"));

        String[] back = run(s, R.id.btnGeoDEG2Utm, new TextView[]{s.deg2UtmLatDegInput, s.deg2UtmLonDegInput, s.deg2UtmHeightInput}, new Object[]{geo[1], geo[0], 100},
                s.deg2UtmEResult, s.deg2UtmNResult, s.deg2UtmZResult, s.deg2UtmUndulationResult);
        // The UTM round trip starts from easting 458000 and northing 4961000 and must return
        // within a millimetre.
        assertNear(458000, back[0], 0.001);
        assertNear(4961000, back[1], 0.001);

        String[] fromDms = run(s, R.id.btnGeoDMS2Utm, new TextView[]{s.dms2UtmLatDegInput, s.dms2UtmLatMinInput, s.dms2UtmLatSecInput, s.dms2UtmLonDegInput, s.dms2UtmLonMinInput, s.dms2UtmLonSecInput, s.dms2UtmHeightInput},
                new Object[]{44, 48, 36, 20, 27, 18, 100}, s.dms2UtmEResult, s.dms2UtmNResult, s.dms2UtmZResult, s.dms2UtmUndulationResult);
        String[] fromDeg = run(s, R.id.btnGeoDEG2Utm, new TextView[]{s.deg2UtmLatDegInput, s.deg2UtmLonDegInput, s.deg2UtmHeightInput}, new Object[]{44.81, 20.455, 100},
                s.deg2UtmEResult, s.deg2UtmNResult, s.deg2UtmZResult, s.deg2UtmUndulationResult);
        // Here the DMS and degree replies are compared as exact text, not within a tolerance.
        assertEquals(fromDeg[0], fromDms[0]);
        assertEquals(fromDeg[1], fromDms[1]);

        // The same point in GK lies some 420 m east of the UTM easting's 7th-zone counterpart.
        String[] gk = run(s, R.id.btnUtm2Gk, new TextView[]{s.utm2GkEInput, s.utm2GkNInput, s.utm2GkHInput}, new Object[]{458000.0, 4961000.0, 100},
                s.utm2GkYResult, s.utm2GkXResult, s.utm2GkZResult, s.utm2GkUndulationResult);
        // A 1 m tolerance on both GK coordinates lets the expected 7458421 and 4961977 be written
        // as whole metres.
        assertNear(7458421, gk[0], 1);
        assertNear(4961977, gk[1], 1);
        assertEquals("100.0000", gk[2]);
    }

    @Test
    public void nivelmanKeepsThePointBothWays() {
        Nivelman s = Robolectric.buildActivity(Nivelman.class).setup().get();
        // Both directions return the input point unchanged, with four decimals and zero
        // undulation, so the four texts are joined and compared in one assertion.
        String[] precise = run(s, R.id.btnNvt2precizni, new TextView[]{s.nvt2PrecizniYInput, s.nvt2PrecizniXInput, s.nvt2PrecizniHInput}, new Object[]{7458000.0, 4962000.0, 117.5},
                s.nvt2PrecizniYResult, s.nvt2PrecizniXResult, s.nvt2PrecizniHResult, s.nvt2PrecizniUndulation);
        assertEquals("7458000.0000 4962000.0000 117.5000 0.0000", String.join(" ", precise));
        String[] nvt = run(s, R.id.btnPrecizni2nvt, new TextView[]{s.precizni2NvtYInput, s.precizni2NvtXInput, s.precizni2NvtHInput}, new Object[]{7459000.0, 4963000.0, 90},
                s.precizni2NvtYResult, s.precizni2NvtXResult, s.precizni2NvtHResult, s.precizni2NvtUndulation);
        assertEquals("7459000.0000 4963000.0000 90.0000 0.0000", String.join(" ", nvt));
    }

    @Test
    public void gravimetrijaGivesNormalGravity() {
        Gravimetrija s = Robolectric.buildActivity(Gravimetrija.class).setup().get();
        String[] grs80 = run(s, R.id.btnGravimetrijaGRS80, new TextView[]{s.latitudeDegreesGrs80, s.latitudeMinutesGrs80, s.latitudeSecondsGrs80, s.longitudeDegreesGrs80, s.longitudeMinutesGrs80, s.longitudeSecondsGrs80, s.heightGrs80},
                new Object[]{45, 0, 0, 20, 0, 0, 0}, s.angularSpeedGrs80, s.equatorialGravityGrs80, s.flatteningGrs80, s.polarGravityGrs80, s.polarRadiusGrs80, s.ygaFactorGrs80, s.zgaFactorGrs80);
        // The first five results are GRS80 constants that do not depend on the point: angular
        // velocity, equatorial gravity, flattening as 1/298.257222101, polar gravity and polar
        // radius.
        assertNear(7.292115e-5, grs80[0], 1e-12);
        assertNear(9.7803267715, grs80[1], 1e-9);
        assertNear(1 / 298.257222101, grs80[2], 1e-12);
        assertNear(9.8321863685, grs80[3], 1e-9);
        assertNear(6356752.3141, grs80[4], 1e-3);
        // With height 0, the sixth and seventh results must be the same text.
        assertNear(9.806199203, grs80[5], 1e-8);
        assertEquals(grs80[5], grs80[6]);

        String[] wgs84 = run(s, R.id.btnGravimetrijaWGS84, new TextView[]{s.latitudeDegreesWgs84, s.latitudeMinutesWgs84, s.latitudeSecondsWgs84, s.longitudeDegreesWgs84, s.longitudeMinutesWgs84, s.longitudeSecondsWgs84, s.heightWgs84},
                new Object[]{45, 0, 0, 20, 0, 0, 1000}, s.angularSpeedWgs84, s.equatorialGravityWgs84, s.flatteningWgs84, s.polarGravityWgs84, s.polarRadiusWgs84, s.ygaFactorWgs84, s.zgaFactorWgs84);
        // WGS84's equatorial gravity differs from GRS80's in the sixth decimal, so this shows that
        // the WGS84 form uses its own model.
        assertNear(9.7803253359, wgs84[1], 1e-9);
        // Normal gravity falls by about 0.3086 mGal per metre.
        assertNear(Double.parseDouble(wgs84[5]) - 0.003086, wgs84[6], 0.00001);
    }

    @Test
    public void magnetizamGivesTheFieldForEachModel() {
        Magnetizam s = Robolectric.buildActivity(Magnetizam.class).setup().get();
        // One point, 44 48 5 and 20 27 49 at 117, is typed into all three model forms. Each run
        // consumes its own request.
        Object[] belgrade = {44, 48, 5, 20, 27, 49, 117};
        String[][] models = {
                run(s, R.id.btnMagnetizamEMM2010, new TextView[]{s.latDegreesEmm, s.latMinutesEmm, s.latSecondsEmm, s.lonDegreesEmm, s.lonMinutesEmm, s.lonSecondsEmm, s.heightEmm}, belgrade,
                        s.xComponentEmm, s.yComponentEmm, s.zComponentEmm, s.horizontalEmm, s.totalEmm, s.declinationEmm, s.inclinationEmm),
                run(s, R.id.btnMagnetizamIGRF11, new TextView[]{s.latDegreesIgrf, s.latMinutesIgrf, s.latSecondsIgrf, s.lonDegreesIgrf, s.lonMinutesIgrf, s.lonSecondsIgrf, s.heightIgrf}, belgrade,
                        s.xComponentIgrf, s.yComponentIgrf, s.zComponentIgrf, s.horizontalIgrf, s.totalIgrf, s.declinationIgrf, s.inclinationIgrf),
                run(s, R.id.btnMagnetizamWMM2010, new TextView[]{s.latDegreesWmm, s.latMinutesWmm, s.latSecondsWmm, s.lonDegreesWmm, s.lonMinutesWmm, s.lonSecondsWmm, s.heightWmm}, belgrade,
                        s.xComponentWmm, s.yComponentWmm, s.zComponentWmm, s.horizontalWmm, s.totalWmm, s.declinationWmm, s.inclinationWmm)};
        // Checks each model's outputs against one another instead of fixed values. Horizontal
        // intensity must equal hypot(x, y), total the length of (x, y, z), and declination
        // atan2(y, x) in degrees.
        for (String[] field : models) {
            double x = Double.parseDouble(field[0]), y = Double.parseDouble(field[1]), z = Double.parseDouble(field[2]);
            assertNear(Math.hypot(x, y), field[3], 0.2);
            assertNear(Math.sqrt(x * x + y * y + z * z), field[4], 0.2);
            // The loose bounds on total intensity (48500 ± 1500) and inclination (61 ± 2) only
            // catch replies in the wrong order or scale.
            assertNear(48500, field[4], 1500);
            assertNear(Math.toDegrees(Math.atan2(y, x)), field[5], 0.01);
            assertNear(61, field[6], 2);
        }
    }

    @Test
    public void withoutAReplyTheFormShowsAToastAndKeepsItsResults() {
        // With the server closed before the click, GetData cannot connect, and the broadcast
        // carries a result other than -1.
        server.close();
        Nivelman s = Robolectric.buildActivity(Nivelman.class).setup().get();
        String[] results = run(s, R.id.btnNvt2precizni, new TextView[]{s.nvt2PrecizniYInput, s.nvt2PrecizniXInput, s.nvt2PrecizniHInput}, new Object[]{7458000.0, 4962000.0, 117.5},
                s.nvt2PrecizniYResult, s.nvt2PrecizniXResult, s.nvt2PrecizniHResult, s.nvt2PrecizniUndulation);
        assertEquals("SERVER NIJE DOSTUPAN", ShadowToast.getTextOfLatestToast());
        // Four empty texts joined with spaces give three spaces, which proves nothing was written.
        assertEquals("   ", String.join(" ", results));
    }

    @Test
    public void aFailedOrStalledRequestAfterAReplyShowsTheToastAndKeepsTheResults() throws Exception {
        Nivelman s = Robolectric.buildActivity(Nivelman.class).setup().get();
        s.nvt2PrecizniYInput.setText("7458000");
        s.nvt2PrecizniXInput.setText("4962000");
        s.nvt2PrecizniHInput.setText("117.5");
        // One GetData instance handles all four requests; the loop builds it on the first pass and
        // then reuses it.
        GetData service = null;
        ServerSocket stalled = new ServerSocket();  // accepts, never replies, closes after 15 s
        // setReuseAddress before bind lets port 4050 be bound again soon after the previous socket
        // on it closes.
        stalled.setReuseAddress(true);
        ServerSocket cutOff = new ServerSocket();  // replies "OK", then closes before the result
        cutOff.setReuseAddress(true);
        // Request 0 succeeds. Request 1 meets a closed port, request 2 a listener that never
        // replies, and request 3 one that answers "OK<EOF>" and then closes. Each failure must
        // keep the first result and raise the toast.
        for (int request = 0; request < 4; request++) {
            if (request == 1) {
                server.close();  // refused
            } else if (request == 2) {
                stalled.bind(new InetSocketAddress("127.0.0.1", 4050));
                // stalled never calls accept, so the connection waits in the backlog without any
                // reply until the socket is closed.
                new Thread(() -> { try { Thread.sleep(15000); stalled.close(); } catch (Exception e) { } }).start();
            } else if (request == 3) {
                stalled.close();
                cutOff.bind(new InetSocketAddress("127.0.0.1", 4050));
                new Thread(() -> {
                    try (Socket client = cutOff.accept()) {
                        client.getInputStream().read(new byte[1024]);
                        client.getOutputStream().write("OK<EOF>".getBytes("US-ASCII"));
                    } catch (Exception e) { }
                }).start();
                // Clears the toast left by requests 1 and 2, so the assertion proves that request
                // 3 raised its own.
                ShadowToast.reset();
            }
            s.findViewById(R.id.btnNvt2precizni).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service == null) {
                service = Robolectric.buildIntentService(GetData.class, started).create().get();
            }
            service.onHandleIntent(started);
            shadowOf(Looper.getMainLooper()).idle();
            // Every pass expects the first result still shown, which proves the failed replies
            // wrote nothing.
            assertEquals("7458000.0000", s.nvt2PrecizniYResult.getText().toString());
            // Before any failure no toast exists, so the latest toast text is null.
            assertEquals(request == 0 ? null : "SERVER NIJE DOSTUPAN", ShadowToast.getTextOfLatestToast());
        }
        cutOff.close();
    }

    /** Types the values, presses the button, and expects the warning with the given limit and no request. */
    private static void refuses(Activity screen, int button, TextView[] fields, Object[] values, String limit) {
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(String.valueOf(values[i]));
        }
        screen.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // An ending of "60" or "360" tells the minute check from the degree check without spelling
        // out the whole message.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith(limit));
        // Dismissing matters. If the next click showed no dialog, getLatestAlertDialog would
        // return this one, and isShowing would fail.
        dialog.dismiss();
        // No started service means validation returned before sendRequest.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void formsRefuseMinutesOf60AndDegreesOver360() {
        Meni7pGrid g = Robolectric.buildActivity(Meni7pGrid.class).setup().get();
        TextView[] dms = {g.dmsLatDegrees, g.dmsLatMinutes, g.dmsLatSeconds, g.dmsLonDegrees, g.dmsLonMinutes, g.dmsLonSeconds};
        // Each limit is tested alone: minutes of exactly 60 on latitude, seconds of 60 on
        // longitude, then degrees of 361. 60 is refused because the check is >= 60, and 361
        // because it exceeds the > 360 bound.
        refuses(g, R.id.btnGeoDMS2Gk7p, dms, new Object[]{44, 60, 0, 20, 0, 0}, "60");
        refuses(g, R.id.btnGeoDMS2Gk7p, dms, new Object[]{44, 0, 0, 20, 0, 60}, "60");
        refuses(g, R.id.btnGeoDMS2Gk7p, dms, new Object[]{361, 0, 0, 20, 0, 0}, "360");
        refuses(g, R.id.btnGeoDEG2Gk7p, new TextView[]{g.degLatInput, g.degLonInput}, new Object[]{44, 361}, "360");

        Proj4grid p = Robolectric.buildActivity(Proj4grid.class).setup().get();
        TextView[] pDms = {p.dms2GkLatDegInput, p.dms2GkLatMinInput, p.dms2GkLatSecInput, p.dms2GkLonDegInput, p.dms2GkLonMinInput, p.dms2GkLonSecInput};
        refuses(p, R.id.btnGeoDMS2Gk7pProj4, pDms, new Object[]{44, 0, 60, 20, 0, 0}, "60");
        refuses(p, R.id.btnGeoDMS2Gk7pProj4, pDms, new Object[]{44, 0, 0, 400, 0, 0}, "360");
        refuses(p, R.id.btnGeoDEG2Gk7pProj4, new TextView[]{p.deg2GkLatDegInput, p.deg2GkLonDegInput}, new Object[]{361, 20}, "360");

        Utm u = Robolectric.buildActivity(Utm.class).setup().get();
        TextView[] uDms = {u.dms2UtmLatDegInput, u.dms2UtmLatMinInput, u.dms2UtmLatSecInput, u.dms2UtmLonDegInput, u.dms2UtmLonMinInput, u.dms2UtmLonSecInput};
        refuses(u, R.id.btnGeoDMS2Utm, uDms, new Object[]{44, 0, 0, 20, 60, 0}, "60");
        refuses(u, R.id.btnGeoDMS2Utm, uDms, new Object[]{361, 0, 0, 20, 0, 0}, "360");
        refuses(u, R.id.btnGeoDEG2Utm, new TextView[]{u.deg2UtmLatDegInput, u.deg2UtmLonDegInput}, new Object[]{44, 361}, "360");

        Gravimetrija gr = Robolectric.buildActivity(Gravimetrija.class).setup().get();
        TextView[] grs = {gr.latitudeDegreesGrs80, gr.latitudeMinutesGrs80, gr.latitudeSecondsGrs80, gr.longitudeDegreesGrs80, gr.longitudeMinutesGrs80, gr.longitudeSecondsGrs80};
        refuses(gr, R.id.btnGravimetrijaGRS80, grs, new Object[]{44, 60, 0, 20, 0, 0}, "60");
        refuses(gr, R.id.btnGravimetrijaGRS80, grs, new Object[]{361, 0, 0, 20, 0, 0}, "360");
        TextView[] wgs = {gr.latitudeDegreesWgs84, gr.latitudeMinutesWgs84, gr.latitudeSecondsWgs84, gr.longitudeDegreesWgs84, gr.longitudeMinutesWgs84, gr.longitudeSecondsWgs84};
        refuses(gr, R.id.btnGravimetrijaWGS84, wgs, new Object[]{44, 0, 0, 20, 0, 60}, "60");
        refuses(gr, R.id.btnGravimetrijaWGS84, wgs, new Object[]{44, 0, 0, 361, 0, 0}, "360");

        Magnetizam m = Robolectric.buildActivity(Magnetizam.class).setup().get();
        refuses(m, R.id.btnMagnetizamEMM2010, new TextView[]{m.latDegreesEmm, m.latMinutesEmm, m.latSecondsEmm, m.lonDegreesEmm, m.lonMinutesEmm, m.lonSecondsEmm}, new Object[]{44, 60, 0, 20, 0, 0}, "60");
        refuses(m, R.id.btnMagnetizamIGRF11, new TextView[]{m.latDegreesIgrf, m.latMinutesIgrf, m.latSecondsIgrf, m.lonDegreesIgrf, m.lonMinutesIgrf, m.lonSecondsIgrf}, new Object[]{361, 0, 0, 20, 0, 0}, "360");
        refuses(m, R.id.btnMagnetizamWMM2010, new TextView[]{m.latDegreesWmm, m.latMinutesWmm, m.latSecondsWmm, m.lonDegreesWmm, m.lonMinutesWmm, m.lonSecondsWmm}, new Object[]{44, 0, 0, 20, 0, 60}, "60");
    }

    @Test
    public void formsWarnOfAnEmptyOrNonNumericField() {
        Object[] dms = {44, 48, 36, 20, 27, 18};  // valid angles: only the height is left empty
        Meni7pGrid g = Robolectric.buildActivity(Meni7pGrid.class).setup().get();
        // With nothing typed, every input is empty, and an empty string is not a number.
        refuses(g, R.id.btnGk2Geo7p, new TextView[0], new Object[0], "BROJ");
        refuses(g, R.id.btnGeoDMS2Gk7p, new TextView[]{g.dmsLatDegrees, g.dmsLatMinutes, g.dmsLatSeconds, g.dmsLonDegrees, g.dmsLonMinutes, g.dmsLonSeconds}, dms, "BROJ");
        // A lone "-", like a lone ".", fails Double.parseDouble.
        refuses(g, R.id.btnGeoDEG2Gk7p, new TextView[]{g.degLatInput, g.degLonInput, g.degHeightInput}, new Object[]{"-", 20, 100}, "BROJ");

        Proj4grid p = Robolectric.buildActivity(Proj4grid.class).setup().get();
        refuses(p, R.id.btnGk2GeoProj4, new TextView[]{p.gk2GeoYInput, p.gk2GeoXInput}, new Object[]{7455000, "."}, "BROJ");
        refuses(p, R.id.btnGeoDMS2Gk7pProj4, new TextView[]{p.dms2GkLatDegInput, p.dms2GkLatMinInput, p.dms2GkLatSecInput, p.dms2GkLonDegInput, p.dms2GkLonMinInput, p.dms2GkLonSecInput}, dms, "BROJ");
        // The degrees are in range but the height is empty, so the warning comes only after the
        // 360 check passes.
        refuses(p, R.id.btnGeoDEG2Gk7pProj4, new TextView[]{p.deg2GkLatDegInput, p.deg2GkLonDegInput}, new Object[]{44, 20}, "BROJ");

        Utm u = Robolectric.buildActivity(Utm.class).setup().get();
        refuses(u, R.id.btnUtm2Geo, new TextView[0], new Object[0], "BROJ");
        refuses(u, R.id.btnUtm2Gk, new TextView[0], new Object[0], "BROJ");
        refuses(u, R.id.btnGeoDMS2Utm, new TextView[]{u.dms2UtmLatDegInput, u.dms2UtmLatMinInput, u.dms2UtmLatSecInput, u.dms2UtmLonDegInput, u.dms2UtmLonMinInput, u.dms2UtmLonSecInput}, dms, "BROJ");
        refuses(u, R.id.btnGeoDEG2Utm, new TextView[]{u.deg2UtmLatDegInput, u.deg2UtmLonDegInput}, new Object[]{44, 20}, "BROJ");

        Nivelman n = Robolectric.buildActivity(Nivelman.class).setup().get();
        refuses(n, R.id.btnNvt2precizni, new TextView[0], new Object[0], "BROJ");
        // Only the height field is left empty.
        refuses(n, R.id.btnPrecizni2nvt, new TextView[]{n.precizni2NvtYInput, n.precizni2NvtXInput}, new Object[]{7458000, 4962000}, "BROJ");

        Gravimetrija gr = Robolectric.buildActivity(Gravimetrija.class).setup().get();
        refuses(gr, R.id.btnGravimetrijaGRS80, new TextView[]{gr.latitudeDegreesGrs80, gr.latitudeMinutesGrs80, gr.latitudeSecondsGrs80, gr.longitudeDegreesGrs80, gr.longitudeMinutesGrs80, gr.longitudeSecondsGrs80}, dms, "BROJ");
        refuses(gr, R.id.btnGravimetrijaWGS84, new TextView[0], new Object[0], "BROJ");

        Magnetizam m = Robolectric.buildActivity(Magnetizam.class).setup().get();
        refuses(m, R.id.btnMagnetizamEMM2010, new TextView[]{m.latDegreesEmm, m.latMinutesEmm, m.latSecondsEmm, m.lonDegreesEmm, m.lonMinutesEmm, m.lonSecondsEmm}, dms, "BROJ");
        refuses(m, R.id.btnMagnetizamIGRF11, new TextView[0], new Object[0], "BROJ");
        // Filling only latitude degrees leaves the next field empty, which is enough to trigger
        // the warning.
        refuses(m, R.id.btnMagnetizamWMM2010, new TextView[]{m.latDegreesWmm}, new Object[]{"-"}, "BROJ");
    }
}
