/*
 * Three end-to-end tests of the segment data input screen, which opens after a target status is
 * picked on the status change list. Each test opens the action menu, picks a segment and a status,
 * fills in or leaves out inputs, and saves. It then checks the screen reached, the toast, and the
 * values and status history the test server holds. Input rows are addressed by position, so the
 * checks depend on the order in which the screen lists them.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class StSegmentDataInputFragmentTest extends SegmentTrackingTestBase {

    /** Save without the required ring is refused; with it the data and the status change reach the server. */
    @Test
    public void requiredDataCheckedThenSavedAndUploaded() throws Exception {
        openActionsAsMia();
        openStatusChange("S-0003");
        clickRow(R.id.recyclerView_st_status, R.id.button_st_user_list, "Installed");
        waitFor(() -> currentFragment() instanceof StSegmentDataInputFragment);

        // The first save has the required field empty, so the screen stays open and its load text
        // names the missing field.
        click(R.id.button_st_segment_data_input_save);
        assertEquals(string(R.string.st_seg_data_input_error_null) + ": Ring", text(R.id.text_st_seg_data_input_load));

        ((EditText) rows(R.id.recyclerView_st_seg_data_input).get(0).findViewById(R.id.editText_seg_data_text)).setText("12");
        // The damage types chosen stay when their row is bound again.
        rows(R.id.recyclerView_st_seg_data_input).get(1).findViewById(R.id.button_seg_data_damage_type).performClick();
        // The damage type button opens a list dialog. Clicking item 0 and confirming chooses it,
        // and idling the main looper lets the dialog's result reach the row.
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        types.getListView().performItemClick(null, 0, 0);
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) view(R.id.recyclerView_st_seg_data_input)).getAdapter().notifyItemChanged(1);
        assertEquals("Crack", ((Button) rows(R.id.recyclerView_st_seg_data_input).get(1).findViewById(R.id.button_seg_data_damage_type)).getText().toString());
        click(R.id.button_st_segment_data_input_save);
        waitFor(() -> currentFragment() instanceof StActionSelectionFragment);
        assertEquals(string(R.string.st_status_info_upload), toast());

        // The server holds the status in upper case and the ring as the number 12, not the typed
        // text "12". The damage type is stored as a JSON array holding its upper-case key.
        assertEquals("INSTALLED", serverValue("S-0003", "status"));
        assertEquals(12, serverValue("S-0003", "ring"));
        assertEquals("[\"CRACK\"]", String.valueOf(serverValue("S-0003", "damage_types")));
        // waitFor polls the history request until it contains the INSTALLED entry, so the check
        // does not depend on when that upload finishes.
        waitFor(() -> serverRequest("type=status&codeType=id&segmentId=S-0003", null).contains("\"status_to\":\"INSTALLED\""));
    }

    /** A segment changed meanwhile on another device (409) sends the user back to its status change, with the server's data. */
    @Test
    public void versionConflictReturnsToStatusChange() throws Exception {
        openActionsAsMia();
        openStatusChange("S-0001");
        // After the status change screen was opened, the server copy of S-0001 is overwritten with
        // status_version 3, so the save meets the version conflict.
        serverRequest("type=data", "[{\"segmentId\":\"S-0001\",\"values\":[{\"name\":\"status\",\"value\":\"INSPECTED\"},"
                + "{\"name\":\"status_version\",\"value\":3},{\"name\":\"approval\",\"value\":\"APPROVED\"}]}]");
        clickRow(R.id.recyclerView_st_status, R.id.button_st_user_list, "Inspected");
        waitFor(() -> currentFragment() instanceof StSegmentDataInputFragment);
        rows(R.id.recyclerView_st_seg_data_input); // laid out, the approval list takes its first option

        click(R.id.button_st_segment_data_input_save);
        // The version error toast comes first. The status list is then expected to hold a single
        // option, and clicking Delivered shows which one is offered from the server's INSPECTED
        // data.
        waitFor(() -> string(R.string.st_status_upload_error_version).equals(toast()));
        assertTrue(currentFragment() instanceof StChangeStatusFragment);
        waitFor(() -> rows(R.id.recyclerView_st_status).size() == 1);
        clickRow(R.id.recyclerView_st_status, R.id.button_st_user_list, "Delivered");
    }

    /** S5 with a photo: the data, the status change and (in the background) the photo taken on the input screen reach the server. */
    @Test
    public void photoTakenWithStatusChangeIsUploaded() throws Exception {
        openActionsAsMia();
        openStatusChange("S-0001");
        clickRow(R.id.recyclerView_st_status, R.id.button_st_user_list, "Inspected");
        waitFor(() -> currentFragment() instanceof StSegmentDataInputFragment);

        // The camera permission is granted on Robolectric's shadow of the application before the
        // third row's camera button is pressed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        rows(R.id.recyclerView_st_seg_data_input).get(2).findViewById(R.id.button_st_seg_data_image_camera).performClick();
        String name = takePicture();
        click(R.id.button_st_segment_data_input_save);
        waitFor(() -> currentFragment() instanceof StActionSelectionFragment);

        assertEquals("APPROVED", serverValue("S-0001", "approval"));
        // Images upload in the background, so the checks wait until none is pending. They then
        // expect the file name in the segment's images column and a non-empty file from the image
        // request.
        waitFor(() -> pendingImages() == 0);
        assertEquals("[\"" + name + "\"]", String.valueOf(serverValue("S-0001", "images")));
        assertTrue(serverRequest("type=image&codeType=id&segmentId=S-0001&filename=" + name, null, null).length > 0);
        assertTrue(serverRequest("type=status&codeType=id&segmentId=S-0001", null).contains("\"status_to\":\"INSPECTED\""));
    }
}
