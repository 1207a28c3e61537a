/*
 * Drives the add-ring form with a series of ring numbers and expects the refusal toast for each
 * invalid one. A free number opens the ring view, which receives the ring and its type as
 * arguments. After the project's ring damage configuration is deleted, the same free number is
 * refused for lacking a type.
 */
package de.zalteto.procon.mobile.ui.ringdamage;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import de.zalteto.procon.mobile.R;

import org.junit.Test;

public class RingDamageAddRingTest extends RingDamageTestBase {

    /** Each mistake the add-ring form checks for is refused with its message; a new ring opens its ring view. */
    @Test
    public void addRingChecksTheRingAndOpensIt() throws Exception {
        openRingList("anna", "anna123");
        activity.getFloatingButton().performClick();
        waitFor(() -> navController().getCurrentDestination().getId() == R.id.nav_rd_ring_add);

        saveRing("", R.string.add_ring_error_read_ring);
        // 0 is below the allowed range and 501 is above it.
        saveRing("0", R.string.add_ring_ring_smaller_min);
        saveRing("501", R.string.add_ring_ring_larger_max);
        // Ring 3 already holds damages synced from the server, so it counts as existing.
        saveRing("3", R.string.add_ring_ring_already_exists);
        // A message of 0 skips the toast wait; the navigation check that follows shows whether the
        // save went through.
        saveRing("7", 0);
        waitFor(() -> navController().getCurrentDestination().getId() == R.id.nav_rd_view_details);
        assertEquals(7, currentFragment().getArguments().getInt("ring"));
        assertEquals("Universal", currentFragment().getArguments().getString("ringType"));

        // a project without ring types offers none to choose
        inBackground(() -> {
            // Deleting the configuration leaves the project with no ring types, which the final
            // save must report.
            database.getRingDamageConfigurationDAO().deleteRingDamageConfigurationByProject(projectId());
            return null;
        });
        activity.findViewById(R.id.button_rd_details_back).performClick();
        waitFor(() -> navController().getCurrentDestination().getId() == R.id.nav_rd_view);
        activity.getFloatingButton().performClick();
        waitFor(() -> navController().getCurrentDestination().getId() == R.id.nav_rd_ring_add);
        saveRing("7", R.string.add_ring_missing_type);
    }

    private void saveRing(String ring, int message) throws Exception {
        ((EditText) activity.findViewById(R.id.editText_add_ring_ring)).setText(ring);
        activity.findViewById(R.id.button_add_ring_save).performClick();
        // The latest toast is compared, so the wait ends only once its text equals the expected
        // message.
        if (message != 0) {
            waitFor(() -> text(message).equals(toast()));
        }
    }
}
