// Stand-in for JsBridge's CallBackFunction: answers a call from the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
