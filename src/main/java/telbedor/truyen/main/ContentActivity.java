/*
 * Shows one chapter's HTML in a CustomWebview, identified by the chapter number and story id kept
 * in StaticVariable's static fields. If started without a "chapternumber" extra, it restores the
 * bookmarked chapter and story from preferences. The back button moves back one chapter. The next
 * button first shows a loaded interstitial and advances only when it closes, or advances at once
 * if no interstitial is ready. A toggle bar changes the webview's font size in steps of 2 and
 * saves it when the bar is closed. A banner AdView runs alongside and is paused while the
 * interstitial is showing.
 */
package telbedor.truyen.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import telbedor.truyen.parser.DataBaseHelper;

import truyenchonloc.ngontinh.tap6.R;

public class ContentActivity extends Activity  {
public int num_chap;
DataBaseHelper dbHelp;
public CustomWebview webview;
public String link;
private InterstitialAd mInterstitial;
private static boolean isShowInterstitialBanner = false;
private TextView title;
private TextView tvtentruyen;
WebSettings webSettings;
Boolean isSize =false;
/**
 * Overwritten in onCreate by the saved size, which falls back to the same 17.
 */
int fontsize =17;
private ImageButton imgbtn_size;
private Button size1,size2;
RelativeLayout re_size;
private AdView ad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentview);
		
		ad = (AdView) findViewById(R.id.adView);
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id_interstitial));
		ad.setAdListener(new ToastAdListener(this));
		ad.loadAd(new AdRequest.Builder().build());
		// The chapter advances only after the interstitial is closed. A fresh one is then
		// requested for the next tap, and the banner, paused while the interstitial showed, is
		// resumed and reloaded.
		mInterstitial.setAdListener(new ToastAdListener(this){
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				nextChapter();
		    	
		    	ad.resume();
		    	ad.setAdListener(new ToastAdListener(ContentActivity.this));
		    	ad.loadAd(new AdRequest.Builder().build());
		    	
			}
		});
		requestNewInterstitial();
		 
		   
		dbHelp = new DataBaseHelper(this);
		dbHelp.openDataBase().close();
		title = (TextView) findViewById(R.id.contentview_text_title);
		tvtentruyen=(TextView)findViewById(R.id.contentview_text_tentruyen);
		imgbtn_size =(ImageButton) findViewById(R.id.contentview_size);
		re_size =(RelativeLayout) findViewById(R.id.size_bar);
		size1=(Button)findViewById(R.id.btn_size_1);
		size2=(Button)findViewById(R.id.btn_size_2);
		SharedPreferences settings;
		settings = ContentActivity.this.getSharedPreferences(
				StaticVariable.SETTINGS, MODE_PRIVATE); // chế độ private
		fontsize= settings.getInt(StaticVariable.FONTSIZE,17);
		
		// lấy intent và thực hiên các điều kiện
		Intent i = getIntent();
		// -1 signals that no chapter was passed, which selects the bookmark branch below.
		StaticVariable.number_chapter = i.getIntExtra("chapternumber", -1);
	    StaticVariable.id_truyen = i.getIntExtra("id_truyen", 1);
	   		
	    if (StaticVariable.number_chapter == -1) {
		
		StaticVariable.number_chapter = settings.getInt(StaticVariable.CHAPTER_SAVE, 1);
		StaticVariable.id_truyen = settings.getInt(StaticVariable.TRUYEN_SAVE, 1);
		// The saved scroll offset is placed in StaticVariable.scrolly together with the
		// isGetbookmark flag. It is not applied to the webview in this class.
		StaticVariable.isGetbookmark = true;
		StaticVariable.scrolly = settings.getFloat(
				StaticVariable.SCROLL_WEBVIEW_Y, 0);
		dbHelp = new DataBaseHelper( this );
		dbHelp.openDataBase().close();
		String noiDungChuong= dbHelp.getDetailChuong(StaticVariable.number_chapter,StaticVariable.id_truyen);
		String tenChuong =dbHelp.getChuong(StaticVariable.number_chapter, StaticVariable.id_truyen);
		String tenTruyen = dbHelp.getTenTruyen(StaticVariable.id_truyen);
		// num_chap bounds the next button: chapter numbers run from 0 to num_chap-1.
		num_chap=dbHelp.CountChuong(StaticVariable.id_truyen);
		title.setText(tenChuong);
		tvtentruyen.setText(tenTruyen);
		webview = (CustomWebview) findViewById(R.id.webview);
		// Renders the webview in software rather than with hardware acceleration.
		webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		// Loads the stored HTML with an empty base URL, as text/html in UTF-8.
		webview.loadDataWithBaseURL("", noiDungChuong, "text/html", "UTF-8", "");
		} else {
			
			dbHelp = new DataBaseHelper(ContentActivity.this);
			dbHelp.openDataBase().close();
			String noiDungChuong= dbHelp.getDetailChuong(StaticVariable.number_chapter,StaticVariable.id_truyen);
			String tenChuong =dbHelp.getChuong(StaticVariable.number_chapter,StaticVariable.id_truyen);
			
			String tenTruyen = dbHelp.getTenTruyen(StaticVariable.id_truyen);
			num_chap=dbHelp.CountChuong(StaticVariable.id_truyen);
			title.setText(tenChuong);
			tvtentruyen.setText(tenTruyen);
			
			webview = (CustomWebview) findViewById(R.id.webview);
			webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			
		
			webview.loadDataWithBaseURL("", noiDungChuong, "text/html", "UTF-8", "");
		}
	
		//sự kiện của 3 button
		
		ImageButton next=(ImageButton) findViewById(R.id.contentview_next);
		ImageButton back=(ImageButton) findViewById(R.id.contentview_back);
		ImageButton bookmark=(ImageButton) findViewById(R.id.contentview_bookmark);
	
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, with num_chap 10 the button works up to chapter 8, advancing to 9,
				// the last chapter. At 9 it does nothing.
				if(StaticVariable.number_chapter<num_chap-1){
				
				// When an interstitial is loaded, advancing is deferred to onAdClosed, and the
				// banner is paused until then.
				if(mInterstitial.isLoaded()){
					mInterstitial.show();
					ad.pause();
				}else{
					nextChapter();
				}
				
				}
			}
		});
	
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stops at chapter 0, the lower end of the range used by next.
				if(StaticVariable.number_chapter>0){
				StaticVariable.number_chapter--;
				String noiDungChuong= dbHelp.getDetailChuong(StaticVariable.number_chapter,StaticVariable.id_truyen);
				String tenChuong =dbHelp.getChuong(StaticVariable.number_chapter,StaticVariable.id_truyen);
				
				title.setText(tenChuong);
				
				// findViewById returns the same view each time, so webSettings obtained in
				// onCreate still applies after reloads.
				webview = (CustomWebview) findViewById(R.id.webview);
				webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				
			
				webview.loadDataWithBaseURL("", noiDungChuong, "text/html", "UTF-8", "");
				}
			}
		});
	
		bookmark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences settings ;
				SharedPreferences.Editor editor;
				settings = ContentActivity.this.getSharedPreferences(
						StaticVariable.SETTINGS, MODE_PRIVATE); // chế độ private
				editor = settings.edit();
				// The chapter, story and scroll offset are saved under the same keys that onCreate
				// reads when no chapter is passed.
				editor.putInt(StaticVariable.CHAPTER_SAVE, StaticVariable.number_chapter); // thay đổi
				editor.commit();// khi thay đổi
				editor.putInt(StaticVariable.TRUYEN_SAVE, StaticVariable.id_truyen);
				editor.commit();
				// getScrollY is in pixels. It is stored as a float because onCreate reads it back
				// with getFloat.
				float yscroll=webview.getScrollY();
				editor.putFloat(StaticVariable.SCROLL_WEBVIEW_Y,yscroll);
				editor.commit();
				String thongbao="Chương "+StaticVariable.number_chapter+" đã được lưu.";
				Toast toast =Toast.makeText(ContentActivity.this, thongbao, Toast.LENGTH_SHORT);	
				 toast.show();
			}
		});
		imgbtn_size.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				// The first tap opens the size bar. The second tap closes it and only then saves
				// fontsize, so a size changed while the bar is open is not persisted until the bar
				// is closed.
				if(isSize==false){
					imgbtn_size.setBackgroundResource(R.drawable.size_w);
					isSize=true;
					re_size.setVisibility(View.VISIBLE);
				}else{
					imgbtn_size.setBackgroundResource(R.drawable.size);
					isSize=false;
					re_size.setVisibility(View.INVISIBLE);
					SharedPreferences settings ;
					SharedPreferences.Editor editor;
					settings = ContentActivity.this.getSharedPreferences(
							StaticVariable.SETTINGS,
							MODE_PRIVATE); // chế độ MODE_PRIVATE
					editor = settings.edit();
					editor.putInt(StaticVariable.FONTSIZE,fontsize); // thay đổi
					editor.commit();
					
				}
			}
		});
		
		webSettings = webview.getSettings();
		webSettings.setDefaultFontSize(fontsize);
		size1.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				// No bound is applied: from 17, three taps give 11.
				fontsize=fontsize-2;
				webSettings.setDefaultFontSize(fontsize);
			}
		});
		   size2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					fontsize=fontsize+2;
					webSettings.setDefaultFontSize(fontsize);
				}
			});
	}
	@Override
	protected void onDestroy() {
		// Closes the helper last assigned to dbHelp, which the navigation buttons use for their
		// queries.
		dbHelp.close();
		super.onDestroy();
	}
	private void requestNewInterstitial() {
	 	AdRequest adRequest = new
AdRequest.Builder().build(); // Request Interstitial Ad
	 	mInterstitial.loadAd(adRequest);
	    	}
	/**
	 * Increments before querying and does no bounds check itself. Both callers reach it only after
	 * the next button's number_chapter < num_chap-1 check has passed.
	 */
	private void nextChapter() {
		StaticVariable.number_chapter++;
		String noiDungChuong= dbHelp.getDetailChuong(StaticVariable.number_chapter,StaticVariable.id_truyen);
		String tenChuong =dbHelp.getChuong(StaticVariable.number_chapter,StaticVariable.id_truyen);
				
		title.setText(tenChuong);
				
		webview = (CustomWebview) findViewById(R.id.webview);
		webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				
			
		webview.loadDataWithBaseURL("", noiDungChuong, "text/html", "UTF-8", "");
	   	}
}
