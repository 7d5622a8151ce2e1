package com.milador.LondonBusTravelGuide;

/**
 * Holds one stop's ID, name and direction. toString gives name(towards), such as "Bank(Aldgate)",
 * and String.valueOf and append write "null" for a missing part.
 */
public class BusStop {
	String busStopName;
	String busStopID;
	String towards;

	public BusStop(String stopID, String stopName, String lclTowards) {
		busStopID = stopID;
		busStopName = stopName;
		towards = lclTowards;
	}

	public String toString() {

		return new StringBuilder(String.valueOf(busStopName)).append("(").append(towards)
				.append(")").toString();
	}

	public String getBusStopID() {
		return busStopID;
	}

	public String getBusStopName() {
		return busStopName;
	}

}
