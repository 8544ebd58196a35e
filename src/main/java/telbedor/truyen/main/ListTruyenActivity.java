/*
 * Lists the stories from the local database and opens the chapter list for the tapped story.
 * Element 0 of the database list is left out of the rows, so every tap position is shifted by one
 * to find its story. A background task fetches banner data when a connection is present and writes
 * the ad type, image link and target to the "settings" preferences. When the task finishes, the
 * banner shows only if the stored type is 1. It reads the link and target from preferences, with
 * built-in fallback strings used if none were ever stored.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import truyenchonloc.ngontinh.tap6.R;

public class ListTruyenActivity extends Activity {
	ArrayList<Truyen> danhSachTruyen;
	private ListView mainListView;
	private ArrayAdapter<String> listAdapter;
	NetworkImageView mybanner;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listruyen);
		mainListView = (ListView) findViewById(R.id.listview_truyen);
		ArrayList<String> rowList = new ArrayList<String>();
		DataBaseHelper dbHelp = new DataBaseHelper(ListTruyenActivity.this);
		dbHelp.openDataBase().close();
		
		danhSachTruyen = dbHelp.getDanhSachTruyen();
		dbHelp.close();
		// Starting at 1 skips element 0. The row label equals the list index, so with three
		// stories the rows are "1. ..." and "2. ...".
		for (int i = 1; i < danhSachTruyen.size(); i++) {
			rowList.add(i+". "+danhSachTruyen.get(i).tenTruyen+" - "+danhSachTruyen.get(i).tenTacGia);

		}
		listAdapter = new ArrayAdapter<String>(this, R.layout.simplerow,
				rowList);

		mainListView.setAdapter(listAdapter);
		mainListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position+1 undoes the skipped element 0: row position 0 maps to element
						// 1.
						int id_truyen=danhSachTruyen.get(position+1).id;
						Intent i = new Intent(getApplicationContext(),
								ChapterActivity.class);
						i.putExtra("id_truyen", id_truyen);
						startActivity(i);
					}
				});
		new loadBanner().execute();
		mybanner = (NetworkImageView) findViewById(R.id.mybanner2);
	}
	private class loadBanner extends AsyncTask<Void, Void, String> {
		ConnectionDetector connectDetector ;
		@Override
		protected String doInBackground(Void... params) {
			connectDetector = new ConnectionDetector(getApplicationContext());
			Boolean isInternetPresent = connectDetector.isConnectingToInternet();
			// Only with a connection is loadQuangCao called. Without one, onPostExecute still acts
			// on whatever "type_ads" an earlier run stored.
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
			int type_ads = settings.getInt("type_ads", 0);
			if (type_ads ==1) {
			try{
				ConnectionDetector connectDetector = new ConnectionDetector(getApplicationContext());
				Boolean isInternetPresent = connectDetector.isConnectingToInternet(); // lấy
				if(isInternetPresent){
					// Reading the banner from preferences rather than a static list lets a banner
					// fetched in an earlier run still be shown.
					final String direct_to = settings.getString("direct_to","market://search?q=pub:ExamplePublisher&c=apps");
					ImageLoader imageLoader = AppController.getInstance().getImageLoader();
					if (imageLoader == null)
						imageLoader = AppController.getInstance().getImageLoader();
					String link = settings.getString("link","https://dl.dropboxusercontent.com/u/12345678/demobanner1.png");
					mybanner.setImageUrl(link, imageLoader);
					mybanner.setOnClickListener(new View.OnClickListener() {
			            @Override
			            public void onClick(View v) {
			            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(direct_to)));
			            }
			        });
				}
				
				
			}catch(Exception e){
			}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Runs on the background thread. If the request fails or "success" is missing, success stays 0
	 * and nothing is written. Values 1, 2 and 3 are stored as the ad type.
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
			json = jParser.getJSONFromUrlWithTimeOut(url,10000);
			success = json.getInt("success");
			}catch(Exception e){
			}
			if (success == 1) {
				// load quang cao image
				jarray = json.getJSONArray("contents");
			int length = jarray.length();
			// Every entry writes the same "link" and "direct_to" keys, so only the last entry
			// survives. With three entries, the third one is shown.
			for(int i=0;i<length;i++){
				JSONObject jo = jarray.getJSONObject(i);
				String link = jo.getString("link");
				String direct_to = jo.getString("direct_to");
					
					editor.putString("link", link);
					editor.putString("direct_to", direct_to);
					editor.commit();
					
				}
				// The type is written only after the loop completes. A JSONException in "contents"
				// leaves the type unchanged, though links written before the failure remain
				// stored.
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
