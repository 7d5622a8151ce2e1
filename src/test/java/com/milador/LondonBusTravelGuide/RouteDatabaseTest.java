/*
 * Tests the Bus Stops and Bus Routes tabs and the BusRoutes and BusStops screens against the
 * bundled route database, which DataBaseHelper copies to the app's database path as busroutes.mp3.
 * One flow runs from the stops tab through BusRoutes to BusStops, passing the chosen value on as
 * an intent extra. Another test holds a write transaction open so that each tab's load waits until
 * its filter has been typed in. The last test shows that createDataBase leaves an existing copy
 * alone.
 */
package com.milador.LondonBusTravelGuide;

import static com.milador.LondonBusTravelGuide.MainScreenTest.items;
import static com.milador.LondonBusTravelGuide.MainScreenTest.loaded;
import static com.milador.LondonBusTravelGuide.MainScreenTest.mainOnTab;
import static com.milador.LondonBusTravelGuide.MainScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouteDatabaseTest {

	/**
	 * Returns the intent the tap started, or null if it started none.
	 */
	static Intent tap(Activity screen, ListView list, int position) {
		list.performItemClick(null, position, 0);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** The app's database as the first screen copies it, opened for writing. */
	static SQLiteDatabase copiedDatabase() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The copy must exist before it is opened directly; read-write access lets a test change
		// rows or hold a transaction.
		new DataBaseHelper(context).createDataBase();
		return SQLiteDatabase.openDatabase(context.getDatabasePath("busroutes.mp3").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Test
	public void busStopsTabListsStopsOnceSortedFiltersAndOpensTheirRoutes() throws Exception {
		Activity stops = mainOnTab(1).getCurrentActivity();
		ListView list = loaded(stops, R.id.stoplist);
		List<String> names = items(list);
		// There are 25 names with no duplicates and no blank, in String order, which is
		// case-sensitive.
		assertEquals(25, names.size());
		assertEquals(new ArrayList<String>(new TreeSet<String>(names)), names);
		assertFalse(names.contains(""));
		assertTrue(names.contains("king's cross"));

		((EditText) stops.findViewById(R.id.editText1)).setText("king");
		waitFor(() -> list.getAdapter().getCount() == 1);
		Intent routesIntent = tap(stops, list, 0);
		assertEquals(BusRoutes.class.getName(), routesIntent.getComponent().getClassName());
		assertEquals("king's cross", routesIntent.getStringExtra("busstop"));

		Activity routes = Robolectric.buildActivity(BusRoutes.class, routesIntent).setup().get();
		ListView routeList = loaded(routes, R.id.listView1);
		// The routes calling at king's cross come back in this order, and the second one is tapped
		// below.
		assertEquals(Arrays.asList("73", "N73"), items(routeList));
		Intent stopsIntent = tap(routes, routeList, 1);
		assertEquals(BusStops.class.getName(), stopsIntent.getComponent().getClassName());
		assertEquals("N73", stopsIntent.getStringExtra("busnumber"));
	}

	@Test
	public void busRoutesTabListsRoutesSortedAndOpensTheirStops() throws Exception {
		Activity routes = mainOnTab(2).getCurrentActivity();
		ListView list = loaded(routes, R.id.stoplist);
		// Names keep the case stored in the table, and String order puts digits before letters, so
		// "n73" sorts last at position 4.
		assertEquals(Arrays.asList("11", "24", "38", "73", "n73"), items(list));
		Intent stopsIntent = tap(routes, list, 4);
		assertEquals(BusStops.class.getName(), stopsIntent.getComponent().getClassName());
		assertEquals("n73", stopsIntent.getStringExtra("busnumber"));
	}

	@Test
	public void typingInAFilterBeforeItsTabHasLoadedKeepsTheTabRunning() throws Exception {
		// holds each tab's load back until the filter has been typed in
		SQLiteDatabase lock = copiedDatabase();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityPostCreated(Activity screen, Bundle state) {
				// Only the two list tabs have editText1. The callback runs after onCreate, so the
				// filter text changes before the list has loaded.
				if (screen.findViewById(R.id.editText1) != null) {
					((EditText) screen.findViewById(R.id.editText1)).setText("7");
					// Ending the transaction lets the held load go on; without it loaded would
					// time out.
					lock.endTransaction();
				}
			}
			public void onActivityCreated(Activity screen, Bundle state) {}
			public void onActivityStarted(Activity screen) {}
			public void onActivityResumed(Activity screen) {}
			public void onActivityPaused(Activity screen) {}
			public void onActivityStopped(Activity screen) {}
			public void onActivitySaveInstanceState(Activity screen, Bundle state) {}
			public void onActivityDestroyed(Activity screen) {}
		});
		// A fresh transaction each round, since the callback ended the one before.
		for (int tab = 1; tab <= 2; tab++) {
			lock.beginTransaction();
			// Passing here means the tab kept running after the early filter and still set its
			// adapter.
			loaded(mainOnTab(tab).getCurrentActivity(), R.id.stoplist);
		}
	}

	@Test
	public void busStopsListsTheRouteInOrderFromItsStartingPoint() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusStops.class).putExtra("busnumber", "38");
		Activity stops = Robolectric.buildActivity(BusStops.class, intent).setup().get();
		ListView list = loaded(stops, R.id.listView1);
		// Stops come in route order, and the first one is marked as the starting point.
		assertEquals(Arrays.asList("STARTING POINT : victoria station", "hyde park corner", "green park", "piccadilly circus",
				"holborn", "angel", "essex road", "clapton pond"), items(list));
		// The toast appears after the list has loaded, so it is polled for as well.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("round trip"));
	}

	@Test
	public void createDataBaseKeepsTheDatabaseAlreadyThere() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = copiedDatabase();
		// Deleting route 11 marks this copy; a fresh copy from the bundle would bring it back.
		db.delete("busroutetable", "Route=?", new String[] { "11" });
		db.close();

		DataBaseHelper helper = new DataBaseHelper(context);
		helper.createDataBase();
		helper.openDataBase();
		// Route 11 is missing, which proves createDataBase opened the existing file and did not
		// copy the bundle again.
		assertEquals(Arrays.asList("24", "38", "73", "n73"), helper.getBusRoutes());
		helper.close();
	}
}
