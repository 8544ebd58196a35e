/*
 * Subclasses the Google Mobile Ads AdListener with empty callbacks for load, failure, open,
 * leaving the app and close, so every ad event is ignored. The constructor only stores the
 * context.
 */
package telbedor.truyen.main;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context mContext;

    // Constructor
    public ToastAdListener(Context context) {
        mContext = context;
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
