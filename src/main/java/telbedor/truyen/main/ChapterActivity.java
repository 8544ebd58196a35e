/*
 * Lists the chapter titles of one story, read from the local database, and opens the reading
 * screen for the tapped chapter. It also starts a background task that downloads an ad banner list
 * when a connection is present. The download records an ad type in the "settings" preferences
 * under "type_ads" and, for type 1, refills list_banner. When the task finishes on the main
 * thread, it shows the first banner and links it to its target only if the stored type is 1.
 * Because the stored type survives between runs, the type may come from an earlier fetch rather
 * than this one.
 */
package telbedor.truyen.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import telbedor.truyen.internet.ConnectionDetector;
import telbedor.truyen.loadimage.AppController;
import telbedor.truyen.parser.DataBaseHelper;
import telbedor.truyen.parser.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import truyenchonloc.ngontinh.tap6.R;

public class ChapterActivity extends Activity {
	private ListView mainListView;
	private ArrayAdapter<String> listAdapter;
	ArrayList<Chuong> lstChuong;
	NetworkImageView mybanner;
	/**
	 * Static, so it outlives this activity: each successful fetch replaces its entries, and only
	 * entry 0 is shown.
	 */
	public static ArrayList<HashMap<String, String>> list_banner = new ArrayList<HashMap<String, String>>();
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_chapter);
		Intent intent = getIntent();
		// With no "id_truyen" extra, story 1 is shown. The same id is passed on to ContentActivity
		// below.
		final int id_truyen =intent.getIntExtra("id_truyen",1);
		DataBaseHelper dbHelp = new DataBaseHelper(this);
		dbHelp.openDataBase().close();
		lstChuong= dbHelp.getDanhSachChuong(id_truyen);
		dbHelp.close();
		ArrayList<String>  rowList = new ArrayList<String>();
	
		
		for (int j=0;j<lstChuong.size();j++) {
			// The row number is the list index starting at 0, not the chapter id: the first row
			// reads "0. " plus its title.
			rowList.add(j+". "+lstChuong.get(j).title );
		}

		mainListView = (ListView) findViewById(R.id.listview_chapter);
		listAdapter = new ArrayAdapter<String>(this, R.layout.simplerow, rowList);
		
		mainListView.setAdapter( listAdapter );
		
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    // The chapter's database id is passed, not the row position. ContentActivity uses
			    // it as the chapter number for its queries.
			    final int chapternumber = lstChuong.get(position).id;
			    Intent i = new Intent(getApplicationContext(), ContentActivity.class);
		    	i.putExtra("id_truyen", id_truyen);
			    i.putExtra("chapternumber",chapternumber);
			    startActivity(i);
			  }
			
			});
		// mybanner is assigned after the task starts, but onPostExecute runs on the main thread
		// only after onCreate returns, so the view is set by the time it is used.
		new loadBanner().execute();
		mybanner = (NetworkImageView) findViewById(R.id.mybanner);
	}

	/**
	 * doInBackground fetches the banner data off the main thread. onPostExecute then reads the
	 * stored result back from preferences and updates the view.
	 */
	private class loadBanner extends AsyncTask<Void, Void, String> {
		ConnectionDetector connectDetector ;
		@Override
		protected String doInBackground(Void... params) {
			connectDetector = new ConnectionDetector(getApplicationContext());
			Boolean isInternetPresent = connectDetector.isConnectingToInternet();
			if(isInternetPresent){
				Log.e("ket noi internet:","thanh cong" );
				loadQuangCao();
			}
				return null;

		}
		
		@Override
		protected void onPostExecute(String result) {
			SharedPreferences settings = getSharedPreferences("settings",
					Context.MODE_PRIVATE);
			// The default of 0 means no fetch has ever stored a type. Types 2 and 3 are recorded
			// by loadQuangCao but show nothing here.
			int type_ads = settings.getInt("type_ads", 0);
			
			if (type_ads ==1) {
			// Any exception while setting up the banner is swallowed, leaving the banner view as
			// it was.
			try{
				ConnectionDetector connectDetector = new ConnectionDetector(getApplicationContext());
				HashMap<String,String> map= new HashMap<String,String>();
				// type_ads can be 1 from an earlier run while list_banner, a per-process static,
				// is still empty. This size check skips the banner in that case.
				int leng = list_banner.size();
				if(leng>0){
				Boolean isInternetPresent = connectDetector.isConnectingToInternet();
				if(isInternetPresent){
					map =  list_banner.get(0);
					final String direct_to =map.get("direct_to");
					ImageLoader imageLoader = AppController.getInstance().getImageLoader();
					if (imageLoader == null)
						imageLoader = AppController.getInstance().getImageLoader();
					// Volley's NetworkImageView downloads the image from the "link" URL through
					// the shared ImageLoader. Tapping it opens "direct_to" with an ACTION_VIEW
					// intent.
					mybanner.setImageUrl(map.get("link"), imageLoader);
					mybanner.setOnClickListener(new View.OnClickListener() {
			            @Override
			            public void onClick(View v) {
			            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(direct_to)));
			            }
			        });
				}
				}
				
			}catch(Exception e){
			}
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Runs on the background thread from doInBackground. A failed request or a missing "success"
	 * key leaves success at 0, so nothing is written and the earlier "type_ads" stays in force.
	 * Success values 1, 2 and 3 are each stored as the new ad type.
	 */
	public void loadQuangCao() {
		SharedPreferences settings = getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		JSONParser jParser = new JSONParser();
		String url =StaticVariable.linkQC;
		
		JSONObject json =new JSONObject();
		JSONArray jarray ;
		int success =0;
		try {
			
			// tach lay cac gia tri
			try{
			// Passes a timeout of 10000 to the parser. Any exception here or from reading
			// "success" is caught silently.
			json = jParser.getJSONFromUrlWithTimeOut(url,10000);
			success = json.getInt("success");
			}catch(Exception e){
				
			}
			if (success == 1) {
				// load quang cao image
				jarray = json.getJSONArray("contents");
				// Clearing before the loop drops banners from a previous fetch. If a JSONException
				// is thrown partway through "contents", the list keeps only the entries added so
				// far and "type_ads" is not updated.
				list_banner.clear();
				int length = jarray.length();
				for(int i=0;i<length;i++){
					JSONObject jo = jarray.getJSONObject(i);
					String link = jo.getString("link");
					String direct_to = jo.getString("direct_to");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("link", link);
					map.put("direct_to", direct_to);
					list_banner.add(map);
					
				}
				// commit writes synchronously, which is acceptable here because this runs off the
				// main thread.
				editor.putInt("type_ads", 1);
				editor.commit();
			}else if (success == 2) {
				editor.putInt("type_ads", 2);
				editor.commit();
			}else if(success==3){
				editor.putInt("type_ads", 3);
				editor.commit();
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
}
