/*
 * Links one server configuration to its PROCON server: it obtains tokens by password login or by
 * refresh, downloads projects with their dashboards, ring damage setup and segment tracking setup,
 * and uploads pending synchronization items. Every network path starts with
 * acquireServerConfiguration, which parses the stored JSON afresh and, through requestTokens, may
 * replace the tokens in serverConfig before a URL is built with the access token. performRequest
 * sends every request this class builds itself, keeps the status in responseCode and leaves
 * exceptions to handleRequestError, which turns them into messages and clears the reachability
 * flag. Download methods return null or an error message, upload methods return whether nothing is
 * left pending, and runTask reports through finishedJob and errorMessage.
 */
package de.zalteto.procon.mobile.task;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.RingDamageConfigurationImageHandler;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.RingDamageQueryHelper;
import de.zalteto.procon.mobile.room.dao.DashboardDAO;
import de.zalteto.procon.mobile.room.dao.ProjectDAO;
import de.zalteto.procon.mobile.room.dao.RingDamageCodeDAO;
import de.zalteto.procon.mobile.room.dao.RingDamageConfigurationDAO;
import de.zalteto.procon.mobile.room.dao.RingDamageTypeDAO;
import de.zalteto.procon.mobile.room.dao.RingKeyStonePositionDAO;
import de.zalteto.procon.mobile.room.dao.SynchronizationItemDAO;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.Dashboard;
import de.zalteto.procon.mobile.room.entity.Project;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.RingDamage;
import de.zalteto.procon.mobile.room.entity.RingDamageCode;
import de.zalteto.procon.mobile.room.entity.RingDamageConfiguration;
import de.zalteto.procon.mobile.room.entity.RingDamageProcessType;
import de.zalteto.procon.mobile.room.entity.RingDamageType;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;
import de.zalteto.procon.mobile.room.entity.RingKeyStonePosition;
import de.zalteto.procon.mobile.room.entity.Segment;
import de.zalteto.procon.mobile.room.entity.SegmentStatusChange;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem.SyncItemDataSource;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem.SyncItemDataType;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem.SyncItemOperationType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Links one server {@link Configuration} with its PROCON server: logs in or renews the tokens,
 * downloads the configuration of the projects and uploads the data that is still pending.
 * <p>
 * All methods except the getters and isInternetConnectionAvailable access the network and the
 * database, so they must be called on a background thread. The tokens are always read from and
 * written to the given configuration object, which is saved after every change.
 */
public class ConfigurationSyncTask {

    /**
     * Returned by each download method when acquireServerConfiguration gives no usable access
     * token. That covers a missing refresh token, a refused refresh, an unreachable server during
     * the refresh and unreadable stored JSON alike.
     */
    private static final String TOKEN_ERROR = "Could not acquire valid tokens for the PROCON server";

    /**
     * Only handed on to the upload tasks and to the image handler; this class calls nothing on it
     * directly.
     */
    private Activity activity;
    /**
     * Source of the database singleton and the connectivity service, and handed to every helper
     * object built here.
     */
    private Context context;
    /**
     * Its JSON is parsed again by every acquireServerConfiguration call, so tokens renewed in one
     * step are used by the next request. Its id is stored with each project as the owning server
     * and, together with the project name, finds a stored project; its name selects the entries of
     * syncProjects.
     */
    private Configuration serverConfig;
    /**
     * Set only by the second constructor and never cleared, so while it is non-null every runTask
     * call logs in again instead of reusing the stored tokens.
     */
    private String password;
    /**
     * Keeps this default with the first constructor, so runTask then also downloads the project
     * data.
     */
    private boolean loadDashboardConfig = true;

    /**
     * Projects to synchronize. Null means all projects of the server.
     */
    private List<ProjectConfiguration> syncProjects;

    /**
     * Reset to false at the start of runTask and set true only at its very end; the early returns
     * for a failed login or missing tokens leave it false.
     */
    private boolean finishedJob = false;
    /**
     * Only runTask writes it, from the result of loadProjectConfigurations; it is null when the
     * download succeeded or was not requested. The load and upload methods return their outcome
     * directly instead.
     */
    private String errorMessage;

    /**
     * Cleared when the server cannot be reached (unknown host, timeout or refused connection).
     */
    private boolean isInternetConnectionAvailable = true;

    /**
     * Status of the latest request.
     */
    private int responseCode;

    /**
     * Leaves password null, so runTask works with the stored tokens, and loadDashboardConfig keeps
     * its default of true.
     */
    public ConfigurationSyncTask(Activity activity, Context context, Configuration serverConfig, List<ProjectConfiguration> syncProjects) {
        this.activity = activity;
        this.context = context;
        this.serverConfig = serverConfig;
        this.syncProjects = syncProjects;
    }

    /**
     * @param password            password entered by the user, used to log in
     * @param loadDashboardConfig false to only log in, true to also download the projects and
     *                            their configuration
     */
    public ConfigurationSyncTask(Activity activity, Context context, Configuration serverConfig, String password, boolean loadDashboardConfig, List<ProjectConfiguration> syncProjects) {
        this(activity, context, serverConfig, syncProjects);
        this.password = password;
        this.loadDashboardConfig = loadDashboardConfig;
    }

    /**
     * Returns the object that was passed in, which by now may hold tokens renewed during this
     * task's requests.
     */
    public Configuration getServerConfig() {
        return serverConfig;
    }

    /**
     * @return true if the job of runTask is done, with or without an error message. False if
     * credentials are needed or the server could not be reached.
     */
    public boolean isFinishedJob() {
        return finishedJob;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Makes no request: combines the device's network state with the outcome of the latest
     * request.
     */
    public boolean isInternetConnectionAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Both must hold: the flag that handleRequestError clears after a failed connection, and
        // an active network that is connected or connecting. Only runTask resets the flag, so an
        // unreachable server met by a load or upload method keeps this false until the next
        // runTask.
        return isInternetConnectionAvailable && activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Checks the tokens of the configuration. An expired access token is renewed with the refresh
     * token.
     *
     * @return true if a valid access token is available
     */
    public boolean areCurrentTokensValid() {
        // Runs the whole token path, so this check may itself send a refresh request and save new
        // tokens.
        return acquireServerConfiguration() != null;
    }

    /**
     * Logs in with the password, or keeps or renews the current tokens. If requested, the projects
     * with their rights, dashboards and configurations are downloaded and stored afterwards.
     */
    public void runTask() {
        // All three outcome fields are reset first, so the getters report only this run and not an
        // earlier one.
        finishedJob = false;
        errorMessage = null;
        isInternetConnectionAvailable = true;

        // A password given to the constructor always leads to a fresh login, even when the stored
        // tokens are still valid.
        if (password != null) {
            ServerConfiguration config = new ServerConfiguration();
            try {
                // The username for the login comes from the stored configuration JSON; the
                // password is only sent in the body and is not written into the configuration.
                config.setValuesFromJson(serverConfig.getConfigAsJson());
                JSONObject loginJson = new JSONObject();
                loginJson.put("username", config.getUsername());
                loginJson.put("password", password);
                // A failed login leaves the job unfinished, so the password is asked for again.
                if (!requestTokens(config, "login", loginJson)) {
                    return;
                }
            } catch (JSONException e) {
                // A JSON error while building the login body ends the run the same way as a
                // refused login: finishedJob stays false.
                ProconLogger.logError(e, getClass().getName());
                return;
            }
        } else if (acquireServerConfiguration() == null) {
            return;
        }

        // A download error does not stop the job from counting as finished; it is only kept in
        // errorMessage.
        if (loadDashboardConfig) {
            errorMessage = loadProjectConfigurations();
        }
        finishedJob = true;
    }

    /**
     * Downloads the key stone positions of the project and replaces the stored ones.
     *
     * @return null on success, otherwise the error message
     */
    public String loadRingKeystonePositions(ProjectConfiguration projectConfiguration) {
        // Each download method checks the tokens on its own, so it can be called outside runTask
        // and may renew the tokens before its request.
        ServerConfiguration config = acquireServerConfiguration();
        if (config == null) {
            return TOKEN_ERROR;
        }
        Long projectId = projectConfiguration.getProject().getId();
        try {
            // With a project named North Tunnel this requests the server URL followed by
            // ring/damage?project=North+Tunnel&type=keystone&auth= and the access token. Any
            // status other than 200 makes performRequest return null.
            String response = performRequest(generateUrl(config, "ring/damage", projectConfiguration.getProject(), "&type=keystone"), null);
            if (response == null) {
                return getResponseErrorMessage();
            }
            // The answer is parsed as an array before anything is deleted, so an answer that is
            // not an array leaves the stored positions in place.
            JSONArray positions = new JSONArray(response);
            RingKeyStonePositionDAO keyStonePositionDAO = ProconMobileDatabase.getInstance(context).getRingKeyStonePositionDAO();
            // Positions are replaced, not merged; a JSON error on a later element leaves only the
            // positions added before it.
            keyStonePositionDAO.deleteRingKeyStonePositionByProject(projectId);
            for (int i = 0; i < positions.length(); i++) {
                JSONObject position = positions.getJSONObject(i);
                // ring and keyStonePosition are required and throw when absent; ringType may be
                // missing or null.
                keyStonePositionDAO.addRingKeyStonePosition(new RingKeyStonePosition(projectId, position.getInt("ring"),
                        position.getString("keyStonePosition"), getString(position, "ringType")));
            }
            ProconLogger.logDebug("Loaded " + positions.length() + " key stone positions for project " + projectConfiguration.getProject().getName(), getClass().getName());
            return null;
        } catch (IOException | JSONException e) {
            return handleRequestError(e);
        }
    }

    /**
     * Downloads all damages and codes of the project and stores them. The caller has already
     * deleted the local ones.
     *
     * @return null on success, otherwise the error message
     */
    public String loadRingDamageData(ProjectConfiguration projectConfiguration) {
        ServerConfiguration config = acquireServerConfiguration();
        if (config == null) {
            return TOKEN_ERROR;
        }
        Long projectId = projectConfiguration.getProject().getId();
        ProconMobileDatabase database = ProconMobileDatabase.getInstance(context);
        try {
            String response = performRequest(generateUrl(config, "ring/damage", projectConfiguration.getProject(), "&type=data"), null);
            if (response == null) {
                return getResponseErrorMessage();
            }
            // The answer must be an object holding the arrays codes and damages; a missing one
            // throws JSONException and gives a reading error message.
            JSONObject json = new JSONObject(response);

            RingDamageCodeDAO codeDAO = database.getRingDamageCodeDAO();
            JSONArray codes = json.getJSONArray("codes");
            for (int i = 0; i < codes.length(); i++) {
                JSONObject code = codes.getJSONObject(i);
                // procon_id, code_name, code, damage_type, ring_type and segment are required; the
                // sort key, position and size may be absent or null.
                codeDAO.addRingDamageCode(new RingDamageCode(null, projectId, code.getLong("procon_id"), code.getString("code_name"), getString(code, "code_description"),
                        code.getString("code"), code.getString("damage_type"), code.getString("ring_type"), code.getString("segment"), getInteger(code, "code_sortkey"),
                        getInteger(code, "code_pos_x"), getInteger(code, "code_pos_y"), getDouble(code, "code_item_size"), true));
            }
            // The damages name their code by its server id, which is mapped to the local id here.
            Map<Long, Long> codeIds = new HashMap<>();
            // The map is built from all stored codes of the project, so codes stored earlier are
            // found as well as the ones just added. Example: a code with procon_id 40 stored under
            // local id 3 maps 40 to 3, and a damage with code_id 40 is saved with code id 3.
            for (RingDamageCode code : codeDAO.getExistingRingDamageCode(projectId)) {
                codeIds.put(code.getProconId(), code.getId());
            }

            // Dates are read as year-month-day only; a value in another form throws
            // ParseException, which is reported as a reading error. One formatter serves all
            // damages of this call.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            JSONArray damages = json.getJSONArray("damages");
            for (int i = 0; i < damages.length(); i++) {
                JSONObject damage = damages.getJSONObject(i);
                // A code_id with no matching stored code gives a null code id instead of an error.
                database.getRingDamageDAO().addRingDamage(new RingDamage(null, projectId, damage.getLong("procon_id"), damage.getInt("ring"), codeIds.get(damage.getLong("code_id")),
                        RingDamageProcessType.getType(damage.getString("damaged_at")), getInteger(damage, "damaged_size"), getString(damage, "damage_description"),
                        getString(damage, "reported_by"), getString(damage, "image_path"), getBoolean(damage, "is_repaired"), getDate(damage, "repaired_at", simpleDateFormat),
                        getString(damage, "repaired_by"), getString(damage, "repair_description"), getBoolean(damage, "is_approved"), getDate(damage, "approved_at", simpleDateFormat),
                        getString(damage, "approved_by"), getString(damage, "approve_note"), getInteger(damage, "damage_pos_x"), getInteger(damage, "damage_pos_y"),
                        getDouble(damage, "damage_item_size"), true));
            }
            ProconLogger.logDebug("Loaded " + damages.length() + " damages and " + codes.length() + " codes for project " + projectConfiguration.getProject().getName(), getClass().getName());
            return null;
        } catch (IOException | JSONException | ParseException e) {
            return handleRequestError(e);
        }
    }

    /**
     * Downloads all segments of the project and stores them. The caller has already deleted the
     * local ones.
     *
     * @return null on success, otherwise the error message
     */
    public String loadSegmentData(ProjectConfiguration projectConfiguration) {
        ServerConfiguration config = acquireServerConfiguration();
        if (config == null) {
            return TOKEN_ERROR;
        }
        try {
            String response = performRequest(generateUrl(config, "ring/segment/tracking", projectConfiguration.getProject(), "&type=data&dataQuery=all"), null);
            if (response == null) {
                return getResponseErrorMessage();
            }
            // Each segment keeps its values array as JSON text; segmentId and values are required,
            // segmentCode may be null.
            JSONArray segments = new JSONArray(response);
            for (int i = 0; i < segments.length(); i++) {
                JSONObject segment = segments.getJSONObject(i);
                ProconMobileDatabase.getInstance(context).getSegmentDAO().addSegment(new Segment(projectConfiguration.getProject().getId(),
                        segment.getString("segmentId"), getString(segment, "segmentCode"), segment.getJSONArray("values").toString()));
            }
            ProconLogger.logDebug("Loaded " + segments.length() + " segments for project " + projectConfiguration.getProject().getName(), getClass().getName());
            return null;
        } catch (IOException | JSONException e) {
            return handleRequestError(e);
        }
    }

    /**
     * Uploads the pending ring damage data of the project: damages and deletions first, then the
     * images. Each item sent is deleted.
     *
     * @return true if nothing is left pending
     */
    public boolean uploadRingDamageData(Project project) {
        ProconMobileDatabase database = ProconMobileDatabase.getInstance(context);
        SynchronizationItemDAO syncDAO = database.getSynchronizationItemDAO();
        List<SynchronizationItem> dataItems = getSynchronizationItems(syncDAO, project, SyncItemDataSource.RING_DAMAGE, SyncItemDataType.DATA);
        List<SynchronizationItem> imageItems = getSynchronizationItems(syncDAO, project, SyncItemDataSource.RING_DAMAGE, SyncItemDataType.IMAGE);
        // Pending items are checked before the tokens, so a project with nothing to send returns
        // true without any request.
        if (dataItems.isEmpty() && imageItems.isEmpty()) {
            return true;
        }
        // Without valid tokens nothing is sent and all items stay pending.
        ServerConfiguration config = acquireServerConfiguration();
        if (config == null) {
            return false;
        }
        ProjectConfiguration projectConfiguration = getProjectConfiguration(project);

        try {
            List<SynchronizationItem> sentItems = new ArrayList<>();
            Map<Long, RingDamageWithCode> writeDamages = new LinkedHashMap<>();
            List<Long> deleteDamageIds = new ArrayList<>();
            List<JSONObject> deleteImages = new ArrayList<>();
            List<SynchronizationItem> imageUploadItems = new ArrayList<>();
            // Each data item is marked as sent whatever its case, so items whose damage vanished
            // or has no server id are cleared too once the upload succeeds.
            for (SynchronizationItem item : dataItems) {
                RingDamageWithCode damage = RingDamageQueryHelper.getRingDamage(database.getRingDamageDAO(), database, item.getObjectId());
                if (item.getOperationType() == SyncItemOperationType.DELETE) {
                    // Once the damage row is gone, the server id is read from the item.
                    if (damage != null && damage.getDamage().getProconId() != null) {
                        deleteDamageIds.add(damage.getDamage().getProconId());
                    } else if (damage == null && item.getAdditionalInformation() != null) {
                        deleteDamageIds.add(Long.valueOf(item.getAdditionalInformation()));
                    }
                } else if (damage != null) {
                    // Keyed by local damage id, so several items for one damage send it once, in
                    // the order first seen. Example: items for damages 7, 7 and 9 give two damages
                    // to write and three items to clear.
                    writeDamages.put(damage.getDamage().getId(), damage);
                }
                sentItems.add(item);
            }
            // Image deletions travel with the data upload, each described by the JSON object in
            // its item; new images wait for their own requests below.
            for (SynchronizationItem item : imageItems) {
                if (item.getOperationType() == SyncItemOperationType.DELETE) {
                    deleteImages.add(new JSONObject(item.getAdditionalInformation()));
                    sentItems.add(item);
                } else {
                    imageUploadItems.add(item);
                }
            }

            // Stays true when only new images are pending, so they are still uploaded.
            boolean success = true;
            if (!sentItems.isEmpty()) {
                // The callbacks do nothing here, so this path shows no dialog or progress of its
                // own; the outcome is read from isSuccess after performDataRequest.
                RingDamageDataUploadTask uploadTask = new RingDamageDataUploadTask(context, activity, projectConfiguration,
                        new ArrayList<>(writeDamages.values()), deleteDamageIds, deleteImages) {
                    @Override
                    public void onDialogInputFailed() {
                    }

                    @Override
                    public void onInternetConnectionMissing() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onPrepare() {
                    }
                };
                uploadTask.performDataRequest(config, this);
                success = uploadTask.isSuccess();
                if (success) {
                    // Items are cleared only after the whole batch succeeded; on failure every one
                    // of them stays for the next attempt, and the images below are skipped.
                    sentItems.forEach(syncDAO::deleteSynchronizationItem);
                }
            }

            // Images are sent only once the server holds their damages.
            if (success) {
                // Each image is a separate request; a failure sets the result to false, but the
                // loop goes on with the other images.
                for (SynchronizationItem item : imageUploadItems) {
                    RingDamageWithCode damage = RingDamageQueryHelper.getRingDamage(database.getRingDamageDAO(), database, item.getObjectId());
                    if (damage == null) {
                        // The damage was deleted, so its image cannot be sent any more.
                        syncDAO.deleteSynchronizationItem(item);
                        continue;
                    }
                    // The file name is read from the item's JSON under filename; a missing key
                    // throws and ends the method with false, leaving the remaining items pending.
                    RingDamageImageUploadTask uploadTask = new RingDamageImageUploadTask(context, activity, projectConfiguration, damage,
                            new JSONObject(item.getAdditionalInformation()).getString("filename")) {
                        @Override
                        public void onDialogInputFailed() {
                        }

                        @Override
                        public void onInternetConnectionMissing() {
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onPrepare() {
                        }
                    };
                    uploadTask.performDataRequest(config, this);
                    if (uploadTask.isSuccess()) {
                        syncDAO.deleteSynchronizationItem(item);
                    } else {
                        success = false;
                    }
                }
            }
            return success;
        } catch (JSONException e) {
            ProconLogger.logError(e, getClass().getName());
            return false;
        }
    }

    /**
     * Uploads the pending segment data (undo changes separately) and segment images of the
     * project. Each item sent is deleted.
     *
     * @return true if nothing is left pending
     */
    public boolean uploadSegmentTrackingData(Project project) {
        ProconMobileDatabase database = ProconMobileDatabase.getInstance(context);
        SynchronizationItemDAO syncDAO = database.getSynchronizationItemDAO();
        List<SynchronizationItem> dataItems = getSynchronizationItems(syncDAO, project, SyncItemDataSource.SEGMENT_TRACKING, SyncItemDataType.DATA);
        List<SynchronizationItem> imageItems = getSynchronizationItems(syncDAO, project, SyncItemDataSource.SEGMENT_TRACKING, SyncItemDataType.IMAGE);
        if (dataItems.isEmpty() && imageItems.isEmpty()) {
            return true;
        }
        ServerConfiguration config = acquireServerConfiguration();
        if (config == null) {
            return false;
        }
        ProjectConfiguration projectConfiguration = getProjectConfiguration(project);

        try {
            // index 0: changes, index 1: undo changes
            List<List<SynchronizationItem>> items = List.of(new ArrayList<>(), new ArrayList<>());
            List<Map<Long, Segment>> segments = List.of(new LinkedHashMap<>(), new LinkedHashMap<>());
            for (SynchronizationItem item : dataItems) {
                // Items without additional information count as plain changes, and optBoolean
                // gives false when isUndo is absent.
                JSONObject info = item.getAdditionalInformation() == null ? new JSONObject() : new JSONObject(item.getAdditionalInformation());
                int index = info.optBoolean("isUndo") ? 1 : 0;
                // Segments are collected per list by local id, so several items for one segment
                // send it once; an item whose segment is gone is still cleared with its list.
                Segment segment = database.getSegmentDAO().getSegment(item.getObjectId());
                if (segment != null) {
                    segments.get(index).put(segment.getId(), segment);
                }
                items.get(index).add(item);
            }

            boolean success = true;
            // Changes go before undo changes. A failed list keeps its items, and the loop still
            // tries the other one.
            for (int index = 0; index < 2; index++) {
                if (!segments.get(index).isEmpty()) {
                    SegmentDataUploadTask uploadTask = new SegmentDataUploadTask(context, activity, projectConfiguration,
                            new ArrayList<>(segments.get(index).values()), index == 1, true) {
                        @Override
                        public void onDialogInputFailed() {
                        }

                        @Override
                        public void onInternetConnectionMissing() {
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onPrepare() {
                        }
                    };
                    uploadTask.performDataRequest(config, this);
                    if (!uploadTask.isSuccess()) {
                        success = false;
                        continue;
                    }
                }
                // Items of deleted segments have nothing left to send.
                items.get(index).forEach(syncDAO::deleteSynchronizationItem);
            }

            // Unlike the ring damage upload, images are sent even when a data list failed above.
            // Each image item's additional information must be a JSON object; imageColumnName and
            // filename are read only while the segment still exists.
            for (SynchronizationItem item : imageItems) {
                JSONObject info = new JSONObject(item.getAdditionalInformation());
                Segment segment = database.getSegmentDAO().getSegment(item.getObjectId());
                if (segment == null) {
                    syncDAO.deleteSynchronizationItem(item);
                    continue;
                }
                SegmentTrackingImageUploadTask uploadTask = new SegmentTrackingImageUploadTask(context, activity, projectConfiguration, segment,
                        info.getString("imageColumnName"), info.getString("filename")) {
                    @Override
                    public void onDialogInputFailed() {
                    }

                    @Override
                    public void onInternetConnectionMissing() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onPrepare() {
                    }
                };
                uploadTask.performDataRequest(config, this);
                if (uploadTask.isSuccess()) {
                    syncDAO.deleteSynchronizationItem(item);
                } else {
                    success = false;
                }
            }
            return success;
        } catch (JSONException e) {
            ProconLogger.logError(e, getClass().getName());
            return false;
        }
    }

    /**
     * Uploads the pending status changes of the project. Deleted changes are sent as undo. Each
     * item sent is deleted.
     *
     * @return true if nothing is left pending
     */
    public boolean uploadSegmentStatusChangeData(Project project) {
        ProconMobileDatabase database = ProconMobileDatabase.getInstance(context);
        SynchronizationItemDAO syncDAO = database.getSynchronizationItemDAO();
        List<SynchronizationItem> dataItems = getSynchronizationItems(syncDAO, project, SyncItemDataSource.SEGMENT_STATUS_CHANGE, SyncItemDataType.DATA);
        if (dataItems.isEmpty()) {
            return true;
        }
        ServerConfiguration config = acquireServerConfiguration();
        if (config == null) {
            return false;
        }
        ProjectConfiguration projectConfiguration = getProjectConfiguration(project);

        try {
            // index 0: new changes, index 1: undone changes
            List<List<SynchronizationItem>> items = List.of(new ArrayList<>(), new ArrayList<>());
            List<List<SegmentStatusChange>> statusChanges = List.of(new ArrayList<>(), new ArrayList<>());
            for (SynchronizationItem item : dataItems) {
                if (item.getOperationType() == SyncItemOperationType.DELETE) {
                    // The deleted change is kept in the item.
                    statusChanges.get(1).add(new SegmentStatusChange(new JSONObject(item.getAdditionalInformation())));
                    items.get(1).add(item);
                } else {
                    // A change whose row is gone is not sent, but its item is still cleared along
                    // with the new-change list.
                    SegmentStatusChange statusChange = database.getSegmentStatusChangeDAO().getSegmentStatusChange(item.getObjectId());
                    if (statusChange != null) {
                        statusChanges.get(0).add(statusChange);
                    }
                    items.get(0).add(item);
                }
            }

            boolean success = true;
            // New changes go first, then the undone ones with the undo flag. Each list clears its
            // items only on success, and a list with no changes to send clears its items at once.
            for (int index = 0; index < 2; index++) {
                if (!statusChanges.get(index).isEmpty()) {
                    SegmentStatusChangeUploadTask uploadTask = new SegmentStatusChangeUploadTask(context, activity, projectConfiguration,
                            statusChanges.get(index), index == 1) {
                        @Override
                        public void onDialogInputFailed() {
                        }

                        @Override
                        public void onInternetConnectionMissing() {
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onPrepare() {
                        }
                    };
                    uploadTask.performDataRequest(config, this);
                    if (!uploadTask.isSuccess()) {
                        success = false;
                        continue;
                    }
                }
                items.get(index).forEach(syncDAO::deleteSynchronizationItem);
            }
            return success;
        } catch (JSONException | ParseException e) {
            ProconLogger.logError(e, getClass().getName());
            return false;
        }
    }

    /**
     * Deletes every local row of the project, including the project itself.
     */
    public void deleteProjectData(Project project, ProconMobileDatabase database) {
        Long projectId = project.getId();
        ProconLogger.logDebug("Deleting all data of project " + project.getName(), getClass().getName());
        // Every row that carries the project id is removed first; the project row itself is
        // deleted last.
        database.getRingDamageDAO().deleteDamagesForProject(projectId);
        database.getRingDamageCodeDAO().deleteCodesByProject(projectId);
        database.getRingDamageTypeDAO().deleteDamageTypesByProject(projectId);
        database.getRingDamageConfigurationDAO().deleteRingDamageConfigurationByProject(projectId);
        database.getRingKeyStonePositionDAO().deleteRingKeyStonePositionByProject(projectId);
        database.getSegmentDAO().deleteSegmentsByProject(projectId);
        database.getSegmentBackupDAO().deleteSegmentBackupsByProject(projectId);
        database.getSegmentStatusChangeDAO().deleteSegmentStatusChangesByProject(projectId);
        database.getSegmentTrackingConfigurationDAO().deleteSegmentTrackingConfigurationByProject(projectId);
        // Pending items of every data source are dropped, so nothing of this project is uploaded
        // later.
        for (SyncItemDataSource source : SyncItemDataSource.values()) {
            database.getSynchronizationItemDAO().deleteSynchronizationItemByProject(projectId, SyncItemDataSource.fromDataSourceToString(source));
        }
        database.getDashboardDAO().deleteDashboardsByProject(projectId);
        database.getProconDataDAO().deleteProconDataByProject(projectId);
        database.getProjectDAO().deleteProject(project);
    }

    /**
     * Downloads the projects of the server with their rights and dashboards and, for the projects
     * to synchronize, their ring damage and segment tracking configuration.
     *
     * @return null on success, otherwise the error message
     */
    private String loadProjectConfigurations() {
        ServerConfiguration config = acquireServerConfiguration();
        if (config == null) {
            return TOKEN_ERROR;
        }
        ProconMobileDatabase database = ProconMobileDatabase.getInstance(context);
        try {
            // This request has no project parameter; the answer is an array whose entries each
            // hold a project object and an optional dashboards array.
            String response = performRequest(config.getServerUrl() + "project/dashboards?auth=" + config.getAccessToken(), null);
            if (response == null) {
                return getResponseErrorMessage();
            }
            JSONArray dashboardAccessList = new JSONArray(response);
            for (int i = 0; i < dashboardAccessList.length(); i++) {
                JSONObject dashboardAccess = dashboardAccessList.getJSONObject(i);
                JSONObject projectJson = dashboardAccess.getJSONObject("project");
                // Projects outside syncProjects are skipped entirely, so their stored rows and
                // dashboards are left as they are.
                if (!isProjectToSynchronize(projectJson.getString("name"))) {
                    continue;
                }
                // Creating or updating the project first gives it the local id that every row
                // below refers to.
                Project project = storeProject(database.getProjectDAO(), projectJson);
                ProconLogger.logDebug("Synchronizing project " + project.getName() + " of configuration " + serverConfig.getName(), getClass().getName());

                DashboardDAO dashboardDAO = database.getDashboardDAO();
                // Dashboards are replaced; an entry without a dashboards key leaves the project
                // with none.
                dashboardDAO.deleteDashboardsByProject(project.getId());
                JSONArray dashboards = dashboardAccess.has("dashboards") ? dashboardAccess.getJSONArray("dashboards") : new JSONArray();
                for (int d = 0; d < dashboards.length(); d++) {
                    JSONObject dashboard = dashboards.getJSONObject(d);
                    dashboardDAO.addDashboard(new Dashboard(null, dashboard.getString("name"), dashboard.getString("groupName"), dashboard.getLong("id"), project.getId()));
                }

                ProjectConfiguration projectConfiguration = getProjectConfiguration(project);
                String error = null;
                // Boolean.TRUE.equals treats a null right like false. Key stone positions are
                // loaded only after the ring damage configuration loaded without error.
                if (Boolean.TRUE.equals(project.isHasRingDamageViewRight())) {
                    error = loadRingDamageConfiguration(projectConfiguration);
                    if (error == null) {
                        error = loadRingKeystonePositions(projectConfiguration);
                    }
                }
                if (error == null && Boolean.TRUE.equals(project.isHasSegmentTrackingViewRight())) {
                    error = loadSegmentTrackingConfiguration(projectConfiguration);
                }
                // The first failing project stops the loop: projects handled before it keep their
                // new data, and later ones are not touched.
                if (error != null) {
                    return error;
                }
            }
            return null;
        } catch (IOException | JSONException e) {
            return handleRequestError(e);
        }
    }

    /**
     * Stores the project with the rights sent by the server, as a new row or over the stored one.
     *
     * @return the stored project with its id
     */
    private Project storeProject(ProjectDAO projectDAO, JSONObject projectJson) throws JSONException {
        // The four rights read with getBoolean are required and a missing one throws; the others
        // default to false through optBoolean.
        Project project = new Project(projectJson.getString("name"), projectJson.getString("timeZone"), projectJson.getBoolean("hasRingDamageViewRight"),
                projectJson.getBoolean("hasRingDamageEditRight"), projectJson.optBoolean("hasRingDamageDeleteRight"), projectJson.getBoolean("hasShiftReportViewRight"),
                serverConfig.getId(), projectJson.optBoolean("hasSegmentTrackingViewRight"), projectJson.optBoolean("hasSegmentTrackingEditRight"),
                projectJson.optBoolean("hasSegmentTrackingAdminEditRight"), projectJson.optBoolean("hasDiscCutterViewRight"), projectJson.optBoolean("hasScraperCutterViewRight"),
                projectJson.optBoolean("hasBucketCutterViewRight"), projectJson.optBoolean("hasCutterInventoryViewRight"), projectJson.optBoolean("hasEmployeeActivityViewRight"));
        // A project is found by its name within this server configuration, so a project renamed on
        // the server gets a new row.
        Project storedProject = projectDAO.getProject(project.getName(), serverConfig.getId());
        if (storedProject == null) {
            projectDAO.addProject(project);
            // The row is read back by name and server id so the returned object carries the id the
            // database gave it.
            return projectDAO.getProject(project.getName(), serverConfig.getId());
        }
        // The stored id is copied onto the new object so the update overwrites that row with every
        // value sent by the server.
        project.setId(storedProject.getId());
        projectDAO.updateProject(project);
        return project;
    }

    /**
     * Downloads the damage types and ring damage configurations of the project, replaces the stored
     * ones and writes their header and background images.
     *
     * @return null on success, otherwise the error message
     */
    private String loadRingDamageConfiguration(ProjectConfiguration projectConfiguration) {
        ServerConfiguration config = acquireServerConfiguration();
        if (config == null) {
            return TOKEN_ERROR;
        }
        Project project = projectConfiguration.getProject();
        ProconMobileDatabase database = ProconMobileDatabase.getInstance(context);
        try {
            // The answer must be an object with the arrays types and configurations; a missing one
            // throws and gives a reading error.
            String response = performRequest(generateUrl(config, "ring/damage", project, "&type=config"), null);
            if (response == null) {
                return getResponseErrorMessage();
            }
            JSONObject json = new JSONObject(response);

            RingDamageTypeDAO typeDAO = database.getRingDamageTypeDAO();
            // Types are replaced before the configurations are read, so a JSON error part way
            // leaves only what was added up to that point.
            typeDAO.deleteDamageTypesByProject(project.getId());
            JSONArray types = json.getJSONArray("types");
            for (int i = 0; i < types.length(); i++) {
                JSONObject type = types.getJSONObject(i);
                typeDAO.addRingDamageType(new RingDamageType(project.getId(), type.getString("ttype"), getString(type, "description"), getString(type, "fillColor"),
                        getInteger(type, "numEdges"), getString(type, "defaultCode")));
            }

            RingDamageConfigurationDAO configurationDAO = database.getRingDamageConfigurationDAO();
            configurationDAO.deleteRingDamageConfigurationByProject(project.getId());
            RingDamageConfigurationImageHandler imageHandler = new RingDamageConfigurationImageHandler(context, activity) {
            };
            // All header and background images of the project are removed before the new ones are
            // written, so images no longer named by any configuration disappear.
            imageHandler.deleteAllHeaderImages(serverConfig, project);
            imageHandler.deleteAllBackgroundImages(serverConfig, project);
            JSONArray configurations = json.getJSONArray("configurations");
            for (int i = 0; i < configurations.length(); i++) {
                JSONObject configurationJson = configurations.getJSONObject(i);
                String ringType = configurationJson.getString("ringType");
                // ringType, isStandardRing and showRingSequence are required; the other fields may
                // be absent or null.
                RingDamageConfiguration configuration = new RingDamageConfiguration(project.getId(), ringType, getInteger(configurationJson, "minRing"),
                        getInteger(configurationJson, "maxRing"), getString(configurationJson, "ringSystem"), getString(configurationJson, "keyStonePosImageMapper"),
                        getString(configurationJson, "ringList"), getString(configurationJson, "imageDimensions"), configurationJson.getBoolean("isStandardRing"),
                        configurationJson.getBoolean("showRingSequence"));
                configurationDAO.addRingDamageConfiguration(configuration);

                String headerImage = getString(configurationJson, "headerImage");
                if (headerImage != null) {
                    // The image name and its URL are handed to the handler together with the ring
                    // type they belong to.
                    imageHandler.writeHeaderImage(serverConfig, project, ringType, headerImage, generateImageUrl(config, project, "header", ringType, headerImage));
                }
                // The mapper is parsed from the stored text and maps each key stone position to a
                // background image name.
                JSONObject keyStonePosImageMapper = configuration.getKeyStonePosImageMapperAsJson();
                if (keyStonePosImageMapper != null) {
                    // Several key stone positions can share one background image.
                    Set<String> backgroundImages = new HashSet<>();
                    // Example: positions A and B both naming bg.png and C naming bg2.png write
                    // bg.png once and bg2.png once. The set is made per configuration, so another
                    // ring type writes its images again.
                    Iterator<String> keyStonePositions = keyStonePosImageMapper.keys();
                    while (keyStonePositions.hasNext()) {
                        String backgroundImage = keyStonePosImageMapper.getString(keyStonePositions.next());
                        if (backgroundImages.add(backgroundImage)) {
                            imageHandler.writeBackgroundImage(serverConfig, project, ringType, backgroundImage, generateImageUrl(config, project, "background", ringType, backgroundImage));
                        }
                    }
                }
            }
            ProconLogger.logDebug("Loaded " + types.length() + " damage types and " + configurations.length() + " ring damage configurations for project " + project.getName(), getClass().getName());
            return null;
        } catch (IOException | JSONException e) {
            return handleRequestError(e);
        }
    }

    /**
     * Downloads the segment tracking configuration of the project and replaces the stored one.
     *
     * @return null on success, otherwise the error message
     */
    private String loadSegmentTrackingConfiguration(ProjectConfiguration projectConfiguration) {
        ServerConfiguration config = acquireServerConfiguration();
        if (config == null) {
            return TOKEN_ERROR;
        }
        Long projectId = projectConfiguration.getProject().getId();
        try {
            String response = performRequest(generateUrl(config, "ring/segment/tracking", projectConfiguration.getProject(), "&type=config"), null);
            if (response == null) {
                return getResponseErrorMessage();
            }
            JSONObject json = new JSONObject(response);
            // The object is built before the stored one is deleted, so an answer missing a
            // required key leaves the old configuration in place. tableName, segmentCodeColumn,
            // barcodeConfig and users may be null; every other key is required.
            SegmentTrackingConfiguration trackingConfiguration = new SegmentTrackingConfiguration(projectId, getString(json, "tableName"),
                    json.getString("segmentIdColumn"), json.getString("statusColumn"), json.getString("approvedStatusColumn"), json.getString("statusVersionColumn"),
                    getString(json, "segmentCodeColumn"), json.getString("approvedStatus"), json.getString("notApprovedStatus"), json.getString("tableColumns"),
                    getString(json, "barcodeConfig"), getString(json, "users"), json.getString("workflow"), json.getString("exitStatus"));
            ProconMobileDatabase database = ProconMobileDatabase.getInstance(context);
            database.getSegmentTrackingConfigurationDAO().deleteSegmentTrackingConfigurationByProject(projectId);
            database.getSegmentTrackingConfigurationDAO().addSegmentTrackingConfiguration(trackingConfiguration);
            return null;
        } catch (IOException | JSONException e) {
            return handleRequestError(e);
        }
    }

    /**
     * Reads the configuration with tokens that can be used now. An expired access token is renewed
     * with the refresh token first.
     *
     * @return the configuration, or null if no valid access token could be obtained
     */
    private ServerConfiguration acquireServerConfiguration() {
        ServerConfiguration config = new ServerConfiguration();
        try {
            // The stored JSON is parsed on every call, so tokens saved by an earlier requestTokens
            // are seen here without any other state.
            config.setValuesFromJson(serverConfig.getConfigAsJson());
            // A reset keeps the token date, so the token itself is checked as well.
            if (config.getAccessToken() != null && config.isAccessTokenStillValid()) {
                return config;
            }
            // Without a refresh token there is nothing to renew, so null is returned without
            // sending a request.
            if (config.getRefreshToken() == null) {
                return null;
            }
            JSONObject refreshJson = new JSONObject();
            refreshJson.put("refresh_token", config.getRefreshToken());
            // On success requestTokens has already put the new tokens into config, so the same
            // object is returned with them.
            return requestTokens(config, "login/refresh", refreshJson) ? config : null;
        } catch (JSONException e) {
            ProconLogger.logError(e, getClass().getName());
            return null;
        }
    }

    /**
     * Requests new tokens and writes them into the configuration object, which is saved.
     *
     * @return true if the server issued tokens
     */
    private boolean requestTokens(ServerConfiguration config, String path, JSONObject requestJson) {
        try {
            // The JSON body makes performRequest send a POST; any status other than 200 counts as
            // refused tokens.
            String response = performRequest(config.getServerUrl() + path, requestJson.toString());
            if (response == null) {
                ProconLogger.logWarn("Server refused tokens for configuration " + serverConfig.getName() + " with code " + responseCode, getClass().getName());
                return false;
            }
            JSONObject tokens = new JSONObject(response);
            config.setAccessToken(tokens.getString("access_token"));
            config.setRefreshToken(tokens.getString("refresh_token"));
            // The generation time is stamped with the device's current time.
            config.setAccessTokenGeneration(new Date());

            // The stored JSON is read again so its other keys are kept; only the three token keys
            // are overwritten before it is saved.
            JSONObject configJson = serverConfig.getConfigAsJson() == null ? new JSONObject() : serverConfig.getConfigAsJson();
            configJson.put("access_token", config.getAccessToken());
            configJson.put("refresh_token", config.getRefreshToken());
            // Kept as milliseconds since the epoch.
            configJson.put("access_token_date", config.getAccessTokenGeneration().getTime());
            serverConfig.setConfigAsJson(configJson);
            ProconMobileDatabase.getInstance(context).getConfigurationDAO().updateConfiguration(serverConfig);
            return true;
        } catch (IOException | JSONException e) {
            // The message is dropped, but a connection error still clears the reachability flag.
            handleRequestError(e);
            return false;
        }
    }

    /**
     * Sends a GET request, or a POST request with the given JSON body.
     *
     * @return the body of a 200 answer, null for any other status (kept in responseCode)
     */
    private String performRequest(String urlString, String body) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // Connect and read time out after 5000 ms each; a timeout throws
            // SocketTimeoutException, which handleRequestError treats as the server being
            // unreachable.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // A non-null body selects POST and null selects GET, so even an empty string is
            // posted.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
                try (OutputStream request = connection.getOutputStream()) {
                    request.write(body.getBytes());
                }
            } else {
                connection.setRequestMethod("GET");
                connection.connect();
            }
            // getResponseCode waits for the answer; the status stays in the field for the callers'
            // messages and logs.
            responseCode = connection.getResponseCode();
            ProconLogger.logDebug("Request " + url.getPath() + " returns code " + responseCode, getClass().getName());
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // Lines are joined without their line breaks, which keeps JSON intact because JSON
            // strings cannot hold raw line breaks.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    total.append(line);
                }
                return total.toString();
            }
        } finally {
            // The connection is released on every path, including the early null return and thrown
            // exceptions.
            connection.disconnect();
        }
    }

    /**
     * Logs the error and returns its message. Errors reaching the server mark it unreachable.
     */
    private String handleRequestError(Exception e) {
        ProconLogger.logError(e, getClass().getName());
        // Example: a read timeout returns the could-not-be-reached message with the exception
        // text, and isInternetConnectionAvailable() then returns false until the next runTask.
        if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof ConnectException) {
            isInternetConnectionAvailable = false;
            return "The PROCON server could not be reached: " + e.getMessage();
        }
        // Malformed or incomplete answers end up here, and so do dates that do not parse.
        if (e instanceof JSONException || e instanceof ParseException) {
            return "Error while reading data provided by the PROCON server: " + e.getMessage();
        }
        // Anything else, such as another IOException, gets the general query message.
        return "Error while querying data from the PROCON server: " + e.getMessage();
    }

    /**
     * Meaningful only right after performRequest returned null, as it reports the status of the
     * latest request.
     */
    private String getResponseErrorMessage() {
        return "The PROCON server answered with code " + responseCode;
    }

    /**
     * The path is appended to the server URL directly, so that URL must end with a separator.
     * URLEncoder turns a space into a plus sign, and its UnsupportedEncodingException is why
     * IOException is declared.
     */
    private String generateUrl(ServerConfiguration config, String path, Project project, String parameters) throws IOException {
        return config.getServerUrl() + path + "?project=" + URLEncoder.encode(project.getName(), StandardCharsets.UTF_8.toString())
                + parameters + "&auth=" + config.getAccessToken();
    }

    /**
     * Example: image type header, ring type Main and image head 1.png add
     * &type=image&imageType=header&ringType=Main&image=head+1.png after the project parameter; the
     * image type itself is not encoded.
     */
    private String generateImageUrl(ServerConfiguration config, Project project, String imageType, String ringType, String image) throws IOException {
        return generateUrl(config, "ring/damage", project, "&type=image&imageType=" + imageType
                + "&ringType=" + URLEncoder.encode(ringType, StandardCharsets.UTF_8.toString())
                + "&image=" + URLEncoder.encode(image, StandardCharsets.UTF_8.toString()));
    }

    /**
     * Null syncProjects accepts every project and an empty list accepts none. An entry must match
     * both this server configuration's name and the project name, so entries of other servers
     * never match.
     */
    private boolean isProjectToSynchronize(String projectName) {
        if (syncProjects == null) {
            return true;
        }
        for (ProjectConfiguration projectConfiguration : syncProjects) {
            if (projectConfiguration.getConfiguration().getName().equals(serverConfig.getName()) && projectConfiguration.getProject().getName().equals(projectName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new pairing on each call; nothing is cached or stored.
     */
    private ProjectConfiguration getProjectConfiguration(Project project) {
        ProjectConfiguration projectConfiguration = new ProjectConfiguration();
        projectConfiguration.setProject(project);
        projectConfiguration.setConfiguration(serverConfig);
        return projectConfiguration;
    }

    /**
     * A null answer from the DAO becomes an empty list, so callers can test isEmpty without a null
     * check.
     */
    private List<SynchronizationItem> getSynchronizationItems(SynchronizationItemDAO syncDAO, Project project, SyncItemDataSource source, SyncItemDataType dataType) {
        List<SynchronizationItem> items = syncDAO.getSynchronizationItems(project.getId(), SyncItemDataSource.fromDataSourceToString(source), SyncItemDataType.fromDataTypeToString(dataType));
        return items == null ? new ArrayList<>() : items;
    }

    /**
     * Values that are absent or JSON null are returned as null. Objects and arrays give their JSON
     * text.
     */
    private static String getString(JSONObject json, String key) throws JSONException {
        return json.has(key) && !json.isNull(key) ? json.getString(key) : null;
    }

    /**
     * Like getString, absent and JSON null give null instead of throwing; a present value of the
     * wrong kind still throws JSONException.
     */
    private static Integer getInteger(JSONObject json, String key) throws JSONException {
        return json.has(key) && !json.isNull(key) ? json.getInt(key) : null;
    }

    private static Double getDouble(JSONObject json, String key) throws JSONException {
        return json.has(key) && !json.isNull(key) ? json.getDouble(key) : null;
    }

    private static Boolean getBoolean(JSONObject json, String key) throws JSONException {
        return json.has(key) && !json.isNull(key) ? json.getBoolean(key) : null;
    }

    /**
     * A missing or null date gives null; otherwise the text must parse with the given format, or
     * ParseException is thrown.
     */
    private static Date getDate(JSONObject json, String key, SimpleDateFormat simpleDateFormat) throws JSONException, ParseException {
        String date = getString(json, key);
        return date == null ? null : simpleDateFormat.parse(date);
    }
}
