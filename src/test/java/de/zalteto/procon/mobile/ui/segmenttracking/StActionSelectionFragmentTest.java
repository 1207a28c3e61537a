/*
 * Checks the action menu opened as Mia: the buttons it shows, going to the scan screen and back,
 * and the question asked before leaving. It also checks the manual sync. Both sync tests wait for
 * the success toast of a first sync, after which C-0003 is a local segment. In the failing case a
 * pending change is then queued for C-0003 and the server stopped before a second sync.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StActionSelectionFragmentTest extends SegmentTrackingTestBase {

    /** The menu offers the actions of anna's rights (no stack yet); leaving it asks first. */
    @Test
    public void actionMenuOpensScanAndAsksBeforeLeaving() throws Exception {
        openActionsAsMia();
        assertEquals(View.VISIBLE, view(R.id.button_st_action_status).getVisibility());
        assertEquals(View.GONE, view(R.id.button_st_action_status_stack).getVisibility());

        click(R.id.button_st_action_seg_info);
        waitFor(() -> currentFragment() instanceof StScanSelectionFragment);
        click(R.id.button_sel_scan_back);
        waitFor(() -> currentFragment() instanceof StActionSelectionFragment);

        click(R.id.button_sel_action_back);
        // Leaving the menu opens a dialog, and only its positive button returns to the user list.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> currentFragment() instanceof StUserFragment);
    }

    /** The sync button reloads all the project's segments from the server, so segments never opened here are known. */
    @Test
    public void manualSyncLoadsAllSegments() throws Exception {
        openActionsAsMia();
        // C-0003 is unknown before the sync, so finding it afterwards proves the sync loaded it.
        assertNull(inBackground(() -> database.getSegmentDAO().getSegmentBySegmentCode("C-0003", projectId)));

        click(R.id.button_st_action_sync);
        waitFor(() -> string(R.string.st_sel_action_sync_success).equals(toast()));
        // The entry map's "value" holds what the server has stored for the truck_no column.
        assertEquals("TR-17", inBackground(() -> database.getSegmentDAO().getSegmentBySegmentCode("C-0003", projectId)).getEntry("truck_no").get("value"));
    }

    /** A segment change that can't be uploaded (server gone) stops the sync, and the local segments stay. */
    @Test
    public void manualSyncKeepsSegmentsWhenUploadFails() throws Exception {
        openActionsAsMia();
        click(R.id.button_st_action_sync);
        waitFor(() -> string(R.string.st_sel_action_sync_success).equals(toast()));
        // The first sync is needed so that C-0003 has a local id to queue an UPDATE of its data
        // for.
        inBackground(() -> database.getSynchronizationItemDAO().addSynchronizationItem(new SynchronizationItem(projectId,
                SynchronizationItem.SyncItemDataSource.SEGMENT_TRACKING, database.getSegmentDAO().getSegmentBySegmentCode("C-0003", projectId).getId(),
                SynchronizationItem.SyncItemDataType.DATA, SynchronizationItem.SyncItemOperationType.UPDATE, "{}")));
        // With the server stopped, the queued item can't be uploaded, and the error toast ends
        // with the project's name.
        server.stop();

        click(R.id.button_st_action_sync);
        waitFor(() -> (string(R.string.error_st_segment_upload_sync) + "Tunnel Nord").equals(toast()));
        // The segment is still stored, so a failed upload leaves the local segments in place.
        assertNotNull(inBackground(() -> database.getSegmentDAO().getSegmentBySegmentCode("C-0003", projectId)));
    }
}
