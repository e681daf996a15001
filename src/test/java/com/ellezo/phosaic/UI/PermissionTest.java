/*
 * Tests the gallery button's permission request, answering Dexter's permission screen by hand.
 * After a grant the select page opens, and a second tap opens it without a new request. After a
 * denial the first page stays; with a rationale due the app asks again, and with none due it
 * starts no further request.
 */
package com.ellezo.phosaic.UI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ellezo.phosaic.R;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The first screen's permission request. */
public class PermissionTest extends AppTest {
    /**
     * Compared as sets, so the order in which they are requested does not matter.
     */
    static final List<String> GALLERY = Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);

    ShadowApplication application() {
        return shadowOf(activity.getApplication());
    }

    /** The activities started since the last look, the system's permission dialog left out. */
    List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent intent; (intent = application().getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                names.add(intent.getComponent().getClassName());
            }
        }
        return names;
    }

    void tapGallery() {
        activity.findViewById(R.id.galleryButton).performClick();
        idle();
    }

    /** Builds the permission screen Dexter started and answers its request. */
    void answerRequest(int result) {
        Intent request = application().getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        // Building the activity from Dexter's intent makes it issue the request, which the shadow
        // records instead of showing a dialog.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(new HashSet<>(GALLERY), new HashSet<>(Arrays.asList(asked.requestedPermissions)));
        int[] results = new int[asked.requestedPermissions.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, result);
        // The answer goes straight to Dexter's callback, as the system would deliver it.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        idle();
    }

    @Test
    public void grantedOpensSelectImagesAndIsNotAskedAgain() {
        tapGallery();
        answerRequest(PackageManager.PERMISSION_GRANTED);
        assertShown(1);

        tapMenu(0);
        tapGallery();
        assertShown(1);
        // The second tap started nothing, so no second permission screen opened.
        assertEquals(Collections.emptyList(), started());
    }

    /** Whether the system would still show its dialog for the gallery permissions. */
    void rationaleDue(boolean due) {
        for (String permission : GALLERY) {
            // The shadow's rationale flag decides what shouldShowRequestPermissionRationale
            // reports for each permission.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, due);
        }
    }

    @Test
    public void deniedAsksAgainUnlessDeniedForGood() {
        // The system would still show its dialog: a rationale is due.
        rationaleDue(true);
        tapGallery();
        answerRequest(PackageManager.PERMISSION_DENIED);
        // A denial leaves the first page shown.
        assertShown(0);

        // Asked again. "Don't ask again": no rationale is due, and asking again would loop.
        rationaleDue(false);
        // This reads the second request Dexter started after the first denial; answerRequest fails
        // if none was started.
        answerRequest(PackageManager.PERMISSION_DENIED);
        assertShown(0);
        // Nothing further started, so the permanent denial ended the asking.
        assertEquals(Collections.emptyList(), started());
    }
}
