/*
 * Checks the launcher flow end to end under Robolectric, and the help screen's links. The MODULES
 * table drives one test: for each row the launcher button must start the ad screen, the ad screen
 * must start the module and finish, and a module with a pager must show one page per listed title,
 * upper-cased, with one fragment per page and a title strip. Each activity is built by hand from
 * the intent the previous one started, because Robolectric records started activities rather than
 * launching them.
 */
package selrolia.com.rnxtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selrolia.com.rnxtools.reklame.reklamaGPSploter;
import selrolia.com.rnxtools.reklame.reklamaGravimetrija;
import selrolia.com.rnxtools.reklame.reklamaMagnetizam;
import selrolia.com.rnxtools.reklame.reklamaMeni7pGrid;
import selrolia.com.rnxtools.reklame.reklamaNivelman;
import selrolia.com.rnxtools.reklame.reklamaPomocInfo;
import selrolia.com.rnxtools.reklame.reklamaProj4grid;
import selrolia.com.rnxtools.reklame.reklamaUtm;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Launcher button, its ad screen, the module, and the module's page titles (none: no pager). */
    private static final Object[][] MODULES = {
            {R.id.btnMeni7pGrid, reklamaMeni7pGrid.class, Meni7pGrid.class, new int[]{R.string.title_meni_sedam_p_grid_gk_u_geo, R.string.title_meni_sedam_p_geo_dms_u_gk, R.string.title_meni_sedam_p_geo_deg_u_gk}},
            {R.id.btnProj4grid, reklamaProj4grid.class, Proj4grid.class, new int[]{R.string.title_meni_proj_ccetiri_grid_gk_u_geo, R.string.title_meni_proj_cetiri_geo_dms_u_gk, R.string.title_meni_proj_cetiri_geo_deg_u_gk}},
            {R.id.btnUtm, reklamaUtm.class, Utm.class, new int[]{R.string.title_meni_utm_u_geo, R.string.title_meni_utm_u_gk, R.string.title_meni_utm_geo_dms_u_utm, R.string.title_meni_utm_geo_deg_u_utm}},
            {R.id.btnNivelman, reklamaNivelman.class, Nivelman.class, new int[]{R.string.title_meni_nivelman_nvt_precizni, R.string.title_meni_nivelman_precizni_nvt}},
            {R.id.btnGravimetrija, reklamaGravimetrija.class, Gravimetrija.class, new int[]{R.string.title_meni_gravimetrija_grs_80, R.string.title_meni_gravimetrija_wgs_84}},
            {R.id.btnMagnetizam, reklamaMagnetizam.class, Magnetizam.class, new int[]{R.string.title_meni_magnetizam_emm_2010, R.string.title_meni_magnetizam_igrf_11, R.string.title_meni_magnetizam_wmm_2010}},
            {R.id.btnGPSploter, reklamaGPSploter.class, GPSploter.class, null},
            {R.id.btnPomocInfo, reklamaPomocInfo.class, PomocInfo.class, null},
    };

    @Test
    public void everyLauncherButtonOpensItsModuleThroughTheAdScreen() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Object[] module : MODULES) {
            // One launcher serves all rows; getNextStartedActivity removes the intent it returns,
            // so each row reads only the intent its own click produced.
            launcher.findViewById((Integer) module[0]).performClick();
            Intent toAd = shadowOf(launcher).getNextStartedActivity();
            assertEquals(((Class<?>) module[1]).getName(), toAd.getComponent().getClassName());

            // The interstitial fails to load, so the ad screen opens the module and finishes.
            Activity ad = Robolectric.buildActivity((Class<? extends Activity>) module[1], toAd).setup().get();
            // Idling runs any work the ad screen posted, so a module start made from a posted
            // callback is recorded before the check below.
            shadowOf(Looper.getMainLooper()).idle();
            Intent toModule = shadowOf(ad).getNextStartedActivity();
            assertEquals(((Class<?>) module[2]).getName(), toModule.getComponent().getClassName());
            assertTrue(ad.isFinishing());

            // The module is built from the intent the ad screen sent, so any extras it carried
            // reach the module.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) module[2], toModule).setup().get();
            int[] titles = (int[]) module[3];
            // A null title list marks a screen without a pager, and for those only the launch path
            // is checked.
            if (titles != null) {
                ViewPager pager = screen.findViewById(R.id.pager);
                PagerAdapter adapter = pager.getAdapter();
                assertEquals(titles.length, adapter.getCount());
                for (int i = 0; i < titles.length; i++) {
                    // Titles are compared upper-cased, so the adapter must return each string
                    // resource in capitals.
                    assertEquals(screen.getString(titles[i]).toUpperCase(), adapter.getPageTitle(i));
                }
                // The cast assumes every module with a pager is a BaseActivity, and one fragment
                // per page means every page exists right after setup, not only the visible one and
                // its neighbour.
                assertEquals(titles.length, ((BaseActivity) screen).getSupportFragmentManager().getFragments().size());
                // The title strip is expected to be the pager's first child.
                assertTrue(pager.getChildAt(0) instanceof PagerTitleStrip);
            }
        }
    }

    @Test
    public void helpTextsAreTappableLinks() {
        PomocInfo help = Robolectric.buildActivity(PomocInfo.class).setup().get();
        // Each of these seven text views must use LinkMovementMethod, so that taps reach the
        // links, and hold at least one URLSpan in its text.
        int[] ids = {R.id.textView14, R.id.textView15, R.id.textView16, R.id.textView17, R.id.textView18, R.id.textView19, R.id.textView20};
        for (int id : ids) {
            TextView text = help.findViewById(id);
            assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
            Spanned spanned = (Spanned) text.getText();
            assertTrue(spanned.getSpans(0, spanned.length(), URLSpan.class).length > 0);
        }
    }
}
