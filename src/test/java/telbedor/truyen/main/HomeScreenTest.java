/*
 * Checks the home screen: its buttons, the store search, and how the banner follows the server's
 * reply. Home fetches from linkQC2 and stores the reply's code and banner in settings as type_ads,
 * linkQC and direct_toQC. It then shows the stored banner only for code 1. A failed fetch leaves
 * the stored values in place. With no active network, nothing is fetched and no banner is shown.
 */
package telbedor.truyen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import truyenchonloc.ngontinh.tap6.R;

public class HomeScreenTest extends AppTest {

	/** The README's start: the launcher activity from the manifest, with the banner stand-in. */
	@Test
	public void launcherOpensHomeScreenWithServerBanner() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The package manager resolves the manifest's launcher activity, and start casts it by the
		// class name in the intent.
		MainActivity home = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertEquals("Đọc tiếp", ((Button) home.findViewById(R.id.btn_doctiep)).getText().toString());
		assertEquals("Danh mục", ((Button) home.findViewById(R.id.btn_danhmuc)).getText().toString());
		assertEquals("Kho truyện", ((Button) home.findViewById(R.id.btn_khotruyen)).getText().toString());

		// Every entry overwrites the stored pair, so the last banner is the one shown.
		assertBannerOpens(home, R.id.img_qcweb, "/banner1.png", TARGET_B);
	}

	@Test
	public void khoTruyenOpensStoreSearch() throws Exception {
		MainActivity home = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Intent store = click(home, R.id.btn_khotruyen);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store button starts a view intent on a market search URI, not an activity in the
		// app.
		assertEquals("market://search?q=pub:ExamplePublisher&c=apps", store.getDataString());
	}

	@Test
	public void replyCodesTwoAndThreeAreStoredAndShowNoBanner() throws Exception {
		// answer changes only replies served after it, so each code gets a fresh home screen.
		for (int code : new int[] {2, 3}) {
			server.answer(code);
			MainActivity home = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
			// The default of 0 matches neither code, so this waits until the reply has really been
			// stored.
			assertTrue(runUntil(() -> settings.getInt("type_ads", 0) == code));
			// A condition that never holds spends the whole ten seconds turning the loop, so any
			// late image load would have happened before the null check.
			runUntil(() -> false);
			assertNull(((NetworkImageView) home.findViewById(R.id.img_qcweb)).getImageURL());
		}
	}

	@Test
	public void failedFetchKeepsTheStoredBanner() throws Exception {
		// commit writes synchronously, so the activity reads this banner when it starts.
		settings.edit().putInt("type_ads", 1).putString("linkQC", server.url("/banner0.png"))
				.putString("direct_toQC", TARGET_A).commit();
		// The server has no handler for this path, so home's fetch fails.
		StaticVariable.linkQC2 = server.url("/no-such-page.php");
		MainActivity home = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		assertBannerOpens(home, R.id.img_qcweb, "/banner0.png", TARGET_A);
	}

	@Test
	public void noNetworkFetchesNothingAndShowsNoBanner() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network info, ConnectionDetector reports no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		settings.edit().putInt("type_ads", 1).putString("linkQC", "http://old.test/banner.png").commit();
		MainActivity home = start(new Intent(app, MainActivity.class));
		runUntil(() -> false);
		// The unchanged link shows that nothing fetched and stored a new banner.
		assertEquals("http://old.test/banner.png", settings.getString("linkQC", null));
		// Even with type 1 stored, no image is set while offline.
		assertNull(((NetworkImageView) home.findViewById(R.id.img_qcweb)).getImageURL());
	}
}
