/*
 * Turns an oil cargo's density, observed volume and temperature into a volume correction factor
 * and the quantities derived from it: standard volume, metric tons in vacuum and in air, long
 * tons, barrels and US gallons. The shared text watcher and the four spinner listeners all end in
 * calculateValues, which normalises the density input, picks the metric (Table 54) or imperial
 * (Table 6) path from preferences, and formats results with precision strings read from shared
 * preferences. Unit selections, last results and the SQLite handle are static fields, so they
 * outlive one activity instance and are shared by every listener. onCreate must open the database
 * before checking the astmtable3 lookup table, which may overwrite the database file from assets
 * and leave the handle null for the lookups to reopen.
 */
package mmc.OilCalcs.rm;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class Form35Activity extends Activity implements View.OnClickListener {
	LinearLayout baseLayout;
	TextView textCalcResult, textView1, tvTitle;
	EditText txtDens15, txtGov, txtTemp;
	/**
	 * Inputs, intermediates and results of the last calculation; being static they keep their
	 * values across activity instances in the same process, and the spinner listeners read and
	 * overwrite them too.
	 */
	static double Temperature, VCF, GSV, MTonsVac, MTonsAir, LTons, Bbls, USGallons, 
			GOV, dens15, RelDens;
	/**
	 * Digit counts, as strings, spliced into "%,.Nf" format patterns in calculateValues; reloaded
	 * from preferences in onCreate and onActivityResult.
	 */
	static String BblsPrecision, GSVPrecision, LTonsPrecision, 
			MTonsPrecision, VCFPrecision;
	/**
	 * Preference flags held as "0"/"1" strings: UseMetricSystem "1" takes the Table 54 path and
	 * "0" the Table 6 path; UseTable56 "1" uses the stepped air multiplier for metric tons in air.
	 */
	static String UseMetricSystem,UseTable56;
	/**
	 * Spinner positions set by the listeners; calculateValues reads DensityFormatValue as 0 =
	 * density, 1 = API, 2 = relative density, and TempUnitValue 1 as Fahrenheit input.
	 */
	static int DensityFormatValue, VolumeUnitValue, TempUnitValue;
	Spinner spinnercargotype, spinnerdensityformat, spinnerVolUnit, spinnerTmpUnit;
	/**
	 * One request code serves every child activity; onActivityResult does not check it and always
	 * reloads settings and recalculates.
	 */
	static final int REQUEST_CODE_OPEN = 22;
	static SQLiteDatabase database;

	/**
	 * Current selections as the spinner texts; onCreate restores the spinners to these, and each
	 * listener acts only when the chosen text differs from the stored one.
	 */
	static String CargoType = "Product";
	static String DensityFormat = "dens15";
	static String VolumeUnit = "M3";
	static String TempUnit = "deg C";
	static String dbName = "Apinew.db";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		baseLayout=(LinearLayout) findViewById(R.id.baseLayout);
		textCalcResult=(TextView) findViewById(R.id.textCalcResult);
		textView1=(TextView) findViewById(R.id.textView1);
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		txtDens15=(EditText) findViewById(R.id.txtDens15);
		txtGov=(EditText) findViewById(R.id.txtGov);
		txtTemp=(EditText) findViewById(R.id.txtTemp);
		txtDens15.setOnClickListener(this);
		txtGov.setOnClickListener(this);
		txtTemp.setOnClickListener(this);
		spinnercargotype = (Spinner) findViewById(R.id.spinner1);
		spinnerdensityformat = (Spinner) findViewById(R.id.spinner2);
		spinnerVolUnit = (Spinner) findViewById(R.id.spinnerVolUnit);
		spinnerTmpUnit = (Spinner) findViewById(R.id.spinnerTmpUnit);
		
        // One watcher serves all three input fields, and only onTextChanged does any work.
        TextWatcher textWatch = new TextWatcher() {  
            public void onTextChanged(CharSequence s, int start, int before,  
                    int count) {  
                // count is the number of characters just inserted, so deletions (count 0) do not
                // trigger a recalculation.
                onMyTextChanged(s,count);  
            }  

            @Override  
            public void afterTextChanged(Editable s) {  
            }   
            @Override  
            public void beforeTextChanged(CharSequence s, int start,  
                    int count, int after) {  
            }  

        };  

        txtDens15.addTextChangedListener(textWatch);
        txtTemp.addTextChangedListener(textWatch);
        txtGov.addTextChangedListener(textWatch);

		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter
				.createFromResource(this, R.array.cargo_types,
						android.R.layout.simple_spinner_item);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnercargotype.setAdapter(adapter1);
		spinnercargotype.setOnItemSelectedListener(new MyOnItemSelectedListenerCT());
		// getPosition finds the saved text in the array resource; the listener fired by this
		// selection sees no change and does nothing.
		int spinnerPosition = adapter1.getPosition(CargoType);
		spinnercargotype.setSelection(spinnerPosition);

		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter
				.createFromResource(this, R.array.density_format, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerdensityformat.setAdapter(adapter2);
		spinnerdensityformat.setOnItemSelectedListener(new MyOnItemSelectedListenerDF());
		int spinnerPosition2 = adapter2.getPosition(DensityFormat);
		spinnerdensityformat.setSelection(spinnerPosition2);

		ArrayAdapter<CharSequence> adapter3 = ArrayAdapter
				.createFromResource(this, R.array.volume_unit, android.R.layout.simple_spinner_item);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerVolUnit.setAdapter(adapter3);
		spinnerVolUnit.setOnItemSelectedListener(new MyOnItemSelectedListenerVU());
		int spinnerPosition3 = adapter3.getPosition(VolumeUnit);
		spinnerVolUnit.setSelection(spinnerPosition3);

		ArrayAdapter<CharSequence> adapter4 = ArrayAdapter
				.createFromResource(this, R.array.temp_unit, android.R.layout.simple_spinner_item);
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTmpUnit.setAdapter(adapter4);
		spinnerTmpUnit.setOnItemSelectedListener(new MyOnItemSelectedListenerTU());
		int spinnerPosition4 = adapter4.getPosition(TempUnit);
		spinnerTmpUnit.setSelection(spinnerPosition4);
		
		// The database must be open before the table check. That check may replace the file from
		// assets and leave database null, and the lookups reopen it when null. A handle left open
		// by an earlier instance is closed first.
		if (database != null && database.isOpen()) database.close();
		database = openOrCreateDatabase(dbName,SQLiteDatabase.OPEN_READWRITE,null);
		openOrCreateApiDensConvTable();

   		SharedPreferences mySharedPreferences;
		mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Missing preferences fall back to these defaults.
		VCFPrecision = mySharedPreferences.getString("vcfPrecision", "4");
		GSVPrecision = mySharedPreferences.getString("gsvPrecision", "3");
		MTonsPrecision = mySharedPreferences.getString("mtonsPrecision", "3");
		LTonsPrecision = mySharedPreferences.getString("ltonsPrecision", "2");
		BblsPrecision = mySharedPreferences.getString("bblsPrecision", "0");
		UseMetricSystem = mySharedPreferences.getString("useMetricSystem", "1");
		UseTable56 = mySharedPreferences.getString("useTable56", "0");
   		// Imperial setting: any spinner still on a metric choice moves to position 1, whose
   		// listener converts the field's value; LubOil is replaced by setting CargoType directly.
   		if(UseMetricSystem.equalsIgnoreCase("0")){
   			if(TempUnit.equalsIgnoreCase("deg C")) spinnerTmpUnit.setSelection(1);
   			if(VolumeUnit.equalsIgnoreCase("M3")) spinnerVolUnit.setSelection(1);
   			if(DensityFormat.equalsIgnoreCase("dens15")) spinnerdensityformat.setSelection(1);
   			if(CargoType.equalsIgnoreCase("LubOil")) {
   				spinnercargotype.setSelection(1);
   				CargoType="Crude";
   			}
   		}
   		else if(UseMetricSystem.equalsIgnoreCase("1")){
   			if(TempUnit.equalsIgnoreCase("deg F")) spinnerTmpUnit.setSelection(0);
   			if(VolumeUnit.equalsIgnoreCase("Bbls")) spinnerVolUnit.setSelection(0);
   			if(DensityFormat.equalsIgnoreCase("API60")) spinnerdensityformat.setSelection(0);
   		}
   		
   		AppRater.app_launched(this);

		// These labels line up with the seven lines that calculateValues writes to textCalcResult.
		textView1.setText("VCF: \nGSV(M3): \nMT(Vac): \nMT(Air): \nLTons: \nBBLS: \nUSGallons: ");
		textCalcResult.setText("");
	}

	   // Inflate the options menu
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu, menu);
			return true;
		}
		
		/**
		 * Recalculates only when text was inserted; setText calls made by the listeners also pass
		 * through here and trigger a recalculation.
		 */
		public void onMyTextChanged(CharSequence s,int count){
		    if(count>=1&&!s.equals(""))
		    calculateValues();
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		              
			// Every menu item opens a child activity for a result, so returning from any of them
			// reloads settings and recalculates.
			if (item.getItemId() == R.id.apiconv) { 
				startActivityForResult(new Intent(getBaseContext(), OilConversionFragment.class), REQUEST_CODE_OPEN);
			} else if (item.getItemId() == R.id.settings) {
				startActivityForResult(new Intent(getBaseContext(), Form35Settings.class), REQUEST_CODE_OPEN);
			}
			
			if (item.getItemId() == R.id.about) {
				startActivityForResult(new Intent(getBaseContext(), Form35About.class), REQUEST_CODE_OPEN);
			}
			
			return true;
		}

	@Override
    public void onBackPressed()
    {
           // Closes and clears the shared handle so the next onCreate or lookup reopens it instead
           // of using a closed database.
           if (Form35Activity.database != null) {
               if (Form35Activity.database.isOpen()) {
                   Form35Activity.database.close();
               }
               Form35Activity.database = null;
           }
           super.onBackPressed();
    }

	/**
	 * Creates astmtable3 if absent, with api, density, density1 and api1 kept as text; the lookups
	 * treat these as values scaled by ten. With fewer than 3 rows (a freshly created table has 0)
	 * the bundled database asset is copied over the file, which also closes and nulls database, so
	 * the next lookup reopens the copied file. Any failure is only logged.
	 */
	private void openOrCreateApiDensConvTable() {
		// Try to open OR create the table
		try {
			String newTbl = "astmtable3";
			String sqlString = "create table if not exists ";
			sqlString += newTbl + "(";
			sqlString += "id" + " integer primary key autoincrement, ";
			sqlString += "api" + " VARCHAR, ";
			sqlString += "density" + " VARCHAR, ";
			sqlString += "density1" + " VARCHAR, ";
			sqlString += "api1" + " VARCHAR";
			sqlString += ");";

			database.execSQL(sqlString);
			
			// Copy the bundled table when it has too few rows
			long numRows = 0;
			sqlString = "SELECT COUNT(*) FROM ";
			sqlString += "astmtable3";
			SQLiteStatement s = database.compileStatement(sqlString);
			numRows = s.simpleQueryForLong();
			s.close();
			if(numRows<3){
				CreateDBFileFromAssets("Apinew.db");
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Could not create or Open conversion table");
		}
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
   		SharedPreferences mySharedPreferences;
		mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		VCFPrecision = mySharedPreferences.getString("vcfPrecision", "4");
		GSVPrecision = mySharedPreferences.getString("gsvPrecision", "3");
		MTonsPrecision = mySharedPreferences.getString("mtonsPrecision", "3");
		LTonsPrecision = mySharedPreferences.getString("ltonsPrecision", "2");
		BblsPrecision = mySharedPreferences.getString("bblsPrecision", "0");
		UseMetricSystem = mySharedPreferences.getString("useMetricSystem", "1");
		UseTable56 = mySharedPreferences.getString("useTable56", "0");
   		if(UseMetricSystem.equalsIgnoreCase("0")){
   			if(TempUnit.equalsIgnoreCase("deg C")) spinnerTmpUnit.setSelection(1);
   			if(VolumeUnit.equalsIgnoreCase("M3")) spinnerVolUnit.setSelection(1);
   			if(DensityFormat.equalsIgnoreCase("dens15")) spinnerdensityformat.setSelection(1);
   		}
   		else if(UseMetricSystem.equalsIgnoreCase("1")){
   			if(TempUnit.equalsIgnoreCase("deg F")) spinnerTmpUnit.setSelection(0);
   			if(VolumeUnit.equalsIgnoreCase("Bbls")) spinnerVolUnit.setSelection(0);
   			if(DensityFormat.equalsIgnoreCase("API60")) spinnerdensityformat.setSelection(0);
   		}
   		
   		calculateValues();
	}

	/**
	 * Copies the named asset over the file at the dbName path in 1 KB chunks; read returns -1 at
	 * end of stream, which stops the loop. The handle is closed first because the file under it is
	 * overwritten. Errors are logged and leave the file as far as it got.
	 */
	public void CreateDBFileFromAssets(String filename) {
		String DatabaseName = getDatabasePath(dbName).toString();
		//Try to copy database file
		try {
			//close database
			if (database != null) {
				if (database.isOpen()) {
					database.close();
				}
				database = null;
			}

			InputStream inputStream = getAssets().open(filename);
			OutputStream outputStream = new FileOutputStream(DatabaseName);

			byte[] buffer = new byte[1024];
			int length;
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.flush();
			outputStream.close();
			inputStream.close();
		} catch (Exception e) {
			Log.w("Fullcargo", "error copying database template");
		}
	}

	/**
	 * Looks up density at 15 for an API gravity; both are stored scaled by ten, so the input is
	 * multiplied by 10 and the result by 0.1. An exact api match returns its density. Otherwise it
	 * takes the first row whose api is numerically greater, reads the row one api step below, and
	 * interpolates linearly between them. For an input scaled to 305.5 with rows 306 → 8756 and
	 * 305 → 8762: (8762 − 0.5 × 6) × 0.1 = 875.9. If no row lies above, the empty values throw and
	 * 0 is returned.
	 */
	public float ConvertAPItoDensity(float inputAPI) {
		float result = 0;

		inputAPI = inputAPI * 10;
		try {
			ContentValues mV = new ContentValues();
			String myQuery = "SELECT * FROM astmtable3 where api = '" + inputAPI + "'";

			if (database == null) {
				database = openOrCreateDatabase(dbName, SQLiteDatabase.OPEN_READWRITE, null);
			}

			Cursor c = database.rawQuery(myQuery, null);
			// Exact text match on api; the text of the scaled float must equal the stored text for
			// this branch to be taken.
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					DatabaseUtils.cursorRowToContentValues(c, mV);
				}

				result = Float.parseFloat(mV.get("density").toString()) * .1F;

				c.close();
			} else {
				if (c.getCount() == 0) {
					c.close();

					myQuery = "SELECT * FROM astmtable3 where CAST(api AS REAL) > ?";

					c = database.rawQuery(myQuery, new String[] { String.valueOf(inputAPI) });
				}

				if ((c.getCount() > 0)) {
					if (c.moveToFirst()) {
						DatabaseUtils.cursorRowToContentValues(c, mV);
					}
				}

				c.close();

				String strAPI = mV.get("api").toString();
				String strDensity = mV.get("density").toString();

				// parseInt needs the stored api to be integer text; anything else throws and the
				// method returns 0.
				int api1 = Integer.parseInt(strAPI) - 1;
				int density1 = Integer.parseInt(strDensity);

				// Go backwards 1 row.
				myQuery = "SELECT * FROM astmtable3 where api = '" + api1 + "'";
				c = database.rawQuery(myQuery, null);

				// When several rows share that api, the last one read wins, because each row
				// overwrites mV.
				if (c.moveToFirst()) {
					do {
						DatabaseUtils.cursorRowToContentValues(c, mV);
					} while (c.moveToNext());
				}

				c.close();

				String api2 = mV.get("api").toString();
				float density2 = Float.parseFloat(mV.get("density").toString());

				result = (density2 - ((inputAPI - Float.parseFloat(api2)) * (density2 - density1))) * .1F;
			}
		} catch (Exception e) {
			Log.w("Fullcargo", "error in Density lookup");
		}

		return result;
	}

	/**
	 * Inverse lookup on the density1/api1 columns. Input below 1 (g/ml, e.g. 0.8762) is multiplied
	 * by 10000, and below 1076 (kg/m3, e.g. 876.2) by 10; both give 8762, and larger values pass
	 * unchanged. Without an exact match it takes the first row with a greater density, reads the
	 * row for the next api1, and interpolates. With rows 8765 → 299 and 8759 → 300, input 8762
	 * gives (300 − 3/6) × 0.1 = 29.95.
	 */
	public double ConvertDensitytoAPI(float inputDensity) {
		float result = 0;

		if (inputDensity < 1) {
			inputDensity = inputDensity * 10000;
		} else if (inputDensity < 1076) {
			inputDensity = inputDensity * 10;
		}

		try {
			ContentValues mV = new ContentValues();
			String myQuery = "SELECT * FROM astmtable3 where density1 = '" + inputDensity + "'";

			if (database == null) {
				database = openOrCreateDatabase(dbName, SQLiteDatabase.OPEN_READWRITE, null);
			}
			Cursor c = database.rawQuery(myQuery, null);

			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					DatabaseUtils.cursorRowToContentValues(c, mV);
				}
				result = Float.parseFloat(mV.get("api1").toString()) * .1F;

				c.close();
			} else {
				if (c.getCount() == 0) {
					c.close();

					myQuery = "SELECT * FROM astmtable3 where CAST(density1 AS REAL) > ?";

					c = database.rawQuery(myQuery, new String[] { String.valueOf(inputDensity) });
				}

				if ((c.getCount() > 0)) {
					if (c.moveToFirst()) {
						DatabaseUtils.cursorRowToContentValues(c, mV);
					}
				}

				c.close();

				String strAPI = mV.get("api1").toString();
				String strDensity = mV.get("density1").toString();

				int api1 = Integer.parseInt(strAPI) + 1;
				int density1 = Integer.parseInt(strDensity);

				// Go forwards 1 row.
				myQuery = "SELECT * FROM astmtable3 where api1 = '" + api1 + "'";
				c = database.rawQuery(myQuery, null);

				if (c.moveToFirst()) {
					do {
						DatabaseUtils.cursorRowToContentValues(c, mV);
					} while (c.moveToNext());
				}

				c.close();

				String api2 = mV.get("api1").toString();
				String density2 = mV.get("density1").toString();

				// Equal densities in both rows would make the divisor zero, so that case returns
				// the second row's API as is.
				if (!strDensity.equals(density2)) {
					result = (Float.parseFloat(api2) - ((inputDensity - Float.parseFloat(density2)) / (density1 - Float.parseFloat(density2)))) * .1F;
				} else {
					result = Float.parseFloat(api2) * .1F;
				}
			}
		} catch (Exception e) {
			Log.w("Fullcargo", "error in Density lookup");
		}
		return result;
	}
	
	/**
	 * Reads the three fields and stops silently until density and temperature hold parseable
	 * numbers. It turns the density input into kg/m3 at 15, gets the VCF for the unit system in
	 * use, then derives every quantity and writes seven lines to textCalcResult. Results stay in
	 * the static fields.
	 */
	public void calculateValues(){
    	String api60 = txtDens15.getText().toString();
        String gov = txtGov.getText().toString();
        String temp = txtTemp.getText().toString();
        
        // Rejects empty input and the partial entries ".", ".-" so that typing a first character
        // does not fail parsing; commas are accepted as decimal separators below.
        if (!api60.equals("") && !api60.equals(".") && !temp.equals("") && !temp.equals(".") 
        						&& !temp.equals(".-")) {
            	api60 = api60.replace(",", ".");
            	gov = gov.replace(",", ".");
            	temp = temp.replace(",", ".");
            	try{
    				Temperature = Float.parseFloat(temp);
            	}
            	catch (Exception e){
            		return;
            	}
                if (!api60.equals("") && !temp.equals("")) {
                	// Setting the field fires the shared watcher, which re-enters this method with
                	// GOV now "0".
                	if(gov.equals("")) txtGov.setText("0");
            			if(DensityFormatValue==0){
                			try{
                				dens15 = Float.parseFloat(txtDens15.getText().toString().replace(",", "."));
                			}
                			catch (Exception e){
                				return;
                			}
                			// Normalises to kg/m3: 8762 (ten times kg/m3) becomes 876.2 and 0.8762
                			// (g/ml) becomes 876.2; values in between are taken as kg/m3.
                			if(dens15>6500) {
                				dens15 = dens15 * 0.1;
                			}
                			else if(dens15<2){
                				dens15 = dens15 * 1000;
                			} 
                		}
                		else if (DensityFormatValue==1){
                			float api60Float = 0;
                			try{
                				api60Float = Float.parseFloat(txtDens15.getText().toString().replace(",", "."));
                			}
                			catch (Exception e){
                				// A bad API entry resets the field, which fires the watcher, and
                				// this pass continues with API 0.
                				txtDens15.setText("0");
                			}
                			dens15 = ConvertAPItoDensity(api60Float); 
                		} else if (DensityFormatValue==2){
                			try{
                				RelDens = Float.parseFloat(txtDens15.getText().toString().replace(",", "."));
                			}
                			catch (Exception e){
                				RelDens = 0;
                			}
                			// Relative density is scaled like density; e.g. 0.8762 becomes 876.2,
                			// and 141500/876.2 − 131.5 ≈ 29.99 API, which the table then turns
                			// into density.
                			if(RelDens>6500) RelDens = RelDens * 0.1;
                			else if(RelDens<2) {
                				RelDens = RelDens * 1000;
                			}
                			float API = (float)(141500/RelDens-131.5);
                			dens15 = ConvertAPItoDensity(API); 
                		}
                		
                		// On the metric path, Fahrenheit input is converted to Celsius before the
                		// Table 54 call.
                		if(TempUnitValue==1&UseMetricSystem.equalsIgnoreCase("1")) Temperature = (((Temperature) - 32) / (1.8));
                		
                		if(UseMetricSystem.equalsIgnoreCase("1")) 
                			VCF = ASTM1980Class.vcfSITables54(dens15, Temperature, CargoType);
                		else if(UseMetricSystem.equalsIgnoreCase("0")) {
                			float api60Float;
                			if(DensityFormatValue==1){
                				try{
                					api60Float = Float.parseFloat(txtDens15.getText().toString().replace(",", "."));
                				}
                				catch (Exception e){
                					txtDens15.setText("0");
                					api60Float = 0;
                				}
	                			dens15 = ConvertAPItoDensity(api60Float); 
                			} else {
                				if(DensityFormatValue==0) api60Float = (float)ConvertDensitytoAPI((float)dens15);
                				else if(DensityFormatValue==2) api60Float = (float)ConvertDensitytoAPI((float)dens15);
                				else api60Float = 0;
                			}
                			if(TempUnitValue==0) Temperature = (((Temperature * 1.8) + 32));
                			VCF = ASTM1980Class.vcfTable6(api60Float, Temperature, CargoType);
                		}
                		
    					String FDigVCF = "%,." + VCFPrecision + "f";
    					String FDigGSV = "%,." + GSVPrecision + "f";
    					String FDigMTons = "%,." + MTonsPrecision + "f";
    					String FDigLTons = "%,." + LTonsPrecision + "f";
    					String FDigBbls = "%,." + BblsPrecision + "f";

                		// VCF is rounded to its display precision before use, so every quantity is
                		// computed from the VCF as shown.
                		VCF = Double.parseDouble(String.format(Locale.US, FDigVCF, VCF));
                		try{
                			GOV = Float.parseFloat(txtGov.getText().toString().replace(",", "."));
                		}
                		catch (Exception e){
                			GOV = 0;
                		}
                		// Barrels per cubic metre by density band for the metric path; at 1075
                		// kg/m3 or above it stays 0, and so do the barrels.
                		float table11multiplier=0;
                		if(dens15<698) {
                			table11multiplier=6.295F;
                		} else if(dens15<779) {
                			table11multiplier=6.294F;
                		} else if(dens15<902) {
                			table11multiplier=6.293F;
                		} else if(dens15<1075) {
                			table11multiplier=6.292F;
                		}
                		// Barrel input is turned into cubic metres (6.28981 bbl per m3), so GSV is
                		// always in m3; e.g. 1000 bbl gives about 158.99 m3.
                		if(VolumeUnit.equals("Bbls")) GOV = GOV / 6.28981;
                		GSV = GOV * VCF;
                		// Ratio of weight in air to weight in vacuum, stepped by density; below
                		// 500 kg/m3 it stays 0.
                		double table56Multiplier=0;
                		if(dens15>=1061.5) {
                			table56Multiplier=0.99905;
                		} else if(dens15>=976.7) {
                			table56Multiplier=0.99895;
                		} else if(dens15>=904.5) {
                			table56Multiplier=0.99885;
                		} else if(dens15>=842.2) {
                			table56Multiplier=0.99875;
                		} else if(dens15>=788.0) {
                			table56Multiplier=0.99865;
                		} else if(dens15>=740.3) {
                			table56Multiplier=0.99855;
                		} else if(dens15>=698.1) {
                			table56Multiplier=0.99845;
                		} else if(dens15>=660.4) {
                			table56Multiplier=0.99835;
                		} else if(dens15>=626.6) {
                			table56Multiplier=0.99825;
                		} else if(dens15>=596.1) {
                			table56Multiplier=0.99815;
                		} else if(dens15>=568.5) {
                			table56Multiplier=0.99805;
                		} else if(dens15>=543.3) {
                			table56Multiplier=0.99795;
                		} else if(dens15>=520.2) {
                			table56Multiplier=0.99785;
                		} else if(dens15>=500.0) {
                			table56Multiplier=0.99775;
                		}
                		
                		// The imperial path works from barrels: GOV in m3 is converted back to
                		// bbl, tons in air come from the Table 11 factor for the API, converted
                		// from long to metric tons, and long tons use the inverse factor.
                		if(UseMetricSystem.equalsIgnoreCase("0")){
                			double apiValue;
                			apiValue = ConvertDensitytoAPI((float)dens15);
                			
                			double t11Multiplier=0;
                			t11Multiplier = ASTM1980Class.table11Factor(apiValue);
                			
                			MTonsAir = (GOV * 6.28981) * VCF * (t11Multiplier * 1.016047);
            				LTons = MTonsAir * 0.984206;
                			Bbls = GOV * 6.28981 * VCF;
                		}

                		// Computed on both paths: cubic metres times kg/m3 divided by 1000.
                		MTonsVac = GSV * dens15 * 0.001;
                		
                		// On the metric path MTonsAir uses either the stepped multiplier or the
                		// density less 1.1 kg/m3; any other UseTable56 value leaves the previous
                		// MTonsAir in place.
                		if(UseMetricSystem.equalsIgnoreCase("1")) {
                			if (UseTable56.equalsIgnoreCase("1")) {
                				MTonsAir = MTonsVac * table56Multiplier;
                			} else if (UseTable56.equalsIgnoreCase("0")) {
                				MTonsAir = (dens15 - 1.1) * 0.001 * GSV;
                			}
	        				LTons = MTonsAir * 0.984206;
	                		Bbls = GSV * table11multiplier;
                		}
                		
                		// 42 US gallons per barrel.
                		USGallons = Bbls * 42;
                		

                		textCalcResult.setText(
                								String.format(Locale.US, FDigVCF, VCF) + "\n" +
                								String.format(Locale.US, FDigGSV, GSV) + " M3\n" +
                								String.format(Locale.US, FDigMTons, MTonsVac) + " MT\n" +
                								String.format(Locale.US, FDigMTons, MTonsAir) + " MT\n" +
                								String.format(Locale.US, FDigLTons, LTons) + " LT\n" +
                		                        String.format(Locale.US, FDigBbls, Bbls) + " Bbls\n" + 
                		                        String.format(Locale.US, "%,.0f", USGallons) + " Gall");
                	}
            }
    }

	/**
	 * The fields register this listener, but clicks do nothing; all updates come from the text
	 * watcher.
	 */
	public void onClick(View v) {
	}

	/**
	 * Stores the new cargo type and recalculates; reselecting the same text does nothing.
	 */
	public class MyOnItemSelectedListenerCT implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			if(!CargoType.equals(parent.getItemAtPosition(pos).toString())){
				CargoType = parent.getItemAtPosition(pos).toString();
				calculateValues();
			}
			
		}

		public void onNothingSelected(AdapterView<?> arg0) {
	    }
	}
	
	/**
	 * Rewrites the density field in the newly chosen format so it still describes the same oil.
	 * DensityFormatValue is updated before setText because setText fires the watcher and
	 * calculateValues must parse the text in the new format. Any parse or lookup failure clears
	 * the field.
	 */
	public class MyOnItemSelectedListenerDF implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			if(!DensityFormat.equals(parent.getItemAtPosition(pos).toString())){
				DensityFormat = parent.getItemAtPosition(pos).toString();
				txtDens15.setHint("Enter " + DensityFormat);
				int prevDensityFormatValue=DensityFormatValue;
				DensityFormatValue=pos;
				try{
					if(prevDensityFormatValue==0&DensityFormatValue>0){
                		dens15 = Float.parseFloat(txtDens15.getText().toString().replace(",", "."));
                		if(dens15>6500) {
                			dens15 = dens15 * 0.1;
                		}
                		else if(dens15<2){
                			dens15 = dens15 * 1000;
                		} 
						double API = ConvertDensitytoAPI((float)dens15);
						// Relative density times 1000 from API: API 30 gives 141.5/161.5 × 1000 ≈
						// 876.2.
						RelDens = (141.5/(API + 131.5))*1000;
						if(DensityFormatValue==1) txtDens15.setText(String.format(Locale.US, "%.2f", API));
						else if(DensityFormatValue==2) txtDens15.setText(String.format(Locale.US, "%.1f", RelDens));
					}
            		else if(prevDensityFormatValue==1){
						double api = Float.parseFloat(txtDens15.getText().toString().replace(",", "."));
                		dens15 = ConvertAPItoDensity((float)api);
						RelDens = (141.5/(api + 131.5))*1000;
						if(DensityFormatValue==0) txtDens15.setText(String.format(Locale.US, "%.1f", dens15));
						else if(DensityFormatValue==2) txtDens15.setText(String.format(Locale.US, "%.1f", RelDens));
					}
                	else if(prevDensityFormatValue==2){
						RelDens = Float.parseFloat(txtDens15.getText().toString().replace(",", "."));
						if(RelDens>6500) {
							RelDens = RelDens * 0.1;
                		}
                		else if(RelDens<2){
                			RelDens = RelDens * 1000;
                		} 
                		double api = ((141500/RelDens)-131.5);
                		dens15 = ConvertAPItoDensity((float)api);
                		if(DensityFormatValue==0) txtDens15.setText(String.format(Locale.US, "%.1f", dens15));
                		else if(DensityFormatValue==1) txtDens15.setText(String.format(Locale.US, "%.2f", api));
					}
				}
				catch (Exception e){
					txtDens15.setText("");
				}
			}
			
		}
		
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	
	/**
	 * Converts the volume field into the new unit: position 1 multiplies by 6.28981 (m3 to bbl,
	 * one decimal) and position 0 divides (bbl to m3, three decimals). VolumeUnit is set before
	 * setText, so the recalculation the watcher fires treats the new text in the right unit. An
	 * empty or unparseable field is cleared.
	 */
	public class MyOnItemSelectedListenerVU implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			if(!VolumeUnit.equals(parent.getItemAtPosition(pos).toString())){
				VolumeUnit = parent.getItemAtPosition(pos).toString();
				txtGov.setHint("Enter " + VolumeUnit);
				VolumeUnitValue=pos;
				try{
					GOV = Float.parseFloat(txtGov.getText().toString().replace(",", "."));
					if(VolumeUnitValue==1) {
						GOV = GOV * 6.28981;
						txtGov.setText(String.format(Locale.US, "%.1f", GOV));
					}
					if(VolumeUnitValue==0) {
						GOV = GOV / 6.28981;
						txtGov.setText(String.format(Locale.US, "%.3f", GOV));
					}
					
				}
				catch (Exception e){
					txtGov.setText("");
				}
			}
			
		}
		
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	
	/**
	 * Converts the temperature field into the new unit with two decimals, e.g. 15 °C becomes 59.00
	 * °F at position 1 and back at position 0. TempUnitValue is set before setText so the
	 * triggered recalculation reads it correctly; a failed parse clears the field.
	 */
	public class MyOnItemSelectedListenerTU implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			if(!TempUnit.equals(parent.getItemAtPosition(pos).toString())){
				TempUnit = parent.getItemAtPosition(pos).toString();
				txtTemp.setHint("Enter " + TempUnit);
				TempUnitValue=pos;
				try{
					Temperature = Float.parseFloat(txtTemp.getText().toString().replace(",", "."));
					if(TempUnitValue==1) {
						Temperature = (((Temperature) * (1.8)) + 32);
						txtTemp.setText(String.format(Locale.US, "%.2f", Temperature));
					}
					if(TempUnitValue==0) {
						Temperature = (((Temperature) - 32) / (1.8));
						txtTemp.setText(String.format(Locale.US, "%.2f", Temperature));
					}
				}
				catch (Exception e){
					txtTemp.setText("");
				}
			}
			
		}
		
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}


}
