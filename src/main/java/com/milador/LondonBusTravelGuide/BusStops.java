package com.milador.LondonBusTravelGuide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

/**
 * Lists the stops of one route. The route comes from the "busnumber" extra and is looked up in the
 * bundled database on a worker thread while a progress dialog that cannot be cancelled stays up.
 * Then, on the UI thread, the adapter is set, the dialog is dismissed and a toast about direction
 * is shown. The stop at sequence 1 arrives prefixed with "STARTING POINT : ", which is the label
 * the toast points to.
 */
public class BusStops extends Activity {
	ListView lv;
	String busNumber;
	ArrayAdapter<String> busStops;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.busroutestop);
		setTitle("Bus Stops");
		busNumber = this.getIntent().getStringExtra("busnumber");

		if (busNumber != null) {
			final DataBaseHelper dbHelper = new DataBaseHelper(this);
			try {
				dbHelper.createDataBase();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			lv = (ListView) findViewById(R.id.listView1);
			// Use progress bar to execute db operations

			final ProgressDialog dialog = ProgressDialog.show(this,
					"Bus Stops", "Loading...", true);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setCancelable(false);
			dialog.show();
			Runnable myRun = new Runnable() {

				@Override
				public void run() {
					Looper.prepare();
					dbHelper.openDataBase();
					busStops = new ArrayAdapter<String>(getApplicationContext(),
							R.layout.buslistlayout, R.id.textView1,
							dbHelper.getBusStops(busNumber));
					// The helper is closed before the UI callback runs, because the adapter
					// already holds the finished list.
					dbHelper.close();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							lv.setAdapter(busStops);
							dialog.dismiss();
							Toast.makeText(
									getApplicationContext(),
									" Every bus will operate a round trip,Please look at the STARTING POINT for the direction",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			};
			new Thread(myRun).start();
		}

	}

}
