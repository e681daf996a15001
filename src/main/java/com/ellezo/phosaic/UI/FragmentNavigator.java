/*
 * Manages every page fragment in one container and switches between them by tag. The add methods
 * create each page once and commit it at once. The show and hide methods look a page up by its tag
 * and change its visibility. Other methods look pages up the same way to pass on chosen images and
 * save requests. The navigator also turns callbacks from the mosaic, select-image and first-screen
 * pages into calls on three listener interfaces set by the host. Those listeners are read only
 * when a page fires, so they may be set after the pages are added, but must be set before the user
 * acts.
 */
package com.ellezo.phosaic.UI;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentNavigator {
    /**
     * Tag under which each page is added and later found. An add and its lookups must use the same
     * constant, or findFragmentByTag returns null and the guarded show, hide and forward calls do
     * nothing.
     */
    public static String firstScreenTag = "FIRST_SCREEN";
    public static String selectImageTag = "SELECT_IMAGE";
    public static String mainTag = "MAIN_TAG";

    public static String aboutTag = "ABOUT";

    public static String otherAppsTag = "OTHER_APPS";
    public static String shareTag = "SHARE";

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
     * The mosaic page's events are forwarded to resultListener, which is read when each event
     * fires rather than when this wrapper is created.
     */
    public void addMosaicFragment(Context context, FragmentManager fragmentManager, int container){
        MosaicFragment mosaicFragment = new MosaicFragment();
        mosaicFragment.setListener(new MosaicFragment.MosaicListener() {
            @Override
            public void onSourceMissing() {
                resultListener.onSourceMissing();
            }

            @Override
            public void onImagesMissing() {
                resultListener.onImagesMissing();
            }

            @Override
            public void onImageSaved(Uri uri) {
                resultListener.onImageSaved(uri);
            }
        });
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(container, mosaicFragment, mainTag);
        // commitNow applies the add synchronously, so a findFragmentByTag straight after this
        // finds the new page; a plain commit would run later.
        transaction.commitNow();
    }

    /**
     * Passes the multi-picker result to the select-image page; does nothing if that page was never
     * added.
     */
    public void setSelectedImages(FragmentManager fragmentManager, ArrayList<Uri> selectedUris) {
        SelectImageFragment selectImageFragment = (SelectImageFragment) fragmentManager.findFragmentByTag(selectImageTag);
        if(selectImageFragment != null){
            selectImageFragment.setImages(selectedUris);
        }
    }

    /**
     * Asks the mosaic page to save its result; does nothing if the page is not found under
     * mainTag.
     */
    public void saveMosaicResult(FragmentManager fragmentManager) {
        MosaicFragment mosaicFragment = (MosaicFragment) fragmentManager.findFragmentByTag(mainTag);
        if(mosaicFragment != null){
            mosaicFragment.saveResult();
        }
    }

    /**
     * The share page must already be added, because setShareUri is called on the lookup result
     * directly.
     */
    public void showShareFragment(FragmentManager fragmentManager, Uri uri) {
        ShareFragment shareFragment = (ShareFragment) fragmentManager.findFragmentByTag(shareTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        shareFragment.setShareUri(uri);
        if(shareFragment != null){
            transaction.show(shareFragment)
                    .commitNow();
        }
    }

    /**
     * Pushes the latest image list and main image into the mosaic page before showing it, so each
     * visit works from the current choices. The page must already be added under mainTag.
     */
    public void showMosaicFragment(FragmentManager fragmentManager, ArrayList<Uri> selectedUris, Uri imageUri) {
        MosaicFragment mosaicFragment = (MosaicFragment) fragmentManager.findFragmentByTag(mainTag);
        assert mosaicFragment != null;
        mosaicFragment.setSelectedImages(selectedUris);
        mosaicFragment.setImage(imageUri);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(mosaicFragment != null) {
            transaction.show(mosaicFragment).commitNow();
        }
    }

    public void addAboutFragment(Context context, FragmentManager fragmentManager, int container){
        AboutFragment aboutFragment = new AboutFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(container, aboutFragment, aboutTag);
        transaction.commitNow();
    }

    public void hideMosaicFragment(FragmentManager fragmentManager) {
        MosaicFragment mosaicFragment = (MosaicFragment) fragmentManager.findFragmentByTag(mainTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The transaction is begun even when the page is missing but committed only when it is
        // found; an uncommitted transaction is simply dropped.
        if(mosaicFragment != null){
            transaction.hide(mosaicFragment)
                    .commitNow();
        }
    }

    public void setMainImage(FragmentManager fragmentManager, Uri uri) {
        SelectImageFragment selectImageFragment = (SelectImageFragment) fragmentManager.findFragmentByTag(selectImageTag);
        if(selectImageFragment != null) {
            selectImageFragment.setSelectedUri(uri);
        }
    }

    public void addOtherAppsFragment(Context context, FragmentManager fragmentManager, int container){
        WebFragment webFragment = new WebFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(container, webFragment, otherAppsTag);
        transaction.commitNow();
    }

    public void showAboutFragment(FragmentManager fragmentManager) {
        AboutFragment aboutFragment = (AboutFragment) fragmentManager.findFragmentByTag(aboutTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(aboutFragment != null){
            transaction.show(aboutFragment)
                    .commitNow();
        }
    }

    public void addShareFragment(Context context, FragmentManager fragmentManager, int container){
        ShareFragment shareFragment = new ShareFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(container, shareFragment, shareTag);
        transaction.commitNow();
    }

    public void hideAboutFragment(FragmentManager fragmentManager) {
        AboutFragment aboutFragment = (AboutFragment) fragmentManager.findFragmentByTag(aboutTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(aboutFragment != null){
            transaction.hide(aboutFragment)
                    .commitNow();
        }
    }

    /**
     * Any permission-granted signal from the first screen becomes onCleared on clearListener.
     * MainActivity handles onCleared by moving to the Select Images page.
     */
    public void addFirstScreenFragment(Context context, FragmentManager fragmentManager, int container){
        FirstScreenFragment firstScreenFragment = new FirstScreenFragment();
        firstScreenFragment.setPermissionListener(new FirstScreenFragment.PermissionGrantedListener() {
            @Override
            public void onPermissionGranted() {
                clearListener.onCleared();
            }
        });
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(container, firstScreenFragment, firstScreenTag);
        transaction.commitNow();
    }

    public void showOtherAppsFragment(FragmentManager fragmentManager) {
        WebFragment webFragment = (WebFragment) fragmentManager.findFragmentByTag(otherAppsTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(webFragment != null){
            transaction.show(webFragment)
                    .commitNow();
        }
    }

    /**
     * Maps the select-image page's events to the picker listener: onBigImageClick becomes
     * onSingleSelected, and onImageSelected becomes onMultipleSelected.
     */
    public void addSelectImageFragment(Context context, FragmentManager fragmentManager, int container){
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
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(container, selectImageFragment, selectImageTag);
        transaction.commitNow();
    }

    public void hideOtherAppsFragment(FragmentManager fragmentManager) {
        WebFragment webFragment = (WebFragment) fragmentManager.findFragmentByTag(otherAppsTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(webFragment != null){
            transaction.hide(webFragment)
                    .commitNow();
        }
    }

    public void hideShareFragment(FragmentManager fragmentManager) {
        ShareFragment shareFragment = (ShareFragment) fragmentManager.findFragmentByTag(shareTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(shareFragment != null){
            transaction.hide(shareFragment)
                    .commitNow();
        }
    }

    public void showFirstScreenFragment(FragmentManager fragmentManager) {
        FirstScreenFragment firstScreenFragment = (FirstScreenFragment) fragmentManager.findFragmentByTag(firstScreenTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(firstScreenFragment != null){
            transaction.show(firstScreenFragment)
                    .commitNow();
        }
    }

    public void hideFirstScreenFragment(FragmentManager fragmentManager) {
        FirstScreenFragment firstScreenFragment = (FirstScreenFragment) fragmentManager.findFragmentByTag(firstScreenTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(firstScreenFragment != null){
            transaction.hide(firstScreenFragment)
                    .commitNow();
        }
    }

    public void showSelectImageFragment(FragmentManager fragmentManager) {
        SelectImageFragment selectImageFragment = (SelectImageFragment) fragmentManager.findFragmentByTag(selectImageTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(selectImageFragment != null){
            transaction.show(selectImageFragment)
                    .commitNow();
        }
    }

    public void hideSelectImageFragment(FragmentManager fragmentManager) {
        SelectImageFragment selectImageFragment = (SelectImageFragment) fragmentManager.findFragmentByTag(selectImageTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(selectImageFragment != null){
            transaction.hide(selectImageFragment)
                    .commitNow();
        }
    }

    /**
     * Implemented by the host to receive the mosaic page's outcomes: onSourceMissing,
     * onImagesMissing, or the uri of a saved image.
     */
    public interface ResultListener{
        void onSourceMissing();
        void onImageSaved(Uri uri);
        void onImagesMissing();
    }

    /**
     * Implemented by the host and fired when the first screen reports that permissions are
     * granted.
     */
    public interface ClearListener{
        void onCleared();
    }

    /**
     * Implemented by the host to open either the single-image picker or the multi-image picker.
     */
    public interface PickerSourceListener{
        void onSingleSelected();
        void onMultipleSelected();
    }
}
