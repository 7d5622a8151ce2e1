/*
 * Shows a splash layout for four seconds and then replaces itself with the tabbed main screen.
 * onCreate posts a delayed STOPSPLASH message to its own Handler; handling it starts MainActivity
 * and finishes the splash so Back does not return to it, and onDestroy removes the message if the
 * splash goes away first. A separate check records the time of its first call in the activity's
 * private preferences and later reports whether more than NUMBER_OF_DAYS whole days have passed.
 */
package com.milador.LondonBusTravelGuide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

public class Wiprosplash extends Activity {

	private static final int STOPSPLASH = 0;
	// Splash screen timer
	private static final long SPLASHTIME = 4000;
	
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
	 */
	private final long ONE_DAY = 24*60*60*1000; //in milliseconds
	
	private final int NUMBER_OF_DAYS = 15;
	
	private final int TRIAL = 0;
	
	private Handler splashHandler;
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.bussplash);
        setTitle("Handy Helper In London Travel");
        
        splashHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case STOPSPLASH:
					
					 Intent busactivity =  new Intent( getApplicationContext(), MainActivity.class) ;
					 startActivity(busactivity);
					 finish();
					 
					break;
				}
				super.handleMessage(msg);
			}
		};
		Message msg = new Message();
		msg.what = STOPSPLASH;
		splashHandler.sendMessageDelayed(msg, SPLASHTIME);
		
		
		
    }
    
    // Leaving the splash early cancels the pending start of the main screen.
    @Override
    protected void onDestroy() {
    	splashHandler.removeMessages(STOPSPLASH);
    	super.onDestroy();
    }
    
  // stores the install date on first call; true once more than NUMBER_OF_DAYS have passed since it
    boolean whetherExpiryReached()
    {
        boolean expireReached = false;
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);

        String installDate = sharedPreferences.getString(
                "InstallDate", null);
        if (null == installDate) {

            SharedPreferences.Editor editor = sharedPreferences.edit();
            String dateString = String.valueOf(Calendar.getInstance()
                    .getTimeInMillis());
            // Stored as text of the epoch milliseconds and read back with Long.valueOf; the call
            // that stores it returns false.
            editor.putString("InstallDate", dateString);
            editor.commit();
        } else {

            long storedDate = Long.valueOf(installDate);
            long currentDate = Calendar.getInstance().getTimeInMillis();

            // Integer division counts whole days: 15 days and 23 hours gives 15, which is not over
            // 15, so false; 16 days gives true.
            long noOfDays = ((currentDate - storedDate) / ONE_DAY);

            if (noOfDays > NUMBER_OF_DAYS) {

                expireReached = true;
            }
        }
        return expireReached;
    }

}
