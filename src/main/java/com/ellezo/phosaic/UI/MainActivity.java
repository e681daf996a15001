/*
 * Hosts the app's single screen: a toolbar, a side drawer menu and one container in which six
 * pages are added once and then shown one at a time. Menu taps, the toolbar's next button and page
 * callbacks all go through showPage, which hides every page and then shows the one for the given
 * index. The activity keeps the chosen main image, the chosen image list and the last saved mosaic
 * uri, receives picker results through listener callbacks, and pushes them into the pages through
 * FragmentNavigator. onCreate loads the menu titles and builds the drawer and menu before
 * initFragments, because showPage reads the titles, the adapter and the drawer.
 */
package com.ellezo.phosaic.UI;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.asksira.bsimagepicker.BSImagePicker;
import com.asksira.bsimagepicker.Utils;
import com.ellezo.phosaic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;
import nl.psdcompany.duonavigationdrawer.widgets.DuoDrawerToggle;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements BSImagePicker.OnSingleImageSelectedListener,
                                BSImagePicker.OnMultiImageSelectedListener, DuoMenuView.OnMenuClickListener{

    FragmentNavigator navigator;
    Uri imageUri;
    Uri mosaicUri;
    ArrayList<Uri> selectedUris = new ArrayList<>();
    /**
     * Index of the visible page, which matches its position in menuTitles and in the drawer menu.
     */
    public int currentIndex;
    /**
     * Last valid page index, set in onCreate from the number of menu titles.
     */
    private int maxIndex;
    Toolbar toolbar;
    ImageButton toolbarButton;
    FragmentManager fragmentManager;
    BSImagePicker singlePicker, multiPicker;
    private ArrayList<String> menuTitles = new ArrayList<>();
    private DrawerAdapter menuAdapter;
    private DuoMenuView menuView;
    private DuoDrawerLayout drawerLayout;
    /**
     * Tags the two pickers are built with and shown under.
     */
    String singleTag = "SINGLE", multipleTag = "MULTIPLE";

    /**
     * Indexes follow the order of the menuOptions titles: 0 first screen, 1 select images, 2
     * mosaic, 3 share, 4 other apps, 5 about. The position must be a valid index into menuTitles,
     * because get reads it before the switch.
     */
    private void showPage(final int position){
        currentIndex = position;
        toolbar.setTitle(menuTitles.get(currentIndex));
        // Hiding all pages first means that, after a matched case, only the chosen page is
        // visible.
        removeAllFragments();
        menuAdapter.setItemSelected(position, true);
        drawerLayout.closeDrawer();
        switch(position) {
            case 0:
                navigator.showFirstScreenFragment(fragmentManager);
                break;
            case 1:
                navigator.showSelectImageFragment(fragmentManager);
                break;
            case 2:
                navigator.showMosaicFragment(fragmentManager, selectedUris, imageUri);
                break;
            case 3:
                // The mosaic result is saved before the share page opens. The share page shows
                // mosaicUri if the mosaic page reported one, and otherwise the main image.
                navigator.saveMosaicResult(fragmentManager);
                if(mosaicUri == null) {
                    navigator.showShareFragment(fragmentManager, imageUri);
                }
                else {
                    navigator.showShareFragment(fragmentManager, mosaicUri);
                }
                break;
            case 4:
                navigator.showOtherAppsFragment(fragmentManager);
                break;
            case 5:
                navigator.showAboutFragment(fragmentManager);
                break;
        }
    }

    /**
     * All six pages are added to the same container and then hidden, so that showPage(0) leaves
     * only the first screen visible. The listeners are set after that, which works because they
     * are read only when a page later fires a callback.
     */
    private void initFragments(){
        navigator = new FragmentNavigator();
        fragmentManager = getSupportFragmentManager();
        navigator.addMosaicFragment(this, fragmentManager, R.id.container);
        navigator.addAboutFragment(this, fragmentManager, R.id.container);
        navigator.addOtherAppsFragment(this, fragmentManager, R.id.container);
        navigator.addShareFragment(this, fragmentManager, R.id.container);
        navigator.addSelectImageFragment(this, fragmentManager, R.id.container);
        navigator.addFirstScreenFragment(this, fragmentManager, R.id.container);

        removeAllFragments();
        showPage(0);
        setupSinglePicker();
        setupMultiPicker();
        navigator.setResultListener(new FragmentNavigator.ResultListener() {
            @Override
            public void onSourceMissing() {
                Toast.makeText(MainActivity.this,R.string.main_image_null_toast,Toast.LENGTH_SHORT).show();
                // The target page is found by its title, so this depends on the menuOptions array
                // containing the exact text "Select Images".
                showPage(menuTitles.indexOf("Select Images"));
            }

            @Override
            public void onImageSaved(Uri uri) {
                // Only stored here; it is used the next time the share page opens.
                mosaicUri = uri;
            }

            @Override
            public void onImagesMissing() {
                Toast.makeText(MainActivity.this,R.string.small_images_null_toast,Toast.LENGTH_SHORT).show();
                showPage(menuTitles.indexOf("Select Images"));
            }
        });
        navigator.setClearListener(new FragmentNavigator.ClearListener() {
            @Override
            public void onCleared() {
                showPage(menuTitles.indexOf("Select Images"));
            }
        });
        navigator.setPickerListener(new FragmentNavigator.PickerSourceListener() {
            @Override
            public void onSingleSelected() {
                singlePicker.show(fragmentManager, singleTag);
            }

            @Override
            public void onMultipleSelected() {
                multiPicker.show(fragmentManager, multipleTag);
            }
        });
    }

    private void removeAllFragments(){
        navigator.hideAboutFragment(fragmentManager);
        navigator.hideMosaicFragment(fragmentManager);
        navigator.hideOtherAppsFragment(fragmentManager);
        navigator.hideShareFragment(fragmentManager);
        navigator.hideFirstScreenFragment(fragmentManager);
        navigator.hideSelectImageFragment(fragmentManager);
    }

    private void setupDrawer(){
        drawerLayout = findViewById(R.id.drawer);
        drawerLayout.closeDrawer();
        menuView = findViewById(R.id.duo_menu);
        DuoDrawerToggle drawerToggle = new DuoDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    private void setupMenu(){
        // Built from menuTitles, which onCreate fills before this runs, so the menu rows match the
        // page indexes.
        menuAdapter = new DrawerAdapter(menuTitles);
        menuView.setOnMenuClickListener(this);
        menuView.setAdapter(menuAdapter);
    }

    /**
     * Single-select picker showing every image in a four-column grid, with the camera and gallery
     * tiles hidden.
     */
    private void setupSinglePicker(){
        singlePicker = new BSImagePicker.Builder("com.ellezo.phosaic.fileprovider")
                .setMaximumDisplayingImages(Integer.MAX_VALUE)
                .setSpanCount(4)
                .setGridSpacing(Utils.dp2px(2))
                .setPeekHeight(Utils.dp2px(360))
                .hideCameraTile()
                .hideGalleryTile()
                .setTag(singleTag)
                .build();
    }

    private void setupMultiPicker(){
        // Multi-select picker that needs at least 10 images and has no upper limit, and shows no
        // message when the user selects too many.
        multiPicker = new BSImagePicker.Builder("com.ellezo.phosaic.fileprovider")
                .setMultiSelectTextColor(R.color.amber)
                .isMultiSelect()
                .setMinimumMultiSelectCount(10)
                .setMaximumMultiSelectCount(Integer.MAX_VALUE)
                .setMultiSelectBarBgColor(android.R.color.white)
                .setMultiSelectTextColor(R.color.primary_text)
                .setMultiSelectDoneTextColor(R.color.amber)
                .setOverSelectTextColor(R.color.error_text)
                .setTag(multipleTag)
                .disableOverSelectionMessage()
                .build();
    }

    @Override
    public void onOptionClicked(int position, Object objectClicked) {
        showPage(position);
    }

    @Override
    public void onSingleImageSelected(Uri uri, String tag) {
        imageUri = uri;
        // Also passed to the select-image page so it can show the choice at once.
        navigator.setMainImage(fragmentManager, imageUri);
    }

    @Override
    public void onMultiImageSelected(List<Uri> list, String tag) {
        // Replaces the previous selection rather than adding to it; the mosaic page receives the
        // new list the next time page 2 is shown.
        selectedUris = (ArrayList) list;
        navigator.setSelectedImages(fragmentManager, selectedUris);
    }

    @Override
    public void onFooterClicked() {
        drawerLayout.closeDrawer();
    }

    @Override
    public void onHeaderClicked() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.my_toolbar);
        toolbarButton = findViewById(R.id.toolbarButton);
        toolbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped to maxIndex. With six titles, pressing the button on page 3 moves to
                // page 4, and pressing it on page 5 shows page 5 again.
                showPage(Math.min(maxIndex, currentIndex + 1));
            }
        });
        setSupportActionBar(toolbar);
        // Loaded before setupDrawer, setupMenu and initFragments, because the menu adapter and
        // showPage both read these titles.
        menuTitles = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.menuOptions)));
        maxIndex = menuTitles.size()-1;
        setupDrawer();
        setupMenu();
        initFragments();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
