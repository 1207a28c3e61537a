package de.zalteto.procon.mobile.ui.segmenttracking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.google.mlkit.common.internal.MlKitInitProvider;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import de.zalteto.procon.mobile.AppTestBase;
import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.room.entity.Configuration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Segment tracking as a user runs it: the app started after a sync of "anna", the drawer's segment-tracking item,
 * a device user and the screens' buttons.
 */
public abstract class SegmentTrackingTestBase extends AppTestBase {

    protected MainActivity activity;
    protected Long projectId;

    /**
     * Robolectric does not start the manifest's content providers as Android does at the app's start: the two that
     * initialise WorkManager and ML Kit are started here (the start-up's and WorkManager's instances of an earlier test
     * dropped, ML Kit's kept: it cannot be started twice).
     */
    @Before
    public void startManifestProviders() throws Exception {
        // FileProvider keeps the files folder it found first; each test has its own.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        for (Field instance : new Field[]{WorkManagerImpl.class.getDeclaredField("sDelegatedInstance"),
                WorkManagerImpl.class.getDeclaredField("sDefaultInstance"), AppInitializer.class.getDeclaredField("sInstance")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // WorkManager runs work only in the app's default process, which Robolectric's application info leaves unnamed,
        // and work needing a network only on a validated one, which Robolectric's network is not.
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Robolectric.setupContentProvider(InitializationProvider.class, "de.zalteto.procon.mobile.androidx-startup");
        try {
            MlKitContext.getInstance();
        } catch (IllegalStateException notYet) {
            Robolectric.setupContentProvider(MlKitInitProvider.class, "de.zalteto.procon.mobile.mlkitinitprovider");
        }
    }

    /** The stack and the active project are kept in static fields, which outlive a test. */
    @After
    public void dropStack() {
        if (MainActivity.activeProject != null) {
            StActionSelectionFragment.removeStack();
        }
        MainActivity.activeProject = null;
    }

    /** Syncs anna, starts the app, picks "Tunnel Nord" in the toolbar menu and opens segment tracking from the drawer. */
    protected void openSegmentTracking() throws Exception {
        startInTunnelNord();
        openFromDrawer();
    }

    protected void startInTunnelNord() throws Exception {
        Configuration server = syncServer("anna", "anna123");
        activity = startApp();
        projectId = inBackground(() -> database.getProjectDAO().getProject("Tunnel Nord", server.getId()).getId());
        shadowOf(activity).clickMenuItem(projectId.intValue());
        ShadowLooper.idleMainLooper();
    }

    protected void openFromDrawer() throws Exception {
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

    /** Opens the status change of a typed segment id, as the user does from the action menu. */
    protected void openStatusChange(String segmentId) throws Exception {
        click(R.id.button_st_action_status);
        waitFor(() -> currentFragment() instanceof StScanSelectionFragment);
        type(R.id.editText_st_scan_sgement_id, segmentId);
        click(R.id.button_st_scan_manual_load);
        waitFor(() -> currentFragment() instanceof StChangeStatusFragment
                && (rows(R.id.recyclerView_st_status).size() > 0 || view(R.id.imageView_st_status_warn).getVisibility() == View.VISIBLE));
    }

    /** What the server stand-in holds, asked for by anna as another device would: GET or POST (body not null). */
    protected String serverRequest(String query, String body) throws Exception {
        byte[] bytes = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        return new String(serverRequest(query, bytes, null), StandardCharsets.UTF_8);
    }

    /** As above, with a body of bytes and the header fileName (image uploads); the answer's bytes, empty for an error. */
    protected byte[] serverRequest(String query, byte[] body, String fileName) throws Exception {
        return inBackground(() -> {
            String token = new JSONObject(new String(call("login", "{\"username\":\"anna\",\"password\":\"anna123\"}".getBytes(StandardCharsets.UTF_8), null),
                    StandardCharsets.UTF_8)).getString("access_token");
            return call("ring/segment/tracking?project=Tunnel%20Nord&" + query + "&auth=" + token, body, fileName);
        });
    }

    private byte[] call(String path, byte[] body, String fileName) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
        if (fileName != null) {
            connection.setRequestProperty("fileName", fileName);
        }
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write(body);
        }
        return connection.getResponseCode() < 400 ? connection.getInputStream().readAllBytes() : new byte[0];
    }

    /** A value of a segment as the server stand-in holds it. */
    protected Object serverValue(String segmentId, String column) throws Exception {
        JSONArray values = new JSONArray(serverRequest("type=data&dataQuery=single&codeType=id&segmentId=" + segmentId, null))
                .getJSONObject(0).getJSONArray("values");
        for (int i = 0; i < values.length(); i++) {
            if (values.getJSONObject(i).getString("name").equals(column)) {
                return values.getJSONObject(i).opt("value");
            }
        }
        return null;
    }

    protected static byte[] picture() throws Exception {
        return Files.readAllBytes(Paths.get("stubs", "server", "rd_header.png"));
    }

    /** Answers the camera the screen started: a picture in the file it was given; returns the file's name. */
    protected String takePicture() throws Exception {
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(activity.getFilesDir(), "Segment_Tracking_Files" + target.getPath().substring("/segment_tracking".length())).toPath(), picture());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        return target.getLastPathSegment();
    }

    /** Images of the project still to upload. */
    protected int pendingImages() throws Exception {
        return inBackground(() -> database.getSynchronizationItemDAO().getSynchronizationItems(projectId, "SEGMENT_TRACKING", "IMAGE").size());
    }

    protected String string(int id) {
        return activity.getString(id);
    }
}
