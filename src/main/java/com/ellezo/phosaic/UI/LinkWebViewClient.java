/*
 * Loads each followed link in the same WebView and returns true, marking the navigation handled.
 */
package com.ellezo.phosaic.UI;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LinkWebViewClient extends WebViewClient
{
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        view.loadUrl(url);
        return true;
    }
}
