/*
 * Stand-in for the JsBridge library's BridgeWebView (com.github.lzyzsd.jsbridge, not served). The
 * app uses it only as a WebView (pages are called through WebViewHelper), so it adds nothing to
 * android.webkit.WebView; it is inflated from layouts, hence the two constructors.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
