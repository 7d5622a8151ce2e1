/*
 * Adapts a vector of BusTiming rows to the live list. Each row inflates livebuslistlayout and
 * fills its three text views with the route, destination and wait for that position.
 */
package com.milador.LondonBusTravelGuide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Vector;

class BusTimingAdapter extends ArrayAdapter<BusTiming> {

	Context lclContext;
	Vector<BusTiming> busTimingVector;

	public BusTimingAdapter(Context context, Vector<BusTiming> timingVector) {
		super(context, R.layout.livebuslistlayout, timingVector);
		this.busTimingVector = timingVector;
		lclContext = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) lclContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row view is inflated on every call and convertView is not reused; passing false
		// leaves the list to attach the view itself.
		View rowView = inflater.inflate(R.layout.livebuslistlayout, parent,
				false);
		TextView routeTxtView = (TextView) rowView.findViewById(R.id.textView1);
		TextView destTxtView = (TextView) rowView.findViewById(R.id.textView2);
		TextView elapsedTimeTxtView = (TextView) rowView
				.findViewById(R.id.textView3);

		// Reads the same vector that was handed to the superclass, so every position the list asks
		// for has a matching element.
		BusTiming obj = busTimingVector.get(position);
		routeTxtView.setText(obj.getRoute());
		destTxtView.setText(obj.getDestination());
		elapsedTimeTxtView.setText(obj.getElapsedTime());
		return rowView;
	}
}
