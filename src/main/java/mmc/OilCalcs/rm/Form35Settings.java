/*
 * Shows a full-screen settings form where the user picks decimal precision for five computed
 * quantities and two calculation options, then saves them to the app's default shared preferences.
 * onCreate reads the seven stored strings, marks the matching radio buttons and selects the
 * matching spinner entries. Radio clicks and the spinner listener classes update the activity's
 * string fields as the user changes controls. Both buttons end in finish, which writes the current
 * field values back under the same keys, so reading happens only on creation and writing only on
 * close.
 */
package mmc.OilCalcs.rm;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

public class Form35Settings
extends Activity
implements View.OnClickListener {
    TextView tvTitle;
    TextView tvVCF;
    TextView tvGSV;
    TextView tvMTons;
    TextView tvLTons;
    TextView tvBbls;
    TextView tvBackgnd;
    TextView tvTextClr;
    Spinner spVCFPrecision;
    Spinner spGSVPrecision;
    Spinner spMTonsPrecision;
    Spinner spLTonsPrecision;
    Spinner spBblsPrecision;
    /**
     * Last value each spinner listener recorded, seeded with the same defaults used when a
     * preference is missing; a listener copies a selection into the matching precision field only
     * when it differs from this value.
     */
    public String strvcfPrecision = "4";
    public String strgsvPrecision = "3";
    public String strmtonsPrecision="3";
    public String strltonsPrecision="2";
    public String strbblsPrecision = "0";
    /**
     * Working precision values: loaded from preferences in onCreate, changed by the spinner
     * listeners or the Default button, and written back in finish.
     */
    public String VCFPrecision;
    public String GSVPrecision;
    public String MTonsPrecision;
    public String LTonsPrecision;
    public String BblsPrecision;

    /**
     * Hold "1" for metric or "0" for US, and "1" for Table 56 or "0" for density; the str copies
     * are what finish writes, and they stay null if the stored value is neither "1" nor "0".
     */
    public String UseMetricSystem;
    public String strUseMetricSystem;
    public String UseTable56;
    public String strUseTable56;


    /**
     * Stored in requestCode to record which button closed the form.
     */
    public static final int REQUEST_CODE_DEFAULT = 1;
    public static final int REQUEST_CODE_UPDATE = 2;
    /**
     * Stays 0 if the screen closes without either button being pressed.
     */
    public int requestCode = 0;

    RadioGroup rGMetric;
    RadioGroup rGTable56;
    RadioButton rbMetric;
    RadioButton rbUS;
    RadioButton rbTable56;
    RadioButton rbDensity11;

    Button btnDefault;
    public Button btnSave;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.settings);
        // Each key falls back to a default when missing: precisions 4, 3, 3, 2, 0, metric on,
        // Table 56 off.
        SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        VCFPrecision = myprefs.getString( "vcfPrecision", "4" );
        GSVPrecision = myprefs.getString( "gsvPrecision", "3" );
        MTonsPrecision = myprefs.getString( "mtonsPrecision", "3" );
        LTonsPrecision = myprefs.getString( "ltonsPrecision", "2" );
        BblsPrecision = myprefs.getString( "bblsPrecision", "0" );
        UseMetricSystem = myprefs.getString( "useMetricSystem", "1" );
        UseTable56 = myprefs.getString( "useTable56", "0" );

        rGMetric = (RadioGroup) findViewById(R.id.rGMetric);
        rGTable56 = (RadioGroup) findViewById(R.id.rGTable56);

        rbMetric = (RadioButton) findViewById(R.id.rbMetric);
        rbMetric.setOnClickListener(this);
        rbUS = (RadioButton) findViewById(R.id.rbUS);
        rbUS.setOnClickListener(this);
        rbDensity11 = (RadioButton) findViewById(R.id.rbDensity11);
        rbDensity11.setOnClickListener(this);
        rbTable56 = (RadioButton) findViewById(R.id.rbTable56);
        rbTable56.setOnClickListener(this);

        tvBackgnd = (TextView) findViewById(R.id.tvBackgnd);
        tvTextClr = (TextView) findViewById(R.id.tvTextClr);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvVCF = (TextView) findViewById(R.id.tvVCF);
        tvGSV = (TextView) findViewById(R.id.tvGSV);
        tvMTons = (TextView) findViewById(R.id.tvMTons);
        tvLTons = (TextView) findViewById(R.id.tvLTons);
        tvBbls = (TextView) findViewById(R.id.tvBbls);

        // At most one radio button per group is checked here; a stored value other than "1" or "0"
        // leaves the group unchecked.
        if ( UseMetricSystem.equalsIgnoreCase("1") ) {
            rbMetric.setChecked(true);
            strUseMetricSystem="1";
        }

        if ( UseMetricSystem.equalsIgnoreCase("0") ) {
            rbUS.setChecked(true);
            strUseMetricSystem="0";
        }

        if ( UseTable56.equalsIgnoreCase("1")) {
            rbTable56.setChecked(true);
            strUseTable56="1";
        }

        if ( UseTable56.equalsIgnoreCase("0")) {
            rbDensity11.setChecked(true);
            strUseTable56="0";
        }

        // Both buttons share this activity's onClick and are told apart by view id.
        btnSave = (Button) findViewById(R.id.btnSaveSettings);
        btnSave.setOnClickListener(this);
        btnDefault = (Button) findViewById(R.id.btnDefaultValues);
        btnDefault.setOnClickListener(this);

        /* SPINNER */
        spVCFPrecision = (Spinner) findViewById(R.id.spVCF);
        spGSVPrecision = (Spinner) findViewById(R.id.spGSV);
        spMTonsPrecision = (Spinner) findViewById(R.id.spMTons);
        spLTonsPrecision = (Spinner) findViewById(R.id.spLTons);
        spBblsPrecision = (Spinner) findViewById(R.id.spBbls);

        //Get localized array
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
                this,R.array.vcf_precision,android.R.layout.simple_spinner_dropdown_item);
        spVCFPrecision.setAdapter(adapter1);
        spVCFPrecision.setOnItemSelectedListener(new MyOnItemSelectedListenerVCF());

        // getPosition looks up the stored text among the array entries, returning -1 if it is not
        // present, so stored values must match an entry in the resource array exactly.
        int spinnerPosition4d = adapter1.getPosition( VCFPrecision );
        spVCFPrecision.setSelection(spinnerPosition4d);

        //Get localized array
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
                this,R.array.gsv_precision,android.R.layout.simple_spinner_dropdown_item);
        spGSVPrecision.setAdapter(adapter2);
        spGSVPrecision.setOnItemSelectedListener(new MyOnItemSelectedListenerGSV());

        int spinnerPosition3d = adapter2.getPosition( GSVPrecision );
        spGSVPrecision.setSelection(spinnerPosition3d);

        //Get localized array
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(
                this,R.array.mtons_precision,android.R.layout.simple_spinner_dropdown_item);
        spMTonsPrecision.setAdapter(adapter3);
        spMTonsPrecision.setOnItemSelectedListener(new MyOnItemSelectedListenerMTons());

        int spinnerPosition3dMT = adapter3.getPosition( MTonsPrecision );
        spMTonsPrecision.setSelection(spinnerPosition3dMT);

        //Get localized array
        ArrayAdapter<CharSequence> adapter4 = ArrayAdapter.createFromResource(
                this,R.array.ltons_precision,android.R.layout.simple_spinner_dropdown_item);
        spLTonsPrecision.setAdapter(adapter4);
        spLTonsPrecision.setOnItemSelectedListener(new MyOnItemSelectedListenerLTons());

        int spinnerPosition2dLT = adapter4.getPosition( LTonsPrecision );
        spLTonsPrecision.setSelection(spinnerPosition2dLT);

        //Get localized array
        ArrayAdapter<CharSequence> adapter5 = ArrayAdapter.createFromResource(
                this,R.array.bbls_precision,android.R.layout.simple_spinner_dropdown_item);
        spBblsPrecision.setAdapter(adapter5);
        spBblsPrecision.setOnItemSelectedListener(new MyOnItemSelectedListenerBbls());

        int spinnerPosition0dLB = adapter5.getPosition( BblsPrecision );
        spBblsPrecision.setSelection(spinnerPosition0dLB);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The fields already hold the user's choices from the listeners and radio clicks; finish
        // does the actual saving.
        if (id == R.id.btnSaveSettings) {
            requestCode = Form35Settings.REQUEST_CODE_UPDATE;
            finish();
        } else if (id == R.id.btnDefaultValues) {
            // Default values replace the fields before finish, so the defaults are saved even
            // though the spinners and radio buttons on screen are not updated.
            VCFPrecision = "4";
            GSVPrecision = "3";
            MTonsPrecision = "3";
            LTonsPrecision = "2";
            BblsPrecision = "0";
            UseMetricSystem = "1";
            UseTable56 = "0";
            strUseMetricSystem = UseMetricSystem;
            strUseTable56 = UseTable56;
            requestCode = Form35Settings.REQUEST_CODE_DEFAULT;
            finish();
        } else if (id == R.id.rbMetric) {
            strUseMetricSystem = "1";
            UseMetricSystem = strUseMetricSystem;
        } else if (id == R.id.rbUS) {
            strUseMetricSystem = "0";
            UseMetricSystem = strUseMetricSystem;
        } else if (id == R.id.rbTable56) {
            strUseTable56 = "1";
            UseTable56 = strUseTable56;
        } else if (id == R.id.rbDensity11) {
            strUseTable56 = "0";
            UseTable56 = strUseTable56;
        }
    }

    @Override
    public void finish() {
        // Overriding finish means each of the two buttons, and any other call to finish, saves the
        // current fields before the activity closes.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferences.edit().putString("my_pref", "my_value").apply();

        // All seven values go into one editor and are committed together by apply, which writes
        // asynchronously.
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString( "vcfPrecision", VCFPrecision);
        edit.putString( "gsvPrecision", GSVPrecision);
        edit.putString( "mtonsPrecision", MTonsPrecision);
        edit.putString( "ltonsPrecision", LTonsPrecision);
        edit.putString( "bblsPrecision", BblsPrecision);
        edit.putString( "useMetricSystem", strUseMetricSystem);
        edit.putString( "useTable56", strUseTable56);

        edit.apply();

        // Called last so the preferences are queued before the activity closes.
        super.finish();

    }
    /**
     * Updates GSVPrecision from the chosen item; for example, with strgsvPrecision at "3" and the
     * user picking "2", the check fails to match, so both fields become "2", while re-picking "2"
     * changes nothing.
     */
    public class MyOnItemSelectedListenerGSV implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if ( !strgsvPrecision.equals( parent.getItemAtPosition(pos).toString() )) {
                strgsvPrecision = parent.getItemAtPosition(pos).toString();
                GSVPrecision = strgsvPrecision;
            }
        }

        /**
         * No selection change means nothing to record, so the field keeps its last value.
         */
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };


    /**
     * Same pattern for the VCF spinner, compared against strvcfPrecision, which starts at "4".
     */
    public class MyOnItemSelectedListenerVCF implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if ( !strvcfPrecision.equals( parent.getItemAtPosition(pos).toString() )) {
                strvcfPrecision = parent.getItemAtPosition(pos).toString();
                VCFPrecision = strvcfPrecision;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * Same pattern for metric tons, starting from "3".
     */
    public class MyOnItemSelectedListenerMTons implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if ( !strmtonsPrecision.equals( parent.getItemAtPosition(pos).toString() )) {
                strmtonsPrecision = parent.getItemAtPosition(pos).toString();
                MTonsPrecision = strmtonsPrecision;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };


    /**
     * Same pattern for long tons, starting from "2".
     */
    public class MyOnItemSelectedListenerLTons implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if ( !strltonsPrecision.equals( parent.getItemAtPosition(pos).toString() )) {
                strltonsPrecision = parent.getItemAtPosition(pos).toString();
                LTonsPrecision = strltonsPrecision;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };


    /**
     * Same pattern for barrels, starting from "0"; as with the others, the chosen text is stored
     * unchanged as the precision string.
     */
    public class MyOnItemSelectedListenerBbls implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if ( !strbblsPrecision.equals( parent.getItemAtPosition(pos).toString() )) {
                strbblsPrecision = parent.getItemAtPosition(pos).toString();
                BblsPrecision = strbblsPrecision;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };
}
