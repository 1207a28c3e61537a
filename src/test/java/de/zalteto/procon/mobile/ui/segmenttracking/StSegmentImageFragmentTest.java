/*
 * Builds one project directly in the Room database on a background thread and makes it the active
 * project. It then opens the image screen with a segment id and one image name, and checks that
 * the screen lists exactly that image.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.AppTestBase;
import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.Project;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;
import de.zalteto.procon.mobile.room.entity.SimpleUser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

public class StSegmentImageFragmentTest extends AppTestBase {

    @After
    public void clearActiveProject() {
        // activeProject is a static field on MainActivity, so leaving it set would carry this
        // project into later tests.
        MainActivity.activeProject = null;
    }

    /**
     * Images opened from the status history by segment id look the segment up by its id, not as a
     * code.
     */
    @Test
    public void imagesOpenedBySegmentIdFindSegmentById() throws Exception {
        MainActivity activity = startApp();
        // The database setup runs inside inBackground, and its last step returns the project
        // dashboard, which becomes the active project.
        MainActivity.activeProject = inBackground(() -> {
            database.getConfigurationDAO().addConfiguration(new Configuration("server-1", "{\"id\":\"server-1\",\"url\":\"" + url + "\",\"username\":\"anna\"}"));
            Long configId = database.getConfigurationDAO().getConfiguration("server-1").getId();
            database.getProjectDAO().addProject(new Project("Tunnel Nord", "Europe/Berlin", true, true, true, true, configId,
                    true, true, true, true, true, true, true, true));
            Long projectId = database.getProjectDAO().getProject("Tunnel Nord", configId).getId();
            database.getSegmentTrackingConfigurationDAO().addSegmentTrackingConfiguration(new SegmentTrackingConfiguration(projectId, "segments",
                    "segment_id", "status", "approved", "status_version", "segment_code", "OK", "NOK", "[]", null, null, "{\"processes\":[]}", "[]"));
            // The segment's id S-7 and code C-7 differ, so a lookup that treated S-7 as a code
            // would not find this segment.
            database.getSegmentDAO().addSegment(new Segment(projectId, "S-7", "C-7", "[{\"name\":\"status\",\"value\":\"MOUNTED\"}]"));
            return database.getProjectDAO().getProjectDashboard(projectId);
        });

        // The segment id S-7 is the sixth argument and true the last. The list holds one image
        // name, so the expected item count is 1.
        activity.changeFragment(R.id.nav_st_image, StSegmentImageFragment.getConstructorArguments(
                new SimpleUser("Anna", "Berg", "anna", null), new ArrayList<>(List.of("S-7_MOUNTED_1.jpg")), null, null, null, "S-7", true));
        // Idling the main looper lets the fragment change and the list binding finish before the
        // item count is read.
        ShadowLooper.idleMainLooper();

        RecyclerView images = activity.findViewById(R.id.recyclerView_st_images);
        assertEquals(1, images.getAdapter().getItemCount());
    }
}
