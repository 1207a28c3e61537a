/*
 * Runs the stack flow end to end: building a stack from typed segment ids, changing the status of
 * the whole stack, and undoing that change. After each step it checks the server's values and
 * status history for every member. Before the action menu opens, the server copy of S-0001 is set
 * to INSPECTED, so it can join S-0002 in one stack. addToStack types an id and presses the add
 * button.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import de.zalteto.procon.mobile.R;

import org.junit.Test;

public class StSegmentStackFragmentTest extends SegmentTrackingTestBase {

    /**
     * S8 and S10 for a stack: segments of another status are refused, two inspected ones make a stack whose status
     * change reaches the server for both, and the stack's undo takes it back for both.
     */
    @Test
    public void stackIsBuiltChangedAndUndone() throws Exception {
        serverRequest("type=data", "[{\"segmentId\":\"S-0001\",\"values\":[{\"name\":\"status\",\"value\":\"INSPECTED\"},"
                + "{\"name\":\"status_version\",\"value\":2},{\"name\":\"approval\",\"value\":\"APPROVED\"}]}]");
        openActionsAsMia();
        click(R.id.button_st_action_stack);
        waitFor(() -> currentFragment() instanceof StSegmentStackFragment);

        // Pressing add with nothing typed is refused with a toast, and the wait after adding
        // S-0002 confirms that the list then holds only one row.
        click(R.id.button_st_seg_stack_add_barcode);
        assertEquals(string(R.string.st_seg_stack_empty_barcode), toast());
        addToStack("S-0002");
        waitFor(() -> rows(R.id.recyclerView_st_seg_stack).size() == 1);
        // S-0003 does not match the status of the stack's first segment, so it is refused through
        // the load text and is not added.
        addToStack("S-0003");
        waitFor(() -> string(R.string.st_seg_stack_error_status_not_match).equals(text(R.id.text_st_segment_stack_load)));
        addToStack("S-0001");
        waitFor(() -> rows(R.id.recyclerView_st_seg_stack).size() == 2);
        click(R.id.button_st_segment_stack_save);
        waitFor(() -> currentFragment() instanceof StActionSelectionFragment);

        click(R.id.button_st_action_status_stack);
        waitFor(() -> currentFragment() instanceof StChangeStatusFragment);
        clickRow(R.id.recyclerView_st_status, R.id.button_st_user_list, "Delivered");
        waitFor(() -> currentFragment() instanceof StSegmentDataInputFragment);
        type(R.id.editText_seg_data_text, "TR-20");
        click(R.id.button_st_segment_data_input_save);
        waitFor(() -> currentFragment() instanceof StActionSelectionFragment);
        // The truck number was typed once, but it is checked on both segments, which shows the
        // stack's input reaches every member.
        for (String segment : new String[]{"S-0001", "S-0002"}) {
            assertEquals("DELIVERED", serverValue(segment, "status"));
            assertEquals("TR-20", serverValue(segment, "truck_no"));
        }

        click(R.id.button_st_action_status_stack_undo);
        waitFor(() -> string(R.string.st_undo_segment_status_success).equals(toast()));
        // After a successful undo, the undo button is hidden, and each segment is back to
        // INSPECTED with no DELIVERED entry left in its history.
        assertEquals(View.GONE, view(R.id.button_st_action_status_stack_undo).getVisibility());
        for (String segment : new String[]{"S-0001", "S-0002"}) {
            assertEquals("INSPECTED", serverValue(segment, "status"));
            assertFalse(serverRequest("type=status&codeType=id&segmentId=" + segment, null).contains("DELIVERED"));
        }
    }

    private void addToStack(String segmentId) throws Exception {
        type(R.id.editText_seg_stack_manual, segmentId);
        click(R.id.button_st_seg_stack_add_barcode);
    }
}
