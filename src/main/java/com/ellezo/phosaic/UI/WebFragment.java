/*
 * Shows a fixed web page in an embedded WebView that sits inside a scroll container.
 */
package com.ellezo.phosaic.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.ellezo.phosaic.R;

public class WebFragment extends android.support.v4.app.Fragment{

    View rootView;
    WebView webView;
    ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_other_apps, container, false);
        initWebView();
        return rootView;
    }

    public void initWebView()
    {
        // Both views come from the fragment_other_apps layout and are looked up once, when the
        // view is created.
        scrollView = rootView.findViewById(R.id.scrollWeb);
        webView = rootView.findViewById(R.id.webView);
        // LinkWebViewClient keeps followed links inside this WebView, and JavaScript is enabled
        // before loadUrl so the first page can run its scripts.
        webView.setWebViewClient(new LinkWebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl("https://apps.example/projects");
    }
}
