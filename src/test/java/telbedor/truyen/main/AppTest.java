package telbedor.truyen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.StrictMode;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bannerserver.BannerServer;

/**
 * Starts the banner stand-in for each test and points the app's two banner links at it. After
 * each test, no database cursor that the screens opened may be left unclosed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String TARGET_A = "http://shop.test/a";
	static final String TARGET_B = "http://shop.test/b";
	BannerServer server;
	SharedPreferences settings;
	final List<String> leakedCursors = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startBannerServer() throws Exception {
		server = new BannerServer(TARGET_A, TARGET_B);
		StaticVariable.linkQC = server.url("/getbanner.php");
		StaticVariable.linkQC2 = server.url("/getbanner2.php");
		ChapterActivity.list_banner.clear();
		settings = RuntimeEnvironment.getApplication().getSharedPreferences(StaticVariable.SETTINGS, 0);
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyListener(Runnable::run, leak -> leakedCursors.add(leak.getMessage())).build());
	}

	@After
	public void stopBannerServerAndFindLeakedCursors() {
		server.stop();
		for (int i = 0; i < 3; i++) {
			System.gc();
			System.runFinalization();
		}
		assertEquals(List.of(), leakedCursors);
	}

	/** Starts the activity that an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	Intent clickRow(Activity activity, int listId, int position) {
		shadowOf((ListView) activity.findViewById(listId)).performItemClick(position);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Turns the main loop, for ten seconds at most, until done holds; background tasks run meanwhile. */
	boolean runUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return done.getAsBoolean();
	}

	/** Waits until the banner's image from the stand-in has loaded, then taps it. */
	void assertBannerOpens(Activity activity, int id, String image, String target) throws InterruptedException {
		NetworkImageView banner = activity.findViewById(id);
		assertTrue(runUntil(() -> banner.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) banner.getDrawable()).getBitmap() != null));
		assertEquals(server.url(image), banner.getImageURL());
		assertEquals(target, click(activity, id).getDataString());
	}
}
