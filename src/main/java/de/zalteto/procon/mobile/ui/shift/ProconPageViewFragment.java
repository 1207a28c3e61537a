/*
 * Shows a server web page for the active project inside a WebView. onCreateView restores the page
 * suffix from the arguments or the saved state, sets up the WebView and wipes its cookies and
 * cache. If a project is active, it reloads that project from the database and then runs
 * CheckAccessTokenTask. That task's performDataRequest uses getShiftReportingUrl to join the
 * server URL, the suffix, the encoded project name and the access token, then loads the result on
 * the UI thread. The project and urlSuffix fields are shared between the fragment and its nested
 * task, so they must be set before the task builds the URL.
 */
package de.zalteto.procon.mobile.ui.shift;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.zalteto.procon.mobile.BuildConfig;
import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.ServerConfiguration;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.ProjectDAO;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.task.BaseTask;
import de.zalteto.procon.mobile.task.ConfigurationSyncTask;
import de.zalteto.procon.mobile.task.ServerRequestTask;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.webview.WebviewFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * <p>Fragment to view a procon website.</p>
 *
 *
 */
public class ProconPageViewFragment extends Fragment
{
    // Fragment parameters
    private String urlSuffix = null;
    /**
     * Set only by the database task in onCreateView, and read later by getShiftReportingUrl.
     */
    private ProjectConfiguration project;

    // View elements
    private WebView webView;

    /**
     * <p>Default constructor method.</p>
     *
     */
    public ProconPageViewFragment()
    {

    }

    /**
     * <p>Util method to create the construcotr arguments bundle.</p>
     *
     * @param urlSuffix {@link String}
     *                  UrlSuffix to load in the webview
     *
     * @return {@link Bundle}
     *          construcotr arguments
     */
    public static Bundle getConstructorArguments(String urlSuffix)
    {
        // A null suffix gives a null bundle, so the fragment starts with no arguments and
        // urlSuffix stays null. The key matches the one read by
        // ProconPageViewFragmentArgs.fromBundle.
        if(urlSuffix == null) return null;

        // Build arguments bundle
        Bundle bundle = new Bundle();

        // Append the url suffix
        bundle.putString("urlSuffix", urlSuffix);

        return bundle;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        // Store the urlSuffix
        outState.putString("urlSuffix", urlSuffix);

        // Storing the suffix here lets onCreateView restore it after the fragment is recreated.
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Load the urlSuffix from saved state or from arguments
        Bundle arguments = getArguments();
        // The arguments are read first; a non-empty saved value below overrides them. For example,
        // arguments "/a" and saved "/b" yield "/b", while a saved "" keeps "/a".
        if(arguments != null && !arguments.isEmpty() && arguments.containsKey("urlSuffix"))
        {
            this.urlSuffix = arguments.getString("urlSuffix");
        }

        if(savedInstanceState != null && savedInstanceState.containsKey("urlSuffix"))
        {
            String savedUrlSuffix = savedInstanceState.getString("urlSuffix");
            if(savedUrlSuffix != null && savedUrlSuffix.length() > 0)
            {
                this.urlSuffix = savedUrlSuffix;
            }
        }

        // Inflating the view.
        View view = inflater.inflate(R.layout.fragment_webview, container, false);

        // Get the webview
        this.webView = view.findViewById(R.id.webView_web_view);

        // Setting any WebViewClient makes links open inside this WebView instead of being handed
        // to an external browser.
        WebViewClient webViewClient  = new WebViewClient();

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Page console output goes to logcat; returning true marks the message as handled.
                Log.d("WebView", cm.message());
                return true;
            }
        });
        webView.setWebViewClient(webViewClient);
        // Remote debugging of web contents follows the build type and is on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Runs before any URL is loaded, so the page never sees cookies, cache, form data or
        // history from an earlier session.
        this.cleanWebView();

        // Handle the display of the floating action button
        FloatingActionButton closePopupFab = ((FloatingActionButton) view.findViewById(R.id.fab_close_popup));
        // This screen uses no popup, so its close button is hidden from the start.
        closePopupFab.hide();

        // With no active project nothing is loaded and the WebView stays blank.
        if(MainActivity.activeProject != null)
        {
            // Load a fresh instance of the configuration
            final TaskRunner runner = new TaskRunner();
            // Two steps run in order: call() reloads the project, and only then does
            // onAfterTaskExecution start the token check that needs the project.
            runner.executeAsync(new BaseTask<Object>()
            {
                @Override
                public Object call()
                {
                    // Load the project again
                    ProconMobileDatabase database = ProconMobileDatabase.getInstance(ProconPageViewFragment.this.getContext());
                    ProjectDAO projectDAO = database.getProjectDAO();
                    // Reads a fresh copy by id instead of using MainActivity.activeProject
                    // directly.
                    ProconPageViewFragment.this.project = projectDAO.getProject(
                            MainActivity.activeProject.getProject().getId()
                    );
                    return null;
                }

                @Override
                public void onAfterTaskExecution(Object result)
                {

                    // Check the access token and load the page
                    runner.executeAsync(new CheckAccessTokenTask(ProconPageViewFragment.this.getContext(),
                            ProconPageViewFragment.this.getActivity(), ProconPageViewFragment.this.project));
                }
            });
        }

        // Assumes the host activity is MainActivity and hides its shared button while this page is
        // shown.
        FloatingActionButton floatingButton = ((MainActivity) getActivity()).getFloatingButton();
        if(floatingButton != null)
        {
            floatingButton.hide();
        }

        return view;
    }

    private void cleanWebView()
    {
        // CookieManager is a single instance for the whole app, so this clears cookies for every
        // WebView, not just this one.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
    }

    private String getShiftReportingUrl(String serverUrl, String accessToken)
    {
        String result = "";
        // Url without the access token, used for logging
        String loggableUrl = "";

        try
        {
            // Get the project name
            String encodedProjectName = this.project.getProject().getName();
            encodedProjectName = URLEncoder.encode(encodedProjectName, "UTF-8");

            result = serverUrl + this.urlSuffix + "?activeProject="+ encodedProjectName;
            loggableUrl = result;
            result = result + "&auth=" + accessToken;
        }
        catch (UnsupportedEncodingException e)
        {
            // If encoding fails, both result and loggableUrl stay "", and the method returns an
            // empty string.
            ProconLogger.logError(e, WebviewFragment.class.getName());
        }

        ProconLogger.logDebug("Shift report website URL: " + loggableUrl, this.getClass().getName());
        // Only the part before "&auth=" is logged.
        Log.d("DEBUG", "Shift report website URL: " + loggableUrl);
        return result;
    }

    //**********************************************************************************************
    //** Nested types
    //**********************************************************************************************

    private class CheckAccessTokenTask extends ServerRequestTask
    {
        /**
         * Receives the reloaded project, so server requests target that project's configuration.
         */
        public CheckAccessTokenTask(Context context, Activity activity, ProjectConfiguration projectConfiguration)
        {
            super(context, activity, projectConfiguration);
        }

        @Override
        public void onPrepare()
        {
            // Do nothing
        }

        @Override
        public void performDataRequest(ServerConfiguration serverConfiguration, ConfigurationSyncTask syncTask)
        {
            // The server configuration passed in by the base task supplies the server URL and
            // access token.
            final String url = getShiftReportingUrl(serverConfiguration.getServerUrl(), serverConfiguration.getAccessToken());
            // The access token is not written to the log
            int authIndex = url.indexOf("&auth=");
            // Cuts the string at "&auth=". If the marker is absent, for example with the empty
            // string from a failed encoding, the whole string is kept.
            final String loggableUrl = authIndex >= 0 ? url.substring(0, authIndex) : url;

            // WebView calls must run on the main thread, so a call from another thread is posted
            // through the activity.
            if(!Looper.getMainLooper().isCurrentThread())
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ProconLogger.logDebug("Loading url in web view: " + loggableUrl, this.getClass().getName());
                        ProconPageViewFragment.this.webView.loadUrl(url);
                    }
                });
            }
            else
            {
                ProconPageViewFragment.this.webView.loadUrl(url);
            }
        }

        @Override
        public void onFinish()
        {
            // Do nothing
        }

        @Override
        public void onDialogInputFailed()
        {
            ProconLogger.logDebug("Dialog input failed",  this.getClass().getName());
        }

        @Override
        public void onInternetConnectionMissing()
        {
            // Tells the user why the page stays empty, because no load is attempted in this case.
            Toast.makeText(ProconPageViewFragment.this.getContext(), ProconPageViewFragment.this.getResources().getString(R.string.error_missing_internet_connection), Toast.LENGTH_LONG).show();
            ProconLogger.logDebug("Missing internet connection",  this.getClass().getName());
        }
    }
}
