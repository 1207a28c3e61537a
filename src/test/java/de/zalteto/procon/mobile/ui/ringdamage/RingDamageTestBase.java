package de.zalteto.procon.mobile.ui.ringdamage;

import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.AppTestBase;
import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;
import de.zalteto.procon.mobile.ui.components.canvas.CirclesDrawingView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

/**
 * Ring damage jobs as anna (or another user) runs them: synced, the app started and the ring damage entry of the
 * drawer chosen.
 */
public abstract class RingDamageTestBase extends AppTestBase {

    protected MainActivity activity;

    /** Syncs as the user, starts the app and opens the ring list from the drawer; waits for its refresh. */
    protected RecyclerView openRingList(String username, String password) throws Exception {
        Long configId = syncServer(username, password).getId();
        activity = startApp();
        // Tunnel Nord is chosen from the toolbar's project menu
        Long tunnelNord = inBackground(() -> database.getProjectDAO().getProject("Tunnel Nord", configId).getId());
        shadowOf(activity).clickMenuItem(tunnelNord.intValue());
        waitFor(() -> MainActivity.activeProject.getProject().getId().equals(tunnelNord));
        ExpandableListView menu = activity.findViewById(R.id.navigationmenu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            if (adapter.getGroupId(group) == -9) {
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), -9);
            }
        }
        ShadowLooper.idleMainLooper();
        RecyclerView rings = activity.findViewById(R.id.recyclerView_rd_ring);
        waitFor(() -> rings.getAdapter().getItemCount() > 0);
        return rings;
    }

    /** Clicks the view with the id inside the given row of a list, after the list is laid out. */
    protected void clickInRow(int listId, int row, int viewId) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the ring in the given row of the ring list, as a tap on its text does. */
    protected void openRing(int row) throws Exception {
        clickInRow(R.id.recyclerView_rd_ring, row, R.id.text_rd_list_title);
        waitFor(() -> navController().getCurrentDestination().getId() == R.id.nav_rd_view_details);
    }

    /** The marker view of the given row of the ring view, once its damages are drawn. */
    protected CirclesDrawingView ringImage(int row) throws Exception {
        RecyclerView images = activity.findViewById(R.id.recyclerView_ring_details_images);
        waitFor(() -> images.findViewHolderForAdapterPosition(row) != null && images.findViewHolderForAdapterPosition(row).itemView.getWidth() > 0);
        return images.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.image_rd_adapter);
    }

    /** A touch on the marker view at a point given in the configured image's coordinates (200 wide). */
    protected void touch(CirclesDrawingView view, int action, int x, int y) {
        double scale = view.getWidth() / 200.0;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (float) (x * scale), (float) (y * scale), 0));
        ShadowLooper.idleMainLooper();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String text(int id) {
        return activity.getString(id);
    }

    protected Long projectId() {
        return MainActivity.activeProject.getProject().getId();
    }

    protected List<RingDamageWithCode> localDamages(int ring) throws Exception {
        return inBackground(() -> de.zalteto.procon.mobile.room.RingDamageQueryHelper.getDamagesForRing(database.getRingDamageDAO(), database, projectId(), ring));
    }

    protected int pendingItems() throws Exception {
        return inBackground(() -> database.getSynchronizationItemDAO().getSynchronizationItemCount(projectId()));
    }

    /** The damages the server stand-in holds for Tunnel Nord. */
    protected JSONArray serverDamages() throws Exception {
        Field data = StubServer.class.getDeclaredField("data");
        data.setAccessible(true);
        JSONObject project = ((JSONObject) data.get(server)).getJSONArray("projects").getJSONObject(0);
        return project.getJSONObject("ringDamage").getJSONArray("damages");
    }
}
