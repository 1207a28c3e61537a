/*
 * Builds the settings screen from stored configuration rows and keeps them in sync with the
 * controls. Reads and writes go through the configuration DAO on short-lived threads that the main
 * thread starts and then joins, so each call blocks until the database work is done. loadData
 * fills the fields that the adapters and controls read, so onCreateView must set the DAO and call
 * loadData before it builds any adapter. Adding a server, closing a sync dialog or deleting a
 * server all lead to refresh, which reloads the data and updates the views. commonJson is shared
 * by loading, saving, the favourite spinner, the language spinner and the last-sync text.
 */
package de.zalteto.procon.mobile.ui.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.ConfigurationDAO;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.Project;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.task.ProjectConfigurationLoaderTask;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.components.button.MtcFloatingActionButton;
import de.zalteto.procon.mobile.ui.components.dialog.ConfigurationSyncDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration screen: server accounts, projects to synchronize, app settings, image clean-up and
 * support contact.
 */
public class ConfigurationFragment extends Fragment {

    /**
     * Stored as COMMON "favorite_project_id" when the favorite is whichever project was last
     * active. Negative, so no real project id equals it.
     */
    public static final Long LAST_ACTIVE_PROJECT_ID = -1L;

    /**
     * Spinner positions index this array directly in both directions, so its order must match the
     * entries of R.array.config_languages.
     */
    private static final String[] LANGUAGES = new String[]{"de", "en", "es"};

    /**
     * Set in onCreateView before the first loadData and then used from the worker threads.
     */
    private ConfigurationDAO configurationDAO;

    /**
     * Refilled in place by loadData, because the adapters were created with these list objects.
     */
    private final List<ServerConfiguration> serverConfigList = new ArrayList<>();
    /**
     * Raw rows for the servers in serverConfigList, in the same order. loadData clears and refills
     * it on its worker thread while the main thread waits.
     */
    private final List<Configuration> serverConfigurations = new ArrayList<>();
    /**
     * Replaced by loadData's list only on the first call, before the adapter exists. Later loads
     * pass their list to updateProjectList, so this field keeps the first list.
     */
    private List<ProjectConfiguration> favoriteProjects = new ArrayList<>();
    /**
     * Never null: readJson falls back to an empty object. saveSetting replaces it with the written
     * COMMON json, so later reads see new values without a reload.
     */
    private JSONObject commonJson = new JSONObject();
    /**
     * Read only for the initial auto-sync switch state. saveSetting does not update it.
     */
    private JSONObject synchronizationJson = new JSONObject();

    private ServerConfigurationAdapter serverAdapter;
    private ProjectAdapter favoriteAdapter;
    private Spinner favoriteSpinner;
    private TextView lastSyncText;
    /**
     * Id of the spinner item being shown; the last-active entry has LAST_ACTIVE_PROJECT_ID. The
     * selection listener compares against it so that an unchanged selection is not written again.
     */
    private Long favoriteProjectId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_configuration, container, false);
        // The cast assumes the host is a MainActivity. The fragment relies on this again in
        // refresh and for navigation.
        final MainActivity mainActivity = (MainActivity) getActivity();

        mainActivity.setAppBarTitle(getResources().getString(R.string.menu_config), false);
        MtcFloatingActionButton floatingButton = mainActivity.getFloatingButton();
        if (floatingButton != null) {
            floatingButton.show(MtcFloatingActionButton.ActionState.SEND_MAIL, null);
        }

        // The DAO has to exist before loadData. loadData has to run before the adapters below,
        // because they are built from the lists and JSON it fills.
        configurationDAO = ProconMobileDatabase.getInstance(getContext()).getConfigurationDAO();
        loadData();

        // server list with reset and delete
        RecyclerView serverRecyclerView = root.findViewById(R.id.recyclerView_config_servers);
        serverRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A successful reset starts a sync of that server through the dialog, and closing the
        // dialog calls refresh. A failed reset only shows a toast.
        serverAdapter = new ServerConfigurationAdapter(serverConfigList, getContext(), mainActivity) {
            @Override
            public void onReset(Configuration config, boolean success) {
                ProconLogger.logDebug("Reset of server configuration with success " + success, getClass().getName());
                if (success) {
                    showSyncDialog(new ConfigurationSyncDialog(getContext(), getActivity(), config, true, true));
                } else {
                    Toast.makeText(getContext(), R.string.config_server_reset_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDelete(Configuration config) {
                ProconLogger.logDebug("Deleted server configuration " + config.getName(), getClass().getName());
                // Reloads the lists so the deleted server disappears, and rebuilds the menus.
                refresh();
            }
        };
        serverRecyclerView.setAdapter(serverAdapter);

        // add a server
        final EditText urlText = root.findViewById(R.id.editText_config_url);
        final EditText usernameText = root.findViewById(R.id.editText_config_username);
        Button addButton = root.findViewById(R.id.button_config_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = urlText.getText().toString().trim();
                String username = usernameText.getText().toString().trim();
                // Both fields are checked after trimming, so input made only of spaces is
                // rejected.
                if (url.isEmpty() || username.isEmpty()) {
                    Toast.makeText(getContext(), R.string.config_server_missing_input, Toast.LENGTH_LONG).show();
                    return;
                }
                // Requests append their path directly to the server URL.
                if (!url.endsWith("/")) {
                    url += "/";
                }
                // A null result means storing failed. The fields keep their text and no dialog
                // opens.
                Configuration config = addServerConfiguration(url, username);
                if (config != null) {
                    urlText.setText("");
                    usernameText.setText("");
                    // Refresh runs first so the new server is listed and counted in
                    // serverConfigurations before the sync dialog starts.
                    refresh();
                    showSyncDialog(new ConfigurationSyncDialog(getContext(), getActivity(), config, true, true));
                }
            }
        });

        // projects to synchronize
        Button syncProjectsButton = root.findViewById(R.id.button_config_sync_projects);
        syncProjectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isServerMissing()) {
                    return;
                }
                // loadData clears and refills serverConfigurations, so the task gets its own
                // snapshot copy.
                new TaskRunner().executeAsync(new ProjectConfigurationLoaderTask(getActivity(), getContext(), new ArrayList<>(serverConfigurations)) {
                    @Override
                    public void onDialogInputFailed() {
                        ProconLogger.logDebug("Loading projects: dialog input failed", getClass().getName());
                    }

                    @Override
                    public void onFinish(List<ProjectConfiguration> result, boolean success) {
                        // The result can arrive after the fragment was detached. Without this
                        // check, building the dialog would use a missing context. A null or empty
                        // result is handled in showProjectSelection.
                        if (isAdded()) {
                            showProjectSelection(result);
                        }
                    }

                    @Override
                    public void onInternetConnectionMissing() {
                        Toast.makeText(getContext(), R.string.error_missing_internet_connection, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        Button syncAllButton = root.findViewById(R.id.button_config_sync_all);
        syncAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isServerMissing()) {
                    // Opens only when at least one server is stored; otherwise isServerMissing
                    // shows its toast.
                    showSyncDialog(new ConfigurationSyncDialog(getContext(), getActivity(), null));
                }
            }
        });

        // Must be assigned before showLastSync, which refresh also calls.
        lastSyncText = root.findViewById(R.id.text_config_last_sync);
        showLastSync();

        // favorite project
        favoriteSpinner = root.findViewById(R.id.spinner_config_favorite_project);
        // At this point favoriteProjects is the list from the first loadData, with the last-active
        // entry at position 0.
        favoriteAdapter = new ProjectAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, favoriteProjects);
        favoriteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        favoriteSpinner.setAdapter(favoriteAdapter);
        // The selection is made before the listener is attached. Because favoriteProjectId already
        // holds the shown id, a selection event for that same item saves nothing.
        selectFavoriteProject();
        favoriteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The row id l is the value stored and is the same value selectFavoriteProject
                // matches with getItemId. Choosing the last-active entry stores -1.
                if (favoriteProjectId == null || favoriteProjectId.longValue() != l) {
                    favoriteProjectId = l;
                    saveSetting("COMMON", "favorite_project_id", favoriteProjectId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // language, applied by recreating the activity (MainActivity.attachBaseContext)
        Spinner languageSpinner = root.findViewById(R.id.spinner_config_language);
        ArrayAdapter<CharSequence> languageAdapter = ArrayAdapter.createFromResource(getContext(), R.array.config_languages, android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(languageAdapter);
        // Without a stored language the device language applies, shown as English if not offered.
        int languagePosition = Arrays.asList(LANGUAGES).indexOf(commonJson.optString("language", Locale.getDefault().getLanguage()));
        // Example: a stored "es" gives position 2. With no stored value and a device language of
        // "fr", indexOf returns -1 and the spinner shows position 1 ("en").
        final int shownPosition = languagePosition < 0 ? Arrays.asList(LANGUAGES).indexOf("en") : languagePosition;
        languageSpinner.setSelection(shownPosition, false);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // shownPosition is fixed when the view is created, so the selection event for the
                // initial item changes nothing. Any other choice is saved, and the activity is
                // recreated with the new language.
                if (i != shownPosition) {
                    ProconLogger.logDebug("Changing language to " + LANGUAGES[i], getClass().getName());
                    saveSetting("COMMON", "language", LANGUAGES[i]);
                    // saveSetting joins its thread, so the language is stored before the recreated
                    // activity reads it.
                    requireActivity().recreate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // When a key is absent, auto sync and the storage check default to on and the other two to
        // off. The key is written only once the user toggles the switch.
        initSwitch(root, R.id.switch_config_auto_sync, "SYNCHRONIZATION", "autoSyncActive", synchronizationJson.optBoolean("autoSyncActive", true));
        initSwitch(root, R.id.switch_config_segment_tracking_device, "COMMON", "isSegmentTrackingDevice", commonJson.optBoolean("isSegmentTrackingDevice", false));
        initSwitch(root, R.id.switch_config_auto_delete_images, "COMMON", "autoDeleteImages", commonJson.optBoolean("autoDeleteImages", false));
        initSwitch(root, R.id.switch_config_check_storage, "COMMON", "checkStorageSpace", commonJson.optBoolean("checkStorageSpace", true));

        Button cleanButton = root.findViewById(R.id.button_config_clean_images);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).changeFragment(R.id.nav_config_clean, null);
            }
        });

        return root;
    }

    /**
     * Reads the servers listed in SERVER "serverConfigs", the projects and the COMMON and
     * SYNCHRONIZATION settings. Database access runs off the main thread; the caller waits for it.
     */
    private void loadData() {
        // Results go into local lists first and are copied into the adapter-bound fields on the
        // main thread after the join.
        final List<ServerConfiguration> servers = new ArrayList<>();
        final List<ProjectConfiguration> projects = new ArrayList<>();
        // The main thread waits in join below. If it is interrupted, the error is logged and the
        // screen continues with whatever had been gathered.
        Thread thread = new Thread() {
            @Override
            public void run() {
                serverConfigurations.clear();
                Configuration serverHolder = configurationDAO.getConfiguration("SERVER");
                JSONObject serverJson = serverHolder == null ? null : serverHolder.getConfigAsJson();
                JSONArray serverIds = serverJson == null ? null : serverJson.optJSONArray("serverConfigs");
                // A missing SERVER row or key leaves serverIds null, which ends the loop at once
                // and gives an empty server list.
                for (int i = 0; serverIds != null && i < serverIds.length(); i++) {
                    // Each id in the array names its own configuration row. An id without a row is
                    // skipped.
                    Configuration config = configurationDAO.getConfiguration(serverIds.optString(i));
                    if (config != null) {
                        ServerConfiguration serverConfiguration = new ServerConfiguration();
                        try {
                            // Both lists get an entry only after parsing succeeds, so they stay
                            // the same length and order.
                            serverConfiguration.setValuesFromJson(config.getConfigAsJson());
                            servers.add(serverConfiguration);
                            serverConfigurations.add(config);
                        } catch (JSONException e) {
                            ProconLogger.logError(e, ConfigurationFragment.class.getName());
                        }
                    }
                }

                // getContext is called here on the worker thread.
                List<ProjectConfiguration> storedProjects = ProconMobileDatabase.getInstance(getContext()).getProjectDAO().getProjects();
                if (storedProjects != null) {
                    projects.addAll(storedProjects);
                }

                // Written on the worker thread. Thread.join guarantees the main thread sees these
                // values afterwards.
                commonJson = readJson("COMMON");
                synchronizationJson = readJson("SYNCHRONIZATION");
            }
        };
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, ConfigurationFragment.class.getName());
        }

        serverConfigList.clear();
        serverConfigList.addAll(servers);

        // The first entry stands for the last active project.
        Project lastActive = new Project(LAST_ACTIVE_PROJECT_ID, getString(R.string.config_favorite_last_active), null, false, false, false, null,
                false, false, false, false, false, false, false, false, false);
        // A placeholder project with id -1 stands for the last active project. Inserting it at
        // index 0 makes it the default position in selectFavoriteProject.
        ProjectConfiguration lastActiveEntry = new ProjectConfiguration();
        lastActiveEntry.setProject(lastActive);
        projects.add(0, lastActiveEntry);
        // On the first call, from onCreateView, the adapter is not built yet, so the list is
        // handed over through the field.
        if (favoriteAdapter == null) {
            favoriteProjects = projects;
        } else {
            favoriteAdapter.updateProjectList(projects, (MainActivity) getActivity());
        }
    }

    /**
     * Returns an empty object for a missing row or missing JSON, so callers can use opt methods
     * without null checks.
     */
    private JSONObject readJson(String name) {
        Configuration config = configurationDAO.getConfiguration(name);
        JSONObject json = config == null ? null : config.getConfigAsJson();
        return json == null ? new JSONObject() : json;
    }

    /**
     * Rebuilds the drawer and project menu after an add, sync or delete (which can store the
     * favourite) and then reloads the lists.
     */
    private void refresh() {
        // Delete and dialog callbacks can arrive after the fragment is detached, when getActivity
        // would be unusable.
        if (!isAdded()) {
            return;
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.configureNavigationMenu();
        mainActivity.configureProjectMenu();

        // loadData must come first, because selectFavoriteProject and showLastSync read the
        // reloaded commonJson and project list.
        loadData();
        serverAdapter.notifyDataSetChanged();
        selectFavoriteProject();
        showLastSync();
    }

    private void showSyncDialog(final ConfigurationSyncDialog dialog) {
        // Every close of the dialog triggers a refresh, whether or not the sync succeeded.
        dialog.setOnDismissListener(dialogInterface -> {
            ProconLogger.logDebug("Synchronization dialog closed with success " + dialog.isSuccess(), getClass().getName());
            refresh();
        });
        dialog.show();
    }

    private boolean isServerMissing() {
        if (serverConfigurations.isEmpty()) {
            Toast.makeText(getContext(), R.string.config_server_none, Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    /**
     * Lets the user pick among the loaded projects (stored ones preselected) and synchronizes the
     * picked ones.
     */
    private void showProjectSelection(final List<ProjectConfiguration> loadedProjects) {
        // A null or empty result only shows a toast, and no dialog opens.
        if (loadedProjects == null || loadedProjects.isEmpty()) {
            Toast.makeText(getContext(), R.string.config_sync_no_projects, Toast.LENGTH_LONG).show();
            return;
        }
        String[] names = new String[loadedProjects.size()];
        final boolean[] checked = new boolean[loadedProjects.size()];
        for (int i = 0; i < loadedProjects.size(); i++) {
            ProjectConfiguration pc = loadedProjects.get(i);
            // The server url is added to the name to tell projects from different servers apart.
            // Without server JSON, only the project name is shown.
            JSONObject serverJson = pc.getConfiguration().getConfigAsJson();
            names[i] = pc.getProject().getName() + (serverJson == null ? "" : " (" + serverJson.optString("url") + ")");
            // A project is preselected when its id is set and is not -1.
            checked[i] = pc.getProject().getId() != null && pc.getProject().getId() != -1L;
        }

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.config_sync_select_projects)
                .setMultiChoiceItems(names, checked, (dialogInterface, i, isChecked) -> checked[i] = isChecked)
                .setPositiveButton(R.string.config_sync_projects, (dialogInterface, which) -> {
                    List<ProjectConfiguration> syncProjects = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            syncProjects.add(loadedProjects.get(i));
                        }
                    }
                    // Confirming with nothing checked shows a toast and starts no sync.
                    if (syncProjects.isEmpty()) {
                        Toast.makeText(getContext(), R.string.config_sync_no_projects, Toast.LENGTH_LONG).show();
                    } else {
                        showSyncDialog(new ConfigurationSyncDialog(getContext(), getActivity(), syncProjects));
                    }
                })
                .setNegativeButton(R.string.global_cancel, null)
                .show();
    }

    /**
     * Stores the server as a configuration named by its id and appends the id to SERVER
     * "serverConfigs". Returns the stored row (with its database id), or null on an error.
     */
    private Configuration addServerConfiguration(final String url, final String username) {
        // A one-element array lets the worker thread hand its row back, because the inner class
        // can only capture effectively final locals.
        final Configuration[] added = new Configuration[1];
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject json = new ServerConfiguration(url, username).convertToJson();
                    // The id from the server's JSON becomes the row name and the entry in the
                    // SERVER list.
                    String id = json.getString("id");
                    configurationDAO.addConfiguration(new Configuration(id, json.toString()));

                    Configuration serverHolder = configurationDAO.getConfiguration("SERVER");
                    if (serverHolder == null) {
                        // A new holder has no database id yet, so it is inserted below instead of
                        // updated.
                        serverHolder = new Configuration("SERVER", "{\"serverConfigs\":[]}");
                    }
                    JSONObject serverJson = serverHolder.getConfigAsJson();
                    JSONArray serverIds = serverJson.has("serverConfigs") ? serverJson.getJSONArray("serverConfigs") : new JSONArray();
                    // Appends the id without checking whether it is already in the list.
                    serverIds.put(id);
                    serverJson.put("serverConfigs", serverIds);
                    serverHolder.setConfigAsJson(serverJson);
                    if (serverHolder.getId() == null) {
                        configurationDAO.addConfiguration(serverHolder);
                    } else {
                        configurationDAO.updateConfiguration(serverHolder);
                    }

                    // Re-read, so the sync dialog gets the row with its id.
                    added[0] = configurationDAO.getConfiguration(id);
                    ProconLogger.logDebug("Added server configuration " + url, getClass().getName());
                } catch (JSONException e) {
                    ProconLogger.logError(e, ConfigurationFragment.class.getName());
                }
            }
        };
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, ConfigurationFragment.class.getName());
        }
        return added[0];
    }

    private void selectFavoriteProject() {
        // Without a stored key, storedId is null. The loop then does not run, and position 0 (last
        // active) is shown.
        Long storedId = commonJson.has("favorite_project_id") ? commonJson.optLong("favorite_project_id") : null;
        int position = 0;
        // Compares each adapter row id with the stored id. Example: a stored -1 matches position
        // 0. An id no longer in the list leaves position at 0.
        for (int i = 0; storedId != null && i < favoriteAdapter.getCount(); i++) {
            if (favoriteAdapter.getItemId(i) == storedId.longValue()) {
                position = i;
            }
        }
        // Keeps favoriteProjectId equal to the shown item, so the following selection event does
        // not save again.
        favoriteProjectId = favoriteAdapter.getCount() > 0 ? favoriteAdapter.getItemId(position) : null;
        favoriteSpinner.setSelection(position, false);
    }

    private void showLastSync() {
        // last_sync is read as epoch milliseconds and formatted in the default date-time style.
        // Without the key, the "never" text is shown.
        lastSyncText.setText(commonJson.has("last_sync")
                ? getString(R.string.config_last_sync, DateFormat.getDateTimeInstance().format(new Date(commonJson.optLong("last_sync"))))
                : getString(R.string.config_last_sync, getString(R.string.config_last_sync_never)));
    }

    private void initSwitch(View root, int switchId, final String configName, final String key, boolean value) {
        Switch settingSwitch = root.findViewById(switchId);
        // Set before the listener is attached, so showing the stored or default value does not
        // write it back.
        settingSwitch.setChecked(value);
        settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ProconLogger.logDebug("Changing " + key + " to " + b, getClass().getName());
                saveSetting(configName, key, b);
            }
        });
    }

    /**
     * Writes one key of a settings configuration, creating the row if it does not exist yet.
     */
    private void saveSetting(final String configName, final String key, final Object value) {
        // Reads the row fresh from the database instead of using the in-memory JSON, so other keys
        // of the same row are kept.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Configuration config = configurationDAO.getConfiguration(configName);
                if (config == null) {
                    config = new Configuration(configName, "{}");
                }
                JSONObject json = config.getConfigAsJson();
                try {
                    json.put(key, value);
                    config.setConfigAsJson(json);
                    // A row without a database id has not been stored yet, so it is inserted.
                    // Otherwise it is updated.
                    if (config.getId() == null) {
                        configurationDAO.addConfiguration(config);
                    } else {
                        configurationDAO.updateConfiguration(config);
                    }
                    // Only COMMON is mirrored into memory. synchronizationJson keeps the value
                    // from the last load.
                    if (configName.equals("COMMON")) {
                        commonJson = json;
                    }
                } catch (JSONException e) {
                    ProconLogger.logError(e, ConfigurationFragment.class.getName());
                }
            }
        };
        thread.start();
        try {
            // The caller blocks until the value is written, which the language change depends on
            // before recreating the activity.
            thread.join();
        } catch (InterruptedException e) {
            ProconLogger.logError(e, ConfigurationFragment.class.getName());
        }
    }
}
