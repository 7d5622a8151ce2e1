/*
 * Shows the routes that serve one stop. The stop name comes from the "busstop" extra, and the
 * matching routes are loaded from the bundled database on a worker thread while a progress dialog
 * that cannot be cancelled stays up. The adapter is then set on the UI thread. Tapping a row
 * starts BusStops with that route string in the "busnumber" extra.
 */
package com.milador.LondonBusTravelGuide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class BusRoutes extends Activity {
	ListView lv;
	String busStop;
	ArrayAdapter<String> busRoute;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.busroutestop);
		setTitle("Bus Stops");
		busStop = this.getIntent().getStringExtra("busstop");

		if (busStop != null) {

			final DataBaseHelper dbHelper = new DataBaseHelper(this);
			try {
				// This must run before openDataBase so that the database file is in place; an
				// Exception is only printed and setup carries on.
				dbHelper.createDataBase();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			lv = (ListView) findViewById(R.id.listView1);
			// Use progress bar to execute db operations

			final ProgressDialog dialog = ProgressDialog.show(this,
					"Bus Routes", "Loading...", true);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setCancelable(false);
			dialog.show();
			Runnable myRun = new Runnable() {

				@Override
				public void run() {
					Looper.prepare();
					dbHelper.openDataBase();
					// The list comes from getBusRoutes(busStop), which upper-cases the name to
					// match Stop_Name.
					busRoute = new ArrayAdapter<String>(getApplicationContext(),
							R.layout.buslistlayout, R.id.textView1,
							dbHelper.getBusRoutes(busStop));
					dbHelper.close();
					// The adapter is built off the UI thread but is handed to the list only on the
					// UI thread, which also dismisses the dialog.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							lv.setAdapter(busRoute);
							dialog.dismiss();
						}
					});
				}
			};
			new Thread(myRun).start();
		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				Intent bustopintent = new Intent(getApplicationContext(),
						BusStops.class);
				// Position indexes busRoute directly, because each row is one route string from
				// that adapter.
				bustopintent.putExtra("busnumber", busRoute.getItem(position));
				startActivity(bustopintent);

			}
		});
	}

}
