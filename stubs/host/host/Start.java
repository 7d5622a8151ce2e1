// The start: runs the app on the stand-in device (Robolectric) from its launcher, Wiprosplash, with
// the Countdown stand-in serving the live tab, and prints what the screens show. Run it with
// `mvn test -Dtest=Start`; a plain `mvn test` leaves it out.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.milador.LondonBusTravelGuide.MainActivity;
import com.milador.LondonBusTravelGuide.R;
import com.milador.LondonBusTravelGuide.Wiprosplash;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import countdown.CountdownServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		CountdownServer.start();
		Activity splash = Robolectric.buildActivity(Wiprosplash.class).setup().get();
		System.out.println("Splash: " + splash.getTitle() + ", image shown: " + (splash.findViewById(R.id.imageView1).getVisibility() == View.VISIBLE));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("After 4 s: starts " + next.getComponent().getShortClassName() + ", splash finished: " + splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		System.out.println("Main screen: " + main.getTitle());
		TabWidget tabs = main.getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++)
			System.out.println("  tab " + i + ": " + ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText()
					+ (i == main.getTabHost().getCurrentTab() ? " (open)" : ""));
		Activity live = main.getCurrentActivity();
		ListView list = live.findViewById(R.id.listView1);
		print(live.getTitle() + " tab", list);

		// The refresh button, with the location fix a phone at Trafalgar Square would give.
		live.findViewById(R.id.imageButton1).performClick();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(51.5077);
		here.setLongitude(-0.1281);
		shadowOf(live.getSystemService(LocationManager.class)).simulateLocation(here);
		ListAdapter placeholder = list.getAdapter();
		for (int i = 0; i < 500 && list.getAdapter() == placeholder; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		print("After refresh at 51.5077,-0.1281", list);
	}

	static void print(String heading, ListView list) {
		System.out.println(heading + ":");
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			System.out.println("  " + list.getAdapter().getItem(i));
	}
}
