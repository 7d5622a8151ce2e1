package com.milador.LondonBusTravelGuide;

/**
 * One arrival row; all fields are trimmed, so null arguments throw.
 */
public class BusTiming {
	String route;
	String destination;
	String elapsedTime;

	public BusTiming(String lclRoute, String lclDestination,
			String lclElapsedTime) {
		route = lclRoute.trim();
		destination = lclDestination.trim();
		elapsedTime = lclElapsedTime.trim();
	}

	public String getRoute() {
		return route;
	}

	public String getDestination() {
		return destination;
	}

	public String getElapsedTime() {
		return elapsedTime;
	}

	public String toString() {
		String destOutSpace = new String();
		String elapsedTimeSpace = new String();
		int idx;
		for (idx = 0; idx <= 8 - (route.length()); idx++)
			destOutSpace = " " + destOutSpace;
		for (idx = 0; idx <= 30 - (destination.length()); idx++)
			elapsedTimeSpace = " " + elapsedTimeSpace;
		// Fixed-width columns: route 8, destination 28, wait 8 characters; longer values are not
		// cut. The space strings built above are not used.
		return String.format("%-8s%-28s%-8s", route, destination, elapsedTime);

	}
}
