/*
 * Loads a typed id on the status change screen. The unknown S-9999 shows the load error. After
 * going back to scan, S-0002 lists its single follow-up, Delivered, and choosing it opens the data
 * input with the status DELIVERED.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import static org.junit.Assert.assertEquals;

import de.zalteto.procon.mobile.R;

import org.junit.Test;

public class StChangeStatusFragmentTest extends SegmentTrackingTestBase {

    /** An unknown id is reported; a known one offers its workflow's follow-up, which opens the data input. */
    @Test
    public void knownSegmentOffersFollowUps() throws Exception {
        openActionsAsMia();
        openStatusChange("S-9999");
        assertEquals(string(R.string.st_status_error_segment), text(R.id.text_st_status_load));

        click(R.id.button_sel_status_back);
        waitFor(() -> currentFragment() instanceof StScanSelectionFragment);
        type(R.id.editText_st_scan_sgement_id, "S-0002");
        click(R.id.button_st_scan_manual_load);
        // The fragment is current before its rows arrive, so the wait also needs the one row.
        waitFor(() -> currentFragment() instanceof StChangeStatusFragment && rows(R.id.recyclerView_st_status).size() == 1);
        clickRow(R.id.recyclerView_st_status, R.id.button_st_user_list, "Delivered");
        waitFor(() -> currentFragment() instanceof StSegmentDataInputFragment);
        assertEquals("DELIVERED", text(R.id.text_st_seg_data_input_status));
    }
}
