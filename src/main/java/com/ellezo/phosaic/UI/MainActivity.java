package com.ellezo.phosaic.UI;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ellezo.phosaic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;

/**
 * Hosts every page as a fragment in one container and shows one at a time. A page's index is its
 * position in menuTitles, which comes from the menuOptions array.
 */
public class MainActivity extends android.support.v7.app.AppCompatActivity implements com.asksira.bsimagepicker.a_2.b,
                                com.asksira.bsimagepicker.a_2.c, DuoMenuView.b{

    FragmentNavigator navigator;
    Uri imageUri;
    Uri pickedUri;
    ArrayList<Uri> selectedUris = new ArrayList<>();
    public int currentIndex;
    private int maxIndex;
    Toolbar toolbar;
    ImageButton toolbarButton;
    FragmentManager fragmentManager;
    com.asksira.bsimagepicker.a_2 singlePicker, multiPicker;
    private ArrayList<String> menuTitles = new ArrayList<>();
    private DrawerAdapter menuAdapter;
    private DuoMenuView menuView;
    private DuoDrawerLayout drawerLayout;
    String singleTag = "SINGLE", multipleTag = "MULTIPLE";

    /**
     * The position must be a valid index of menuTitles, or get throws. A -1 from indexOf("Select
     * Images") would throw too, so the array must hold that exact title. Every page is hidden
     * first, so only the chosen one ends up visible. An index past 5 leaves all pages hidden.
     */
    private void showPage(final int position){
        currentIndex = position;
        toolbar.setTitle(menuTitles.get(currentIndex));
        removeAllFragments();
        menuAdapter.setItemSelected(position, true);
        drawerLayout.c();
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
                // pickedUri if the mosaic page reported one, and otherwise the main image.
                navigator.saveMosaicResult(fragmentManager);
                if(pickedUri == null) {
                    navigator.showShareFragment(fragmentManager, imageUri);
                }
                else {
                    navigator.showShareFragment(fragmentManager, pickedUri);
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
     * All pages are added once and then toggled with hide and show, so each keeps its state while
     * off screen.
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
        // The navigator forwards fragment callbacks to these listeners. They only fire on later
        // user actions, so setting them after the fragments are added is enough.
        navigator.setResultListener(new FragmentNavigator.ResultListener() {
            @Override
            public void onNoImage() {
                Toast.makeText(MainActivity.this,R.string.main_image_null_toast,Toast.LENGTH_SHORT).show();
                // Without a main image the user is sent back to the selection page.
                showPage(menuTitles.indexOf("Select Images"));
            }

            @Override
            public void onImageChosen(Uri uri) {
                pickedUri = uri;
            }

            @Override
            public void onSmallImages() {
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
                // The tag passed here matches the one given to the picker builder. It is handed
                // back with the result.
                singlePicker.a(fragmentManager, singleTag);
            }

            @Override
            public void onMultipleSelected() {
                multiPicker.a(fragmentManager, multipleTag);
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
        drawerLayout.c();
        menuView = findViewById(R.id.duo_menu);
        nl.psdcompany.duonavigationdrawer.a.a_2 drawerToggle = new nl.psdcompany.duonavigationdrawer.a.a_2(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.a();
    }

    private void setupMenu(){
        menuAdapter = new DrawerAdapter(menuTitles);
        menuView.setOnMenuClickListener(this);
        menuView.setAdapter(menuAdapter);
    }

    private void setupSinglePicker(){
        singlePicker = new com.asksira.bsimagepicker.a_2.a_3("com.ellezo.phosaic.fileprovider")
                .a(Integer.MAX_VALUE)
                .j(4)
                .d(com.asksira.bsimagepicker.e.a(2))
                .i(com.asksira.bsimagepicker.e.a(360))
                .b()
                .c()
                .a(singleTag)
                .e();
    }

    private void setupMultiPicker(){
        multiPicker = new com.asksira.bsimagepicker.a_2.a_3("com.ellezo.phosaic.fileprovider")
                .g(R.color.amber)
                .a()
                .b(10)
                .c(Integer.MAX_VALUE)
                .e(android.R.color.white)
                .g(R.color.primary_text)
                .f(R.color.amber)
                .h(R.color.error_text)
                .a(multipleTag)
                .d()
                .e();
    }

    @Override
    public void a(int i, Object o) {
        showPage(i);
    }

    @Override
    public void a(Uri uri, String tag) {
        // The single-picker result becomes the main image. It is shown on the selection page now
        // and reaches the mosaic page when page 2 opens.
        imageUri = uri;
        navigator.setMainImage(fragmentManager, imageUri);
    }

    @Override
    public void a(List<Uri> list, String tag) {
        // The cast requires the picker to deliver an ArrayList; any other List type throws
        // ClassCastException.
        selectedUris = (ArrayList) list;
        navigator.setSelectedImages(fragmentManager, selectedUris);
    }

    @Override
    public void k() {
        drawerLayout.c();
    }

    @Override
    public void l() {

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
                // Advances one page, capped at the last menu entry.
                showPage(Math.min(maxIndex, currentIndex + 1));
            }
        });
        setSupportActionBar(toolbar);
        // The order below matters. The drawer needs the toolbar. setupMenu needs menuView from
        // setupDrawer and this title list. initFragments calls showPage, which uses the adapter,
        // the drawer and the titles.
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
