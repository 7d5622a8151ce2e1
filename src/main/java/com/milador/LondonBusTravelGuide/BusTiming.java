package com.milador.LondonBusTravelGuide;

/**
 * Holds one live arrival row: route, destination and estimated wait. Each value is trimmed in the
 * constructor, so a null argument throws NullPointerException there. toString pads them into fixed
 * columns.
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
		// Fixed-width columns: route 8, destination 28, wait 8 characters; longer values are not
		// cut.
		return String.format("%-8s%-28s%-8s", route, destination, elapsedTime);

	}
}
