// Stand-in for JsBridge's BridgeWebViewClient: injects window.WebViewJavascriptBridge when a page finishes.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    static final String SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;var c={},n=0;"
            + "window.WebViewJavascriptBridge={callHandler:function(h,d,f){var i='cb'+(++n);c[i]=f;"
            + "BridgeNative.callHandler(h,typeof d=='string'?d:JSON.stringify(d),i)},"
            + "_callback:function(i,d){var f=c[i];delete c[i];if(f)f(d)}}})()";

    /**
     * The view is ignored here, while JsBridge's client keeps it to route URL messages.
     */
    public BridgeWebViewClient(BridgeWebView webView) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.loadUrl("javascript:" + SCRIPT);
    }
}
