/*
 * Turns GetData's reply broadcasts into text in the form that asked for them. A screen subclass
 * registers one ActionReceiver per action its pages send. onReceive checks the result code, splits
 * the reply and asks resultViews for the matching views. resultViews casts this to the subclass
 * that owns those views, so each action is tied to exactly one screen class.
 */
package selrolia.com.rnxtools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the calculator screens. Its ActionReceiver shows GetData's replies in the screen that
 * creates it.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Splits the reply in GetData.LIST on "_" and writes the parts, in order, into the result
     * views of the form whose action arrived. When GetData.RESULT is not -1 no reply came, and
     * only a toast is shown.
     */
    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the value of Activity.RESULT_OK. The default 0 makes an intent without RESULT
            // count as a failure too. Returning here leaves every result view with its earlier
            // text, which the tests rely on after a failed request.
            if (intent.getIntExtra(GetData.RESULT, 0) != -1) {
                Toast.makeText(BaseActivity.this, "SERVER NIJE DOSTUPAN", Toast.LENGTH_LONG).show();
                return;
            }
            // A reply "a_b_c_d" gives four parts in order. split drops trailing empty strings, so
            // "a_b__" gives only two parts.
            String[] parts = intent.getStringExtra(GetData.LIST).split("_");
            TextView[] views = resultViews(intent.getAction());
            // Writes up to the shorter length. A reply with fewer parts than views fills only the
            // first views, and the rest keep their old text; parts beyond the last view are
            // ignored.
            for (int i = 0; i < views.length && i < parts.length; i++) {
                views[i].setText(parts[i]);
            }
        }
    }

    /**
     * The result views of the form that sends the action, in the server's reply order.
     */
    private TextView[] resultViews(String action) {
        // Each case casts this to the screen class whose public fields it lists. If a different
        // screen registered a receiver for that action, the cast would throw ClassCastException.
        // Adding a form therefore means adding its action here together with that screen's views.
        switch (action) {
            case AppConstants.akcija0: {
                Meni7pGrid a = (Meni7pGrid) this;
                return new TextView[]{a.gkToGeoLongResult, a.gkToGeoLatResult, a.gkToGeoHeightResult, a.gkToGeoUndulationResult, a.gkToGeoDmsLongResult, a.gkToGeoDmsLatResult};
            }
            case AppConstants.akcija1: {
                Meni7pGrid a = (Meni7pGrid) this;
                return new TextView[]{a.dmsYResult, a.dmsXResult, a.dmsZResult, a.dmsUndulationResult};
            }
            case AppConstants.akcija2: {
                Meni7pGrid a = (Meni7pGrid) this;
                return new TextView[]{a.degYResult, a.degXResult, a.degZResult, a.degUndulationResult};
            }
            case AppConstants.akcija3: {
                Proj4grid a = (Proj4grid) this;
                return new TextView[]{a.gk2GeoLongResult, a.gk2GeoLatResult, a.gk2GeoHeightResult, a.gk2GeoUndulationResult, a.gk2GeoDmsLongResult, a.gk2GeoDmsLatResult};
            }
            case AppConstants.akcija4: {
                Proj4grid a = (Proj4grid) this;
                return new TextView[]{a.dms2GkYResult, a.dms2GkXResult, a.dms2GkZResult, a.dms2GkUndulationResult};
            }
            case AppConstants.akcija5: {
                Proj4grid a = (Proj4grid) this;
                return new TextView[]{a.deg2GkYResult, a.deg2GkXResult, a.deg2GkZResult, a.deg2GkUndulationResult};
            }
            case AppConstants.akcija6: {
                Nivelman a = (Nivelman) this;
                return new TextView[]{a.nvt2PrecizniYResult, a.nvt2PrecizniXResult, a.nvt2PrecizniHResult, a.nvt2PrecizniUndulation};
            }
            case AppConstants.akcija7: {
                Nivelman a = (Nivelman) this;
                return new TextView[]{a.precizni2NvtYResult, a.precizni2NvtXResult, a.precizni2NvtHResult, a.precizni2NvtUndulation};
            }
            case AppConstants.akcija8: {
                Utm a = (Utm) this;
                return new TextView[]{a.utm2GeoLongResult, a.utm2GeoLatResult, a.utm2GeoHeightResult, a.utm2GeoUndulationResult, a.utm2GeoDmsLongResult, a.utm2GeoDmsLatResult};
            }
            case AppConstants.akcija9: {
                Utm a = (Utm) this;
                return new TextView[]{a.utm2GkYResult, a.utm2GkXResult, a.utm2GkZResult, a.utm2GkUndulationResult};
            }
            // akcija15 and akcija16 also belong to Utm. The order of case labels has no effect on
            // which case is chosen.
            case AppConstants.akcija15: {
                Utm a = (Utm) this;
                return new TextView[]{a.dms2UtmEResult, a.dms2UtmNResult, a.dms2UtmZResult, a.dms2UtmUndulationResult};
            }
            case AppConstants.akcija16: {
                Utm a = (Utm) this;
                return new TextView[]{a.deg2UtmEResult, a.deg2UtmNResult, a.deg2UtmZResult, a.deg2UtmUndulationResult};
            }
            // The gravity and magnetism forms list seven views each, so they expect seven reply
            // parts.
            case AppConstants.akcija10: {
                Gravimetrija a = (Gravimetrija) this;
                return new TextView[]{a.angularSpeedGrs80, a.equatorialGravityGrs80, a.flatteningGrs80, a.polarGravityGrs80, a.polarRadiusGrs80, a.ygaFactorGrs80, a.zgaFactorGrs80};
            }
            case AppConstants.akcija11: {
                Gravimetrija a = (Gravimetrija) this;
                return new TextView[]{a.angularSpeedWgs84, a.equatorialGravityWgs84, a.flatteningWgs84, a.polarGravityWgs84, a.polarRadiusWgs84, a.ygaFactorWgs84, a.zgaFactorWgs84};
            }
            case AppConstants.akcija12: {
                Magnetizam a = (Magnetizam) this;
                return new TextView[]{a.xComponentEmm, a.yComponentEmm, a.zComponentEmm, a.horizontalEmm, a.totalEmm, a.declinationEmm, a.inclinationEmm};
            }
            case AppConstants.akcija13: {
                Magnetizam a = (Magnetizam) this;
                return new TextView[]{a.xComponentIgrf, a.yComponentIgrf, a.zComponentIgrf, a.horizontalIgrf, a.totalIgrf, a.declinationIgrf, a.inclinationIgrf};
            }
            case AppConstants.akcija14: {
                Magnetizam a = (Magnetizam) this;
                return new TextView[]{a.xComponentWmm, a.yComponentWmm, a.zComponentWmm, a.horizontalWmm, a.totalWmm, a.declinationWmm, a.inclinationWmm};
            }
        }
        // An action with no case gets an empty array, so onReceive writes nothing.
        return new TextView[0];
    }
}
