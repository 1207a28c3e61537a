package de.zalteto.procon.mobile.ui.segmenttracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import de.zalteto.procon.mobile.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class StUserFragmentTest extends SegmentTrackingTestBase {

    /** S1: Tom has a password; a wrong one shows the error, 4711 opens the action menu. */
    @Test
    public void userWithPasswordReachesActionsOnlyWithItsPassword() throws Exception {
        openSegmentTracking();
        chooseUser("Tom");

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.editText_popup_password);
        password.setText("1234");
        dialog.findViewById(R.id.button_popup_password_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.text_popup_password_wrong).getVisibility());
        assertTrue(currentFragment() instanceof StUserFragment);

        password.setText("4711");
        dialog.findViewById(R.id.button_popup_password_confirm).performClick();
        waitFor(() -> currentFragment() instanceof StActionSelectionFragment);
    }
}
