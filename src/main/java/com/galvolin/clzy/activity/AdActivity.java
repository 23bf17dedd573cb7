/*
 * Loads an ad page into a JavaScript-enabled WebView and handles the back key. onCreate reads the
 * "bundle" extra once and keeps "from" in a field, which onKeyDown needs later. Back first walks
 * the WebView's own history. Only when no page is left does it close the screen, and it restarts
 * MainActivity only for the "WelcomeActivity" origin.
 */
package com.galvolin.clzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvolin.clzy.R;

/**
 * Shows the bundle's ad_url. Leaving it opens MainActivity when it came from the splash, which has
 * finished itself.
 */
public class AdActivity extends AppCompatActivity {
    /**
     * Read by onKeyDown to decide between going back a page and leaving the screen.
     */
    private WebView webView;
    /**
     * Origin tag from the bundle. Only the exact string "WelcomeActivity" starts MainActivity on
     * leaving; a null or any other value just finishes.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        // The ad url and origin travel inside a nested Bundle under "bundle", not as top-level
        // extras, so callers must wrap them the same way.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        from = bundle.getString("from");
        webView = (WebView) findViewById(R.id.wv_ad);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links the page follows load inside this WebView instead
        // of being handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(bundle.getString("ad_url"));
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the page has navigated, back steps through its history first. The activity closes
            // only once canGoBack is false.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if ("WelcomeActivity".equals(from)) {
                    // The splash finished itself before opening this screen, so without this start
                    // nothing would remain to return to.
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
            }
            // Consumes the back key in both branches, so the default handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
