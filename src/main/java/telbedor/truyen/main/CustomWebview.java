package telbedor.truyen.main;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The reader's web view. When ContentActivity opens the bookmark, the page that loads next is
 * scrolled to the saved offset; later pages start at the top.
 */
public class CustomWebview extends WebView {

	public CustomWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (StaticVariable.isGetbookmark) {
					StaticVariable.isGetbookmark = false;
					scrollTo(0, (int) StaticVariable.scrolly);
				}
			}
		});
	}
}
