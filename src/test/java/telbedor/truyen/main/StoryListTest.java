/*
 * Checks the story list reached by the Danh mục button: its rows, each written as number, title
 * and author; the story id a row hands to the chapter screen; and the banner it shows.
 */
package telbedor.truyen.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import truyenchonloc.ngontinh.tap6.R;

public class StoryListTest extends AppTest {

	/**
	 * It is reached through the home screen, so home's banner fetch runs first as well.
	 */
	ListTruyenActivity openFromHome() throws Exception {
		MainActivity home = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		return start(click(home, R.id.btn_danhmuc));
	}

	@Test
	public void danhMucListsStoriesAndRowOpensItsChapters() throws Exception {
		ListTruyenActivity list = openFromHome();
		ListAdapter rows = ((ListView) list.findViewById(R.id.listview_truyen)).getAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("1. Mùa hoa gạo - Lan Anh", rows.getItem(0));
		assertEquals("2. Chuyến tàu đêm - Minh Khoa", rows.getItem(1));

		// Row 1 carries story id 2 in this data.
		Intent chapters = clickRow(list, R.id.listview_truyen, 1);
		assertEquals(ChapterActivity.class.getName(), chapters.getComponent().getClassName());
		assertEquals(2, chapters.getIntExtra("id_truyen", -1));
	}

	@Test
	public void bannerShowsTheLastEntryAndOpensItsTarget() throws Exception {
		// This screen shows the last entry of the server's list, banner1 with target B, unlike the
		// chapter screen.
		assertBannerOpens(openFromHome(), R.id.mybanner2, "/banner1.png", TARGET_B);
	}
}
