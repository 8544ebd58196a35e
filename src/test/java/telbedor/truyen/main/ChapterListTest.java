/*
 * Checks the chapter screen reached from the story list: the rows it lists for the first story,
 * the extras a row hands to the reader, and which server banner it shows.
 */
package telbedor.truyen.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import truyenchonloc.ngontinh.tap6.R;

public class ChapterListTest extends AppTest {

	/**
	 * Row 0 of the story list carries story id 1, so the chapter screen opens for that story.
	 */
	ChapterActivity openFirstStory() throws Exception {
		ListTruyenActivity list = start(new Intent(RuntimeEnvironment.getApplication(), ListTruyenActivity.class));
		return start(clickRow(list, R.id.listview_truyen, 0));
	}

	@Test
	public void storyRowListsChaptersAndRowOpensReader() throws Exception {
		ChapterActivity chapters = openFirstStory();
		ListAdapter rows = ((ListView) chapters.findViewById(R.id.listview_chapter)).getAdapter();
		// Chapter 0 is the introduction, so three rows mean chapters 0 to 2.
		assertEquals(3, rows.getCount());
		assertEquals("0. Giới thiệu", rows.getItem(0));
		assertEquals("2. Chương 2: Chia xa", rows.getItem(2));

		Intent reader = clickRow(chapters, R.id.listview_chapter, 2);
		assertEquals(ContentActivity.class.getName(), reader.getComponent().getClassName());
		// Row position equals chapter number here, because numbering starts at the introduction.
		assertEquals(1, reader.getIntExtra("id_truyen", -1));
		assertEquals(2, reader.getIntExtra("chapternumber", -1));
	}

	@Test
	public void bannerShowsTheFirstEntryAndOpensItsTarget() throws Exception {
		// Unlike the home and story screens, this banner takes the first entry of the server's
		// list.
		assertBannerOpens(openFirstStory(), R.id.mybanner, "/banner0.png", TARGET_A);
	}
}
