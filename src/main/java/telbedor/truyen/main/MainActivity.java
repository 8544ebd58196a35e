/*
 * Builds the start screen: three buttons and a banner image whose picture and click target come
 * from a server. The continue button opens ContentActivity, the list button opens
 * ListTruyenActivity, and the third button opens a market search. Once the layout is set up,
 * onCreate starts loadBanner. loadBanner calls loadQuangCao off the UI thread, which writes the
 * server's answer into the StaticVariable.SETTINGS preferences under type_ads, linkQC and
 * direct_toQC. onPostExecute then reads those same keys on the UI thread, so AsyncTask's ordering
 * guarantees the writes come before the reads.
 */
package telbedor.truyen.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import telbedor.truyen.internet.ConnectionDetector;
import telbedor.truyen.loadimage.AppController;
import telbedor.truyen.parser.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import truyenchonloc.ngontinh.tap6.R;

public class MainActivity extends Activity {
	Button btn_danhmuc, btn_doctiep, btn_khotruyen;
	NetworkImageView img_qcweb;
	public static ArrayList<HashMap<String, String>> list_banner2 = new ArrayList<HashMap<String, String>>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		
		btn_doctiep  = (Button)findViewById(R.id.btn_doctiep);
		btn_danhmuc  = (Button)findViewById(R.id.btn_danhmuc);
		btn_khotruyen  = (Button)findViewById(R.id.btn_khotruyen);
		
		btn_doctiep.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// No chapter is picked here, so -1 goes out under the extra key chapternumber and
				// ContentActivity decides what to open.
				int chapternumber = -1;
				
			  	Intent i = new Intent(getApplicationContext(), ContentActivity.class);
        		i.putExtra("chapternumber", chapternumber);
				startActivity(i);
				
			}
		});
		
		btn_danhmuc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent i = new Intent(getApplicationContext(), ListTruyenActivity.class);
				startActivity(i);
			}
		});
		
		btn_khotruyen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// ACTION_VIEW with a market: URI lets the system pick the store app that shows the
				// publisher's app listing.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher&c=apps")));
			}
		});
		// Thêm quảng cáo từ server 
		img_qcweb = (NetworkImageView) findViewById(R.id.img_qcweb);
        
        // Runs the banner fetch in the background so the network call never blocks onCreate.
        new loadBanner().execute();
	}
	/**
	 * Called from loadBanner.doInBackground, so it does network I/O on a worker thread and only
	 * touches preferences, not views.
	 */
	public void loadQuangCao() {
		SharedPreferences settings = getSharedPreferences(StaticVariable.SETTINGS, MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		// Creating JSON Parser instance
    	JSONParser jParser = new JSONParser();
 
    	// getting JSON string from URL
    	String url = StaticVariable.linkQC2;
    	JSONObject json = new JSONObject();
    	int success = 0;
		try {
			try {
				// Timeout of 10000 ms; any exception from the fetch or from reading success is
				// swallowed and leaves success at 0.
				json = jParser.getJSONFromUrlWithTimeOut(url, 10000);
				success = json.getInt("success");
			} catch (Exception e) {
			}
			// Code 1 stores a banner link, target and type 1; codes 2 and 3 store only the type.
			// Any other code, including 0 after a failure, writes nothing, so the values from an
			// earlier run stay in force.
			if (success==1 ) {
				// Getting JSON Array
				JSONArray jarray = json.getJSONArray("contents");
				int leng = jarray.length();

				// Every entry overwrites the same two keys, so with three entries only the third's
				// link and direct_to remain. An empty array still sets type_ads to 1 and keeps the
				// earlier or default link.
				for (int i=0; i< leng; i++) {
					JSONObject jo = jarray.getJSONObject(i);

					// Storing each json item in variable
					String link = jo.getString("link");
					String direct_to = jo.getString("direct_to");

					editor.putString("linkQC", link);
					editor.putString("direct_toQC", direct_to);

					editor.commit();
				}
				editor.putInt("type_ads", 1);
				editor.commit();

			} else if (success==2) {
				editor.putInt("type_ads", 2);
				editor.commit();
			} else if (success==3) {
				editor.putInt("type_ads", 3);
				editor.commit();
			}
		} catch (JSONException e) {
			// Reached when contents, link or direct_to is missing. Entries committed before that
			// point stay saved, but type_ads is not changed.
			e.printStackTrace();
		}
	}
	/**
	 * Fetches banner settings in the background, then shows the banner on the UI thread from
	 * whatever the preferences hold afterwards.
	 */
	private class loadBanner extends AsyncTask<Void, Void, String> {

        ConnectionDetector connectDetector;

        @Override
        protected String doInBackground(Void... params) {
            // The connectivity check runs here so a device that is offline skips the request
            // entirely.
            connectDetector = new ConnectionDetector(getApplicationContext());
            Boolean isInternetPresent = connectDetector.isConnectingToInternet();  
            if (isInternetPresent) {
            	Log.e("ket noi internet:", "thanh cong");
            	loadQuangCao();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        	SharedPreferences settings = getSharedPreferences(StaticVariable.SETTINGS, MODE_PRIVATE);
			// The default of 0 means that, until a type 1 response has been stored, no banner is
			// set up; codes 2 and 3 also leave it untouched.
			if (settings.getInt("type_ads", 0) == 1) {
        		try {
        			ConnectionDetector connectDetector = new ConnectionDetector(getApplicationContext());
                    Boolean isInternetPresent = connectDetector.isConnectingToInternet();  
                    if (isInternetPresent) {
                    	// The fallback target applies only when type_ads is 1 but no direct_toQC
                    	// has been saved, for example after an empty contents array.
                    	final String direct_to = settings.getString("direct_toQC", "http://truyen-banner.example/");
                    	
            			ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            			if(imageLoader == null){
            				imageLoader = AppController.getInstance().getImageLoader();
            			}
            			String link = settings.getString("linkQC", "http://truyen-banner.example/demobanner1.png");
                    	
            			// NetworkImageView loads the picture through the shared Volley ImageLoader
            			// from AppController.
            			img_qcweb.setImageUrl(link, imageLoader);
            			img_qcweb.setOnClickListener(new View.OnClickListener() {

    						@Override
    						public void onClick(final View v) {
    							// Uses direct_to as read when the banner was set up, not any value
    							// saved later.
    							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(direct_to));
    							startActivity(browserIntent);   
    						}
    					});
                    }  
        		} catch (Exception e) {
        		}
            	
			}
			
            super.onPostExecute(result);
        }

    }
}
