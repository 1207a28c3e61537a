package de.zalteto.procon.mobile.ui.ringdamage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import de.zalteto.procon.mobile.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class RingDamageDeleteTest extends RingDamageTestBase {

    /** A damage deleted in the ring view after confirming is gone locally and on the server. */
    @Test
    public void confirmedDeletionIsUploaded() throws Exception {
        openRingList("anna", "anna123");
        openRing(0);
        deleteDamage(0);
        waitFor(() -> serverDamages().length() == 0);
        assertTrue(localDamages(3).isEmpty());
        waitFor(() -> pendingItems() == 0);
    }

    /**
     * The server refuses a deletion by ben, whose delete right it withdrew after his last sync; the refusal is
     * shown and the pending deletion is kept, not dropped as if it had been sent.
     */
    @Test
    public void refusedDeletionKeepsPendingSyncItem() throws Exception {
        JSONArray benRights = serverProject().getJSONObject("access").getJSONArray("ben");
        benRights.put("hasRingDamageDeleteRight");
        openRingList("ben", "ben123");
        benRights.remove(benRights.length() - 1);
        openRing(0);
        deleteDamage(0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(text(R.string.rd_delete_dialog_not_allowed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        settle();
        assertEquals(1, serverDamages().length());
        assertEquals(1, pendingItems());
        // the ring list keeps the local data while the pending deletion cannot be sent
        click(R.id.button_rd_details_back);
        waitFor(() -> (text(R.string.error_rd_upload_sync_at_delete) + "Tunnel Nord").equals(toast()));
        assertTrue(localDamages(3).isEmpty());
    }

    /** A damage deleted while the server cannot be reached is deleted there when the ring list opens again. */
    @Test
    public void offlineDeletionIsUploadedLater() throws Exception {
        openRingList("anna", "anna123");
        openRing(0);
        server.stop();
        deleteDamage(0);
        settle();
        server.start(Uri.parse(url).getPort());
        click(R.id.button_rd_details_back);
        waitFor(() -> serverDamages().length() == 0);
        assertTrue(localDamages(3).isEmpty());
    }

    private void deleteDamage(int row) {
        clickInRow(R.id.recyclerView_ring_details_damages, row, R.id.button_rd_list_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
