/*
 * Checks that the project overview loads its figures from the server into its lists, fetches them
 * again on refresh, and shows the kept figures when it is restarted offline. The test syncs a user
 * and stores a favourite project id in the COMMON configuration. It then waits until both lists
 * hold three rows. Next it deletes the project's local data and waits until the refresh button has
 * refilled it. Last, it stops the server, restarts the activity and expects the missing-connection
 * toast while the general list still holds three rows.
 */
package de.zalteto.procon.mobile.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.AppTestBase;
import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.room.entity.Configuration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The project overview's figures, fetched at the start and by the refresh button.
 */
public class ProjectOverviewFragmentTest extends AppTestBase {

    /**
     * The figures come from the server and are kept; the refresh fetches them again; started offline with an expired
     * token the app shows the kept figures with a message.
     */
    @Test
    public void figuresLoadRefreshAndStayOffline() throws Exception {
        // activeProject is static and outlives an activity, so it is cleared before each start; it
        // is cleared again before the second start.
        MainActivity.activeProject = null;
        Configuration serverConfig = syncServer("anna", "anna123");
        long project = inBackground(() -> database.getProjectDAO().getProject("Tunnel Nord", serverConfig.getId()).getId());
        inBackground(() -> {
            // The favourite_project_id in the COMMON configuration names the project, so the check
            // below expects the overview fragment right after start.
            database.getConfigurationDAO().addConfiguration(new Configuration("COMMON", "{\"favorite_project_id\":" + project + "}"));
            return null;
        });
        startApp();
        assertTrue(currentFragment() instanceof ProjectOverviewFragment);
        waitFor(() -> figures(R.id.recyclerView_po_general) == 3 && figures(R.id.recyclerView_po_ring) == 3);

        inBackground(() -> {
            database.getProconDataDAO().deleteProconDataByProject(project);
            return null;
        });
        controller.get().findViewById(R.id.button_po_refresh).performClick();
        // The refresh must rebuild the deleted rows in the database, so the wait reads the stored
        // count rather than the list.
        waitFor(() -> inBackground(() -> database.getProjectDAO().getProjectProconData(project).getProconData(false).size()) == 3);

        inBackground(() -> {
            Configuration config = database.getConfigurationDAO().getConfiguration("server-1");
            // The test's own comment treats a token date of 0 as an expired token.
            config.setConfigAsJson(config.getConfigAsJson().put("access_token_date", 0L));
            database.getConfigurationDAO().updateConfiguration(config);
            return null;
        });
        server.stop();
        // The activity is fully torn down so that the next startApp runs the start-up fetch again,
        // now without a server.
        controller.pause().stop().destroy();
        MainActivity.activeProject = null;
        startApp();
        waitFor(() -> controller.get().getString(R.string.error_missing_internet_connection).equals(ShadowToast.getTextOfLatestToast()));
        // Only the general list is checked, and its three rows can only come from the figures kept
        // in the database.
        assertEquals(3, figures(R.id.recyclerView_po_general));
    }

    /**
     * Counts the rows the adapter holds, not the rows on screen, so the count holds before any
     * layout pass.
     */
    private int figures(int recyclerView) {
        return ((RecyclerView) controller.get().findViewById(recyclerView)).getAdapter().getItemCount();
    }
}
