/*
 * An Android activity that keeps six linked oil measurement fields in step: observed density with
 * its temperature in °C or °F, density at 15, relative density and API. Each field clears itself
 * on click and records itself in whoHasFocus on any focus change, and one shared text watcher
 * sends every edit to onMyTextChanged, which runs the conversion for the recorded field. The
 * conversions parse the edited field, call ASTM1980Class table routines with a code taken from the
 * cycling cargo button, and write the other fields. The static editedByCode flag is raised around
 * these writes so the watcher ignores them, and the density conversions lower it on each of their
 * return paths.
 */
package mmc.OilCalcs.rm;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class OilConversionFragment extends Activity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
	
	LinearLayout baseLayout;
	static SQLiteDatabase database;
	
	// Set while fields are filled in by the conversions, so the text watcher ignores those changes
	static boolean editedByCode = false;
	

	/**
	 * Density fields accept three scales: values below 1.2 are multiplied by 1000, values above a
	 * cap are divided by 10, and others are used as typed; each result is returned to the scale of
	 * the entry it came from.
	 */
	EditText txtAPI, txtDens, txtRelDens, txtObsTmpF, txtObsTmpC, txtObsDens;

	Button btnCargoType;
	
	TextView tv0, tv1, tv2, tv3, tv4; 
	
	/**
	 * Holds CargoProduct, CargoCrude or CargoLubOil; it is static, so it is shared by every
	 * instance of the activity.
	 */
	static int CargoType = 1;

	static int CargoProduct = 0;
	static int CargoCrude = 1;
	static int CargoLubOil = 2;
	
    static String dbName = "Apinew.db";	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apiconv);
		
		baseLayout = (LinearLayout)findViewById(R.id.baseLayout);
	
		txtObsTmpC = (EditText)findViewById(R.id.txtObsTmpC);
		txtObsTmpC.setOnFocusChangeListener(this);
		txtObsTmpC.setOnClickListener(this);

		txtObsTmpF = (EditText)findViewById(R.id.txtObsTmpF);
		txtObsTmpF.setOnFocusChangeListener(this);
		txtObsTmpF.setOnClickListener(this);

		
		txtObsDens = (EditText)findViewById(R.id.txtObsDens);
		txtObsDens.setOnFocusChangeListener(this);
		txtObsDens.setOnClickListener(this);

		txtAPI = (EditText)findViewById(R.id.txtAPI);
		txtAPI.setOnClickListener(this);
		txtAPI.setOnFocusChangeListener(this);

		txtDens = (EditText)findViewById(R.id.txtDens);
		txtDens.setOnFocusChangeListener(this);
		txtDens.setOnClickListener(this);

		txtRelDens = (EditText)findViewById(R.id.txtRelDens);
		txtRelDens.setOnFocusChangeListener(this);
		txtRelDens.setOnClickListener(this);

		btnCargoType = (Button)findViewById(R.id.btnCargoType);
		btnCargoType.setOnClickListener(this);
		
		
		tv0 = (TextView)findViewById(R.id.tv0);
		
		tv1 = (TextView)findViewById(R.id.tv1);
		
		tv2 = (TextView)findViewById(R.id.tv2);
		
		tv3 = (TextView)findViewById(R.id.tv3);
		
		tv4 = (TextView)findViewById(R.id.tv4);
		
		// setText calls made by the conversions also fire this watcher, which is why
		// onMyTextChanged checks editedByCode first.
		TextWatcher tw = new TextWatcher() {
		      public void afterTextChanged(Editable s) {
		      }
		      public void beforeTextChanged(CharSequence s, int start,
		          int count, int after) {
		      }
		      public void onTextChanged(CharSequence s, int start,
		          int before, int count) {
		        onMyTextChanged(s);
		      }
		   };
		   
		   txtObsTmpC.addTextChangedListener(tw);
		   txtObsTmpF.addTextChangedListener(tw);
		   txtObsDens.addTextChangedListener(tw);
		   txtAPI.addTextChangedListener(tw);
		   txtDens.addTextChangedListener(tw);
		   txtRelDens.addTextChangedListener(tw);
		
		
		// Each new instance starts on the crude code, whatever an earlier instance had chosen.
		CargoType = CargoCrude;

		// The handle is static: one left open by an earlier instance is closed before it is
		// reopened, and finish closes it and sets it to null.
		if (database != null && database.isOpen()) database.close();
		database = openOrCreateDatabase(dbName, SQLiteDatabase.OPEN_READWRITE, null);
	}
	
	
	
	/**
	 * A tap empties the tapped field with the flag raised, so the emptying is not taken as an edit
	 * and the other fields keep their values.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.txtObsDens)
		{
			editedByCode=true;
			txtObsDens.setText("");
			editedByCode=false;
		}
		
		else if (v.getId() == R.id.txtObsTmpC)
		{
			editedByCode=true;
			txtObsTmpC.setText("");
			editedByCode=false;
		}


		else if (v.getId() == R.id.txtObsTmpF)
		{
			editedByCode=true;
			txtObsTmpF.setText("");
			editedByCode=false;
		}

		
		else if (v.getId() == R.id.txtDens)
		{
			editedByCode=true;
			txtDens.setText("");
			editedByCode=false;
		}


		else if (v.getId() == R.id.txtRelDens)
		{
			editedByCode=true;
			txtRelDens.setText("");
			editedByCode=false;
		}

		
		else if (v.getId() == R.id.txtAPI)
		{
			editedByCode=true;
			txtAPI.setText("");
			editedByCode=false;
		}
		
		else if(v.getId() == R.id.btnCargoType)
		{
			setCargoType();
		}

	}
	
	/**
	 * Steps the code 1, 2, 0, 1 and so on: crude goes to LubOil, LubOil wraps to Product. The
	 * shown values are then recalculated under the new code.
	 */
	public void setCargoType()
	{
		CargoType = CargoType + 1;
		if (CargoType > CargoLubOil) CargoType = CargoProduct;
		
		switch(CargoType)
		{
			case 0: 
				btnCargoType.setText("Product");
				break;
			case 1: 
				btnCargoType.setText("Crude");
				break;
			case 2: 
				btnCargoType.setText("LubOil");
				break;
		}
		editedByCode = true;
		doAllConversions();
		editedByCode = false;
	}

	/**
	 * A comma is read as a decimal point, so "25,5" parses; empty or unparsable text leaves °F as
	 * it is. Example: 25 gives 25 × 1.8 + 32 = 77.00.
	 */
	public void ConvertTempCToF()
	{
		double TempF = 0;
		String sText = txtObsTmpC.getText().toString();
		sText = sText.replace(",", ".");

		float fTemperature;
		try
		{
			if (sText.equals("")) return;
			else fTemperature = Float.parseFloat(sText);
		}
		catch(Exception e)
		{
			return;
		}
		
		TempF = fTemperature * 1.8 + 32;
		
		try
		{
			txtObsTmpF.setText(String.format(Locale.US, "%.2f", TempF));
			editedByCode=false;
		}
		catch(Exception e)
		{
		}
		
		return;
	}
	
	/**
	 * Example: 212 gives (212 − 32) / 1.8 = 100.00.
	 */
	public void ConvertTempFToC()
	{
		double TempC = 0;
		String sText = txtObsTmpF.getText().toString();
		sText = sText.replace(",", ".");

		float fTemperature;
		try
		{
			if (sText.equals("")) return;
			else fTemperature = Float.parseFloat(sText);
		}
		catch(Exception e)
		{
			return;
		}
		
		TempC = (fTemperature - 32) / 1.8;
		
		try
		{
			txtObsTmpC.setText(String.format(Locale.US, "%.2f", TempC));
			editedByCode=false;
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Setting the static handle to null lets the null check here and in onCreate see that no
	 * connection is left open.
	 */
	public void finish()
	{
		if (database !=  null)
		{
			if (database.isOpen()) database.close();
			database=null;
		}
		super.finish();
	}

	/**
	 * The activity's own TextWatcher methods do nothing; the anonymous watcher built in onCreate
	 * is the one that acts.
	 */
	public void afterTextChanged(Editable s) {
		   
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
	   
	}

	public void onTextChanged(CharSequence s, int start, int before,
	    int count) {
	   
	}

	/**
	 * 0 observed density, 1 °C, 2 °F, 3 density, 4 relative density, 5 API; it starts at 0.
	 */
	static int whoHasFocus = 0;
	
	/**
	 * hasFocus is not checked, so the value is set by whichever listed field last reported a focus
	 * change, gained or lost.
	 */
	public void onFocusChange(View view, boolean hasFocus) {
		if (view.getId() == R.id.txtObsDens)
		{
			whoHasFocus = 0;
		}
		else if(view.getId() == R.id.txtObsTmpC)
		{
			whoHasFocus = 1;
		}
		else if(view.getId() == R.id.txtObsTmpF)
		{
			whoHasFocus = 2;
		}
		else if(view.getId() == R.id.txtDens)
		{
			whoHasFocus = 3;
		}
		else if(view.getId() == R.id.txtRelDens)
		{
			whoHasFocus = 4;
		}
		else if(view.getId() == R.id.txtAPI)
		{
			whoHasFocus = 5;
		}
	}
	
	/**
	 * An emptied field triggers nothing, so clearing one input leaves the others showing their
	 * last results.
	 */
	public void onMyTextChanged(CharSequence s) {
		
		   String sText = String.valueOf(s);
		   
		   if (editedByCode)
		   {
			   return;
		   }
		 
		   if (!sText.equalsIgnoreCase(""))
		   {
			   try
				{
				   // Exactly one branch matches, since whoHasFocus holds a single value.
				   if (whoHasFocus == 0)
				   {
					   editedByCode = true;
					   convertObsDenstoOthers();
				   }
					if(whoHasFocus == 1)
					{
						editedByCode = true;
						ConvertTempCToF();
						// Raised again because the temperature conversion lowers the flag after
						// writing the other temperature field, and the observed-density conversion
						// writes more fields.
						editedByCode = true;
						convertObsDenstoOthers();
					}
					if(whoHasFocus == 2)
					{
						editedByCode = true;
						// The °F path fills °C first because convertObsDenstoOthers reads its
						// temperature from the °C field only.
						ConvertTempFToC();
						editedByCode = true;
						convertObsDenstoOthers();
					}
					if (whoHasFocus == 3)
					{
						editedByCode = true;
						convertDens15toOthers();
					}
					if (whoHasFocus == 4)
					{
						editedByCode = true;
						convertRelDenstoOthers();
					}
					if (whoHasFocus == 5)
					{
						editedByCode = true;
						convertAPI60toOthers();
					}
				}
				catch (Exception ex)
				{
				}
		   }
	}
	
	/**
	 * With °C and observed density both filled, it recalculates from the observed pair; with °C
	 * empty, it recalculates from density at 15; with °C filled but observed density empty, it
	 * does nothing.
	 */
	public void doAllConversions()
	{
		if(!txtObsTmpC.getText().toString().equals("") && !txtObsDens.getText().toString().equals(""))
		{
			convertObsDenstoOthers();
		}
		else if(txtObsTmpC.getText().toString().equals(""))
		{
			convertDens15toOthers();
		}
	}
	
	/**
	 * Derives density at 15, API and relative density from the observed density and the °C
	 * temperature.
	 */
	public void convertObsDenstoOthers()
	{
		double dObsDens = 0;
		double dObsTempC = 0;
		String sProductCode = "";
		double CTL = 0;

		if (txtObsDens.getText().toString().equals(""))
		{
			editedByCode = false;
			return;
		}

		// Returns early unless at least one of the two temperature fields has text.
		if (!txtObsTmpF.getText().toString().equals(""))
		{
		}
		else
		{
			if (!txtObsTmpC.getText().toString().equals(""))
			{
			}
			else
			{
				editedByCode = false;
				return;
			}
		}

		try
		{
			dObsDens = Float.parseFloat(txtObsDens.getText().toString().replace(",", "."));
		}
		catch(Exception e)
		{
			editedByCode = false;
			return;
		}
		try
		{
			dObsTempC = Float.parseFloat(txtObsTmpC.getText().toString().replace(",", "."));
		}
		catch(Exception e)
		{
			editedByCode = false;
			return;
		}

		// density brought to the scale the tables work with; the entered value decides the output format
		double dObsDensScaled = dObsDens;
		// Example: 0.8553 and 8553 both become 855.3, while 855.3 is used as typed.
		if (dObsDens < 1.2) dObsDensScaled = dObsDens * 1000.0;
		else if (dObsDens > 1200) dObsDensScaled = dObsDens / 10.0;

		double result = 0;
		
		if (CargoType == CargoCrude)
			sProductCode = "Crude";
		else if(CargoType == CargoProduct)
			sProductCode = "Product";
		else if(CargoType == CargoLubOil)
			sProductCode = "LubOil";
		
		// A result of -1 marks a failed table lookup; it is shown as "Error" and nothing else is
		// written.
		double dDen15C = ASTM1980Class.Table53ABD(dObsDensScaled, dObsTempC, sProductCode);
		
		if(dDen15C == -1)
		{
			txtDens.setText("Error");
			editedByCode = false;
			return;
		}
		else
		{
			// Rounded to 0.1 on the table scale, then returned to the scale that was typed: 855.3
			// becomes 0.8553 for an entry below 1.2.
			dDen15C = ASTM1980Class.RoundOff(dDen15C, 1);
			result = dDen15C;
			if(dObsDens < 1.2) result = result * 0.001;
			else if (dObsDens > 1 && dObsDens < 1200) result = result * 1.0;
			else if (dObsDens > 1200) result = result * 10.0;
			
			if(dObsDens < 1.2)
				txtDens.setText(String.format(Locale.US,"%1.4f", result));
			else if (dObsDens > 1 && dObsDens < 1200)
				txtDens.setText(String.format(Locale.US,"%1.1f", result));
			else if (dObsDens > 1200)
				txtDens.setText(String.format(Locale.US,"%1.0f", result));

		}
			
		// The API value is computed before the -1 check, but it is written only when the check
		// passes.
		CTL = ASTM1980Class.vcfSITables54(dDen15C, 15.55556, sProductCode);

		double dAPI = 141360.198 / (dDen15C * CTL) - 131.5;

		if (CTL == -1)
		{
			editedByCode = false;
			return;
		}
		txtAPI.setText(String.format(Locale.US, "%1.2f", dAPI));

		
		// Example: API 30.00 gives 876.2, shown as 0.8762 when the observed density was typed
		// below 1.2.
		double relDensity = ASTM1980Class.RoundOff(((141.5 / (131.5 + dAPI)) *1000), 1);
		
		if(dObsDens < 1.2) relDensity = relDensity * 0.001;
		else if (dObsDens > 1 && dObsDens < 1200) relDensity = relDensity * 1.0;
		else if (dObsDens > 1200) relDensity = relDensity * 10.0;
		
		String sRelDens = "";
		if(dObsDens < 1.2)
			sRelDens = String.format(Locale.US,"%1.4f", relDensity);
		else if (dObsDens > 1 && dObsDens < 1200)
			sRelDens = String.format(Locale.US,"%1.1f", relDensity);
		else if (dObsDens > 1200)
			sRelDens = String.format(Locale.US,"%1.0f", relDensity);
		txtRelDens.setText(sRelDens);
		
		editedByCode=false;
	}

	/**
	 * Derives API and relative density from the typed density at 15 and empties the three observed
	 * fields, since they no longer match it.
	 */
	public void convertDens15toOthers()
	{
		double dDens15 = 0;
		double dAPI = 0;
		String sProductCode = "";
		double CTL = 0;
		
		if (txtDens.getText().toString().equals("") || txtDens.getText().toString().equals("."))
		{
			editedByCode = false;
			return;
		}

		txtObsDens.setText("");
		txtObsTmpC.setText("");
		txtObsTmpF.setText("");

		try
		{
			dDens15 = Float.parseFloat(txtDens.getText().toString().replace(",", "."));
		}
		catch(Exception e)
		{
			editedByCode = false;
			return;
		}

		// The upper cap here is 2000, so a value between 1200 and 2000 is used as typed.
		double dDens15Scaled = dDens15;
		if (dDens15<1.2)
			dDens15Scaled = dDens15 * 1000.0;
		else if (dDens15>2000)
			dDens15Scaled = dDens15 / 10.0;

		// Out-of-range densities put a marker in the API field and skip the table call, leaving
		// relative density untouched. Example: 0.5 scales to 500, below 611, so "> 100" is shown.
		if(dDens15Scaled > 1075.3)
		{
			txtAPI.setText("< 0");
			editedByCode = false;
			return;
		}
		if(dDens15Scaled < 611)
		{
			txtAPI.setText("> 100");
			editedByCode = false;
			return;
		}
		
		if (CargoType == CargoCrude)
			sProductCode = "Crude";
		else if(CargoType == CargoProduct)
			sProductCode = "Product";
		else if(CargoType == CargoLubOil)
			sProductCode = "LubOil";
		
		CTL = ASTM1980Class.vcfSITables54(dDens15Scaled, 15.55556, sProductCode);
		dAPI = (141360.198 / (dDens15Scaled * CTL)) - 131.5;
			
		if (CTL == -1)
		{
			editedByCode = false;
			return;
		}
		
			txtAPI.setText(String.format(Locale.US, "%1.2f", dAPI));

		
		// Relative density is rebuilt from API: 141.5 / (131.5 + API) × 1000, rounded to 0.1.
		double relDensity = ASTM1980Class.RoundOff(((141.5 / (131.5 + dAPI)) * 1000), 1);
		
		if (dAPI == -1)
		{
			editedByCode = false;
			return;
		}
		
		if(dDens15 < 1.2) relDensity = relDensity * 0.001;
		else if (dDens15 > 1 && dDens15 < 1200) relDensity = relDensity * 1.0;
		else if (dDens15 > 1200) relDensity = relDensity * 10.0;

		
		{
			String sRelDens = "";
			if(dDens15 < 1.2)
				sRelDens = String.format(Locale.US,"%1.4f", relDensity);
			else if (dDens15 > 1 && dDens15 < 1200)
				sRelDens = String.format(Locale.US,"%1.1f", relDensity);
			else if (dDens15 > 1200)
				sRelDens = String.format(Locale.US,"%1.0f", relDensity);
			txtRelDens.setText(sRelDens);
		}
		editedByCode = false;
	}
	
	/**
	 * Derives API and density at 15 from relative density and empties the observed fields.
	 */
	public void convertRelDenstoOthers()
	{
		double dRelDens = 0;
		double dAPI = 0;
		String sProductCode = "";
		double CTL = 0;
		
		if (txtRelDens.getText().toString().equals("") || txtRelDens.getText().toString().equals("."))
		{
			editedByCode=false;
			return;
		}
		try
		{
			dRelDens = Float.parseFloat(txtRelDens.getText().toString().replace(",", "."));
		}
		catch(Exception e)
		{
			editedByCode=false;
			return;
		}
		double dRelDensScaled = dRelDens;
		if (dRelDensScaled < 1.2)
			dRelDensScaled = dRelDensScaled * 1000;
		else if (dRelDensScaled > 2000)
			dRelDensScaled = dRelDensScaled / 10;

		

		txtObsDens.setText("");
		txtObsTmpC.setText("");
		txtObsTmpF.setText("");

		if (CargoType == CargoCrude)
			sProductCode = "Crude";
		else if(CargoType == CargoProduct)
			sProductCode = "Product";
		else if(CargoType == CargoLubOil)
			sProductCode = "LubOil";

		// Example: 0.8762 scales to 876.2, and 141500 / 876.2 − 131.5 gives 29.99.
		dAPI = (141500.0 / dRelDensScaled) - 131.5;

		
		dAPI = ASTM1980Class.RoundOff(dAPI, 2);
		
		txtAPI.setText(String.format(Locale.US, "%1.2f", dAPI));
		
		CTL = ASTM1980Class.vcfTable6(dAPI, 59.000, sProductCode);
		
		// Uses the relative density as typed rather than scaled, so the density comes out on the
		// entry's scale and the format branches below pick its decimals.
		double dDen15 = (0.999012 * dRelDens * CTL);
		
		if (CTL ==  -1)
		{
			editedByCode = false;
			return;
		}
		
		if(dRelDens < 1.2)
			txtDens.setText(String.format(Locale.US,"%1.4f", dDen15));
		else if (dRelDens > 1 && dRelDens < 1200)
			txtDens.setText(String.format(Locale.US,"%1.1f", dDen15));
		else if (dRelDens > 1200)
			txtDens.setText(String.format(Locale.US,"%1.0f", dDen15));
		editedByCode=false;
	}
	
	/**
	 * Derives relative density and density at 15 from API and empties the observed fields.
	 */
	public void convertAPI60toOthers()
	{
		double dAPI = 0;
		String sProductCode = "";
		double CTL = 0;
		
		if (txtAPI.getText().toString().equals("") || txtAPI.getText().toString().equals("."))
		{
			editedByCode=false;
			return;
		}
		try
		{
			dAPI = Float.parseFloat(txtAPI.getText().toString().replace(",", "."));
		}
		catch(Exception e)
		{
			editedByCode=false;
			return;
		}
		

		txtObsDens.setText("");
		txtObsTmpC.setText("");
		txtObsTmpF.setText("");

		if (CargoType == CargoCrude)
			sProductCode = "Crude";
		else if(CargoType == CargoProduct)
			sProductCode = "Product";
		else if(CargoType == CargoLubOil)
			sProductCode = "LubOil";
			
		CTL = ASTM1980Class.vcfTable6(dAPI, 59.000, sProductCode);

		// If the table returns -1, both outputs keep -1 as their value before rounding and
		// formatting.
		double relDensity = -1;
		if (CTL != -1)
		{
			// Example: API 30 gives 141500 / 161.5 = 876.16, rounded to 876.2.
			relDensity = 141500.0 / (dAPI + 131.5);
		}
		relDensity = ASTM1980Class.RoundOff(relDensity, 1);
		
		txtRelDens.setText(String.format(Locale.US, "%1.1f", relDensity));
		double dDen15 = -1.0;
		if (CTL != -1)
			dDen15 = (0.999012 * relDensity * CTL);


		// Unlike the other conversions, both outputs here are always on the ×1000 scale with one
		// decimal.
		txtDens.setText(String.format(Locale.US, "%1.1f", dDen15));
		
		editedByCode=false;
	}

}
