/*
 * Shows a preview of one image and shares it through Android's send chooser, either to a fixed app
 * package or to any app that accepts the type. setShareUri supplies the Uri that all three buttons
 * send. initViews wires the buttons when the view is created.
 */
package com.ellezo.phosaic.UI;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ellezo.phosaic.R;

public class ShareFragment extends android.support.v4.app.Fragment{

    View rootView;
    Uri shareUri;
    ImageButton twitterButton;
    ImageButton whatsappButton;
    ImageButton moreButton;
    ImageView shareImageView;

    private String imageMimeType = "image/jpg";
    private String instagramPackage = "com.instagram.android";
    private String facebookPackage = "com.facebook";
    private String twitterPackage = "com.twitter";
    private String youtubePackage = "com.google.android.youtube";
    private String whatsappPackage = "com.whatsapp";

    private void shareImage(String type, Uri fileUri,String appPackage)
    {
        // Builds an ACTION_SEND with the image as EXTRA_STREAM. With a package set, only
        // activities in that package can handle it; with null, the chooser lists every app that
        // matches the type.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(type);
        if (appPackage != null){
            shareIntent.setPackage(appPackage);
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Wrapping the intent in createChooser shows the picker every time, titled Share to,
        // instead of going straight to a saved default app.
        startActivity(Intent.createChooser(shareIntent,"Share to"));
    }

    private void initViews()
    {
        twitterButton = rootView.findViewById(R.id.twitterButton);
        whatsappButton = rootView.findViewById(R.id.whatsappButton);
        moreButton = rootView.findViewById(R.id.moreButton);
        shareImageView = rootView.findViewById(R.id.imageViewShare);

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("twitter clicked");
                // shareUri is read when the button is clicked, so the Uri most recently set by
                // setShareUri is the one sent.
                shareImage(imageMimeType, shareUri,twitterPackage);
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("whatsapp clicked");
                shareImage(imageMimeType, shareUri,whatsappPackage);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null leaves the package unset, so this button offers every matching app.
                shareImage(imageMimeType,shareUri,null);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_share_image, container, false);
        initViews();
        return rootView;
    }

    /**
     * Sets the image the buttons share and shows it as the preview. Call only after onCreateView,
     * since shareImageView must exist.
     */
    public void setShareUri(Uri uri)
    {
        shareUri = uri;
        shareImageView.setImageURI(uri);
    }

}
