/*
 * Shows a live arrivals board for one stop. onCreate reads the stop ID and name from the intent,
 * adds a header showing the name and starts one fetch on a background thread. getBusTiming
 * downloads the stop board JSON, builds BusTiming rows from its "arrivals" array and posts a new
 * BusTimingAdapter to the list on the UI thread. onResume starts a Timer that repeats the fetch
 * and onPause cancels it, so apart from the first fetch from onCreate, refreshes run only while
 * the screen is in front.
 */
package com.milador.LondonBusTravelGuide;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class BusTimingActivity extends Activity {
	TableLayout busStopView;
	ListView busTiminglv = null;
	String stopID = null;
	String stopName = null;
	/**
	 * The timer is created in onResume and cancelled in onPause, and onPause relies on onResume
	 * having run first.
	 */
	Timer timer = null;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.bustiming);
		setTitle("Live Bus Dash Board");
		busStopView = (TableLayout) findViewById(R.id.busstopView);
		busTiminglv = (ListView) findViewById(R.id.listView2);
		stopID = this.getIntent().getStringExtra("selectedStop");
		stopName = this.getIntent().getStringExtra("selectedStopName");

		// Show selected Stop Name
		TextView stopView = new TextView(this);
		stopView.setBackgroundColor(Color.WHITE);
		stopView.setTextColor(Color.BLACK);
		stopView.setGravity(Gravity.CENTER);
		// The header fills the parent's width, wraps its text height and takes a layout weight of
		// 0.1.
		LinearLayout.LayoutParams stopViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f);
		stopView.setLayoutParams(stopViewParams);
		stopView.setText(stopName);
		busStopView.addView(stopView);

		// Display Bus Time, fetched off the UI thread
		new Thread(new Runnable() {
			public void run() {
				getBusTiming(stopID);
			}
		}).start();

	}

	// Get Bus Timings from TFL Web Services
	public void getBusTiming(String busStopID) {

		Vector<BusTiming> busTimingVector = new Vector<BusTiming>();
		try {

			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			String urlString = "http://countdown.tfl.gov.uk/stopBoard/"
					+ busStopID + "/";
			request.setURI(new URI(urlString));
			HttpResponse response = client.execute(request);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			// Lines are joined without separators, which the JSON parser accepts because newlines
			// are only whitespace.
			StringBuffer sb = new StringBuffer("");
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			JSONObject mainObject = new JSONObject(sb.toString());
			JSONArray arrivalArray = mainObject.getJSONArray("arrivals");
			// Each arrival must have routeId, destination and estimatedWait; a missing key throws
			// JSONException, which ends the loop.
			for (int idx = 0; idx < arrivalArray.length(); idx++) {
				String id = arrivalArray.getJSONObject(idx).getString("routeId");
				arrivalArray.getJSONObject(idx).getString("routeName");
				String destination = arrivalArray.getJSONObject(idx).getString(
						"destination");
				String estimatedWait = arrivalArray.getJSONObject(idx).getString(
						"estimatedWait");
				BusTiming obj = new BusTiming(id, destination, estimatedWait);
				busTimingVector.add(obj);
			}

		} catch (Exception e) {
			// On any network or parse failure, the rows gathered so far (possibly none) still
			// replace the current list.
			e.printStackTrace();
		}

		// Map Vector to ListView
		final BusTimingAdapter listAdapter = new BusTimingAdapter(
				getApplicationContext(), busTimingVector);
		// Called off the UI thread, so the list is set on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				busTiminglv.setAdapter(listAdapter);
			}
		});

	}

	// Update Busstop timings every 20 second
	@Override
	protected void onResume() {
		super.onResume();
		timer = new Timer();
		// First refresh after 5 ms, then every 20000 ms (20 s); a new Timer is made on each resume
		// and cancelled on pause.
		timer.schedule(new UpdateTimeTask(), 5, 20000);

	}

	@Override
	protected void onPause() {
		// Cancelling stops future runs only; a fetch already under way still finishes and posts
		// its adapter.
		timer.cancel();
		super.onPause();
	}

	/**
	 * This runs on the Timer's own thread, so the network call in getBusTiming stays off the UI
	 * thread.
	 */
	class UpdateTimeTask extends TimerTask {
		public void run() {

			getBusTiming(stopID);
		}
	}

}
