package de.zalteto.procon.mobile.ui.ringdamage;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.AppTestBase;
import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.room.RingDamageQueryHelper;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;
import de.zalteto.procon.mobile.ui.components.canvas.CirclesDrawingView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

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

    /** The given row of a list, once the list is laid out. */
    protected View row(int listId, int row) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    protected void clickInRow(int listId, int row, int viewId) {
        row(listId, row).findViewById(viewId).performClick();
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

    /**
     * A touch on the marker view at a point given in the configured image's coordinates (200 wide), followed by the
     * frame a screen draws (Robolectric has no surface to draw on).
     */
    protected void touch(CirclesDrawingView view, int action, int x, int y) {
        double scale = view.getWidth() / 200.0;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (float) (x * scale), (float) (y * scale), 0));
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
    }

    protected void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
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
        return inBackground(() -> RingDamageQueryHelper.getDamagesForRing(database.getRingDamageDAO(), database, projectId(), ring));
    }

    protected int pendingItems() throws Exception {
        return inBackground(() -> database.getSynchronizationItemDAO().getSynchronizationItemCount(projectId()));
    }

    /** Opens the damage in the given row of the ring view's damage list, as a tap on its text does. */
    protected void openDamage(int row) throws Exception {
        clickInRow(R.id.recyclerView_ring_details_damages, row, R.id.text_rd_list_title);
        waitFor(() -> activity.findViewById(R.id.button_rd_damage_data_save) != null);
    }

    /** The images the server stand-in holds, by "project|kind|ring|segment|file". */
    @SuppressWarnings("unchecked")
    protected Map<String, byte[]> serverImageStore() throws Exception {
        Field images = StubServer.class.getDeclaredField("images");
        images.setAccessible(true);
        return (Map<String, byte[]>) images.get(server);
    }

    /** The damage images the server stand-in holds for Tunnel Nord, as "ring|segment|file". */
    protected Set<String> serverImages() throws Exception {
        Set<String> damageImages = new TreeSet<>();
        for (String key : serverImageStore().keySet()) {
            if (key.startsWith("Tunnel Nord|damage|")) {
                damageImages.add(key.substring("Tunnel Nord|damage|".length()));
            }
        }
        return damageImages;
    }

    /** Tunnel Nord as the server stand-in holds it. */
    protected JSONObject serverProject() throws Exception {
        Field data = StubServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return ((JSONObject) data.get(server)).getJSONArray("projects").getJSONObject(0);
    }

    protected JSONArray serverDamages() throws Exception {
        return serverProject().getJSONObject("ringDamage").getJSONArray("damages");
    }

    protected JSONObject serverDamage(long proconId) throws Exception {
        for (int i = 0; i < serverDamages().length(); i++) {
            if (serverDamages().getJSONObject(i).getLong("procon_id") == proconId) {
                return serverDamages().getJSONObject(i);
            }
        }
        return null;
    }

    /** Lets the main looper and the app's background work run for three seconds. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }
}
