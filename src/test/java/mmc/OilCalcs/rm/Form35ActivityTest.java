/*
 * Exercises the main calculation screen under Robolectric, feeding density, volume and temperature
 * through its fields and reading the multi-line result text. The static helpers here are shared by
 * the other screen tests. launchMain resets the activity's static unit fields before each launch,
 * and type imitates a user edit. The looper is idled after launches and spinner picks so that
 * posted callbacks run before anything is asserted. Expected results are worked through from the
 * tables named in each test.
 */
package mmc.OilCalcs.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Form35ActivityTest {
    /**
     * The lines are VCF, GSV in cubic metres, metric tons in vacuum and in air, long tons, barrels
     * and US gallons, for density 850, 1000 M3 and 20 degrees.
     */
    static final String RESULTS_850 = "0.9958\n995.800 M3\n846.430 MT\n845.335 MT\n831.98 LT\n6,267 Bbls\n263,196 Gall";
    Form35Activity activity;

    /** The unit state is static in Form35Activity, so each test starts from the app's first-run values. */
    static Form35Activity launchMain(String cargoType) {
        Form35Activity.CargoType = cargoType;
        Form35Activity.DensityFormat = "dens15";
        Form35Activity.VolumeUnit = "M3";
        Form35Activity.TempUnit = "deg C";
        Form35Activity.DensityFormatValue = Form35Activity.VolumeUnitValue = Form35Activity.TempUnitValue = 0;
        // Idling the main looper lets work posted during creation, such as spinner selection
        // callbacks, finish before the test reads the screen.
        Form35Activity activity = Robolectric.setupActivity(Form35Activity.class);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // Focus and a click come before the text, so the edit arrives on the focused field as it
        // would from a user.
        field.requestFocus();
        field.performClick();
        field.setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void enter(Activity activity, String density, String volume, String temperature) {
        type(activity, R.id.txtDens15, density);
        type(activity, R.id.txtGov, volume);
        type(activity, R.id.txtTemp, temperature);
    }

    void pick(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // Spinner selections reach their listeners through the looper, so it is idled before any
        // converted field is read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launchShowsSpinnersAndLabels() {
        activity = launchMain("Product");
        Spinner cargo = activity.findViewById(R.id.spinner1);
        // There are three cargo types with Crude at position 1; Product is selected because
        // launchMain set CargoType.
        assertEquals(3, cargo.getCount());
        assertEquals("Crude", cargo.getItemAtPosition(1));
        assertEquals("Product", cargo.getSelectedItem());
        assertEquals("dens15", ((Spinner) activity.findViewById(R.id.spinner2)).getSelectedItem());
        assertEquals("M3", ((Spinner) activity.findViewById(R.id.spinnerVolUnit)).getSelectedItem());
        assertEquals("deg C", ((Spinner) activity.findViewById(R.id.spinnerTmpUnit)).getSelectedItem());
        // Before any input, every label is shown with an empty value.
        assertEquals("VCF: \nGSV(M3): \nMT(Vac): \nMT(Air): \nLTons: \nBBLS: \nUSGallons: ",
                text(activity, R.id.textView1));
    }

    @Test
    public void metricCalculation() {
        activity = launchMain("Product");
        enter(activity, "850", "1000", "20");
        // VCF 0.9958 (Table 54B); GSV = 1000 x VCF; MT vac = GSV x 0.850; MT air = (850 - 1.1) x 0.001 x GSV;
        // LT = MT air x 0.984206; Bbls = GSV x 6.293; gallons = Bbls x 42.
        assertEquals(RESULTS_850, text(activity, R.id.textCalcResult));
        // Clearing the density keeps the last result rather than blanking it or failing.
        type(activity, R.id.txtDens15, "");
        assertEquals(RESULTS_850, text(activity, R.id.textCalcResult));
    }

    @Test
    public void apiAndRelativeDensityFormatsUseTheTable() {
        activity = launchMain("Product");
        // Position 1 of the density format spinner is API; position 2 is relative density.
        pick(R.id.spinner2, 1);
        // The VCF matches the 850 case, and MT vac is 995.8 x 0.8474 = 843.841.
        enter(activity, "35.4", "1000", "20");
        // API 35.4 is density 847.4 in Apinew.db.
        assertEquals("0.9958\n995.800 M3\n843.841 MT\n842.746 MT\n829.44 LT\n6,267 Bbls\n263,196 Gall",
                text(activity, R.id.textCalcResult));
        pick(R.id.spinner2, 2);
        type(activity, R.id.txtDens15, "876.2");
        // 876.2 is API 29.993, which the table turns into density 875.74.
        assertEquals("0.9960\n996.000 M3\n872.233 MT\n871.137 MT\n857.38 LT\n6,268 Bbls\n263,249 Gall",
                text(activity, R.id.textCalcResult));
    }

    @Test
    public void switchingUnitsConvertsTypedValues() {
        activity = launchMain("Product");
        // 847.4 at 15 degrees converts cleanly: to API 35.40 and back to 847.4; 1000 M3 becomes
        // 6289.8 barrels; and 15 deg C becomes 15 x 1.8 + 32 = 59.00 deg F.
        enter(activity, "847.4", "1000", "15");
        pick(R.id.spinner2, 1);
        assertEquals("35.40", text(activity, R.id.txtDens15));
        pick(R.id.spinner2, 0);
        assertEquals("847.4", text(activity, R.id.txtDens15));
        pick(R.id.spinnerVolUnit, 1);
        assertEquals("6289.8", text(activity, R.id.txtGov));
        pick(R.id.spinnerTmpUnit, 1);
        assertEquals("59.00", text(activity, R.id.txtTemp));
    }

    @Test
    public void usUnitsUseTables6And11() {
        // With the metric setting off, the activity's own defaults (API60, Bbls, deg F) replace
        // the metric statics that launchMain set.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("useMetricSystem", "0").commit();
        activity = launchMain("Crude");
        assertEquals("API60", ((Spinner) activity.findViewById(R.id.spinner2)).getSelectedItem());
        assertEquals("Bbls", ((Spinner) activity.findViewById(R.id.spinnerVolUnit)).getSelectedItem());
        assertEquals("deg F", ((Spinner) activity.findViewById(R.id.spinnerTmpUnit)).getSelectedItem());
        // 6289.8 x 0.9911 = 6233.8, shown as 6,234 Bbls; the M3 figure here follows from the
        // barrels, giving 991.098.
        enter(activity, "30", "6289.8", "80");
        // VCF from Table 6; Bbls = 6289.8 x 0.9911; MT air = Bbls x Table 11 (API 30: 0.136793) x 1.016047.
        assertEquals("0.9911\n991.098 M3\n867.905 MT\n866.430 MT\n852.75 LT\n6,234 Bbls\n261,820 Gall",
                text(activity, R.id.textCalcResult));
    }

    @Test
    public void tableLookups() {
        activity = launchMain("Product");
        // The lookups take floats, hence the tolerances; 35.45 lies halfway between its rows, so
        // linear interpolation gives (847.4 + 846.9) / 2 = 847.15.
        assertEquals(847.4, activity.ConvertAPItoDensity(35.4f), 1e-4);
        // Between the rows 354 (8474) and 355 (8469).
        assertEquals(847.15, activity.ConvertAPItoDensity(35.45f), 1e-4);
        // The reverse lookup is checked only to 0.01.
        assertEquals(35.4, activity.ConvertDensitytoAPI(847.4f), 0.01);
        assertEquals(35.34, activity.ConvertDensitytoAPI(847.7f), 0.01);
        // Below the table's last density the last API is given, in whole degrees.
        assertEquals(100.0, activity.ConvertDensitytoAPI(600f), 1e-4);
    }

    @Test
    public void menuStartsEachScreen() {
        activity = launchMain("Product");
        int[] items = {R.id.apiconv, R.id.settings, R.id.about};
        Class<?>[] screens = {OilConversionFragment.class, Form35Settings.class, Form35About.class};
        Intent started = null;
        // Each click's started intent is checked in turn; the last one, for About, is reused to
        // build that screen.
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        Form35About about = Robolectric.buildActivity(Form35About.class, started).setup().get();
        // The About text joins the app name with the build's version name.
        assertTrue(text(about, R.id.tvAbout).contains("1.9.6"));
    }
}
