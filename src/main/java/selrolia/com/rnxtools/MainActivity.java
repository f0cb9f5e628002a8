/*
 * Sets up the launcher layout and wires each of its eight module buttons through opens. Each
 * button starts one screen class from the reklame package. The listeners only start activities and
 * pass no extras.
 */
package selrolia.com.rnxtools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import selrolia.com.rnxtools.reklame.reklamaGPSploter;
import selrolia.com.rnxtools.reklame.reklamaGravimetrija;
import selrolia.com.rnxtools.reklame.reklamaMagnetizam;
import selrolia.com.rnxtools.reklame.reklamaMeni7pGrid;
import selrolia.com.rnxtools.reklame.reklamaNivelman;
import selrolia.com.rnxtools.reklame.reklamaPomocInfo;
import selrolia.com.rnxtools.reklame.reklamaProj4grid;
import selrolia.com.rnxtools.reklame.reklamaUtm;

/**
 * Launcher: one button per module, each opening that module's ad screen, which opens the module.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each id must exist in activity_main. Otherwise findViewById returns null and
        // setOnClickListener throws while onCreate is still running.
        opens(R.id.btnMeni7pGrid, reklamaMeni7pGrid.class);
        opens(R.id.btnProj4grid, reklamaProj4grid.class);
        opens(R.id.btnUtm, reklamaUtm.class);
        opens(R.id.btnNivelman, reklamaNivelman.class);
        opens(R.id.btnGravimetrija, reklamaGravimetrija.class);
        opens(R.id.btnMagnetizam, reklamaMagnetizam.class);
        opens(R.id.btnGPSploter, reklamaGPSploter.class);
        opens(R.id.btnPomocInfo, reklamaPomocInfo.class);
    }

    /**
     * The anonymous listener captures screen. Each click builds a new explicit Intent for that
     * class, with no data or extras.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
