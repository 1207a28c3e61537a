/*
 * Fills in the damage form for a new damage on the first ring and checks the upload. A repair date
 * that cannot be read gives a toast that adds the expected format. A readable date makes the app
 * save and upload the damage, so the server's list grows from one to two, and the local record
 * takes the server's procon_id. A second save on the same form updates that damage instead of
 * adding a third. Back in the ring view, the damage that already existed is opened, edited and
 * uploaded, and the server count stays at two.
 */
package de.zalteto.procon.mobile.ui.ringdamage;

import static org.junit.Assert.assertEquals;

import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.room.entity.RingDamage;

import org.json.JSONObject;
import org.junit.Test;

public class RingDamageDataTest extends RingDamageTestBase {

    /**
     * A new damage is saved once its repair date reads and is uploaded, keeping the server's id; an existing one
     * opened from the ring's damage list is edited and uploaded.
     */
    @Test
    public void damageDataIsAddedAndEditedAndUploaded() throws Exception {
        openRingList("anna", "anna123");
        openRing(0);
        activity.getFloatingButton().performClick();
        waitFor(() -> activity.findViewById(R.id.button_rd_damage_data_save) != null);
        type(R.id.editText_rd_damage_data_description, "Spalled edge");
        click(R.id.switch_rd_damage_data_show_all);
        click(R.id.switch_rd_damage_data_is_repaired);
        type(R.id.editText_rd_damage_data_repaired_at, "yesterday");
        click(R.id.button_rd_damage_data_save);
        // The toast is the error text followed directly by the date-time format string.
        assertEquals(text(R.string.rd_damage_data_error_wrong_repaired_date) + text(R.string.global_date_time_format_minute), toast());

        type(R.id.editText_rd_damage_data_repaired_at, "2024-05-06 10:30");
        click(R.id.button_rd_damage_data_save);
        waitFor(() -> serverDamages().length() == 2);
        JSONObject added = serverDamages().getJSONObject(1);
        assertEquals("Spalled edge", added.getString("damage_description"));
        // The server keeps only the date part of the typed date and minute.
        assertEquals("2024-05-06", added.getString("repaired_at"));
        // The wait for an empty sync queue lets the local record take the server's id before it is
        // read.
        waitFor(() -> pendingItems() == 0);
        // The new damage is found by its description, because the order of ring 3's stored damages
        // is not relied on.
        RingDamage local = localDamages(3).stream().filter(d -> "Spalled edge".equals(d.getDamage().getDescription())).findFirst().get().getDamage();
        assertEquals(added.getLong("procon_id"), (long) local.getProconId());
        // a second save on the same form updates that damage
        type(R.id.editText_rd_damage_data_description, "Spalled edge, wider");
        click(R.id.button_rd_damage_data_save);
        waitFor(() -> "Spalled edge, wider".equals(serverDamage(local.getProconId()).optString("damage_description")));
        // A count of two shows that the second save updated the damage and did not insert a new
        // one.
        assertEquals(2, serverDamages().length());

        click(R.id.button_rd_damage_data_back);
        waitFor(() -> navController().getCurrentDestination().getId() == R.id.nav_rd_view_details);
        // the damage list shows the ring's damages as stored
        openDamage(localDamages(3).get(0).getDamage().getProconId() == 2 ? 0 : 1);
        type(R.id.editText_rd_damage_data_description, "Hairline crack, sealed");
        click(R.id.button_rd_damage_data_save);
        waitFor(() -> "Hairline crack, sealed".equals(serverDamage(2).optString("damage_description")));
        assertEquals(2, serverDamages().length());
    }
}
