/*
 * Opens a segment's status history by typing its id on the scan screen, then checks the header id,
 * the order of the three rows, and the back button.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import de.zalteto.procon.mobile.R;

import org.junit.Test;

public class StStatusChangeFragmentTest extends SegmentTrackingTestBase {

    /** A typed id opens the segment's status history from the server, newest first; back returns to the menu. */
    @Test
    public void historyFromServerNewestFirst() throws Exception {
        openActionsAsMia();
        click(R.id.button_st_action_seg_status_change_info);
        waitFor(() -> currentFragment() instanceof StScanSelectionFragment);
        type(R.id.editText_st_scan_sgement_id, "S-0003");
        click(R.id.button_st_scan_manual_load);
        // The wait holds until both the fragment and a three-row list are present. Row 0 holds the
        // newest change, DELIVERED, and row 2 holds the oldest, PRODUCED.
        waitFor(() -> currentFragment() instanceof StStatusChangeFragment && rows(R.id.recyclerView_st_status_changes).size() == 3);

        assertEquals("S-0003", text(R.id.text_st_sc_segment_id));
        assertEquals("DELIVERED", ((TextView) rows(R.id.recyclerView_st_status_changes).get(0).findViewById(R.id.text_st_status_change_to)).getText().toString());
        assertEquals("PRODUCED", ((TextView) rows(R.id.recyclerView_st_status_changes).get(2).findViewById(R.id.text_st_status_change_to)).getText().toString());
        click(R.id.button_sel_action_back);
        waitFor(() -> currentFragment() instanceof StActionSelectionFragment);
    }
}
