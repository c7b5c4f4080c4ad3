/*
 * Tests the density conversion screen, where an observed density and temperature give density at
 * 15 deg C, relative density and API. Any of those three can also be typed to fill the other two.
 * A cargo button cycles the product group used for the Table 53 correction and recomputes.
 */
package mmc.OilCalcs.rm;

import static mmc.OilCalcs.rm.Form35ActivityTest.text;
import static mmc.OilCalcs.rm.Form35ActivityTest.type;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OilConversionFragmentTest {
    /**
     * JUnit makes a new instance per test, so each test starts with an empty screen.
     */
    OilConversionFragment screen = Robolectric.setupActivity(OilConversionFragment.class);

    void assertFields(String dens15, String relDens, String api) {
        assertEquals(dens15, text(screen, R.id.txtDens));
        assertEquals(relDens, text(screen, R.id.txtRelDens));
        assertEquals(api, text(screen, R.id.txtAPI));
    }

    @Test
    public void observedDensityGivesDensityAt15() {
        type(screen, R.id.txtObsDens, "855.0");
        type(screen, R.id.txtObsTmpC, "25");
        // Table 53A: 855.0 at 25 deg C is 862.1 at 15 deg C.
        assertFields("862.1", "862.6", "32.54");
        // The Fahrenheit field is filled from the Celsius one: 25 x 1.8 + 32 = 77.00.
        assertEquals("77.00", text(screen, R.id.txtObsTmpF));

        // A new screen checks the other direction, Fahrenheit to Celsius, which gives the same
        // results.
        screen = Robolectric.setupActivity(OilConversionFragment.class);
        type(screen, R.id.txtObsDens, "855.0");
        type(screen, R.id.txtObsTmpF, "77");
        assertEquals("25.00", text(screen, R.id.txtObsTmpC));
        assertFields("862.1", "862.6", "32.54");
    }

    @Test
    public void observedDensityOutsideTable53IsAnError() {
        type(screen, R.id.txtObsTmpC, "25");
        // 500 lies outside the Table 53 limits, so the density field shows Error instead of a
        // number.
        type(screen, R.id.txtObsDens, "500");
        assertEquals("Error", text(screen, R.id.txtDens));
    }

    @Test
    public void densityRelativeDensityAndApiConvertEachOther() {
        type(screen, R.id.txtObsDens, "855.0");
        type(screen, R.id.txtObsTmpC, "25");
        type(screen, R.id.txtDens, "875.7");
        assertFields("875.7", "876.2", "29.99");
        // Typing a density at 15 directly empties the observed inputs.
        assertEquals("", text(screen, R.id.txtObsDens));
        assertEquals("", text(screen, R.id.txtObsTmpC));
        assertEquals("", text(screen, R.id.txtObsTmpF));

        type(screen, R.id.txtRelDens, "862.6");
        assertFields("862.1", "862.6", "32.54");
        type(screen, R.id.txtAPI, "30");
        // The field being typed keeps its text as entered, 30, while the other two are filled from
        // it.
        assertFields("875.7", "876.2", "30");
    }

    @Test
    public void cargoButtonCyclesAndRecomputes() {
        type(screen, R.id.txtObsDens, "855.0");
        type(screen, R.id.txtObsTmpC, "25");
        // The cycle starts from Crude, giving LubOil, Product, then Crude again, each recomputed
        // from the same observed inputs.
        String[] cargo = {"LubOil", "Product", "Crude"};
        String[] dens15 = {"861.3", "862.0", "862.1"};
        for (int i = 0; i < cargo.length; i++) {
            screen.findViewById(R.id.btnCargoType).performClick();
            assertEquals(cargo[i], text(screen, R.id.btnCargoType));
            assertEquals(dens15[i], text(screen, R.id.txtDens));
        }
        // With the density at 15 field focused, the rewritten fields must not run its conversion,
        // which would clear the observed inputs.
        screen.findViewById(R.id.txtDens).requestFocus();
        screen.findViewById(R.id.btnCargoType).performClick();
        assertEquals("855.0", text(screen, R.id.txtObsDens));
        // The observed inputs survive, and the next cargo, LubOil, gives 861.3 as in the first
        // round.
        assertEquals("861.3", text(screen, R.id.txtDens));
    }
}
