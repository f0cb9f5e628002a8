/*
 * Holds the string constants the forms share. Each akcija value is both the Intent action a form
 * starts GetData with and the action BaseActivity.resultViews switches on to find that form's
 * result views. userName and passName open every command a form builds.
 */
package selrolia.com.rnxtools;

/**
 * Intent actions and request tags shared by the forms, GetData and the receivers.
 */
public class AppConstants {

    /**
     * Keep these texts distinct. resultViews uses them as switch labels, where two equal constants
     * would not compile, and each receiver's IntentFilter matches only the exact text.
     */
    public static final String akcija0 = "7P Grid Geodetske";
    public static final String akcija1 = "7P Grid GK DMS";
    public static final String akcija2 = "7P Grid GK DEG";
    public static final String akcija3 = "7P Grid Geodetske Proj4";
    public static final String akcija4 = "7P Grid GK Proj4 DMS";
    public static final String akcija5 = "7P Grid GK Proj4 DEG";
    public static final String akcija6 = "NVT2 Precizni";
    public static final String akcija7 = "Precizni NVT2";
    public static final String akcija8 = "UTM Grid Geodetske";
    public static final String akcija9 = "UTM Grid GK";
    public static final String akcija10 = "Normal GRS80";
    public static final String akcija11 = "Normal WGS84";
    public static final String akcija12 = "EMM 2010";
    public static final String akcija13 = "IGRF 11";
    public static final String akcija14 = "WMM 2010";
    public static final String akcija15 = "Geodetske Grid UTM DMS";
    public static final String akcija16 = "Geodetske Grid UTM DEG";

    /**
     * Fills the command's last field where it differs from the form's action: Utm's DMS and degree
     * pages both end their commands with akcijaServer2, yet keep akcija15 and akcija16 as their
     * actions.
     */
    public static final String akcijaServer0 = "7P Grid GK";
    public static final String akcijaserver1 = "7P Grid GK Proj4";
    public static final String akcijaServer2 = "Geodetske Grid UTM";

    /**
     * Joined with ';' as the first two fields of each command the Utm pages build.
     */
    public static final String userName = "user";
    public static final String passName = "pass";

    /**
     * GetData joins these into the server's host and port. This build's setting: they point at
     * this machine, 127.0.0.1:4050, where the stand-in server in stubs/ listens.
     */
    public static final String kf2 = "";
    public static final String kf3 = "27";
    public static final String kf5 = "0";
    public static final String kf6 = "";
    public static final String kf7 = "";
    public static final String kf8 = "0";
    public static final String kf9 = "1";
    public static final String kf10 = ".";

    public static final String hf0 = "0";
    public static final String hf2 = "5";
    public static final String hf7 = "4";
}
