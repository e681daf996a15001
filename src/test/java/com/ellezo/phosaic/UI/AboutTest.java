/*
 * Checks the About and other apps pages under Robolectric. The About test opens each link in the
 * page's overlay web view and expects a Play Store view intent for rating. The other apps test
 * expects the projects page loaded with JavaScript on, and a tapped link kept inside the same web
 * view. Both read the URL the web view was asked to load, never loaded content.
 */
package com.ellezo.phosaic.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellezo.phosaic.R;

import org.junit.Test;

/** The About and other apps pages, which end at the request: their hosts can't be reached here. */
public class AboutTest extends AppTest {

    @Test
    public void aboutShowsVersionAndOpensPages() {
        // Menu position 5 is the About page, as in TAGS.
        tapMenu(5);
        View about = page(FragmentNavigator.aboutTag).getView();
        assertEquals("App Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        View overlay = about.findViewById(R.id.relativeWeb);
        WebView webView = about.findViewById(R.id.webView);
        int[] links = {R.id.privacyView, R.id.termsView, R.id.contactView};
        String[] pages = {"privacy", "terms", "contact"};
        for (int i = 0; i < links.length; i++) {
            // Cancel is tapped first so each link starts from a hidden overlay; this also checks
            // that cancel hides it.
            about.findViewById(R.id.cancelButton).performClick();
            assertEquals(View.INVISIBLE, overlay.getVisibility());
            about.findViewById(links[i]).performClick();
            assertEquals(View.VISIBLE, overlay.getVisibility());
            // The shadow records the last URL requested, so this passes without any network.
            assertEquals("https://www.vendor.example/" + pages[i], shadowOf(webView).getLastLoadedUrl());
        }

        about.findViewById(R.id.rateView).performClick();
        // The rate tap starts an activity, which the shadow queues instead of launching.
        Intent rate = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.ellezo.phosaic"), rate.getData());
    }

    @Test
    public void otherAppsLoadsProjectsAndKeepsLinksInside() {
        tapMenu(4);
        WebView webView = page(FragmentNavigator.otherAppsTag).getView().findViewById(R.id.webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("https://apps.example/projects", shadowOf(webView).getLastLoadedUrl());
        LinkWebViewClient client = (LinkWebViewClient) shadowOf(webView).getWebViewClient();
        // A true result means the client loaded the link itself, keeping it in the page's web
        // view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://apps.example/other"));
        assertEquals("https://apps.example/other", shadowOf(webView).getLastLoadedUrl());
    }
}
