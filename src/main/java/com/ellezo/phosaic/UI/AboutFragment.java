/*
 * Shows an about page with three parts: the installed app's version name, a rating link that hands
 * this package's store page to another app, and three text links that open web pages in an
 * overlaid browser inside the page. onCreateView inflates the layout, and bindViews looks up each
 * view, attaches the click handlers and fills in the version. openUrl and the close button share
 * webContainer: openUrl makes it visible to show a page, and the close button makes it invisible
 * again.
 */
package com.ellezo.phosaic.UI;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AboutFragment extends android.support.v4.app.Fragment{
    View rootView;
    TextView versionView, rateView, privacyView, termsView, contactView;
    WebView webView;
    RelativeLayout webContainer;
    ImageButton cancelButton;

    /**
     * Reveals the overlay before loading, so the page appears over the about content. The settings
     * are applied again on every call, and each call sets the same values.
     */
    private void openUrl(String url){
        webContainer.setVisibility(View.VISIBLE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.ellezo.phosaic.R.layout.fragment_about, container, false);
        bindViews();
        return rootView;
    }

    public void bindViews(){
        versionView = rootView.findViewById(com.ellezo.phosaic.R.id.version);
        rateView = rootView.findViewById(com.ellezo.phosaic.R.id.rateView);
        privacyView = rootView.findViewById(com.ellezo.phosaic.R.id.privacyView);
        termsView = rootView.findViewById(com.ellezo.phosaic.R.id.termsView);
        contactView = rootView.findViewById(com.ellezo.phosaic.R.id.contactView);
        webView = rootView.findViewById(com.ellezo.phosaic.R.id.webView);
        // The client is set once, here, so it covers every page that openUrl later loads into this
        // WebView.
        webView.setWebViewClient(new LinkWebViewClient());
        webContainer = rootView.findViewById(com.ellezo.phosaic.R.id.relativeWeb);
        cancelButton = rootView.findViewById(com.ellezo.phosaic.R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the overlay is hidden and the WebView is not cleared, so the next openUrl
                // replaces whatever page was left in it.
                webContainer.setVisibility(View.INVISIBLE);
            }
        });
        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market URI is built from this app's own package name, so the link always
                // targets the installed package. It needs an app on the device that handles that
                // scheme.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getContext().getPackageName())));
            }
        });
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://www.vendor.example/privacy");
            }
        });
        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://www.vendor.example/terms");
            }
        });
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://www.vendor.example/contact");
            }
        });
        // The version is read when the view is created, with no flags, because only versionName is
        // used. For example, a versionName of 1.2 shows as "App Version 1.2".
        PackageManager manager = getContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        versionView.setText("App Version " + version);
    }
}
