package mmc.OilCalcs.rm;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Form35ActivityTest {
    Form35Activity activity;

    @Before
    public void launch() {
        Form35Activity.CargoType = "Product";
        Form35Activity.DensityFormat = "dens15";
        Form35Activity.VolumeUnit = "M3";
        Form35Activity.TempUnit = "deg C";
        Form35Activity.DensityFormatValue = Form35Activity.VolumeUnitValue = Form35Activity.TempUnitValue = 0;
        activity = Robolectric.setupActivity(Form35Activity.class);
        ShadowLooper.idleMainLooper();
    }

    void type(int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
    }

    String results() {
        return ((TextView) activity.findViewById(R.id.textCalcResult)).getText().toString();
    }

    @Test
    public void launchShowsSpinnersAndLabels() {
        Spinner cargo = activity.findViewById(R.id.spinner1);
        assertEquals(3, cargo.getCount());
        assertEquals("Crude", cargo.getItemAtPosition(1));
        assertEquals("Product", cargo.getSelectedItem());
        assertEquals("dens15", ((Spinner) activity.findViewById(R.id.spinner2)).getSelectedItem());
        assertEquals("M3", ((Spinner) activity.findViewById(R.id.spinnerVolUnit)).getSelectedItem());
        assertEquals("deg C", ((Spinner) activity.findViewById(R.id.spinnerTmpUnit)).getSelectedItem());
        assertEquals("VCF: \nGSV(M3): \nMT(Vac): \nMT(Air): \nLTons: \nBBLS: \nUSGallons: ",
                ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void metricCalculation() {
        type(R.id.txtDens15, "850");
        type(R.id.txtGov, "1000");
        type(R.id.txtTemp, "20");
        // VCF 0.9958 (Table 54B); GSV = 1000 x VCF; MT vac = GSV x 0.850; MT air = (850 - 1.1) x 0.001 x GSV;
        // LT = MT air x 0.984206; Bbls = GSV x 6.293; gallons = Bbls x 42.
        String expected = "0.9958\n995.800 M3\n846.430 MT\n845.335 MT\n831.98 LT\n6,267 Bbls\n263,196 Gall";
        assertEquals(expected, results());
        type(R.id.txtDens15, "");
        assertEquals(expected, results());
    }
}
