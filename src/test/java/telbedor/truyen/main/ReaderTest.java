/*
 * Drives the reader: chapter title, story name and text for each chapter; the bounds of next and
 * back; next waiting on the interstitial; the bookmark reopened from home; and the font size bar.
 * Some state lives in StaticVariable, such as number_chapter and isGetbookmark, and the tests
 * check it there.
 */
package telbedor.truyen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import truyenchonloc.ngontinh.tap6.R;

public class ReaderTest extends AppTest {

	/**
	 * Passes the same extras that a chapter row sends.
	 */
	ContentActivity open(int story, int chapter) throws Exception {
		return start(new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
				.putExtra("id_truyen", story).putExtra("chapternumber", chapter));
	}

	static String title(ContentActivity reader) {
		return ((TextView) reader.findViewById(R.id.contentview_text_title)).getText().toString();
	}

	/**
	 * Reads the HTML that was last passed to the reader's web view through loadDataWithBaseURL.
	 */
	static String text(ContentActivity reader) {
		return shadowOf(reader.webview).getLastLoadDataWithBaseURL().data;
	}

	/** Taps next, then lets the main loop turn so that the interstitial is closed. */
	static void next(ContentActivity reader) {
		reader.findViewById(R.id.contentview_next).performClick();
		// Idling runs the close that the interstitial posted, and the chapter moves only then.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void chapterRowOpensReaderWithTitleStoryAndText() throws Exception {
		ChapterActivity chapters = start(new Intent(RuntimeEnvironment.getApplication(), ChapterActivity.class)
				.putExtra("id_truyen", 2));
		ContentActivity reader = start(clickRow(chapters, R.id.listview_chapter, 1));
		assertEquals("Chương 1: Sân ga", title(reader));
		assertEquals("Chuyến tàu đêm",
				((TextView) reader.findViewById(R.id.contentview_text_tentruyen)).getText().toString());
		assertEquals("<p>Sân ga vắng, chỉ còn tiếng còi tàu xa xa.</p>", text(reader));
	}

	@Test
	public void nextStopsAtTheLastChapterAndBackAtZero() throws Exception {
		ContentActivity reader = open(1, 1);
		// From chapter 1, one next reaches chapter 2, the last of story 1.
		next(reader);
		assertEquals("Chương 2: Chia xa", title(reader));
		assertEquals("<p>Hoa gạo rụng hết thì Nam lên thành phố.</p>", text(reader));
		// A further next stays on the last chapter.
		next(reader);
		assertEquals("Chương 2: Chia xa", title(reader));
		// Back moves without an interstitial: 2 to 1 to 0, then stays at 0.
		for (int i = 0; i < 3; i++) {
			reader.findViewById(R.id.contentview_back).performClick();
		}
		// Chapter 0's title carries no "Chương" prefix.
		assertEquals("Giới thiệu", title(reader));
		assertEquals(0, StaticVariable.number_chapter);
	}

	@Test
	public void nextGoesThroughTheInterstitialAndMovesWhenItCloses() throws Exception {
		ContentActivity reader = open(1, 0);
		assertNotNull(reader.findViewById(R.id.adView));
		// The interstitial is loaded, so the tap shows it and the title stays until it closes.
		reader.findViewById(R.id.contentview_next).performClick();
		assertEquals("Giới thiệu", title(reader));
		// The interstitial's close runs on this turn of the loop and moves the reader to chapter
		// 1.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Chương 1: Gặp gỡ", title(reader));
		// Closing asked for a new interstitial, so the next tap waits for it again.
		reader.findViewById(R.id.contentview_next).performClick();
		assertEquals("Chương 1: Gặp gỡ", title(reader));
	}

	@Test
	public void bookmarkIsReopenedByDocTiepAtItsScrollOffset() throws Exception {
		ContentActivity reader = open(2, 2);
		// The bookmark stores the web view's scroll offset along with the story and chapter.
		reader.webview.scrollTo(0, 240);
		reader.findViewById(R.id.contentview_bookmark).performClick();
		assertEquals("Chương 2 đã được lưu.", ShadowToast.getTextOfLatestToast());

		MainActivity home = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// Đọc tiếp starts the reader at the bookmarked story 2, chapter 2.
		ContentActivity resumed = start(click(home, R.id.btn_doctiep));
		assertEquals("Chương 2: Bình minh", title(resumed));
		assertEquals("<p>Tàu đến nơi khi trời vừa sáng.</p>", text(resumed));
		// The page-finished callback is called by hand, since the test itself loads no page; the
		// client then scrolls to the saved offset.
		shadowOf(resumed.webview).getWebViewClient().onPageFinished(resumed.webview, "");
		assertEquals(240, resumed.webview.getScrollY());
		// The flag is cleared, so later pages start at the top.
		assertFalse(StaticVariable.isGetbookmark);
	}

	@Test
	public void docTiepWithoutBookmarkOpensChapterOneOfStoryOne() throws Exception {
		MainActivity home = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// With no bookmark saved in this test, Đọc tiếp falls back to story 1, chapter 1.
		ContentActivity reader = start(click(home, R.id.btn_doctiep));
		assertEquals("Chương 1: Gặp gỡ", title(reader));
		assertEquals("Mùa hoa gạo",
				((TextView) reader.findViewById(R.id.contentview_text_tentruyen)).getText().toString());
	}

	@Test
	public void sizeBarChangesTheFontAndClosingItSavesTheSize() throws Exception {
		ContentActivity reader = open(1, 1);
		View sizeButton = reader.findViewById(R.id.contentview_size);
		// Opening the bar shows it and swaps the button's background to size_w.
		sizeButton.performClick();
		assertEquals(View.VISIBLE, reader.findViewById(R.id.size_bar).getVisibility());
		assertEquals(R.drawable.size_w, shadowOf(sizeButton.getBackground()).getCreatedFromResId());
		reader.findViewById(R.id.btn_size_1).performClick();
		// btn_size_1 brings the font to 15.
		assertEquals(15, reader.webview.getSettings().getDefaultFontSize());
		reader.findViewById(R.id.btn_size_2).performClick();
		// From 15, two taps on btn_size_2 reach 19, two points a tap.
		reader.findViewById(R.id.btn_size_2).performClick();
		// The size is saved only when the bar is closed.
		sizeButton.performClick();
		assertEquals(View.INVISIBLE, reader.findViewById(R.id.size_bar).getVisibility());
		assertEquals(19, settings.getInt(StaticVariable.FONTSIZE, 0));

		// A new reader takes its font size from the saved setting.
		assertEquals(19, open(1, 2).webview.getSettings().getDefaultFontSize());
	}
}
