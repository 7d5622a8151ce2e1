/*
 * Lists every bus route from the local database, filters it as the user types and opens the stops
 * of a tapped route. The database is prepared on the UI thread; a progress dialog, attached to the
 * hosting tab activity and not cancelable, stays up while a worker thread reads the routes into an
 * adapter, after which the UI thread attaches it and dismisses the dialog. busRoute is volatile
 * because the worker writes it while the UI thread's filter watcher and click handler read it; the
 * watcher does nothing until it is set.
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

public class LondonBusTravelGuideActivity extends Activity {
	
	volatile ArrayAdapter <String> busRoute;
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
         		// Errors are only printed; the worker still opens the database afterwards.
         		dbHelper.createDataBase();
         	
         	}catch (Exception ex){ex.printStackTrace();}
         	
        
         final ProgressDialog dialog = ProgressDialog.show(getParent(), "London Bus Route",
         	   "Loading...", true);
         dialog.
         setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
         // Back cannot close the dialog; it stays until the routes are attached.
         dialog.setCancelable(false);
         dialog.show();
         Runnable myRun = new Runnable(){                         
             public void run() {
            	 Looper.prepare();
            	
            	 dbHelper.openDataBase();
	             
            	 // Filled off the UI thread and read by the filter watcher, which skips filtering
            	 // until it is set.
            	 busRoute = new ArrayAdapter <String>(getApplicationContext(),R.layout.buslistlayout,R.id.textView1,dbHelper.getBusRoutes());
	             // Closed on the worker before handing the adapter to the UI thread.
	             dbHelper.close();
            	 
            	 runOnUiThread(new Runnable() {
       			  public void run() {                
       			    
       				  lv.setAdapter(busRoute);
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
					
					// no routes loaded yet
					if (busRoute == null) {
						return;
					}
					busRoute.getFilter().filter(cs.toString());              
				      
					
				}
	      		
	      	});
	      	
         
         lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
    		 
        	/** only when click on bus route then display coresponding bus stops
        	 * */
    		public void onItemClick(AdapterView<?> vart, View source, int pos,
    				long id) {
    			Intent bustopintent =  new Intent( getApplicationContext(), BusStops.class) ;
				
    			// The route text at the filtered position is passed under the key "busnumber";
    			// getItem follows the filter, so a tap on a filtered list picks the row shown.
    			bustopintent.putExtra("busnumber",busRoute.getItem(pos));
 				startActivity(bustopintent);
    			
    			
    		}
    		  
    	  });
    
         
    }
    
}
