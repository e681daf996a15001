package com.ellezo.phosaic.UI;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.l;
import android.support.v4.app.q;

import java.util.ArrayList;

/**
 * Adds, finds, shows and hides the app's page fragments in a single fragment manager. Each page is
 * added once under a fixed tag and later looked up by that tag. Most methods do nothing if the
 * lookup finds no fragment.
 */
public class FragmentNavigator {
    /**
     * Each tag must stay unique, because it is the only way to find its page again. mainTag
     * identifies the mosaic page.
     */
    public static String firstScreenTag = "FIRST_SCREEN";
    public static String selectImageTag = "SELECT_IMAGE";
    public static String mainTag = "MAIN_TAG";

    public static String aboutTag = "ABOUT";

    public static String otherAppsTag = "OTHER_APPS";
    public static String shareTag = "SHARE";

    /**
     * The listeners are read only when a fragment callback fires. They can be set after the
     * fragments are added, but must be set before any callback occurs.
     */
    ResultListener resultListener;
    ClearListener clearListener;
    PickerSourceListener pickerListener;

    public void setResultListener(ResultListener listener){
        this.resultListener = listener;
    }

    public void setClearListener(ClearListener listener) {
        this.clearListener = listener;
    }

    public void setPickerListener(PickerSourceListener listener) {
        this.pickerListener = listener;
    }

    /**
     * The mosaic page's callbacks are passed unchanged to resultListener.
     */
    public void addMosaicFragment(Context context, l fragmentManager, int container){
        MosaicFragment mosaicFragment = new MosaicFragment();
        mosaicFragment.setListener(new MosaicFragment.MosaicListener() {
            @Override
            public void onNoImage() {
                resultListener.onNoImage();
            }

            @Override
            public void onSmallImages() {
                resultListener.onSmallImages();
            }

            @Override
            public void onImageChosen(Uri uri) {
                resultListener.onImageChosen(uri);
            }
        });
        q transaction = fragmentManager.a();
        transaction.a(container, mosaicFragment, mainTag);
        transaction.b();
    }

    /**
     * If the selection page is not found, the images are dropped without any error.
     */
    public void setSelectedImages(l fragmentManager, ArrayList<Uri> selectedUris) {
        SelectImageFragment selectImageFragment = (SelectImageFragment) fragmentManager.a(selectImageTag);
        if(selectImageFragment != null){
            selectImageFragment.setImages(selectedUris);
        }
    }

    public void saveMosaicResult(l fragmentManager) {
        MosaicFragment mosaicFragment = (MosaicFragment) fragmentManager.a(mainTag);
        if(mosaicFragment != null){
            mosaicFragment.saveResult();
        }
    }

    /**
     * The share page must already be added, because setImage is called on the lookup result
     * directly.
     */
    public void showShareFragment(l fragmentManager, Uri uri) {
        ShareFragment shareFragment = (ShareFragment) fragmentManager.a(shareTag);
        q transaction = fragmentManager.a();
        shareFragment.setImage(uri);
        if(shareFragment != null){
            transaction.c(shareFragment)
                    .b();
        }
    }

    /**
     * The mosaic page must already be added. It receives the current images and main image each
     * time it is shown.
     */
    public void showMosaicFragment(l fragmentManager, ArrayList<Uri> selectedUris, Uri imageUri) {
        MosaicFragment mosaicFragment = (MosaicFragment) fragmentManager.a(mainTag);
        assert mosaicFragment != null;
        mosaicFragment.setSelectedImages(selectedUris);
        mosaicFragment.setImage(imageUri);
        q transaction = fragmentManager.a();
        if(mosaicFragment != null) {
            transaction.c(mosaicFragment).b();
        }
    }

    public void addAboutFragment(Context context, l fragmentManager, int container){
        AboutFragment aboutFragment = new AboutFragment();
        q transaction = fragmentManager.a();
        transaction.a(container, aboutFragment, aboutTag);
        transaction.b();
    }

    /**
     * Hiding keeps the fragment attached with its state, which is why pages are toggled rather
     * than replaced.
     */
    public void hideMosaicFragment(l fragmentManager) {
        MosaicFragment mosaicFragment = (MosaicFragment) fragmentManager.a(mainTag);
        q transaction = fragmentManager.a();
        if(mosaicFragment != null){
            transaction.b(mosaicFragment)
                    .b();
        }
    }

    /**
     * Only the selection page gets the main image here. The mosaic page receives it in
     * showMosaicFragment.
     */
    public void setMainImage(l fragmentManager, Uri uri) {
        SelectImageFragment selectImageFragment = (SelectImageFragment) fragmentManager.a(selectImageTag);
        if(selectImageFragment != null) {
            selectImageFragment.setSelectedUri(uri);
        }
    }

    public void addOtherAppsFragment(Context context, l fragmentManager, int container){
        WebFragment webFragment = new WebFragment();
        q transaction = fragmentManager.a();
        transaction.a(container, webFragment, otherAppsTag);
        transaction.b();
    }

    public void showAboutFragment(l fragmentManager) {
        AboutFragment aboutFragment = (AboutFragment) fragmentManager.a(aboutTag);
        q transaction = fragmentManager.a();
        if(aboutFragment != null){
            transaction.c(aboutFragment)
                    .b();
        }
    }

    public void addShareFragment(Context context, l fragmentManager, int container){
        ShareFragment shareFragment = new ShareFragment();
        q transaction = fragmentManager.a();
        transaction.a(container, shareFragment, shareTag);
        transaction.b();
    }

    public void hideAboutFragment(l fragmentManager) {
        AboutFragment aboutFragment = (AboutFragment) fragmentManager.a(aboutTag);
        q transaction = fragmentManager.a();
        if(aboutFragment != null){
            transaction.b(aboutFragment)
                    .b();
        }
    }

    /**
     * After a permission grant the first screen goes through clearListener, and the activity then
     * shows the selection page.
     */
    public void addFirstScreenFragment(Context context, l fragmentManager, int container){
        FirstScreenFragment firstScreenFragment = new FirstScreenFragment();
        firstScreenFragment.setPermissionListener(new FirstScreenFragment.PermissionGrantedListener() {
            @Override
            public void onPermissionGranted() {
                clearListener.onCleared();
            }
        });
        q transaction = fragmentManager.a();
        transaction.a(container, firstScreenFragment, firstScreenTag);
        transaction.b();
    }

    public void showOtherAppsFragment(l fragmentManager) {
        WebFragment webFragment = (WebFragment) fragmentManager.a(otherAppsTag);
        q transaction = fragmentManager.a();
        if(webFragment != null){
            transaction.c(webFragment)
                    .b();
        }
    }

    /**
     * Tapping the big image opens the single picker. Selecting images opens the multiple picker.
     */
    public void addSelectImageFragment(Context context, l fragmentManager, int container){
        SelectImageFragment selectImageFragment = new SelectImageFragment();
        selectImageFragment.setListener(new SelectImageFragment.SelectImageListener() {
            @Override
            public void onBigImageClick() {
                pickerListener.onSingleSelected();
            }

            @Override
            public void onImageSelected() {
                pickerListener.onMultipleSelected();
            }
        });
        q transaction = fragmentManager.a();
        transaction.a(container, selectImageFragment, selectImageTag);
        transaction.b();
    }

    public void hideOtherAppsFragment(l fragmentManager) {
        WebFragment webFragment = (WebFragment) fragmentManager.a(otherAppsTag);
        q transaction = fragmentManager.a();
        if(webFragment != null){
            transaction.b(webFragment)
                    .b();
        }
    }

    public void hideShareFragment(l fragmentManager) {
        ShareFragment shareFragment = (ShareFragment) fragmentManager.a(shareTag);
        q transaction = fragmentManager.a();
        if(shareFragment != null){
            transaction.b(shareFragment)
                    .b();
        }
    }

    public void showFirstScreenFragment(l fragmentManager) {
        FirstScreenFragment firstScreenFragment = (FirstScreenFragment) fragmentManager.a(firstScreenTag);
        q transaction = fragmentManager.a();
        if(firstScreenFragment != null){
            transaction.c(firstScreenFragment)
                    .b();
        }
    }

    public void hideFirstScreenFragment(l fragmentManager) {
        FirstScreenFragment firstScreenFragment = (FirstScreenFragment) fragmentManager.a(firstScreenTag);
        q transaction = fragmentManager.a();
        if(firstScreenFragment != null){
            transaction.b(firstScreenFragment)
                    .b();
        }
    }

    public void showSelectImageFragment(l fragmentManager) {
        SelectImageFragment selectImageFragment = (SelectImageFragment) fragmentManager.a(selectImageTag);
        q transaction = fragmentManager.a();
        if(selectImageFragment != null){
            transaction.c(selectImageFragment)
                    .b();
        }
    }

    public void hideSelectImageFragment(l fragmentManager) {
        SelectImageFragment selectImageFragment = (SelectImageFragment) fragmentManager.a(selectImageTag);
        q transaction = fragmentManager.a();
        if(selectImageFragment != null){
            transaction.b(selectImageFragment)
                    .b();
        }
    }

    /**
     * Mirrors the mosaic page's own listener, one method per callback.
     */
    public interface ResultListener{
        void onNoImage();
        void onImageChosen(Uri uri);
        void onSmallImages();
    }

    public interface ClearListener{
        void onCleared();
    }

    public interface PickerSourceListener{
        void onSingleSelected();
        void onMultipleSelected();
    }
}
