/*
 * Checks that damage photos move between the device and the server. The first test refuses the
 * camera permission once and expects a toast. After the permission is granted, it writes a picture
 * where the camera intent asks for it, then returns a gallery pick. The server should then hold
 * both images, and the damage's image_path should equal the local list separated by ";". The
 * second test places an image in the server's image map and in the damage's image_path. It then
 * downloads the image into the app's files directory and deletes it after confirming the dialog.
 * The server, the local file and the local path list all end up empty. Both tests reach the images
 * tab through openImagesOfServerDamage.
 */
package de.zalteto.procon.mobile.ui.ringdamage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.zalteto.procon.mobile.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class RingDamageImageTest extends RingDamageTestBase {

    /** Photos from the camera (once refused its permission) and from the gallery are kept with the damage and uploaded. */
    @Test
    public void cameraAndGalleryPhotosAreStoredAndUploaded() throws Exception {
        openImagesOfServerDamage();
        activity.getFloatingButton().performClick();
        click(R.id.fab_rd_image_camera);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission request is answered as refused, which the app must report with a toast.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> "Permissions are required to open the gallery!".equals(toast()));

        // With the permission granted, a second tap starts the camera intent instead of asking
        // again.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.fab_rd_image_camera);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the camera writes the photo to the file the app's FileProvider path names
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path after its "/ring_damage" prefix is appended to
        // files/Ring_Damage_Files; for example "/ring_damage/x/p.png" maps to
        // Ring_Damage_Files/x/p.png, so the bytes sit where the app will look.
        Files.write(new File(activity.getFilesDir(), "Ring_Damage_Files" + target.getPath().substring("/ring_damage".length())).toPath(), picture());
        // The result intent is empty, so the app can only read the photo from the file it named in
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitFor(() -> serverImages().size() == 1);

        File picked = new File(activity.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), picture());
        activity.getFloatingButton().performClick();
        click(R.id.fab_rd_image_gallery);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A gallery pick returns the chosen file as the intent's data URI.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> serverImages().size() == 2);

        waitFor(() -> pendingItems() == 0);
        String[] files = localDamages(3).get(0).getDamage().getImagePaths().split(";");
        assertEquals(2, files.length);
        // The server's image_path holds the same file names, joined with ";" in the same order as
        // the local list.
        assertEquals(String.join(";", files), serverDamages().getJSONObject(0).getString("image_path"));
        for (String file : files) {
            // After the project and kind are stripped, each key names ring 3, segment A1 and the
            // file.
            assertTrue(serverImages().contains("3|A1|" + file));
        }
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView_rd_images)).getAdapter().getItemCount());
    }

    /** A photo the server holds for the damage is downloaded on request; a deleted photo is deleted on the server too. */
    @Test
    public void serverPhotoIsDownloadedAndDeleted() throws Exception {
        // The image map is keyed as project|kind|ring|segment|file, and the file name also has to
        // appear in the damage's image_path for the app to list it.
        serverImageStore().put("Tunnel Nord|damage|3|A1|A1_Crack_20240506_093000.png", picture());
        serverDamages().getJSONObject(0).put("image_path", "A1_Crack_20240506_093000.png");
        openImagesOfServerDamage();
        File local = new File(activity.getFilesDir(), "Ring_Damage_Files/1/Tunnel Nord/3/A1/A1_Crack_20240506_093000.png");
        // The image is listed but not yet on the device, so it exists on the device only once it
        // has been downloaded.
        assertFalse(local.exists());

        clickInRow(R.id.recyclerView_rd_images, 0, R.id.button_rd_image_download);
        waitFor(local::exists);
        clickInRow(R.id.recyclerView_rd_images, 0, R.id.button_rd_image_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the server drops the image's bytes a moment before its damage's image list
        waitFor(() -> serverImages().isEmpty() && !serverDamages().getJSONObject(0).has("image_path"));
        // Deleting the photo removes the downloaded local copy as well.
        assertFalse(local.exists());
        waitFor(() -> pendingItems() == 0);
        // Once the last photo is gone, the local path list is null rather than an empty string.
        assertNull(localDamages(3).get(0).getDamage().getImagePaths());
    }

    /**
     * Opens the first ring, its first damage, and then the images tab of that damage.
     */
    private void openImagesOfServerDamage() throws Exception {
        openRingList("anna", "anna123");
        openRing(0);
        openDamage(0);
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavView_ring_damage)).setSelectedItemId(R.id.navigation_damage_images);
        waitFor(() -> activity.findViewById(R.id.recyclerView_rd_images) != null);
    }

    /**
     * Each call reads the same PNG file afresh from the repository's server data folder.
     */
    private static byte[] picture() throws Exception {
        return Files.readAllBytes(Paths.get("stubs", "server", "rd_header.png"));
    }
}
