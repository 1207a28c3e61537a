package de.zalteto.procon.mobile.ui.ringdamage;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.R;

import org.json.JSONObject;
import org.junit.Test;

public class RingDamageListTest extends RingDamageTestBase {

    /** The list shows the rings the server holds damages for, and the refresh button brings the server's news. */
    @Test
    public void ringListIsLoadedAndRefreshedFromServer() throws Exception {
        RecyclerView rings = openRingList("anna", "anna123");
        assertEquals(1, rings.getAdapter().getItemCount());

        serverDamages().put(new JSONObject(serverDamages().getJSONObject(0).toString()).put("procon_id", 50).put("ring", 7));
        activity.findViewById(R.id.button_rd_refresh).performClick();
        waitFor(() -> rings.getAdapter().getItemCount() == 2);
        // the first row shows ring 3 until the refreshed list is bound
        waitFor(() -> "Ring 7 (1 damage)".equals(((TextView) row(R.id.recyclerView_rd_ring, 0).findViewById(R.id.text_rd_list_title)).getText().toString()));
    }
}
