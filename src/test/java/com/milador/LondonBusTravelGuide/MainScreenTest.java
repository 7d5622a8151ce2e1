/*
 * Holds the helpers that all three test classes share, plus tests of the splash screen, the
 * three-tab main screen and the trial expiry check. waitFor polls a condition while running
 * main-looper tasks, so results posted by background threads reach the views. items reads a list
 * through its current adapter, and loaded waits for a list's first adapter. mainOnTab builds
 * MainActivity fully and switches to a tab, which starts that tab's activity.
 */
package com.milador.LondonBusTravelGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** Idles the main looper until a background load has handed its result back. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 1000 tries with a 10 ms sleep each, about ten seconds plus idle time, before the
		// final assert fails the test.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			// Runs the tasks posted to the main thread, such as a background load handing its
			// adapter back.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	static List<String> items(ListView list) {
		List<String> items = new ArrayList<String>();
		// It reads the adapter, not the source data, so a filtered list yields only the rows still
		// shown, each as its toString.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			items.add(list.getAdapter().getItem(i).toString());
		return items;
	}

	static ListView loaded(Activity screen, int listId) throws InterruptedException {
		ListView list = screen.findViewById(listId);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	static MainActivity mainOnTab(int tab) {
		// setup takes the activity through create, start and resume before the tab is switched.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTab(tab);
		return main;
	}

	@Test
	public void splashStartsMainAfterFourSecondsAndFinishes() {
		Wiprosplash splash = Robolectric.buildActivity(Wiprosplash.class).create().get();
		assertNotNull(splash.findViewById(R.id.imageView1));
		// At 3999 ms nothing has started; one more millisecond reaches 4000 ms, when MainActivity
		// is started and the splash finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainScreenOpensOnFirstOfThreeTabsEachRunningItsActivity() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabHost = main.getTabHost();
		assertEquals(3, tabHost.getTabWidget().getTabCount());
		assertEquals(0, tabHost.getCurrentTab());
		String[] labels = { "Bus Countdown", "Bus Stops", "Bus Routes" };
		Class<?>[] screens = { LiveBusDashBoardActivity.class, LondonBusStops.class, LondonBusTravelGuideActivity.class };
		for (int tab = 0; tab < 3; tab++) {
			tabHost.setCurrentTab(tab);
			TextView label = tabHost.getTabWidget().getChildTabViewAt(tab).findViewById(android.R.id.title);
			assertEquals(labels[tab], label.getText().toString());
			Activity screen = main.getCurrentActivity();
			assertSame(screens[tab], screen.getClass());
			assertSame(main, screen.getParent());
			// Tab 0's list loads only after a location arrives, so only tabs 1 and 2 are waited
			// on.
			if (tab > 0)
				loaded(screen, R.id.stoplist);
		}
	}

	@Test
	public void trialIsOverFromDaySixteen() {
		Wiprosplash splash = Robolectric.buildActivity(Wiprosplash.class).create().get();
		assertFalse(splash.whetherExpiryReached());
		SharedPreferences preferences = splash.getPreferences(Context.MODE_PRIVATE);
		// InstallDate is stored as a string of epoch milliseconds when the splash is first
		// created.
		long installed = Long.parseLong(preferences.getString("InstallDate", null));
		long day = 24 * 60 * 60 * 1000L;
		// Moved 15 days and one minute back it is still in trial; moved 16 days back it has
		// expired, so the cut-off lies between those two ages.
		preferences.edit().putString("InstallDate", String.valueOf(installed - 15 * day - 60000)).commit();
		assertFalse(splash.whetherExpiryReached());
		preferences.edit().putString("InstallDate", String.valueOf(installed - 16 * day)).commit();
		assertTrue(splash.whetherExpiryReached());
	}
}
