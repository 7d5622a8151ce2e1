/*
 * Checks the live-bus dashboard and the arrivals board under Robolectric against the local
 * Countdown HTTP server, which lists stops inside a lat/lng box and gives each route at a stop its
 * next bus. Tests reach the dashboard through MainActivity's first tab or build it alone, then
 * push a GPS location through the shadow LocationManager. Results come back from background loads,
 * so the tests poll with waitFor, which idles the main looper between tries. The checks cover the
 * stop list and its filter, the intent to BusTimingActivity, the board's rows and refresh, timer
 * threads ending on pause, and the case with no location provider.
 */
package com.milador.LondonBusTravelGuide;

import static com.milador.LondonBusTravelGuide.MainScreenTest.items;
import static com.milador.LondonBusTravelGuide.MainScreenTest.mainOnTab;
import static com.milador.LondonBusTravelGuide.MainScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import countdown.CountdownServer;

@RunWith(RobolectricTestRunner.class)
public class LiveBusTest {

	@BeforeClass
	public static void startCountdown() throws Exception {
		CountdownServer.start();
	}

	@Test
	public void refreshListsStopsAroundTheFixFiltersAndOpensTheirArrivals() throws Exception {
		LiveBusDashBoardActivity live = (LiveBusDashBoardActivity) mainOnTab(0).getCurrentActivity();
		ListView list = live.findViewById(R.id.listView1);
		// Before any refresh the list holds nothing that starts a screen, so tapping it must start
		// no activity.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(live).getNextStartedActivity());

		live.findViewById(R.id.imageButton1).performClick();
		Location trafalgarSquare = new Location(LocationManager.GPS_PROVIDER);
		trafalgarSquare.setLatitude(51.5077);
		trafalgarSquare.setLongitude(-0.1281);
		// The refresh click registered a listener on the shadow LocationManager, and this location
		// is handed to it; the wait below expects the stop list to follow from it.
		shadowOf(live.locationManager).simulateLocation(trafalgarSquare);
		// Both conditions must hold together; waitFor fails the test if they don't within about
		// 1000 tries.
		waitFor(() -> live.clicked == 0 && list.getAdapter() == live.stoplistAdapter);
		List<String> stops = items(list);
		// Only five of the server's stops fall in the box around Trafalgar Square, and Euston lies
		// outside it; each row reads as name then towards in brackets.
		assertEquals(5, stops.size());
		assertTrue(stops.contains("Trafalgar Square(Westminster)"));
		assertTrue(stops.contains("Piccadilly Circus(Green Park)"));
		assertFalse(stops.contains("Euston Station(King's Cross)"));

		// Lower-case "picc" still leaves the Piccadilly Circus row, so the filter doesn't depend
		// on case.
		live.filterText.setText("picc");
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		Intent timing = shadowOf(live).getNextStartedActivity();
		assertEquals(BusTimingActivity.class.getName(), timing.getComponent().getClassName());
		// The extras carry the stop id from the markers reply and the bare name, without the
		// towards part.
		assertEquals("47904", timing.getStringExtra("selectedStop"));
		assertEquals("Piccadilly Circus", timing.getStringExtra("selectedStopName"));
	}

	@Test
	public void arrivalsBoardShowsTheStopAndARowPerRouteAndRefreshes() throws Exception {
		Intent intent = new Intent().putExtra("selectedStop", "47905").putExtra("selectedStopName", "Tottenham Court Road Station");
		ActivityController<BusTimingActivity> controller = Robolectric.buildActivity(BusTimingActivity.class, intent).create();
		BusTimingActivity board = controller.get();
		// Child 4 of busStopView holds the stop name taken from the extra.
		assertEquals("Tottenham Court Road Station", ((TextView) board.busStopView.getChildAt(4)).getText().toString());
		// Right after create there is no adapter yet, so the arrivals load runs off the main
		// thread and posts its result back.
		assertNull(board.busTiminglv.getAdapter());
		waitFor(() -> board.busTiminglv.getAdapter() != null);
		ListAdapter first = board.busTiminglv.getAdapter();
		assertEquals(2, first.getCount());
		BusTiming row = (BusTiming) first.getItem(0);
		assertEquals("73", row.getRoute());
		assertEquals("Oxford Circus", row.getDestination());
		// The server derives each wait as floorMod of a hash minus the current minute, by the
		// route's frequency, so it changes with the clock; 0 reads "due".
		assertTrue(row.getElapsedTime().matches("due|[1-6] min"));
		assertEquals("24", ((BusTiming) first.getItem(1)).getRoute());
		// Resuming starts another load; a different adapter instance proves a second reply
		// replaced the first.
		controller.start().resume();
		waitFor(() -> board.busTiminglv.getAdapter() != first);

		long timers = timerThreads();
		for (int i = 0; i < 3; i++)
			controller.pause().resume();
		// After the last pause the count must drop below the baseline, which already includes the
		// timer from the first resume, so each pause ends its timer and repeated cycles don't pile
		// up threads.
		controller.pause();
		waitFor(() -> timerThreads() < timers);
	}

	static long timerThreads() {
		// java.util.Timer's no-argument constructor names its thread "Timer-" followed by a
		// number.
		return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
	}

	@Test
	public void refreshWorksAgainAfterTheScreenStoppedBeforeAFix() {
		ActivityController<LiveBusDashBoardActivity> controller = Robolectric.buildActivity(LiveBusDashBoardActivity.class).setup();
		LiveBusDashBoardActivity live = controller.get();
		live.findViewById(R.id.imageButton1).performClick();
		// The screen goes through stop and back before any location arrives.
		controller.pause().stop().restart().start().resume();
		live.findViewById(R.id.imageButton1).performClick();
		// Two registered listeners means the second click registered again after the lifecycle
		// round.
		assertEquals(2, shadowOf(live.locationManager).getLocationUpdateListeners().size());
	}

	@Test
	public void refreshWithoutLocationProvidersRequestsNoLocation() throws Exception {
		LiveBusDashBoardActivity live = (LiveBusDashBoardActivity) mainOnTab(0).getCurrentActivity();
		// With a null allowed-providers setting no provider counts as enabled, so the click must
		// show the toast and register nothing.
		Settings.Secure.putString(live.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, null);
		live.findViewById(R.id.imageButton1).performClick();
		assertEquals("No GPS device found", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(live.locationManager).getLocationUpdateListeners().isEmpty());
	}
}
