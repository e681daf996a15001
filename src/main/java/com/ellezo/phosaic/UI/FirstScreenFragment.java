/*
 * Shows a start screen whose gallery button asks for runtime permissions through Dexter before
 * letting the user move on. requestPermissions picks a permission set from a type tag. The Dexter
 * callback stores the outcome in one of three flags and may repeat the request. When the gallery
 * set is fully granted, or when the gallery or combined flag is already set on a button tap, the
 * listener given to setPermissionListener is called. That listener must therefore be set before
 * the button is used.
 */
package com.ellezo.phosaic.UI;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ellezo.phosaic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FirstScreenFragment extends android.support.v4.app.Fragment{
    /**
     * Type tags compared in requestPermissions; any other value, null included, selects the
     * combined set in the last branch.
     */
    private static String galleryTag = "GALLERY_TYPE";
    private static String cameraTag = "CAMERA_TYPE";
    ImageButton galleryButton;
    View rootView;
    /**
     * permissionsGranted is written only by the combined request, cameraGranted only by the camera
     * request, and galleryGranted only by the gallery request.
     */
    boolean permissionsGranted = false, cameraGranted = false, galleryGranted = false;
    public PermissionGrantedListener permissionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_first_screen, container, false);
        bindViews();
        return rootView;
    }

    public void setPermissionListener(PermissionGrantedListener listener){
        this.permissionListener = listener;
    }

    public void requestPermissions(final String type, final View view){
        ArrayList<String> permissions;
        // Objects.equals accepts a null type without throwing, and null then falls through to the
        // combined branch.
        if(Objects.equals(type, galleryTag)){
            permissions = new ArrayList<>();
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.INTERNET);
        }
        else if(Objects.equals(type, cameraTag)){
            permissions = new ArrayList<>();
            permissions.add(Manifest.permission.CAMERA);
        }
        else {
            permissions = new ArrayList<>();
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.RECORD_AUDIO);
            permissions.add(Manifest.permission.INTERNET);
        }
        Dexter.withActivity(getActivity())
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {
                        // Goes straight on to the system dialog without showing a rationale of its
                        // own.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // camera and gallery permissions are asked again until granted, unless
                        // the user chose not to be asked again
                        if(Objects.equals(type, cameraTag)) {
                            // The camera outcome is only stored; this branch never calls the
                            // listener.
                            cameraGranted = report.areAllPermissionsGranted();
                            if(!cameraGranted && !report.isAnyPermissionPermanentlyDenied()){
                                requestPermissions(cameraTag, view);
                            }
                        }
                        else if(Objects.equals(type, galleryTag)){
                            galleryGranted = report.areAllPermissionsGranted();
                            if(galleryGranted) {
                                // Within the callback, only this gallery branch notifies the
                                // listener, once all three gallery permissions are granted.
                                permissionListener.onPermissionGranted();
                            }
                            else if(!report.isAnyPermissionPermanentlyDenied()) {
                                requestPermissions(galleryTag, view);
                            }
                        }
                        else {
                            // The combined request only records its result; the gallery button
                            // reads this flag later.
                            permissionsGranted = report.areAllPermissionsGranted();
                        }
                    }
                }).check();
    }

    public void bindViews(){
        galleryButton = rootView.findViewById(R.id.galleryButton);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either flag lets the user go straight on. Otherwise a gallery request starts,
                // and its callback calls the listener if it succeeds.
                if(galleryGranted || permissionsGranted) {
                    permissionListener.onPermissionGranted();
                }
                else {
                    requestPermissions(galleryTag, v);
                }
            }
        });
    }

    /**
     * Implemented by the host and called when the user may move past the first screen.
     */
    public interface PermissionGrantedListener{
        void onPermissionGranted();
    }
}
