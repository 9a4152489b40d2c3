/*
 * Records itself in a static field when the application is created, and creates one Volley
 * RequestQueue lazily on the first addToRequestQueue call. Every request is tagged with TAG before
 * it is queued, so all requests share that tag.
 */
package com.welnelia.livestreamong.Volleylib;

import android.app.Application;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: holds the one Volley request queue. No analytics service can be had, so
 * the track methods write a log line.
 */
public class AppController extends Application {

    public static final String TAG = "AppController";

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment has run.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // The queue is made on first use from the application context, so it is not tied to any
        // activity; later calls reuse it.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // A shared tag lets every queued request be cancelled at once with
        // RequestQueue.cancelAll(TAG).
        req.setTag(TAG);
        mRequestQueue.add(req);
    }

    public void trackScreenView(String screenName) {
        Log.i(TAG, "screen: " + screenName);
    }

    public void trackEvent(String category, String action, String label) {
        Log.i(TAG, "event: " + category + " / " + action + " / " + label);
    }

    public void trackException(Exception e) {
        Log.e(TAG, "exception", e);
    }
}
