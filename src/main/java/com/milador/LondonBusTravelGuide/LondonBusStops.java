/*
 * Lists every bus stop from the local database, filters it as the user types and opens the routes
 * of a tapped stop. onCreate prepares the database, then shows a non-cancelable progress dialog
 * while a worker thread opens the database, wraps the stop names in an adapter and closes it; the
 * UI thread then attaches the adapter and dismisses the dialog. The filter watcher and click
 * handler both use that adapter, so busStops is volatile and the watcher skips filtering until it
 * exists.
 */
package com.milador.LondonBusTravelGuide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class LondonBusStops extends Activity {
	volatile ArrayAdapter <String> busStops;
	EditText filterText; 
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.busstops);
        setTitle("London Bus Route");
        
        AdView adView = (AdView)findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest();
	    
	    adView.loadAd(adRequest);
         
         final ListView lv = (ListView) findViewById(R.id.stoplist);
         final DataBaseHelper dbHelper = new DataBaseHelper(this);
         try {
         		// Failures are only printed, and loading continues regardless.
         		dbHelper.createDataBase();
         	
         	}catch (Exception ex){ex.printStackTrace();}
         	
        
         // getParent() gives the tab activity hosting this screen, which serves as the dialog's
         // context.
         final ProgressDialog dialog = ProgressDialog.show(getParent(), "London Bus Route",
         	   "Loading...", true);
         dialog.
         setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
         // Back cannot close the dialog; only the dismiss after loading does.
         dialog.setCancelable(false);
         dialog.show();
         Runnable myRun = new Runnable(){                         
             public void run() {
            	 Looper.prepare();
            	
            	 dbHelper.openDataBase();
	             
            	 // Filled off the UI thread and read by the filter watcher, which skips filtering
            	 // until it is set.
            	 busStops = new ArrayAdapter <String>(getApplicationContext(),R.layout.buslistlayout,R.id.textView1,dbHelper.getBusStops());
	             // Closed on the worker before the UI thread is handed the adapter built from
	             // getBusStops' result.
	             dbHelper.close();
            	 
            	 runOnUiThread(new Runnable() {
       			  public void run() {                
       			    
       				  lv.setAdapter(busStops);
       				  dialog.dismiss();
       			  }
       			});
            }                         
         };
         new Thread(myRun).start();
           filterText =  ( EditText ) findViewById(R.id.editText1);
           filterText.addTextChangedListener(new TextWatcher(){

				
				public void afterTextChanged(Editable cs) {
					
				}

				public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {
					
					
				}

				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					
					// no stops loaded yet
					if (busStops == null) {
						return;
					}
					busStops.getFilter().filter(cs.toString());              
				      
					
				}
	      		
	      	});
	      	
         
         lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
    		 
        	/** on click on a bus stop display the routes serving it
        	 * */
    		public void onItemClick(AdapterView<?> vart, View source, int pos,
    				long id) {
    			Intent busRouteIntent =  new Intent( getApplicationContext(), BusRoutes.class) ;
				
    			// getItem follows the filter, so pos matches the row on screen; the stop text is
    			// passed under the key "busstop".
    			busRouteIntent.putExtra("busstop",busStops.getItem(pos));
 				startActivity(busRouteIntent);
    			
    			
    		}
    		  
    	  });
    
         
    }
    
}
