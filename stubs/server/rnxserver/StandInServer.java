/*
 * Stand-in for the app's server. The real server is the maker's and cannot be had; this
 * small replacement answers the app's requests on 127.0.0.1 (port 4050 by default), speaking the
 * protocol GetData speaks.
 *
 * Handed on to served packages:
 *  - Every datum and projection change goes through org.locationtech.proj4j, with the EPSG
 *    definitions of proj4j-epsg: GK = EPSG:3909 (MGI 1901 / Balkans zone 7), geodetic =
 *    EPSG:4326 (WGS 84), UTM = EPSG:32634 (WGS 84 / UTM zone 34N). The "7P" tags and the "Proj4"
 *    tags both use proj4j.
 *  - The magnetic field goes through android.hardware.GeomagneticField (Android's own WMM). That
 *    one model stands in for all three tags: "EMM 2010", "IGRF 11" and "WMM 2010".
 * Computed here: GRS 80 / WGS 84 normal gravity from the defining constants (a, f, GM, omega),
 * using the closed formulas in Moritz, "Geodetic Reference System 1980".
 * Plain stand-ins, because no served package provides these models:
 *  - No geoid model: the undulation is always 0 and the height is passed on unchanged. For
 *    proj4j's datum shift, the height counts as a height over the Bessel ellipsoid of GK.
 *  - No leveling-network correction model: "NVT2 Precizni" and "Precizni NVT2" return the input
 *    unchanged, with a difference of 0.
 *
 * Protocol for each connection: read up to "<EOF>", reply "OK<EOF>", read the client's next "<EOF>",
 * reply the result parts joined by '_' and followed by "<EOF>", then close. Request:
 * user;pass;android@RnxTools;v1_v2_v3;;TAG. Values are Y_X_H (easting first) for GK and UTM
 * input, and lat_lon_h in decimal degrees for geodetic input. An unknown tag or unreadable numbers
 * get a short error text instead of the parts. Every reply is pure ASCII, because the client
 * decodes US-ASCII. Numbers use '.', and DMS is written like 20d27'36.1234" (PROJ notation).
 */
package rnxserver;

import android.hardware.GeomagneticField;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class StandInServer implements Closeable {

    private static final String EOF = "<EOF>";

    private static final CRSFactory CRS_FACTORY = new CRSFactory();
    private static final CoordinateTransformFactory TRANSFORMS = new CoordinateTransformFactory();
    private static final CoordinateReferenceSystem GK = CRS_FACTORY.createFromName("EPSG:3909");
    private static final CoordinateReferenceSystem GEO = CRS_FACTORY.createFromName("EPSG:4326");
    private static final CoordinateReferenceSystem UTM = CRS_FACTORY.createFromName("EPSG:32634");

    private final ServerSocket serverSocket;
    private Thread acceptThread;

    private StandInServer(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    /** Binds 127.0.0.1:port and returns at once. Each connection is served on a daemon thread. */
    public static StandInServer start(int port) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        StandInServer server = new StandInServer(ss);
        server.acceptThread = daemon(server::acceptLoop, "StandInServer-accept");
        return server;
    }

    /** Stops listening. Exchanges already under way run to their end. */
    @Override
    public void close() {
        try {
            serverSocket.close();
            acceptThread.join();  // the listening socket is let go only once accept() has returned
        } catch (IOException ignored) {
            // Closing failed: there is nothing more to do.
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws Exception {
        start(4050);
        System.out.println("Stand-in server listens on 127.0.0.1:4050");
        Thread.currentThread().join();
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                daemon(() -> serve(client), "StandInServer-connection");
            } catch (IOException e) {
                if (!serverSocket.isClosed()) System.err.println("StandInServer accept: " + e);
            }
        }
    }

    /** Runs one exchange: request, "OK", the client's "<EOF>", then the result. */
    private static void serve(Socket client) {
        try (Socket s = client) {
            s.setSoTimeout(30_000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String request = readToEof(in);
            if (request == null) return;
            send(out, "OK");
            if (readToEof(in) == null) return;   // the client stops after "OK" for actions it does not know
            send(out, answer(request));
        } catch (IOException e) {
            // The client went away or timed out, so there is no one to answer.
        }
    }

    /** Text up to "<EOF>" (marker removed), or null if the stream ends first. Non-ASCII bytes read as '?'. */
    private static String readToEof(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b; (b = in.read()) != -1; ) {
            sb.append(b < 128 ? (char) b : '?');
            if (sb.length() >= EOF.length() && sb.indexOf(EOF, sb.length() - EOF.length()) >= 0) {
                return sb.substring(0, sb.length() - EOF.length());
            }
        }
        return null;
    }

    private static void send(OutputStream out, String text) throws IOException {
        out.write((text + EOF).getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    /** The reply text for one request: parts joined by '_', or an error text without '_'. */
    static String answer(String request) {
        String[] fields = request.split(";", -1);
        String tag = fields[fields.length - 1].trim();
        double[] v = fields.length < 4 ? null : values(fields[3]);
        if (v == null) return "GRESKA: neispravni brojevi (unreadable numbers)";
        try {
            String[] parts = compute(tag, v);
            if (parts == null) return "GRESKA: nepoznata akcija (unknown action) " + tag.replaceAll("[^\\x20-\\x7E]|_", "?");
            return String.join("_", parts);
        } catch (RuntimeException e) {
            return "GRESKA: racunanje nije uspelo (computation failed)";
        }
    }

    /** Three finite numbers from "v1_v2_v3", or null. */
    private static double[] values(String field) {
        String[] p = field.trim().split("_", -1);
        if (p.length != 3) return null;
        double[] v = new double[3];
        try {
            for (int i = 0; i < 3; i++) {
                v[i] = Double.parseDouble(p[i].trim());
                if (!Double.isFinite(v[i])) return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return v;
    }

    private static String[] compute(String tag, double[] v) {
        switch (tag) {
            case "7P Grid Geodetske":
            case "7P Grid Geodetske Proj4": return geodetic(GK, v);
            case "UTM Grid Geodetske":      return geodetic(UTM, v);
            case "7P Grid GK":
            case "7P Grid GK Proj4":        return projected(GEO, GK, v[1], v[0], v[2]);
            case "UTM Grid GK":             return projected(UTM, GK, v[0], v[1], v[2]);
            case "Geodetske Grid UTM":      return projected(GEO, UTM, v[1], v[0], v[2]);
            case "NVT2 Precizni":
            case "Precizni NVT2":           return new String[] {m(v[0]), m(v[1]), m(v[2]), m(0)};
            case "Normal GRS80":            return gravity(6378137.0, 1 / 298.257222101, 3.986005e14, 7.292115e-5, v[0], v[2]);
            case "Normal WGS84":            return gravity(6378137.0, 1 / 298.257223563, 3.986004418e14, 7.292115e-5, v[0], v[2]);
            case "EMM 2010":
            case "IGRF 11":
            case "WMM 2010":                return magnetic(v[0], v[1], v[2]);
            default:                        return null;
        }
    }

    /**
     * Passes one point through proj4j. x is easting or longitude, and y is northing or latitude.
     * With no geoid model, the given height h is taken as the height over GK's Bessel
     * ellipsoid. Toward GK, a second pass sets the WGS 84 height so that the point lands at h
     * there. This keeps GK -> geodetic -> GK exact, because the datum shift depends on the height.
     * The height itself is reported unchanged. The method is synchronized because proj4j
     * transforms are not safe to share between threads.
     */
    private static synchronized ProjCoordinate transform(CoordinateReferenceSystem from,
                                                         CoordinateReferenceSystem to, double x, double y, double h) {
        ProjCoordinate out = new ProjCoordinate();
        TRANSFORMS.createTransform(from, to).transform(new ProjCoordinate(x, y, h), out);
        if (to == GK && from != GK) {
            TRANSFORMS.createTransform(from, to).transform(new ProjCoordinate(x, y, 2 * h - out.z), out);
        }
        if (!Double.isFinite(out.x) || !Double.isFinite(out.y)) throw new ArithmeticException("no result");
        return out;
    }

    /** Easting/northing in "from" to long, lat, height, undulation, DMS long, DMS lat. */
    private static String[] geodetic(CoordinateReferenceSystem from, double[] v) {
        ProjCoordinate p = transform(from, GEO, v[0], v[1], v[2]);
        return new String[] {deg(p.x), deg(p.y), m(v[2]), m(0), dms(p.x), dms(p.y)};
    }

    /** A point (x, y) in "from" to easting, northing, height, undulation in "to". */
    private static String[] projected(CoordinateReferenceSystem from, CoordinateReferenceSystem to,
                                      double x, double y, double h) {
        ProjCoordinate p = transform(from, to, x, y, h);
        return new String[] {m(p.x), m(p.y), m(h), m(0)};
    }

    /**
     * Normal gravity of a level ellipsoid, from a, f, GM and omega (Moritz, GRS 80). Returns
     * omega, gamma_e, f, gamma_p, b, gamma at the latitude (Somigliana), and gamma at height h.
     */
    private static String[] gravity(double a, double f, double gm, double omega, double latDeg, double h) {
        double b = a * (1 - f);
        double e2 = Math.sqrt(a * a - b * b) / b;                       // second eccentricity e'
        double q0 = 0.5 * ((1 + 3 / (e2 * e2)) * Math.atan(e2) - 3 / e2);
        double q0p = 3 * (1 + 1 / (e2 * e2)) * (1 - Math.atan(e2) / e2) - 1;
        double mm = omega * omega * a * a * b / gm;
        double gammaE = gm / (a * b) * (1 - mm - mm / 6 * e2 * q0p / q0);
        double gammaP = gm / (a * a) * (1 + mm / 3 * e2 * q0p / q0);
        double sin2 = Math.pow(Math.sin(Math.toRadians(latDeg)), 2), cos2 = 1 - sin2;
        double gamma = (a * gammaE * cos2 + b * gammaP * sin2) / Math.sqrt(a * a * cos2 + b * b * sin2);
        double gammaH = gamma * (1 - 2 / a * (1 + f + mm - 2 * f * sin2) * h + 3 * h * h / (a * a));
        return new String[] {fmt("%.11f", omega), g(gammaE), fmt("%.15f", f), g(gammaP), m(b), g(gamma), g(gammaH)};
    }

    /** X, Y, Z, horizontal, total (nT), declination, inclination (degrees), from Android's WMM. */
    private static String[] magnetic(double lat, double lon, double h) {
        GeomagneticField f = new GeomagneticField((float) lat, (float) lon, (float) h, System.currentTimeMillis());
        return new String[] {nt(f.getX()), nt(f.getY()), nt(f.getZ()), nt(f.getHorizontalStrength()),
                nt(f.getFieldStrength()), fmt("%.4f", f.getDeclination()), fmt("%.4f", f.getInclination())};
    }

    /** Degrees as PROJ writes them, e.g. 20d27'36.1234" (negative values get a leading '-'). */
    private static String dms(double degrees) {
        long t = Math.round(Math.abs(degrees) * 3600 * 10000);          // ten-thousandths of a second
        return fmt("%s%dd%d'%.4f\"", degrees < 0 && t > 0 ? "-" : "", t / 36_000_000, t / 600_000 % 60,
                (t % 600_000) / 10000.0);
    }

    private static String fmt(String format, Object... args) { return String.format(Locale.ROOT, format, args); }
    private static String deg(double d) { return fmt("%.9f", d); }
    private static String m(double d) { return fmt("%.4f", d); }
    private static String g(double d) { return fmt("%.10f", d); }
    private static String nt(double d) { return fmt("%.1f", d); }
}
