package com.welnelia.livestreamong.Activities;

import android.webkit.JavascriptInterface;

import com.welnelia.livestreamong.SharedPreferences.Shared;

/**
 * The "HTMLOUT" JavaScript interface of ViewActivity's live page: the page hands the app the link
 * of the live it started.
 */
public class WebAppInterface {

    private final ViewActivity mActivity;

    WebAppInterface(ViewActivity activity) {
        mActivity = activity;
    }

    /**
     * Page JavaScript calls this on a WebView thread, not the UI thread. The link is both stored
     * and kept on the activity.
     */
    @JavascriptInterface
    public void showAlert(String link) {
        new Shared().storelink(mActivity, link);
        mActivity.link_id = link;
    }
}
