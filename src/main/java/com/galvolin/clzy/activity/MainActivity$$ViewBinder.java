/*
 * Copies the view with id wb_webView from the source into the target activity's mBridgeWebView
 * field when bound, and sets that field back to null on unbind.
 */
package com.galvolin.clzy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.galvolin.clzy.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wb_webView, "field 'mBridgeWebView'");
        target.mBridgeWebView = finder.castView(view, R.id.wb_webView, "field 'mBridgeWebView'");
    }

    @Override public void unbind(T target) {
        target.mBridgeWebView = null;
    }
}
