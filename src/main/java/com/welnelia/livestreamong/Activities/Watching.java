package com.welnelia.livestreamong.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnelia.livestreamong.R;

/**
 * Shows a live that someone shared: the WebView loads the link given as the "post" extra.
 */
public class Watching extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watching);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links the page follows load in this WebView instead of a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // Loads the "post" extra as the sender passed it.
        webView.loadUrl(getIntent().getStringExtra("post"));
    }
}
