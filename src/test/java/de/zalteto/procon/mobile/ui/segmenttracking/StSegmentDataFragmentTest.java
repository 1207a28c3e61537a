/*
 * Drives the segment tracking screens to the segment data screen through the status change's info
 * button, checks the name and value rows it lists, then checks that its back button leaves it.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import de.zalteto.procon.mobile.R;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class StSegmentDataFragmentTest extends SegmentTrackingTestBase {

    /** The status change's info button shows the segment's visible data; back returns to the status change. */
    @Test
    public void segmentDataShownFromStatusChange() throws Exception {
        openActionsAsMia();
        openStatusChange("S-0003");
        click(R.id.button_st_status_seg_info);
        waitFor(() -> currentFragment() instanceof StSegmentDataFragment);

        Map<String, String> shown = new HashMap<>();
        // Collects each row's name and value text into a map, so the checks below find rows by
        // label rather than by position; if a label appeared twice, only its last value would be
        // kept.
        for (View row : rows(R.id.recyclerView_st_seg_info)) {
            shown.put(((TextView) row.findViewById(R.id.text_po_recycle_name)).getText().toString(),
                    ((TextView) row.findViewById(R.id.text_po_recycle_value)).getText().toString());
        }
        assertEquals("TR-17", shown.get("Truck"));
        assertEquals("DELIVERED", shown.get("Status"));
        assertFalse(shown.containsKey("Status version"));

        click(R.id.button_seg_info_back);
        waitFor(() -> currentFragment() instanceof StChangeStatusFragment);
    }
}
