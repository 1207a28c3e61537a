package de.zalteto.procon.mobile.ui.ringdamage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.ui.components.canvas.CirclesDrawingView;

import org.junit.Test;

public class RingDamageViewTest extends RingDamageTestBase {

    /** A ring opens alone with its damages; the switch shows the rings around it, the marker on ring 3 named when tapped. */
    @Test
    public void ringViewShowsMarkersOfOneAndSeveralRings() throws Exception {
        openRingList("anna", "anna123");
        openRing(0);
        RecyclerView images = activity.findViewById(R.id.recyclerView_ring_details_images);
        assertEquals(2, images.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView_ring_details_damages)).getAdapter().getItemCount());

        activity.findViewById(R.id.switch_rd_details_ring).performClick();
        // the header, then rings 5 down to 1 (3 - 7 and 3 + 2 kept within the configured 1 to 500)
        waitFor(() -> images.getAdapter().getItemCount() == 6);
        CirclesDrawingView ring3 = ringImage(3);
        assertEquals("3", ((TextView) images.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.text_rd_ring_number)).getText().toString());
        touch(ring3, MotionEvent.ACTION_DOWN, 60, 40);
        touch(ring3, MotionEvent.ACTION_UP, 60, 40);
        assertEquals("Crack (A1)", ((TextView) activity.findViewById(R.id.text_rd_details_selected_icon)).getText().toString());

        activity.findViewById(R.id.switch_rd_details_ring).performClick();
        assertEquals(2, images.getAdapter().getItemCount());
    }

    /** A marker dragged on the ring image keeps its new place, locally and on the server. */
    @Test
    public void movedMarkerIsSavedAndUploaded() throws Exception {
        openRingList("anna", "anna123");
        openRing(0);
        CirclesDrawingView ring3 = ringImage(1);
        touch(ring3, MotionEvent.ACTION_DOWN, 60, 40);
        touch(ring3, MotionEvent.ACTION_MOVE, 100, 50);
        touch(ring3, MotionEvent.ACTION_UP, 100, 50);

        waitFor(() -> serverDamages().getJSONObject(0).getInt("damage_pos_x") == 100);
        assertEquals(50, serverDamages().getJSONObject(0).getInt("damage_pos_y"));
        assertEquals(100, (int) localDamages(3).get(0).getDamage().getPosX());
        waitFor(() -> pendingItems() == 0);
    }

    /** The share button hands the ring's page on the server to the chooser. */
    @Test
    public void ringPageIsShared() throws Exception {
        openRingList("anna", "anna123");
        openRing(0);
        click(R.id.button_rd_details_share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url + "pages/PrRingDamagePage?activeProject=Tunnel+Nord&ring=3", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
