// Stand-in for JsBridge's BridgeWebView: a WebView whose page calls named Java handlers via BridgeNative.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeWebView extends WebView {
    public static final String BridgeNative = "BridgeNative";
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls arrive here through an added JavaScript interface, whereas JsBridge itself passes
        // messages through intercepted page URLs.
        addJavascriptInterface(new Native(), BridgeNative);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public class Native {
        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler h = handlers.get(name);
                    if (h != null) {
                        h.handler(data, new CallBackFunction() {
                            @Override
                            public void onCallBack(final String result) {
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadUrl("javascript:WebViewJavascriptBridge._callback("
                                                + JSONObject.quote(callbackId) + "," + JSONObject.quote(result) + ")");
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }
}
