package com.caldalio;

import android.webkit.WebViewClient;

/**
 * The editor WebView's client. It keeps WebViewClient's behaviour, so pages open inside the
 * WebView rather than in a browser.
 */
public class MyWebViewClient extends WebViewClient {
}
