/*
 * Runs the undo of a segment's status through the screens as Mia. First S-0001 is set to
 * Inspected, with the approval that the data input sets, and saved. Then two undos go through the
 * scan screen, and each result is read from the toast and the server's data. undo waits for the
 * action menu itself, so it can follow either the save or an earlier undo.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.zalteto.procon.mobile.R;

import org.junit.Test;

public class SegmentStatusUndoTest extends SegmentTrackingTestBase {

    /** S10 for one segment: a segment this device never loaded cannot be undone; the last change made here is taken back on the server. */
    @Test
    public void lastStatusChangeIsUndone() throws Exception {
        openActionsAsMia();
        openStatusChange("S-0001");
        clickRow(R.id.recyclerView_st_status, R.id.button_st_user_list, "Inspected");
        waitFor(() -> currentFragment() instanceof StSegmentDataInputFragment);
        rows(R.id.recyclerView_st_seg_data_input); // laid out, the approval list takes its first option
        click(R.id.button_st_segment_data_input_save);
        waitFor(() -> currentFragment() instanceof StActionSelectionFragment);
        assertEquals("INSPECTED", serverValue("S-0001", "status"));

        // S-0002 was never loaded on this device, so it is refused. The next undo waits for the
        // action menu, so the refusal has to lead back there.
        undo("S-0002");
        waitFor(() -> string(R.string.st_undo_error_segment_missing).equals(toast()));
        undo("S-0001");
        waitFor(() -> string(R.string.st_undo_segment_status_success).equals(toast()));
        // The status goes back to the one before Inspected. The checks below show that the
        // approval saved with it and the status entry are also gone from the server.
        assertEquals("PRODUCED", serverValue("S-0001", "status"));
        assertFalse(serverRequest("type=data&dataQuery=single&codeType=id&segmentId=S-0001", null).contains("APPROVED"));
        assertFalse(serverRequest("type=status&codeType=id&segmentId=S-0001", null).contains("INSPECTED"));
    }

    private void undo(String segmentId) throws Exception {
        waitFor(() -> currentFragment() instanceof StActionSelectionFragment);
        click(R.id.button_st_action_status_undo);
        waitFor(() -> currentFragment() instanceof StScanSelectionFragment);
        type(R.id.editText_st_scan_sgement_id, segmentId);
        click(R.id.button_st_scan_manual_load);
    }
}
