/*
 * Covers the three ways the scan screen takes a segment: an id typed and loaded, a CipherLab
 * broadcast, and the camera scanner. Where a loaded segment leads depends on the action that
 * opened the screen. The segment info button leads to the segment's data, and the status button to
 * its status change. Each test first opens the action menu as Mia.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;

import org.junit.Test;

public class StScanSelectionFragmentTest extends SegmentTrackingTestBase {

    /** S3 typed: Load with an empty field says so; a typed id opens that segment's data. */
    @Test
    public void typedIdOpensSegment() throws Exception {
        openActionsAsMia();
        click(R.id.button_st_action_seg_info);
        waitFor(() -> currentFragment() instanceof StScanSelectionFragment);

        click(R.id.button_st_scan_manual_load);
        // No wait is needed: the empty field is reported at once by the click.
        assertEquals(string(R.string.st_sel_scan_maual_error_empty), toast());

        type(R.id.editText_st_scan_sgement_id, "S-0002");
        click(R.id.button_st_scan_manual_load);
        // More than three rows means the segment's values have loaded, not just the screen.
        waitFor(() -> currentFragment() instanceof StSegmentDataFragment && rows(R.id.recyclerView_st_seg_info).size() > 3);
        assertEquals("S-0002", ((StSegmentDataFragment) currentFragment()).getSegment().getSegmentId());
    }

    /** S3 scanned: a CipherLab scan of a segment code opens the status change of that segment. */
    @Test
    public void cipherlabScanOfCodeOpensStatusChange() throws Exception {
        openActionsAsMia();
        inBackground(() -> {
            // The scanner becomes CipherLab, and the codeType "barcode" has scans read as segment
            // codes rather than ids.
            SegmentTrackingConfiguration config = database.getSegmentTrackingConfigurationDAO().getSegmentTrackingConfigurationForProject(projectId);
            config.setBarcodeConfigAsJson("{\"type\":\"cipherlab\",\"codeType\":\"barcode\"}");
            database.getSegmentTrackingConfigurationDAO().updateSegmentTrackingConfiguration(config);
            return null;
        });
        click(R.id.button_st_action_status);
        waitFor(() -> currentFragment() instanceof StScanSelectionFragment);

        // The decoded data C-0001, with its trailing newline, is a segment code. The data input's
        // id field shows that it resolves to S-0001.
        activity.sendBroadcast(new Intent("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP").putExtra("Decoder_Data", "C-0001\n"));
        waitFor(() -> currentFragment() instanceof StChangeStatusFragment && rows(R.id.recyclerView_st_status).size() == 1);
        clickRow(R.id.recyclerView_st_status, R.id.button_st_user_list, "Inspected");
        waitFor(() -> currentFragment() instanceof StSegmentDataInputFragment);
        assertEquals("S-0001", text(R.id.text_st_seg_data_input_seg_id));
    }

    /** S3 camera: without the scanner app (as under Robolectric) the screen shows the scan's error. */
    @Test
    public void cameraScanWithoutScannerShowsError() throws Exception {
        openActionsAsMia();
        click(R.id.button_st_action_status);
        waitFor(() -> currentFragment() instanceof StScanSelectionFragment);

        click(R.id.button_st_scan_barcode);
        // Only the start is compared, so any detail the scanner adds after the message does not
        // matter.
        waitFor(() -> text(R.id.text_debug_st_scan_error).startsWith("Scanning process resulted in error: " + string(R.string.barcode_camera_error_default_message)));
        // After the error the screen stays on the scan screen.
        assertTrue(currentFragment() instanceof StScanSelectionFragment);
    }
}
