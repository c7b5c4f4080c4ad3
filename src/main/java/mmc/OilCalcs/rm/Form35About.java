package mmc.OilCalcs.rm;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * About screen: the app's name and version.
 */
public class Form35About extends Activity {
	TextView tvAbout;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form35about);

		tvAbout = (TextView) findViewById(R.id.tvAbout);
		tvAbout.setText(getString(R.string.app_name) + "\nVersion " + BuildConfig.VERSION_NAME);
	}
}
