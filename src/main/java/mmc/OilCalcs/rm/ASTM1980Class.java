/*
 * Converts oil densities, gravities and temperatures into correction factors, using fixed
 * coefficient sets chosen by product type and density or gravity band. Table53ABD recovers a base
 * density from an observed one by fixed-point iteration. vcfSITables54, OLDvcfSITables54 and
 * vcfTable6 turn a density or gravity plus a temperature into an exponential volume factor.
 * table11Factor combines two Table11 values. Each of them first snaps its inputs to fixed steps
 * through RoundOffToSomething, RoundDownToSomething, RoundOff or RoundUpTo, so results depend on
 * those helpers' tie rules. Every method is static and keeps no state between calls.
 */
package mmc.OilCalcs.rm;

import java.util.Locale;

public class ASTM1980Class {
    /**
     * Rounds the magnitude to a multiple of RoundTo, sends exact halves to the even multiple, then
     * restores the sign. With step 0.5, 2.25 gives 4.5 steps and RoundedUp 5, which is odd, so the
     * result is 4 steps or 2.0. Likewise 2.75 gives 5.5 steps and RoundedUp 6, which is even, so
     * the result is 3.0.
     */
    public static double RoundOffToSomething(double Number, double RoundTo) {
        double Result = Math.abs(Number) / RoundTo;
        // RoundOff rounds to the nearest whole number, so this is the distance to it; exactly 0.5
        // marks a tie.
        double RoundingFactor = Math.abs(Result - RoundOff(Result, 0));
        if (RoundingFactor > 0.5) Result = RoundOff(Result + 0.5, 0);
        else if (RoundingFactor < 0.5) Result = RoundOff(Result, 0);
        else if (RoundingFactor == 0.5) {
            double RoundedDown = RoundOff(Result - 0.5, 0);
            double RoundedUp = RoundOff(Result, 0);
            if ((int) (RoundedUp / 2) != RoundedUp / 2) Result = RoundedDown; // Odd above => keep the even one below
            else if ((int) (RoundedUp / 2) == RoundedUp / 2) Result = RoundedUp; // Even above => round up
            else Result = RoundedDown;
        } else Result = 0;
        // Multiplying by the signed step restores the sign, so -2.25 with step 0.5 returns -2.0,
        // and an input of 0 returns 0.
        if (Number < 0) Result = Result * (-1 * RoundTo);
        else Result = Result * RoundTo;
        return Result;
    }
    /**
     * Scales the same way as RoundOffToSomething, but an exact half always goes to the lower
     * multiple in magnitude. For example, 5 with step 2 is 2.5 steps, a tie, so RoundOff(2.0)
     * gives 2 steps and the result is 4; likewise -5 gives -4.
     */
    public static double RoundDownToSomething(double Number, double RoundTo) {
        double Result = Math.abs(Number) / RoundTo;
        double RoundingFactor = Math.abs(Result - RoundOff(Result, 0));
        if (RoundingFactor > 0.5) Result = RoundOff(Result + 0.5, 0);
        else if (RoundingFactor < 0.5) Result = RoundOff(Result, 0);
        else if (RoundingFactor == 0.5) Result = RoundOff(Result - 0.5, 0);
        else Result = 0;
        if (Number < 0) Result = Result * (-1 * RoundTo);
        else Result = Result * RoundTo;
        return Result;
    }
    /**
     * Estimates the density at 15 degrees from a density observed at TotalTemperature. It returns
     * -1 when the density or temperature lies outside the range allowed for the product type.
     * Crude, Product and LubOil are mapped to the letters A, B and D; any other text passes
     * through unchanged. Only A, B and D get coefficients and range checks. The result is rounded
     * to one decimal.
     */
    public static double Table53ABD(double Density, double TotalTemperature, String ProductType) {
        double A = 0, B = 0, C = 0;
        switch (ProductType) {
            case "Crude":
                ProductType = "A";
                break;
            case "Product":
                ProductType = "B";
                break;
            case "LubOil":
                ProductType = "D";
                break;
        }
        switch (ProductType) {
            case "A":
                A = 613.9723;
                B = 0;
                C = 0;
                break;
            case "B":
                if (Density >= 839.0) {
                    A = 186.9696;
                    B = 0.4862;
                    C = 0;
                } else if (Density < 839.0 && Density > 787.5) {
                    A = 594.5418;
                    B = 0;
                    C = 0;
                } else if (Density <= 787.5 && Density > 770.5) {
                    A = 2680.3206;
                    B = -0.00336312;
                    C = 1;
                } else if (Density < 770.5) {
                    A = 346.4228;
                    B = 0.4388;
                    C = 0;
                }
                break;
            case "D":
                A = 0;
                B = 0.6278;
                C = 0;
                break;
        }
        // Range checks use the input density before any iteration. For example, a Crude density of
        // 800 at 130 degrees is rejected, because the 778.5 to 824 band allows at most 125.
        switch (ProductType) {
            case "A":
                if (Density < 610.5 || Density > 1075) return -1;
                else if (Density >= 610.5 && Density <= 778.5) {
                    if (TotalTemperature < -18 || TotalTemperature > 95) return -1;
                } else if (Density > 778.5 && Density <= 824) {
                    if (TotalTemperature < -18 || TotalTemperature > 125) return -1;
                } else if (Density > 824 && Density <= 1075) {
                    if (TotalTemperature < -18 || TotalTemperature > 150) return -1;
                }
                break;
            case "B":
                if (Density < 653 || Density > 1075) return -1;
                else if (Density >= 653 && Density <= 778.5) {
                    if (TotalTemperature < -18 || TotalTemperature > 95) return -1;
                } else if (Density > 778.5 && Density <= 824) {
                    if (TotalTemperature < -18 || TotalTemperature > 125) return -1;
                } else if (Density > 824 && Density <= 1075) {
                    if (TotalTemperature < -18 || TotalTemperature > 150) return -1;
                }
                break;
            case "D":
                if (Density < 800 || Density > 1064) return -1;
                else if (Density >= 800 && Density <= 1064) {
                    if (TotalTemperature < -20 || TotalTemperature > 150) return -1;
                }
                break;
        }
        // The temperature is snapped to a 0.05 step, with exact ties going down in magnitude, so
        // 20.03 becomes 20.05.
        TotalTemperature = RoundDownToSomething(TotalTemperature, 0.05);
        double ObservedDensity, NewDensity, Sub, K0, PreviousDensity = 0, Exponent;
        double DegreeDifferenceFrom15 = TotalTemperature - 15;
        double Precision = 0.0001;
        // ObservedDensity stays fixed. Each pass divides it by a factor computed from the latest
        // estimate, and the loop stops once two successive estimates differ by at most 0.0001.
        ObservedDensity = NewDensity = Density;
        Sub = 1;
        // Iterate until the density at 15 degrees converges
        while (Math.abs(Sub) > Precision) {
            // The Product band is chosen from the current estimate, not the input, so the
            // coefficients can switch bands as the estimate moves.
            switch (ProductType) {
                case "A":
                    A = 613.9723;
                    B = 0;
                    C = 0;
                    break;
                case "B":
                    if (NewDensity >= 839.0) {
                        A = 186.9696;
                        B = 0.4862;
                        C = 0;
                    } else if (NewDensity < 839.0 && NewDensity > 787.5) {
                        A = 594.5418;
                        B = 0;
                        C = 0;
                    } else if (NewDensity <= 787.5 && NewDensity > 770.5) {
                        A = 2680.3206;
                        B = -0.00336312;
                        C = 1;
                    } else if (NewDensity < 770.5) {
                        A = 346.4228;
                        B = 0.4388;
                        C = 0;
                    }
                    break;
                case "D":
                    A = 0;
                    B = 0.6278;
                    C = 0;
                    break;
            }
            // K0 is A/rho² + (1-C)·B/rho + C·B, so C = 1 turns B into a constant term. For Crude
            // with NewDensity 850, K0 = 613.9723/722500, about 0.00085.
            K0 = (A / (NewDensity * NewDensity)) + ((1 - C) * B / NewDensity) + (C * B);
            // Exponent holds -K0*dt*(1 + 0.8*K0*dt). Dividing the observed density by exp of it
            // gives the next estimate.
            Exponent = (-1 * K0) * DegreeDifferenceFrom15 - (0.8 * K0 * K0) * DegreeDifferenceFrom15 * DegreeDifferenceFrom15;
            NewDensity = ObservedDensity / Math.exp(Exponent);
            // PreviousDensity starts at 0, so the first Sub equals the whole estimate and the loop
            // always runs at least twice.
            Sub = NewDensity - PreviousDensity;
            PreviousDensity = NewDensity;
        }
        return RoundOff(NewDensity, 1);
    }
    /**
     * Returns the volume factor for a density at BaseTemp as exp(-(alpha·dt)(1 + 0.8·alpha·dt)),
     * with dt measured from 15 degrees. Crude returns from its own case, with the temperature
     * snapped to 0.25 steps. Product and LubOil go through the Terms54 steps, which round
     * intermediate values to eight decimals. Any other product type leaves A and B at zero and
     * yields 1.
     */
    public static double vcfSITables54(double Density, double BaseTemp, String ProductType) {
        double VCF = 0, DegreeDifferenceFrom15;
        double[] Terms54 = new double[8];
        int Special54 = 0;
        double Temperature = BaseTemp;
        // Density is snapped to a multiple of 2. When the even-tie rule pulls it down by more than
        // 0.5, adding 0.01 breaks the tie upward, so 841 becomes 842 rather than 840, while 839
        // already rounds to 840.
        if (Density - RoundOffToSomething(Density, 2) > 0.5) Density = RoundOffToSomething(Density + 0.01, 2);
        else Density = RoundOffToSomething(Density, 2);
        double A, B;
        A = 0;
        B = 0;
        switch (ProductType) {
            case "Crude":
                Temperature = RoundOffToSomething(BaseTemp, 0.25);
                DegreeDifferenceFrom15 = Temperature - 15;
                return Math.exp(-613.97226 / (Density) / (Density) * (DegreeDifferenceFrom15) * ((DegreeDifferenceFrom15) * 0.8 * (613.97226 / (Density) / (Density)) + 1));
            case "Product":
                if (Density >= 839.0) {
                    A = 186.9696;
                    B = 0.4862;
                } else if (Density < 839.0 && Density > 787.5) {
                    A = 594.5418;
                    B = 0;
                } else if (Density <= 787.5 && Density > 770.5) {
                    A = 2680.3206;
                    B = -0.00336312;
                    Special54 = 1;
                } else if (Density < 770.5) {
                    A = 346.4228;
                    B = 0.4388;
                }
                break;
            case "LubOil":
                A = 0;
                B = 0.6278;
                break;
        }
        Terms54[1] = A / Density;
        Terms54[1] = Terms54[1] / Density;
        Terms54[2] = B / Density;
        // Special54 marks the band above 770.5 up to 787.5, where B is added as a constant instead
        // of being divided by density, as C = 1 does in Table53ABD.
        if (Special54 == 1) Terms54[2] = B;
        Terms54[3] = Terms54[1] + Terms54[2];
        // Round the temperature half away from zero to a 0.05 degree step
        double ScaledTemperature = 1000 * Temperature;
        double ShiftedTemperature = ScaledTemperature + 25 * MySign(ScaledTemperature);
        // Example: 20.03 becomes 20030 + 25 = 20055, /50 = 401.1, truncated to 401, giving 20.05.
        // Likewise -3.02 gives -3.00.
        double RoundedTemperature = MySign(ShiftedTemperature) * (int) Math.abs(ShiftedTemperature / 50) * 0.05;
        // The product alpha·dt is rounded to eight decimals by scaling by 1e8, calling RoundOff to
        // a whole number and scaling back. The 0.8 term on the next line is rounded the same way
        // before it is multiplied by Terms54[4].
        Terms54[4] = RoundOff((Terms54[3] * (RoundedTemperature - 15)) * 100000000, 0) / 100000000;
        Terms54[5] = RoundOff(Terms54[4] * 0.8 * 100000000, 0) / 100000000;
        Terms54[6] = Terms54[4] * Terms54[5];
        Terms54[7] = (-1 * Terms54[4] - Terms54[6]);
        VCF = Math.exp(Terms54[7]);
        return VCF;
    }

    /**
     * Returns -1, 0 or 1, because X / |X| is exactly ±1 for any nonzero finite X.
     */
    public static int MySign(double X) {
        int Result;
        if (X == 0.0) Result = 0;
        else Result = (int) (X / Math.abs(X));
        return Result;
    }

    /**
     * Computes the same exp(-alpha·dt·(1 + 0.8·alpha·dt)) form in one expression per band. The
     * temperature is snapped to 0.25 steps and the density to a multiple of 2, with ties toward
     * zero. Its first Product band edge is 835.5, and some of its coefficients carry more digits
     * than those in vcfSITables54. Product is matched ignoring case, but Crude and LubOil only
     * exactly; any other type returns 0.
     */
    public static double OLDvcfSITables54(double Density, double BaseTemp, String ProductType) {
        double DegreeDifferenceFrom15, Rho1, Rho2, Alpha1, Beta1;
        double Temperature = RoundOffToSomething(BaseTemp, 0.25);
        double AbsoluteDensity = RoundDownToSomething(Density, 2);
        if (ProductType.equalsIgnoreCase("Product")) {
            if (AbsoluteDensity > 835.5) {
                Rho1 = 0.48618 / AbsoluteDensity;
                DegreeDifferenceFrom15 = Temperature - 15;
                Rho2 = 186.9696 / AbsoluteDensity / AbsoluteDensity;
                // Beta1 is 1 + 0.8·alpha·dt, with alpha here the sum Rho2 + Rho1.
                Beta1 = (DegreeDifferenceFrom15) * 0.8 * (Rho2 + Rho1) + 1;
                return Math.exp(((-1 * Rho2) - Rho1) * (DegreeDifferenceFrom15) * Beta1);
            } else if (AbsoluteDensity <= 835.5 && AbsoluteDensity > 787.5) {
                DegreeDifferenceFrom15 = Temperature - 15;
                Alpha1 = 594.5418 / AbsoluteDensity / AbsoluteDensity;
                return Math.exp((-1 * Alpha1) * DegreeDifferenceFrom15 * (DegreeDifferenceFrom15 * 0.8 * (Alpha1) + 1));
            } else if (AbsoluteDensity <= 787.5 && AbsoluteDensity > 770.5) {
                DegreeDifferenceFrom15 = Temperature - 15;
                Beta1 = (2680.3206 / AbsoluteDensity / AbsoluteDensity - 0.00336312);
                return Math.exp((-1 * Beta1) * DegreeDifferenceFrom15 * (DegreeDifferenceFrom15 * 0.8 * (Beta1) + 1));
            } else if (AbsoluteDensity < 770.5) {
                DegreeDifferenceFrom15 = Temperature - 15;
                Rho1 = 0.43884 / AbsoluteDensity;
                Alpha1 = 346.42278 / AbsoluteDensity / AbsoluteDensity;
                return Math.exp((-1 * Alpha1 - Rho1) * DegreeDifferenceFrom15 * (DegreeDifferenceFrom15 * 0.8 * (Alpha1 + Rho1) + 1));
            }
        } else if (ProductType.equals("Crude")) {
            DegreeDifferenceFrom15 = Temperature - 15;
            Alpha1 = 613.97226 / AbsoluteDensity / AbsoluteDensity;
            return Math.exp((-1 * Alpha1) * DegreeDifferenceFrom15 * (DegreeDifferenceFrom15 * 0.8 * (Alpha1) + 1));
        } else if (ProductType.equals("LubOil")) {
            DegreeDifferenceFrom15 = Temperature - 15;
            Alpha1 = 0.6278 / AbsoluteDensity;
            return Math.exp((-1 * Alpha1) * DegreeDifferenceFrom15 * (DegreeDifferenceFrom15 * 0.8 * (Alpha1) + 1));
        }
        return 0;
    }
    /**
     * Computes a volume factor from a gravity value and a temperature, with dt taken from 60 and
     * both inputs snapped to 0.5 steps. The gravity is turned into a float density by
     * 141360.198/(Gravity + 131.5). Alpha is then built from A and B as in vcfSITables54, with
     * myCase = 1 adding B as a constant.
     */
    public static double vcfTable6(double Degree, double Temperature, String ProductType) {
        double A = 0, B = 0, TempDiff, Alpha;
        float TempFactor;
        Temperature = RoundOffToSomething(Temperature, 0.5);
        float Gravity = (float) RoundOffToSomething(Degree, 0.5);
        float Density = (float) (141360.198 / (Gravity + 131.5));
        float myCase = 0;
        switch (ProductType) {
            case "Crude":
                A = 341.0957;
                break;
            case "LubOil":
                A = 0;
                B = 0.3478;
                break;
            case "Product":
                // The if blocks run in order and later ones overwrite earlier ones, giving the
                // bands above 52, 48 to 52, 37 to under 48, and below 37. For example, 40 first
                // sets the 1489.067 coefficients and then replaces them with 330.301.
                if (Gravity > 52) {
                    A = 192.4571;
                    B = 0.2438;
                } else {
                    A = 0;
                    B = 0;
                }
                if (Gravity <= 52) {
                    A = 1489.067;
                    B = -0.0018684;
                    myCase = 1;
                }
                if (Gravity < 48) {
                    A = 330.301;
                    B = 0;
                    myCase = 0;
                }
                if (Gravity < 37) {
                    A = 103.872;
                    B = 0.2701;
                    myCase = 0;
                }
                break;
        }
        Alpha = A / Density / Density + (myCase != 1 ? B / Density : B);
        // (int)(T*10 + 0.5)/10 rounds to a tenth with halves up for positive T. After the 0.5
        // snapping this leaves T unchanged, so 75.5 gives a dt of 15.5.
        TempDiff = (int) (Temperature * 10 + 0.5) / 10.0F - 60;
        // The cast applies to the scaled product, so TempFactor is alpha·dt held as a float.
        TempFactor = (float) (Alpha * (TempDiff) * 100000000) / 100000000F;
        // The exponent is -TempFactor - t·TempFactor, where t is 0.8·TempFactor truncated toward
        // zero at eight decimals by the int cast.
        return Math.exp(0 - TempFactor - (int) (TempFactor * .8 * 100000000) / 100000000F * TempFactor);
    }
    /**
     * Formats with Locale.US so the decimal mark is a dot that parseDouble can read back.
     * Formatter rounds halves away from zero, so RoundOff(2.5, 0) is 3.0 and RoundOff(-2.5, 0) is
     * -3.0.
     */
    public static double RoundOff(double Value, int Places) {
        return Double.parseDouble(String.format(Locale.US, "%." + Places + "f", Value));
    }
    /**
     * Decides by the digit after the kept places. Below or above 5 it is plain RoundOff. On 5, the
     * digits below the kept places are cut and the last kept digit is raised by one.
     */
    public static double RoundUpTo(double Value, int Places) {
        // Rounding first to one extra place makes the last formatted digit the deciding one; 2.349
        // at one place becomes 2.35, with digit 5.
        int MyPlaces = Places + 1;
        Value = RoundOff(Value, MyPlaces);
        String PlacesText = String.format(Locale.US, "%." + (MyPlaces) + "f", Value);
        int DecimalLocation = PlacesText.indexOf(".");
        String DecimalText = PlacesText.substring(DecimalLocation + 1);
        int Checker = Integer.parseInt(DecimalText.substring(DecimalText.length() - 1));
        if (Checker < 5) return RoundOff(Value, Places);
        else if (Checker == 5) {
            // Subtracting half a unit of the extra place leaves the kept digits: 2.35 - 0.05 gives
            // 2.3, and its last digit 3 is then raised to 4.
            double Rounded = RoundOff(Value - 5 * Math.pow(10, -MyPlaces), Places);
            String NewString = String.format(Locale.US, "%." + (Places) + "f", Rounded);
            String NewDecimalText = NewString.substring(DecimalLocation + 1);
            String NewWholeText = NewString.substring(0, DecimalLocation);
            int Last_Part_Of_Result = Integer.parseInt(NewDecimalText.substring(NewDecimalText.length() - 1));
            Last_Part_Of_Result += 1;
            NewDecimalText = NewDecimalText.substring(0, NewDecimalText.length() - 1) + Last_Part_Of_Result;
            // Whole and decimal parts are rejoined by dividing the decimal digits by 10, which
            // fits Places = 1, the value that Table11 and table11Factor pass.
            return Integer.parseInt(NewWholeText) + Integer.parseInt(NewDecimalText) / 10.0;
        } else return RoundOff(Value, Places);
    }
    /**
     * Takes Table11 at the tenth given by RoundOff. It adds the gap to Table11 at the tenth given
     * by RoundUpTo, scaled by ten times Degree's distance from the first tenth.
     */
    public static double table11Factor(double Degree) {
        double RoundedUp = RoundUpTo(Degree, 1);
        double RoundedDown = RoundOff(Degree, 1);
        return (Table11(RoundedDown) + (Table11(RoundedUp) - Table11(RoundedDown)) * (Degree - RoundedDown) * 10);
    }
    /**
     * Rounds Degree to a tenth with RoundUpTo, maps it through 141.5/(x + 131.5), then applies a
     * fixed scale and offset. For example, Degree 10 gives 1, then 0.156346 - 0.00019086 =
     * 0.15615514.
     */
    public static double Table11(double Degree) {
        return (141.5 / (RoundUpTo(Degree, 1) + 131.5)) * 0.156346 - 0.00019086;
    }
}
