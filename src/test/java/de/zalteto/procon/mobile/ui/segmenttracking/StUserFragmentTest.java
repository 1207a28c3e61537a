/*
 * Tests the password check for a user who has one, and the image cleanup that runs when segment
 * tracking opens. The cleanup test turns on autoDeleteImages in the COMMON configuration and
 * queues one image as a pending upload. It then places three files with chosen modification times
 * in the segment's folder and checks which of them survive.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

public class StUserFragmentTest extends SegmentTrackingTestBase {

    /** Tom has a password; a wrong one shows the error, 4711 opens the action menu. */
    @Test
    public void userWithPasswordReachesActionsOnlyWithItsPassword() throws Exception {
        openSegmentTracking();
        chooseUser("Tom");

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.editText_popup_password);
        password.setText("1234");
        dialog.findViewById(R.id.button_popup_password_confirm).performClick();
        // Idling the looper runs the confirm click's work before the checks, so the wrong-password
        // text is visible and the user screen is still shown.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.text_popup_password_wrong).getVisibility());
        assertTrue(currentFragment() instanceof StUserFragment);

        password.setText("4711");
        dialog.findViewById(R.id.button_popup_password_confirm).performClick();
        waitFor(() -> currentFragment() instanceof StActionSelectionFragment);
    }

    /** Opening segment tracking (once a day) deletes segment photos older than a day, except those still to upload. */
    @Test
    public void openingDeletesOldImagesNotPending() throws Exception {
        startInTunnelNord();
        File folder = inBackground(() -> {
            Configuration common = database.getConfigurationDAO().getConfiguration("COMMON");
            common.setConfigAsJson(common.getConfigAsJson().put("autoDeleteImages", true));
            database.getConfigurationDAO().updateConfiguration(common);
            // The queued item's filename pending.png matches one of the files created below, which
            // is what should keep that file from being deleted.
            Long segment = database.getSegmentDAO().addSegment(new Segment(projectId, "S-0002", "C-0002", "[]"));
            database.getSynchronizationItemDAO().addSynchronizationItem(new SynchronizationItem(projectId, SynchronizationItem.SyncItemDataSource.SEGMENT_TRACKING,
                    segment, SynchronizationItem.SyncItemDataType.IMAGE, SynchronizationItem.SyncItemOperationType.CREATE, "{\"filename\":\"pending.png\",\"imageColumnName\":\"images\"}"));
            // The folder is built from the files directory, the project's configuration id, the
            // project name and the segment id, so the test files land in the segment's folder.
            return new File(activity.getFilesDir(), "Segment_Tracking_Files/" + database.getProjectDAO().getProject(projectId).getConfiguration().getId() + "/Tunnel Nord/S-0002");
        });
        folder.mkdirs();
        // Two days back is past the one-day limit. old.png and pending.png get that age and
        // new.png gets the current time, so only old.png is both old and not pending.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 86400000L;
        for (String name : new String[]{"old.png", "pending.png", "new.png"}) {
            File image = new File(folder, name);
            image.createNewFile();
            image.setLastModified(name.equals("new.png") ? System.currentTimeMillis() : twoDaysAgo);
        }

        openFromDrawer();
        waitFor(() -> !new File(folder, "old.png").exists());
        assertTrue(new File(folder, "pending.png").exists());
        assertTrue(new File(folder, "new.png").exists());
    }
}
