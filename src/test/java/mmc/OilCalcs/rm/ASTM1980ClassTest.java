/*
 * Checks the ASTM 1980 helpers. It covers step rounding, where an exact half goes to the even
 * multiple or toward zero, and rounding a trailing five up. It also checks that Table53ABD returns
 * -1 for inputs outside its limits.
 */
package mmc.OilCalcs.rm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ASTM1980ClassTest {

    @Test
    public void exactHalvesGoToTheEvenStep() {
        // 841 / 2 is 420.5, an exact half, so it goes to the even 420 and back to 840; 843 gives
        // 421.5, so 422 and 844.
        assertEquals(840, ASTM1980Class.RoundOffToSomething(841, 2), 1e-9);
        assertEquals(844, ASTM1980Class.RoundOffToSomething(843, 2), 1e-9);
        assertEquals(-840, ASTM1980Class.RoundOffToSomething(-841, 2), 1e-9);
        // The step need not be whole: 20.125 / 0.25 is 80.5, which goes to the even 80, giving
        // 20.0.
        assertEquals(20.0, ASTM1980Class.RoundOffToSomething(20.125, 0.25), 1e-9);
        assertEquals(842, ASTM1980Class.RoundOffToSomething(841.3, 2), 1e-9);
    }

    @Test
    public void roundDownSendsExactHalvesTowardZero() {
        // 843 / 2 is 421.5, which goes toward zero to 421, giving 842; only exact halves do so, as
        // 843.2 (421.6) still gives 844.
        assertEquals(842, ASTM1980Class.RoundDownToSomething(843, 2), 1e-9);
        assertEquals(-842, ASTM1980Class.RoundDownToSomething(-843, 2), 1e-9);
        assertEquals(844, ASTM1980Class.RoundDownToSomething(843.2, 2), 1e-9);
    }

    @Test
    public void roundUpToRaisesAFiveOnce() {
        assertEquals(30.3, ASTM1980Class.RoundUpTo(30.25, 1), 1e-9);
        assertEquals(31.0, ASTM1980Class.RoundUpTo(30.95, 1), 1e-9);
        assertEquals(30.2, ASTM1980Class.RoundUpTo(30.24, 1), 1e-9);
    }

    @Test
    public void table53IsMinusOneOutsideItsLimits() {
        // Each refused case returns -1 rather than throwing: low densities for Crude and Product,
        // and temperatures of 100 and -25 degrees.
        assertEquals(-1, ASTM1980Class.Table53ABD(600, 25, "Crude"), 0);
        assertEquals(-1, ASTM1980Class.Table53ABD(700, 100, "Crude"), 0);
        assertEquals(-1, ASTM1980Class.Table53ABD(650, 25, "Product"), 0);
        assertEquals(-1, ASTM1980Class.Table53ABD(900, -25, "LubOil"), 0);
        assertEquals(862.1, ASTM1980Class.Table53ABD(855, 25, "Crude"), 1e-9);
        // Product from 770.5 to 787.5 at 15 deg C: K0 = A / rho^2 + B, B not also divided by rho.
        assertEquals(784.6, ASTM1980Class.Table53ABD(765, 40, "Product"), 1e-9);
    }
}
