package de.zalteto.procon.mobile.ui.segmenttracking;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.google.mlkit.common.internal.MlKitInitProvider;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import de.zalteto.procon.mobile.AppTestBase;
import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.room.entity.Configuration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Segment tracking as a user runs it: the app started after a sync of "anna", the drawer's segment-tracking item,
 * a device user and the screens' buttons.
 */
public abstract class SegmentTrackingTestBase extends AppTestBase {

    protected MainActivity activity;
    protected Long projectId;

    /**
     * Robolectric does not start the manifest's content providers as Android does at the app's start: the two that
     * initialise WorkManager and ML Kit are started here (WorkManager's instance of an earlier test dropped, ML Kit's
     * kept: it cannot be started twice).
     */
    @Before
    public void startManifestProviders() throws Exception {
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field instance = WorkManagerImpl.class.getDeclaredField(name);
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Robolectric.setupContentProvider(InitializationProvider.class, "de.zalteto.procon.mobile.androidx-startup");
        try {
            MlKitContext.getInstance();
        } catch (IllegalStateException notYet) {
            Robolectric.setupContentProvider(MlKitInitProvider.class, "de.zalteto.procon.mobile.mlkitinitprovider");
        }
    }

    @After
    public void dropStack() {
        if (MainActivity.activeProject != null) {
            StActionSelectionFragment.removeStack();
        }
    }

    /** Syncs anna, starts the app, picks "Tunnel Nord" in the toolbar menu and opens segment tracking from the drawer. */
    protected void openSegmentTracking() throws Exception {
        Configuration server = syncServer("anna", "anna123");
        activity = startApp();
        projectId = inBackground(() -> database.getProjectDAO().getProject("Tunnel Nord", server.getId()).getId());
        shadowOf(activity).clickMenuItem(projectId.intValue());
        ShadowLooper.idleMainLooper();
        ExpandableListView menu = activity.findViewById(R.id.navigationmenu);
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            if (menu.getExpandableListAdapter().getGroupId(i) == -11) {
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), -11);
            }
        }
        waitFor(() -> currentFragment() instanceof StUserFragment);
    }

    /** Taps the user's button in the user list. */
    protected void chooseUser(String name) throws Exception {
        clickRow(R.id.recyclerView_st_users, R.id.button_st_user_list, name);
    }

    /** Lays the list out and taps the row view (rowViewId) whose text starts with the given text. */
    protected void clickRow(int listId, int rowViewId, String text) throws Exception {
        for (View row : rows(listId)) {
            TextView button = row.findViewById(rowViewId);
            if (button.getText().toString().startsWith(text)) {
                button.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The rows a list shows, laid out on a tall screen. */
    protected List<View> rows(int listId) {
        RecyclerView list = view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Mia has no password: straight to the action menu. */
    protected void openActionsAsMia() throws Exception {
        openSegmentTracking();
        chooseUser("Mia");
        waitFor(() -> currentFragment() instanceof StActionSelectionFragment);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) currentFragment().requireView().findViewById(id);
    }

    protected void click(int id) throws Exception {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types key by key (fields that take a scanner's keyboard input treat a jump of several characters as a scan). */
    protected void type(int id, String text) {
        EditText field = view(id);
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String string(int id) {
        return activity.getString(id);
    }
}
