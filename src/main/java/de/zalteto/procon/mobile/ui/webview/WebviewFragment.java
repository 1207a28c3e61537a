/*
 * Shows a project dashboard, or a chart popup page opened from a shared link, in a WebView,
 * building the page address from database rows and the server configuration. onCreateView reads
 * the dashboard id and an optional shared Uri from the arguments and merges them with saved state.
 * generateValuesMap then reads the dashboard and project on a joined worker thread, and a
 * ServerRequestTask loads either the stored popup URL or a dashboard URL carrying the access
 * token. Each history change on a matching host runs saveUrlChanges, which refreshes the share
 * button, the static urlParameters map, the popup flag and the stored dashboard id. Closing the
 * popup, or pressing back while it shows, reloads the dashboard; otherwise back finishes the
 * activity.
 */
package de.zalteto.procon.mobile.ui.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.zalteto.procon.mobile.BuildConfig;
import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.IBackButtonListener;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.DashboardDAO;
import de.zalteto.procon.mobile.room.dao.ProjectDAO;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.Dashboard;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.task.BaseTask;
import de.zalteto.procon.mobile.task.ConfigurationSyncTask;
import de.zalteto.procon.mobile.task.ServerRequestTask;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.components.button.MtcFloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class WebviewFragment extends Fragment implements IBackButtonListener {

    /**
     * Set as a side effect of generateValuesMap; while it is null nothing is loaded from the
     * server, and neither the close button nor back can return from a popup.
     */
    private ProjectConfiguration project;
    /**
     * Row id of the dashboard in the local database, not the dashBoardId carried in page URLs;
     * handleUri and saveUrlChanges turn a URL's dashBoardId into this id through a database
     * lookup.
     */
    private Long dashboardId;
    private Dashboard currentDashboard;
    private WebView webView;
    /**
     * The fragment's own state bundle, holding the keys "dashboardId" and "popupUrl"; handleUri
     * may create and fill it before onCreateView runs, and onSaveInstanceState copies it into the
     * system bundle.
     */
    private Bundle savedInstanceState;
    private TaskRunner runner;
    private MtcFloatingActionButton shareButton;
    private FloatingActionButton closePopup;
    /**
     * Static, so it is shared by every instance; it is replaced as a whole from the latest URL,
     * and getDashboardUrl copies its entries into newly built dashboard URLs.
     */
    public static Map<String, String> urlParameters;
    /**
     * When true, the server request loads the stored "popupUrl" instead of a built dashboard URL;
     * it is derived from whether that key is present or from the URL's last path segment.
     */
    private boolean showsChartPopup;

    public WebviewFragment() {
        super();
    }

    /**
     * Both values are optional, but when both are null no bundle is made at all; the keys used
     * here are the ones onCreateView reads back.
     */
    public static Bundle getConstructorArguments (@Nullable Long dashboardId, @Nullable Uri sharedUrl) {
        if (dashboardId == null && sharedUrl == null) return null;
        Bundle args = new Bundle();
        if (dashboardId != null) args.putLong("dashboardId", dashboardId);
        if (sharedUrl != null) args.putParcelable("sharedUrl", sharedUrl);
        return args;
    }

    /**
     * Runs from onCreateView after any "dashboardId" argument has been read, so a dashboard id
     * found in the shared link replaces it.
     */
    private void handleUri (@NonNull Uri uri) {
        // The token is stripped first, so it never reaches the log line, urlParameters or the
        // stored popup URL.
        if (uri.getQueryParameter("auth") != null) uri = removeUriParameter(uri, "auth");
        ProconLogger.logDebug("Open webview from shared url " + uri, getClass().getName());
        String dashboardId = uri.getQueryParameter("dashBoardId");
        if (dashboardId != null) {
            try {
                // A non-numeric dashBoardId throws here and is ignored, leaving dashboardId as it
                // was, while the query parameters below are still copied.
                Long dashId = Long.parseLong(dashboardId);
                // Resolve the dashboard synchronously on a worker thread
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ProconMobileDatabase db = ProconMobileDatabase.getInstance(WebviewFragment.this.getContext());
                        // Looks the dashboard up by the URL id within the active project; with no
                        // match the field becomes null, which also discards an id passed in the
                        // arguments.
                        Dashboard dash = db.getDashboardDAO().getDashboard(dashId, MainActivity.activeProject.getProject().getId());
                        WebviewFragment.this.dashboardId = dash == null ? null : dash.getId();
                        ProconLogger.logDebug("Extracted dashboard id " + WebviewFragment.this.dashboardId, getClass().getName());
                    }
                };
                t.start();
                try {
                    // Joining blocks the calling thread until the lookup finishes, so dashboardId
                    // is settled before onCreateView reads it.
                    t.join();
                } catch (InterruptedException ex) {
                    ProconLogger.logError(ex, MainActivity.class.getName());
                }
            } catch (NumberFormatException ex) {
            }
        }
        // A fresh map replaces the old one; for example "?dashBoardId=12&view=a" gives
        // {dashBoardId=12, view=a}, and any null value is stored as "".
        WebviewFragment.urlParameters = new HashMap<>();
        for (String k : uri.getQueryParameterNames()) {
            String val = uri.getQueryParameter(k);
            WebviewFragment.urlParameters.put(k, val == null ? "" : val);
        }
        // Only the last path segment decides: ".../pages/popup?x=1" is treated as a popup, while
        // ".../pages/dashboard?x=1" is not.
        if (uri.getLastPathSegment() != null && (uri.getLastPathSegment().equals("popup") || uri.getLastPathSegment().equals("PrChartPopUpPage") || uri.getLastPathSegment().equals("dms"))) {
            // Remember the popup url so the chart popup is opened
            if (this.savedInstanceState == null) this.savedInstanceState = new Bundle();
            this.savedInstanceState.putString("popupUrl", uri.toString());
            ProconLogger.logDebug("Writing popupUrl to saved instance: " + uri, getClass().getName());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Keys in the fragment's own bundle overwrite the same keys in the system bundle, so the
        // current dashboard and popup URL survive recreation.
        if (savedInstanceState != null) bundle.putAll(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The dashboard id argument is read first so that a shared URL handled next can replace
        // it.
        Bundle arguments = getArguments();
        if (arguments != null && !arguments.isEmpty()) {
            if (arguments.containsKey("dashboardId")) {
                this.dashboardId = arguments.getLong("dashboardId");
            }
            if (arguments.containsKey("sharedUrl")) {
                Parcelable uri = arguments.getParcelable("sharedUrl");
                if (uri != null) handleUri((Uri) uri);
            }
        }

        // Precedence is the bundle the system restored, then the fragment's own bundle (possibly
        // written by handleUri), then an empty one.
        if (savedInstanceState == null) savedInstanceState = this.savedInstanceState;
        if (savedInstanceState == null) savedInstanceState = new Bundle();
        // An id that is already known is written into the bundle; otherwise an id from restored
        // state is taken over.
        if (this.dashboardId != null) {
            savedInstanceState.putLong("dashboardId", this.dashboardId);
        } else if (savedInstanceState.containsKey("dashboardId")) {
            this.dashboardId = savedInstanceState.getLong("dashboardId");
            ProconLogger.logDebug("Extracted dashboard id from saved instance: " + this.dashboardId, getClass().getName());
        }
        // Popup mode here depends only on whether a popup URL was stored.
        this.showsChartPopup = savedInstanceState.containsKey("popupUrl");
        // Later writes from saveUrlChanges and the close button go to this same bundle, which
        // onSaveInstanceState copies out.
        this.savedInstanceState = savedInstanceState;
        View root = inflater.inflate(R.layout.fragment_webview, container, false);

        webView = root.findViewById(R.id.webView_web_view);
        runner = new TaskRunner();

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                Uri uri = Uri.parse(url);
                ProconLogger.logDebug("Changed Url in Webview: " + uri.toString(), getClass().getName());
                // Only pages whose host starts with the fixed server prefix update the share
                // button and the stored state; navigation to any other host is left untouched.
                if (uri != null && uri.getHost() != null && uri.getHost().startsWith("procon.vendor")) saveUrlChanges(url, runner);
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        };
        webView.setWebViewClient(webViewClient);
        // Remote inspection of page contents is switched on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Only PDF downloads are handled, and all other MIME types are ignored; quick view is
        // tried first, and when no app can resolve it a plain view intent is started.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Check if mimetype is PDF
            if ("application/pdf".equalsIgnoreCase(mimetype)) {
                // Create a new intent
                Intent intent = new Intent(Intent.ACTION_QUICK_VIEW);
                intent.setData(Uri.parse(url));  // Set the URL to the intent

                // Start the activity with the new intent
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    getActivity().startActivity(intent);
                } else {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.setData(Uri.parse(url));
                    getActivity().startActivity(viewIntent);
                }
            }
        });

        // This call also sets project, which decides the branch below; for a shared popup without
        // a dashboard, the project comes from the active project.
        Map<String, Object> valuesMap = generateValuesMap();
        if (project == null) {
            // No project available, a synchronization is required first
            valuesMap.clear();
            // When a dashboard id or a popup URL exists, no fallback page and no toast are shown,
            // and the view stays empty.
            if (this.dashboardId == null && !showsChartPopup) {
                webView.loadUrl("https://www.vendor.example");
                Toast.makeText(getContext(), R.string.webview_url_error, Toast.LENGTH_LONG).show();
                ProconLogger.logDebug("Project is null. Synchronization required. Opening vendor.example", getClass().getName());
            }
        } else {
            // The server task supplies the server configuration to performDataRequest, which loads
            // the page; the title lookup runs as a separate async task.
            runner.executeAsync(getServerRequestTask(valuesMap, webView));
            if (dashboardId != null) runner.executeAsync(new BaseTask() {
                @Override
                public Object call() throws Exception {
                    // Looks the dashboard up by the local row id alone, with no project filter.
                    return ProconMobileDatabase.getInstance(getContext()).getDashboardDAO().getDashboard(dashboardId);
                }

                @Override
                public void onAfterTaskExecution(Object o) {
                    if (o == null) return;
                    Dashboard dash = (Dashboard)o;
                    ProconLogger.logDebug("Read dashboard from database: " + dash.getName(), getClass().getName());
                    ((MainActivity)getActivity()).setAppBarTitle(dash.getName(), false);
                }
            });
        }

        closePopup = root.findViewById(R.id.fab_close_popup);
        // Stays hidden until saveUrlChanges sees a popup page while a dashboard id is known.
        closePopup.hide();
        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProconLogger.logDebug("Clicked close button for popup", getClass().getName());
                // Returning needs a stored dashboard id and a project; the popup URL is dropped so
                // the request task builds the dashboard URL again.
                if (webView != null && WebviewFragment.this.savedInstanceState.containsKey("dashboardId") && project != null) {
                    showsChartPopup = false;
                    if (WebviewFragment.this.savedInstanceState.containsKey("popupUrl")) {
                        WebviewFragment.this.savedInstanceState.remove("popupUrl");
                    }
                    Map<String, Object> valuesMap = generateValuesMap();
                    runner.executeAsync(getServerRequestTask(valuesMap, webView));
                } else {
                    ProconLogger.logDebug("Problem when closing popup: " + (webView != null) + ", " + WebviewFragment.this.savedInstanceState.containsKey("dashboardId") + ", " + (project != null), getClass().getName());
                }
            }
        });

        // The share button belongs to the activity and is kept hidden until a page URL is known.
        shareButton = ((MainActivity)getActivity()).getFloatingButton();
        if (shareButton != null) shareButton.hide();

        return root;
    }

    /**
     * Rebuilds the query without any parameter named key, keeping the other names in the order
     * getQueryParameterNames gives them; a repeated name keeps only its first value. For example
     * "a?auth=T&x=1" becomes "a?x=1".
     */
    public Uri removeUriParameter(Uri uri, String key) {
        final Set<String> params = uri.getQueryParameterNames();
        final Uri.Builder newUri = uri.buildUpon().clearQuery();
        for (final String param : params) {
            if (!param.equals(key)) {
                newUri.appendQueryParameter(param, uri.getQueryParameter(param));
            }
        }
        return newUri.build();
    }

    private ServerRequestTask getServerRequestTask (final Map<String, Object> valuesMap, final WebView webView) {
        return new ServerRequestTask(getContext(), getActivity(), project) {
            @Override
            public void performDataRequest(final ServerConfiguration serverConfig, ConfigurationSyncTask syncTask) {
                // The token provided by the server task overwrites the one read from the database
                // before the URL is built, so getDashboardUrl appends this token.
                valuesMap.put("accessToken", serverConfig.getAccessToken());
                // In popup mode the stored popup URL is reloaded as it is; otherwise a dashboard
                // URL is built from valuesMap.
                String url = showsChartPopup ? savedInstanceState.getString("popupUrl") : getDashboardUrl(valuesMap);
                // WebView and button calls must run on the main thread, so from a worker thread
                // the same steps are posted there; both branches do identical work.
                if (!Looper.getMainLooper().isCurrentThread()) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Uri uri = Uri.parse(url);
                        if (showsChartPopup && dashboardId == null) uri = removeUriParameter(uri, "auth");
                        ProconLogger.logDebug("Opening URL in web view: " + removeUriParameter(uri, "auth").toString(), getClass().getName());
                        webView.loadUrl(uri.toString() + (showsChartPopup && dashboardId == null && isServerHost(uri, serverConfig.getServerUrl()) ? "&auth=" + serverConfig.getAccessToken() : ""));
                        // On the first load the button is shown with share data; afterwards only
                        // its data is replaced, and the shared URL never carries the token.
                        if (shareButton.isOrWillBeHidden())
                            shareButton.show(MtcFloatingActionButton.ActionState.SHARE,
                                    new String[]{getResources().getString(R.string.webview_share_subject) + " " + project.getProject().getName(), removeUriParameter(uri, "auth").toString(), getResources().getString(R.string.webview_share)});
                        else
                            shareButton.setStateObject(new String[]{getResources().getString(R.string.webview_share_subject) + " " + project.getProject().getName(), removeUriParameter(uri, "auth").toString(), getResources().getString(R.string.webview_share)});
                    }
                });
                else {
                    Uri uri = Uri.parse(url);
                    if (showsChartPopup && dashboardId == null) uri = removeUriParameter(uri, "auth");
                    ProconLogger.logDebug("Opening URL in web view: " + removeUriParameter(uri, "auth").toString(), getClass().getName());
                    webView.loadUrl(uri.toString() + (showsChartPopup && dashboardId == null && isServerHost(uri, serverConfig.getServerUrl()) ? "&auth=" + serverConfig.getAccessToken() : ""));
                    if (shareButton.isOrWillBeHidden())
                        shareButton.show(MtcFloatingActionButton.ActionState.SHARE,
                                new String[]{getResources().getString(R.string.webview_share_subject) + " " + project.getProject().getName(), removeUriParameter(uri, "auth").toString(), getResources().getString(R.string.webview_share)});
                    else
                        shareButton.setStateObject(new String[]{getResources().getString(R.string.webview_share_subject) + " " + project.getProject().getName(), removeUriParameter(uri, "auth").toString(), getResources().getString(R.string.webview_share)});
                }
            }

            @Override
            public void onDialogInputFailed() {
                ProconLogger.logDebug("Dialog input failed", getClass().getName());
            }

            @Override
            public void onInternetConnectionMissing() {
                // Only a toast is shown, and the page stays as it was.
                Toast.makeText(getContext(), getResources().getString(R.string.error_missing_internet_connection), Toast.LENGTH_LONG).show();
                ProconLogger.logDebug("Missing internet connection for server task opening url", getClass().getName());
            }

            @Override
            public void onPrepare() {
            }

            @Override
            public void onFinish() {
            }
        };
    }

    private static boolean isServerHost (Uri uri, String serverUrl) {
        if (uri == null || serverUrl == null || uri.getHost() == null) return false;
        Uri server = Uri.parse(serverUrl.trim());
        if (server.getHost() == null || !uri.getHost().equalsIgnoreCase(server.getHost())) return false;
        return server.getScheme() == null || server.getScheme().equalsIgnoreCase(uri.getScheme());
    }

    /**
     * Blocks the caller by joining a worker thread, and as side effects sets currentDashboard and
     * project. The map gets the four keys only when the dashboard exists and its configuration
     * parses; otherwise it comes back empty.
     */
    private Map<String, Object> generateValuesMap () {
        Map<String, Object> valuesMap = new HashMap<>();
        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();
                ProconMobileDatabase db = ProconMobileDatabase.getInstance(getContext());
                DashboardDAO dashboardDAO = db.getDashboardDAO();
                currentDashboard = dashboardDAO.getDashboard(dashboardId);
                if (currentDashboard != null) {
                    ProjectDAO projectDAO = db.getProjectDAO();
                    project = projectDAO.getProject(currentDashboard.getProjectId());
                    Configuration cfg = project.getConfiguration();
                    ServerConfiguration serverConfig = new ServerConfiguration();
                    try {
                        // On a JSON failure the map stays empty while project is already set, so
                        // getDashboardUrl later falls back to the default page.
                        serverConfig.setValuesFromJson(cfg.getConfigAsJson());
                        ProconLogger.logDebug("Filling values map " + currentDashboard.getProconId() + ", " + serverConfig.getServerUrl() + ", " + project.getProject().getName(), getClass().getName());
                        valuesMap.put("dashboardId", currentDashboard.getProconId());
                        valuesMap.put("serverUrl", serverConfig.getServerUrl());
                        valuesMap.put("accessToken", serverConfig.getAccessToken());
                        valuesMap.put("project", project.getProject().getName());
                    } catch (JSONException ex) {
                        ProconLogger.logError(ex, WebviewFragment.class.getName());
                    }
                } else if (showsChartPopup && dashboardId == null) {
                    ProconLogger.logDebug("Reading project from active project id with show charts popup: " + showsChartPopup + " and dashboard id " + dashboardId, getClass().getName());
                    ProjectDAO projectDAO = db.getProjectDAO();
                    project = projectDAO.getProject(MainActivity.activeProject.getProject().getId());

                } else {
                    // In this case project is not touched and keeps whatever value it had before.
                    ProconLogger.logDebug("Reading project from active project id with show charts popup: " + showsChartPopup + " and dashboard id " + dashboardId, getClass().getName());
                }
            }
        };
        t.start();
        try {
            t.join();
        } catch (InterruptedException ex) {
            ProconLogger.logError(ex, MainActivity.class.getName());
        }
        return valuesMap;
    }

    private String getDashboardUrl (Map<String, Object> valuesMap) {
        String dashboardUrl = null;
        if (valuesMap.size() > 0) {
            boolean success = true;
            dashboardUrl = valuesMap.get("serverUrl").toString().trim();
            try {
                dashboardUrl += "pages/dashboard?activeProject=" + URLEncoder.encode(valuesMap.get("project").toString(), "UTF-8");
                dashboardUrl += "&dashBoardId=" + valuesMap.get("dashboardId").toString();
                if (urlParameters != null) {
                    for (Map.Entry<String, String> param : urlParameters.entrySet()) {
                        String k = param.getKey();
                        // These keys are set by this method itself, so they are skipped to keep
                        // each one once; keys are appended as they are, and only values are
                        // encoded.
                        if ((k.equals("auth") || k.equals("dashBoardId") || k.equals("activeProject"))) continue;
                        dashboardUrl += "&" + k + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
                    }
                }
                dashboardUrl += "&auth=" + valuesMap.get("accessToken").toString();
            } catch (UnsupportedEncodingException ex) {
                ProconLogger.logError(ex, WebviewFragment.class.getName());
                success = false;
            }
            if (!success) dashboardUrl = null;
        }
        if (dashboardUrl == null) {
            ProconLogger.logDebug("Error generating dashboard URL. Values Map size: " + valuesMap.size(), getClass().getName());
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.webView_error_no_url), Toast.LENGTH_LONG).show();
            dashboardUrl = "https://vendor.example";
        }
        return dashboardUrl;
    }

    /**
     * Called for each history change on a server host. It keeps the share button, the popup flag,
     * the popup URL, the close button and the current dashboard in step with the page now shown.
     */
    private void saveUrlChanges (String url, @NonNull TaskRunner runner) {
        ProconLogger.logDebug("Saving url changes of url " + url, getClass().getName());
        // The share button gets the address without the token.
        Uri uri = removeUriParameter(Uri.parse(url), "auth");
        ProconLogger.logDebug("is share button shown " + shareButton.isShown(), getClass().getName());
        if (!shareButton.isShown())
            shareButton.show(MtcFloatingActionButton.ActionState.SHARE,
                    new String[]{getResources().getString(R.string.webview_share_subject) + " " + project.getProject().getName(), uri.toString(), getResources().getString(R.string.webview_share)});
        else
            shareButton.setStateObject(new String[]{getResources().getString(R.string.webview_share_subject) + " " + project.getProject().getName(), uri.toString(), getResources().getString(R.string.webview_share)});

        Uri fullUri = Uri.parse(url);
        // The map is rebuilt from the full URL, auth included; getDashboardUrl skips that key when
        // it copies the parameters.
        WebviewFragment.urlParameters = new HashMap<>();
        fullUri.getQueryParameterNames().forEach(k -> {
            String val = fullUri.getQueryParameter(k);
            WebviewFragment.urlParameters.put(k, val == null ? "" : val);
        });

        // Same last-segment test as in handleUri.
        this.showsChartPopup = fullUri.getLastPathSegment() != null && (fullUri.getLastPathSegment().equals("popup") || fullUri.getLastPathSegment().equals("PrChartPopUpPage") || fullUri.getLastPathSegment().equals("dms"));
        ProconLogger.logDebug("Shows chart popup: " + showsChartPopup, getClass().getName());
        if (showsChartPopup) {
            // The full URL is stored, token included; performDataRequest strips it again for
            // popups without a dashboard.
            savedInstanceState.putString("popupUrl", url);
            // The close button appears only when there is a dashboard to return to.
            if (this.dashboardId != null) closePopup.show();
        } else {
            if (savedInstanceState.containsKey("popupUrl")) {
                savedInstanceState.remove("popupUrl");
            }
            if (closePopup.isShown()) closePopup.hide();
        }

        if (!showsChartPopup && WebviewFragment.urlParameters.containsKey("dashBoardId")) {
            try {
                // The URL id is compared with currentDashboard's proconId; for example 8 against 5
                // triggers a lookup, while 5 against 5 does nothing, and with no current dashboard
                // any id counts as changed. Non-numeric values are ignored.
                Long dashboardId = Long.parseLong(WebviewFragment.urlParameters.get("dashBoardId"));
                ProconLogger.logDebug("Extracted dashboard id " + dashboardId, getClass().getName());
                if (dashboardId != null) {
                    boolean hasChanged = true;
                    if (currentDashboard != null) {
                        hasChanged = dashboardId.longValue() != currentDashboard.getProconId().longValue();
                    }
                    if (project != null && hasChanged) {
                        ProconLogger.logDebug("Dashboard has changed", getClass().getName());
                        runner.executeAsync(new BaseTask() {
                            @Override
                            public Object call() throws Exception {
                                return ProconMobileDatabase.getInstance(getContext()).getDashboardDAO().getDashboard(dashboardId, project.getProject().getId());
                            }

                            @Override
                            public void onAfterTaskExecution(Object o) {
                                if (o == null) return;
                                Dashboard dash = (Dashboard) o;
                                // The local id is stored in the field and the bundle, so back and
                                // the close button return to the dashboard now shown.
                                WebviewFragment.this.dashboardId = dash.getId();
                                ProconLogger.logDebug("Writing new dashboard id " + dash.getId() + " of " + dash.getName(), getClass().getName());
                                WebviewFragment.this.savedInstanceState.putLong("dashboardId", WebviewFragment.this.dashboardId);
                                ((MainActivity) getActivity()).setAppBarTitle(dash.getName(), false);
                            }
                        });
                    }
                }
            } catch (NumberFormatException ex) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        ProconLogger.logDebug("Destroying web view", getClass().getName());
        if (this.webView != null) {
            // The field is cleared because the close listener and backButtonPressed check webView
            // for null.
            this.webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        ProconLogger.logDebug("Pause web view", getClass().getName());
        // pauseTimers affects every WebView in the process, not only this one, so onResume must
        // resume them.
        if (this.webView != null) this.webView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        ProconLogger.logDebug("Resume web view", getClass().getName());
        if (this.webView != null) this.webView.resumeTimers();
        super.onResume();
    }

    @Override
    public void backButtonPressed() {
        ProconLogger.logDebug("Webview clicked back button", getClass().getName());
        // Back first leaves a popup when a dashboard and project are known, by reloading the
        // dashboard; in every other case it closes the activity.
        if (showsChartPopup && webView != null && savedInstanceState.containsKey("dashboardId") && project != null) {
            showsChartPopup = false;
            ProconLogger.logDebug("Return from popup to dashboard with id " + savedInstanceState.getLong("dashboardId"), getClass().getName());
            if (savedInstanceState.containsKey("popupUrl")) {
                savedInstanceState.remove("popupUrl");
            }

            Map<String, Object> valuesMap = generateValuesMap();
            runner.executeAsync(getServerRequestTask(valuesMap, webView));
        } else {
            ProconLogger.logDebug("Finish activity", getClass().getName());
            getActivity().finish();
        }
    }
}
