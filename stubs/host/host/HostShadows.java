// Part of the stand-in device (Robolectric): Robolectric's own shadows of the tab classes are fakes
// that start no tab's activity. These replace them with pass-throughs, so that the real TabHost and
// LocalActivityManager run, and let a tab's activity find MainActivity as its parent. Listed once
// in robolectric.properties, they serve the start and every test.
package host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

public class HostShadows {

	@Implements(Activity.class)
	public static class HostActivity extends ShadowActivity {
		@RealObject
		Activity realActivity;

		// Robolectric's answer first; else the parent that LocalActivityManager handed to attach().
		@Implementation
		protected Activity getParent() {
			Activity parent = super.getParent();
			return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	@Implements(ActivityGroup.class)
	public static class HostActivityGroup extends HostActivity {
	}

	@Implements(TabActivity.class)
	public static class HostTabActivity extends HostActivityGroup {
	}

	@Implements(TabHost.class)
	public static class HostTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class HostTabSpec {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class HostSdkSandboxActivityAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
