package de.zalteto.procon.mobile.ui.segmenttracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import de.zalteto.procon.mobile.R;

import org.junit.Test;

public class SegmentPhotoTest extends SegmentTrackingTestBase {

    /** Photos the server holds for a segment are listed under its data, downloaded and shown; one it lacks fails to load. */
    @Test
    public void serverPhotoIsDownloadedAndShown() throws Exception {
        openImagesOfS0002();
        assertEquals(2, rows(R.id.recyclerView_st_images).size());

        rows(R.id.recyclerView_st_images).get(0).findViewById(R.id.button_rd_image_download).performClick();
        waitFor(() -> rows(R.id.recyclerView_st_images).get(0).findViewById(R.id.layout_rd_image).getVisibility() == View.VISIBLE);
        rows(R.id.recyclerView_st_images).get(1).findViewById(R.id.button_rd_image_download).performClick();
        waitFor(() -> string(R.string.error_load_image_failed).equals(toast()));
    }

    /** A photo taken for a segment is added to its images and uploaded by the background worker. */
    @Test
    public void photoTakenIsUploadedInBackground() throws Exception {
        openImagesOfS0002();

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.getFloatingButton().performClick();
        click(R.id.fab_st_image_camera);
        String name = takePicture();
        waitFor(() -> rows(R.id.recyclerView_st_images).size() == 3);
        assertEquals(name, ((TextView) rows(R.id.recyclerView_st_images).get(2).findViewById(R.id.text_rd_image_subtitle)).getText().toString());

        waitFor(() -> pendingImages() == 0);
        assertTrue(serverRequest("type=image&codeType=id&segmentId=S-0002&filename=" + name, null, null).length > 0);
        assertEquals("[\"INSPECTED_1.png\",\"INSPECTED_2.png\",\"" + name + "\"]", String.valueOf(serverValue("S-0002", "images")));
    }

    /**
     * The server holds S-0002 inspected with two images, of which another device uploaded only the first; mia opens its
     * data and taps the image row's value, a link to its images.
     */
    private void openImagesOfS0002() throws Exception {
        serverRequest("type=data", "[{\"segmentId\":\"S-0002\",\"values\":[{\"name\":\"images\",\"isImage\":true,\"label\":{\"en\":\"Images\"},"
                + "\"value\":[\"INSPECTED_1.png\",\"INSPECTED_2.png\"]}]}]");
        serverRequest("type=image&codeType=id&segmentId=S-0002&imageColumnName=images", picture(), "INSPECTED_1.png");
        openActionsAsMia();
        click(R.id.button_st_action_seg_info);
        waitFor(() -> currentFragment() instanceof StScanSelectionFragment);
        type(R.id.editText_st_scan_sgement_id, "S-0002");
        click(R.id.button_st_scan_manual_load);
        waitFor(() -> currentFragment() instanceof StSegmentDataFragment && rows(R.id.recyclerView_st_seg_info).size() > 3);
        for (View row : rows(R.id.recyclerView_st_seg_info)) {
            if ("Images".equals(((TextView) row.findViewById(R.id.text_po_recycle_name)).getText().toString())) {
                row.findViewById(R.id.text_po_recycle_value).performClick();
            }
        }
        waitFor(() -> currentFragment() instanceof StSegmentImageFragment);
    }
}
