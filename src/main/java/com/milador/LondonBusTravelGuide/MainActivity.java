package com.milador.LondonBusTravelGuide;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Tab host holding the live dashboard, bus stops and bus routes screens.
 */
public class MainActivity extends TabActivity {
    /**
     * Application context held in a static field so it can be used outside an activity instance.
     */
    static Context MainActivityContext =  null;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainscreen);
        // The application context, not the activity, is stored so the static field does not keep
        // this activity alive.
        MainActivityContext = getApplicationContext();
        setTitle("London Bus Helper");
        
        AdView adView = (AdView)findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest();
	    
	    adView.loadAd(adRequest);
        
        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, LiveBusDashBoardActivity.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("Live Bus Dashboard").setIndicator("Bus Countdown",
                          res.getDrawable(android.R.drawable.ic_menu_mylocation))
                      .setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, LondonBusStops.class);
        spec = tabHost.newTabSpec("London Bus Stops").setIndicator("Bus Stops",
        		res.getDrawable(android.R.drawable.ic_menu_myplaces))
        		.setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, LondonBusTravelGuideActivity.class);
        spec = tabHost.newTabSpec("London Bus Routes").setIndicator("Bus Routes",
                          res.getDrawable(R.drawable.busiconold))
                      .setContent(intent);
        tabHost.addTab(spec);

        // Opens on the live dashboard tab.
        tabHost.setCurrentTab(0);
    }
}
