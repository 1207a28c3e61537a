package de.zalteto.procon.mobile.ui.segmenttracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import de.zalteto.procon.mobile.R;

import org.json.JSONArray;
import org.junit.Test;

public class StSegmentDataInputFragmentTest extends SegmentTrackingTestBase {

    /** S5: Save without the required ring is refused; with it the data and the status change reach the server. */
    @Test
    public void requiredDataCheckedThenSavedAndUploaded() throws Exception {
        openActionsAsMia();
        openStatusChange("S-0003");
        clickRow(R.id.recyclerView_st_status, R.id.button_st_user_list, "Installed");
        waitFor(() -> currentFragment() instanceof StSegmentDataInputFragment);

        click(R.id.button_st_segment_data_input_save);
        assertEquals(string(R.string.st_seg_data_input_error_null) + ": Ring", text(R.id.text_st_seg_data_input_load));

        View ringRow = rows(R.id.recyclerView_st_seg_data_input).get(0);
        ringRow.<android.widget.EditText>findViewById(R.id.editText_seg_data_text).setText("12");
        click(R.id.button_st_segment_data_input_save);
        waitFor(() -> currentFragment() instanceof StActionSelectionFragment);
        assertEquals(string(R.string.st_status_info_upload), toast());

        assertEquals("INSTALLED", serverValue("S-0003", "status"));
        assertEquals(12, serverValue("S-0003", "ring"));
        waitFor(() -> serverRequest("type=status&codeType=id&segmentId=S-0003", null).contains("\"status_to\":\"INSTALLED\""));
    }

    /** S5: a segment changed meanwhile on another device (409) sends the user back to its status change, with the server's data. */
    @Test
    public void versionConflictReturnsToStatusChange() throws Exception {
        openActionsAsMia();
        openStatusChange("S-0001");
        serverRequest("type=data", "[{\"segmentId\":\"S-0001\",\"values\":[{\"name\":\"status\",\"value\":\"INSPECTED\"},"
                + "{\"name\":\"status_version\",\"value\":3},{\"name\":\"approval\",\"value\":\"APPROVED\"}]}]");
        clickRow(R.id.recyclerView_st_status, R.id.button_st_user_list, "Inspected");
        waitFor(() -> currentFragment() instanceof StSegmentDataInputFragment);
        rows(R.id.recyclerView_st_seg_data_input);

        click(R.id.button_st_segment_data_input_save);
        waitFor(() -> string(R.string.st_status_upload_error_version).equals(toast()));
        assertTrue(currentFragment() instanceof StChangeStatusFragment);
        waitFor(() -> rows(R.id.recyclerView_st_status).size() == 1);
        clickRow(R.id.recyclerView_st_status, R.id.button_st_user_list, "Delivered");
    }
}
