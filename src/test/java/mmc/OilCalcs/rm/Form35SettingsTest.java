/*
 * Checks that the settings screen writes its choices as string preferences and that the main
 * screen recomputes with them. Settings are reached from the main screen's menu and saved with the
 * save button. The main screen is then handed the settings result. The default button writes its
 * values without a save.
 */
package mmc.OilCalcs.rm;

import static mmc.OilCalcs.rm.Form35ActivityTest.launchMain;
import static mmc.OilCalcs.rm.Form35ActivityTest.text;
import static mmc.OilCalcs.rm.Form35ActivityTest.enter;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Form35SettingsTest {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedSettingsChangeTheMainResults() {
        Form35Activity main = launchMain("Product");
        enter(main, "850", "1000", "20");
        shadowOf(main).clickMenuItem(R.id.settings);
        Intent intent = shadowOf(main).getNextStartedActivity();

        Form35Settings settings = Robolectric.buildActivity(Form35Settings.class, intent).setup().get();
        ((Spinner) settings.findViewById(R.id.spVCF)).setSelection(1);
        // Position 1 of the VCF spinner gives five decimal places; idling the looper runs the
        // selection callback.
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.rbTable56).performClick();
        settings.findViewById(R.id.btnSaveSettings).performClick();
        // All three values are stored as strings, and the metric flag is written even though it
        // was not touched.
        assertEquals("5", prefs().getString("vcfPrecision", null));
        assertEquals("1", prefs().getString("useTable56", null));
        assertEquals("1", prefs().getString("useMetricSystem", null));

        // Even a cancelled result makes the main screen redo the calculation with the saved
        // settings; 846.464 x 0.99875 = 845.406.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        // VCF to 5 places; MT air = MT vac x 0.99875 (Table 56, density 842.2 to 904.5).
        assertEquals("0.99584\n995.840 M3\n846.464 MT\n845.406 MT\n832.05 LT\n6,267 Bbls\n263,206 Gall",
                text(main, R.id.textCalcResult));
    }

    @Test
    public void usUnitsAreSaved() {
        Form35Settings settings = Robolectric.setupActivity(Form35Settings.class);
        // Only the unit choice changes, so precision keeps its default of four places.
        settings.findViewById(R.id.rbUS).performClick();
        settings.findViewById(R.id.btnSaveSettings).performClick();
        assertEquals("0", prefs().getString("useMetricSystem", null));
        assertEquals("4", prefs().getString("vcfPrecision", null));
    }

    @Test
    public void defaultSavesAtOnce() {
        // Non-default values are stored first so the reset can be seen to overwrite them.
        prefs().edit().putString("useMetricSystem", "0").putString("useTable56", "1").commit();
        Form35Settings settings = Robolectric.setupActivity(Form35Settings.class);
        settings.findViewById(R.id.btnDefaultValues).performClick();
        assertEquals("4", prefs().getString("vcfPrecision", null));
        assertEquals("1", prefs().getString("useMetricSystem", null));
        assertEquals("0", prefs().getString("useTable56", null));
    }
}
