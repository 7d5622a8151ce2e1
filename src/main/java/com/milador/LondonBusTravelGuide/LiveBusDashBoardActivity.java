/*
 * Shows the bus stops around the device's location and opens a stop's live timings when one is
 * tapped. onCreate seeds the location from the last known network fix, shows a placeholder row and
 * builds two listeners, one for GPS and one for network fixes, each unregistering itself on its
 * first fix and calling getBusStops. The refresh handler OnStartLocating checks connectivity and
 * enabled providers, fetches at once from any cached location, then registers both listeners, with
 * clicked blocking repeat requests. getBusStops downloads on a worker thread and hands the new
 * adapter to the UI thread, which also resets clicked.
 */
package com.milador.LondonBusTravelGuide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class LiveBusDashBoardActivity extends Activity {
	
	/**
	 * Null when the system has no location service; the list, listeners and filter are then never
	 * set up.
	 */
	LocationManager locationManager = null ;
	LocationListener locationListener = null;
	LocationListener locationListenerProvider = null;
	/**
	 * Starts as the last known network fix, which may be null, and is replaced by every fix either
	 * listener receives.
	 */
	Location currentLocation = null;
	/**
	 * Created by the first fetch and reused by every later one.
	 */
	ProgressDialog dialog =null;
	/**
	 * Guards against starting a second round of location requests while one is pending; set to 1
	 * on refresh, reset to 0 when a fetch ends or fails, or when the screen stops.
	 */
	int clicked = 0;
	ListView busStoplv = null;
	/**
	 * Built from the latest successful download and holds BusStop objects despite its String type,
	 * so rows show each stop's toString text; null until a download succeeds.
	 */
	ArrayAdapter <String> stoplistAdapter;
	EditText filterText;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        setTitle("Live Bus Dash Board");
        
        
        AdView adView = (AdView)findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest();
	    
	    adView.loadAd(adRequest);
        
        
        locationManager  =    (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
        
        if (locationManager == null) {
			Toast.makeText(this, "No GPS device installed", Toast.LENGTH_LONG).show();
		}else{
			String locationProvider = LocationManager.NETWORK_PROVIDER;
			currentLocation = locationManager.getLastKnownLocation(locationProvider);
        	
        	busStoplv = (ListView)this.findViewById(R.id.listView1);
        	
        	// Shown until the first download replaces the adapter; being a String, it is ignored
        	// by the click handler below.
        	String stoplist[] = {"Click on refresh button to get live updates."};
        	ArrayAdapter <String> placeholderAdapter = new ArrayAdapter <String>(this,R.layout.busstoplistlayout,R.id.textView1,stoplist);
        	
        	busStoplv.setAdapter(placeholderAdapter);
        	
   
        	// Reacts to the first GPS fix only: it removes its own registration, while the network
        	// listener stays registered and may trigger a second fetch for the same refresh.
        	locationListener = new LocationListener() {
        	    public void onLocationChanged(Location location) {
        	      // Called when a new location is found by the GPS location provider.
        	      currentLocation = location;
        	      locationManager.removeUpdates(this);
        	      // Longitude goes first, matching the parameter order of getBusStops.
        	      getBusStops(currentLocation.getLongitude(),currentLocation.getLatitude());
        	    }

        	    public void onStatusChanged(String provider, int status, Bundle extras) {}

        	    public void onProviderEnabled(String provider) {}

        	    public void onProviderDisabled(String provider) {}
        	  };
        	  
         // Same as the GPS listener but for network fixes; it also unregisters itself after one
         // fix.
         locationListenerProvider = new LocationListener() {
         	
      	    public void onLocationChanged(Location location) {
      	      // Called when a new location is found by the network location provider.
      	      currentLocation = location;
      	      locationManager.removeUpdates(this);
      	      getBusStops(currentLocation.getLongitude(),currentLocation.getLatitude());

      	    }

      	    public void onStatusChanged(String provider, int status, Bundle extras) {}

      	    public void onProviderEnabled(String provider) {}

      	    public void onProviderDisabled(String provider) {}
      	  };	  
        	  
      	 busStoplv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

      		public void onItemClick(AdapterView<?> vart, View source, int pos,
      				long id) {
      			// The item comes from the adapter currently on the list, so after filtering pos
      			// refers to the filtered rows.
      			Object item = busStoplv.getAdapter().getItem(pos);
      			// the placeholder text is not a bus stop
      			if (!(item instanceof BusStop)) {
      				return;
      			}
      			BusStop obj = (BusStop)item;
      			
      			 // The stop id and name are passed under the keys "selectedStop" and
      			 // "selectedStopName".
      			 Intent timingIntent =  new Intent( getApplicationContext(), BusTimingActivity.class) ;
      			 timingIntent.putExtra("selectedStop",obj.getBusStopID());
      			 timingIntent.putExtra("selectedStopName",obj.getBusStopName());
               
      		 	 startActivity(timingIntent);
      			
      			
      		}
      		  
      	  });
      	 
      	filterText =  ( EditText ) findViewById(R.id.filterText);
      	filterText.addTextChangedListener(new TextWatcher(){

			
			public void afterTextChanged(Editable cs) {
				
			}

			public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {
				
			}

			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				
				// no stops loaded yet
				if (stoplistAdapter == null) {
					return;
				}
				// ArrayAdapter filters asynchronously against each row's text and refreshes the
				// list when it finishes.
				stoplistAdapter.getFilter().filter(cs.toString());              
			      
				
			}
      		
      	});
      	
		}
        
    }
    /** on refresh button click, starts locating */
    
    public void OnStartLocating(View v){
		Log.v("busdash"," On start button");
      	// The connectivity test is a blocking name lookup on the calling thread.
      	if (!(isNetConnected())) { 			
      		Log.v("busdash"," No internet connection");
			Toast.makeText(this, "No Internet connection detected,contact your provider", Toast.LENGTH_LONG).show();
		}else{
        	// A null or empty setting is taken as no location provider being available.
        	String gpsOptions = Settings.Secure.getString(getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        	if ( gpsOptions == null || gpsOptions.length() == 0) { 
    			Toast.makeText(this, "No GPS device found", Toast.LENGTH_LONG).show();
    			Log.v("busdash"," No GPS connection");
    			
    		}else{
        	
        		if (clicked==0) {
        			
        			// A cached fix gives an immediate result; earlier registrations are dropped,
        			// then both providers are asked for a fresh fix, so one refresh can fetch up
        			// to three times: once here and once per provider.
        			if (currentLocation != null ) {
        				Log.v("busdash"," inside click1");
        				locationManager.removeUpdates(locationListener);
        				locationManager.removeUpdates(locationListenerProvider);
        				
        				getBusStops(currentLocation.getLongitude(),currentLocation.getLatitude());
        	    		  
        	    	  }
        	    	      // Zero minimum time and distance ask for a fix as soon as possible; each
        	    	      // listener removes itself after its first one.
        	    	      locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0, 0, locationListener);
        	    	      locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerProvider);
        	    	
        	    	 clicked=1;
        		}
    		}
	}
		
    }
    
    /** to get bus stops for current location
	 * */ 
    public void getBusStops(double longitude, double lattitude){
      // bounding box of 0.01 degrees around current location
    	double swLat =   lattitude -0.01 ;
        // Example: latitude 51.50 and longitude -0.12 give a box from (51.49, -0.13) at the
        // south-west to (51.51, -0.11) at the north-east.
        double swLng = longitude -0.01 ;
        double neLat   =  lattitude +0.01 ;
        double neLng = longitude +0.01 ;
        // One dialog serves every fetch; it is created on the first call and only re-shown
        // afterwards.
        if (dialog==null) {
        	dialog = ProgressDialog.show(this, "Live Bus Timing",
	         	   "Refreshing bus stops...", true);   
		}else{
			if (!dialog.isShowing()) {
				dialog.show();
			}
    	}
        // The corners are joined in double's default text form, south-west first, then north-east,
        // into the path of the markers service.
        final String urlString = "http://countdown.tfl.gov.uk/markers/swLat/"+swLat+"/swLng/"+swLng+"/neLat/"+neLat+"/neLng/"+neLng+"/";
    	Runnable myRun = new Runnable(){                         
            BufferedReader in = null ;
            // Each worker run fills its own vector, so overlapping fetches do not mix their rows.
            Vector busStopVector = new Vector();
            // Network and JSON work run here on a new thread; the list itself is updated through
            // runOnUiThread at the end.
            public void run() {
           	 	Looper.prepare();
            	try {
            		// First set up a connection with a time out
                 	HttpParams httpParameters = new BasicHttpParams();
                 	// Set the timeout in milliseconds until a connection is established.
                 	int timeoutConnection = 3*1000;
                 	HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                 	// Set the default socket timeout (SO_TIMEOUT)
                 	// in milliseconds which is the timeout for waiting for data.
                 	int timeoutSocket = 5*1000;
                 	HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                 	HttpClient client = new DefaultHttpClient(httpParameters);
                 	
                     HttpGet request = new HttpGet();
                     request.setURI(new URI(urlString)); 
                     HttpResponse response = client.execute(request);
                     
                     in = new BufferedReader
                     (new InputStreamReader(response.getEntity().getContent()));
                     String data = "" ;
                     StringBuffer sb = new StringBuffer("");
                     String l = "";
                     
                     // Lines are joined without separators, which leaves the JSON intact because a
                     // line break is only whitespace between tokens.
                     while ((l = in.readLine()) != null) {
                         sb.append(l);
                       }
                     in.close();
                     data = sb.toString();
                     // Expects an object whose "markers" array holds objects with string fields
                     // id, name and towards; a missing field or malformed body throws into the
                     // catch below before stoplistAdapter is replaced.
                     JSONObject mainObject = new JSONObject(data);
                     JSONArray markerArray = mainObject.getJSONArray("markers");
                     for (int i = 0; i <	markerArray.length(); i++) {
	        		              		   
	        	   		  		
	        	   		  		String id = markerArray.getJSONObject(i).getString("id");
	        	   		  		String stopName   =	markerArray.getJSONObject(i).getString("name");			
	        	   		  		String towards = markerArray.getJSONObject(i).getString("towards");
	        	   		  		BusStop obj =   new BusStop(id,stopName,towards);
	        	   		  		busStopVector.add(obj);	        	   		  		
	        	   				
	        		   }
                     
                     // Assigned on the worker thread and attached to the list only by the
                     // UI-thread task further down.
                     stoplistAdapter = new ArrayAdapter <String>(getApplicationContext(),R.layout.busstoplistlayout,R.id.textView1, busStopVector);
                     if (dialog.isShowing()) {
         				dialog.dismiss();
         			}  
                     
                     
                     
                   
            	}catch (Exception e){
                e.printStackTrace();
                // On any failure the flag and dialog are reset on the UI thread so the user can
                // refresh again.
                runOnUiThread(new Runnable() {
    			  public void run() {                
    			
	    			 	clicked = 0 ;
	    			 	if (dialog.isShowing()) {
	        				dialog.dismiss();
	        			} 
				  }
                });
            } finally {
            	
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) { e.printStackTrace(); } 
                    
                }
                
            }
            // Runs after success and failure alike, so after a failure the list gets the previous
            // adapter, or null if no download has yet succeeded.
            runOnUiThread(new Runnable() {
			  public void run() { 
			    
				   	busStoplv.setAdapter( stoplistAdapter);
				   	if (dialog.isShowing()) {
	    				dialog.dismiss();
	    			} 
				   	 clicked = 0 ;				   
			  }
				
			});
            
           
        }
    };
        new Thread(myRun).start();
    }
    // check the availability of network connection
    public   boolean isNetConnected()	{
    	// A successful DNS resolution of a fixed host name counts as a connection; only
    	// UnknownHostException counts as none.
    	boolean connected = false ;
    	try {
    	    InetAddress.getByName("www.google.com");
    	    connected = true; 
    	} catch (UnknownHostException e) {
    	    connected = false; 
    	}
    	
    	return connected;
    }
    
    @Override
    protected void onStop() {
    	  locationManager.removeUpdates(locationListener);
    	  locationManager.removeUpdates(locationListenerProvider);
    	  // No fix can arrive now, so a later refresh must be able to request one again.
    	  clicked = 0;
    	  super.onStop();
    }
    @Override
    protected void onDestroy() {
    	// Unregisters both listeners again as the activity is torn down.
    	locationManager.removeUpdates(locationListener);
  	    locationManager.removeUpdates(locationListenerProvider);
    	super.onDestroy();
    }
    
}
