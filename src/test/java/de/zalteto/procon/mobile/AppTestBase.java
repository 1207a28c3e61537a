package de.zalteto.procon.mobile;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.task.ConfigurationSyncTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Runs the app as a user does: the server stand-in on a free port, the app's database and MainActivity started by
 * Robolectric. Server jobs and Room run on worker threads, so tests wait for them with waitFor and inBackground.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    protected String url;
    protected ProconMobileDatabase database;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        resetDatabaseInstance();
        MainActivity.activeProject = null;
        server = new StubServer();
        url = server.start(0);
    }

    @After
    public void stopServer() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        MainActivity.activeProject = null;
        resetDatabaseInstance();
    }

    /**
     * Stores the server stand-in as the app's server "server-1" for the user, logs in and downloads the projects,
     * as the configuration screen's sync does.
     */
    protected Configuration syncServer(String username, String password) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        database = ProconMobileDatabase.getInstance(activity);
        String config = new JSONObject().put("id", "server-1").put("url", url).put("username", username).toString();
        return inBackground(() -> {
            database.getConfigurationDAO().addConfiguration(new Configuration("server-1", config));
            database.getConfigurationDAO().addConfiguration(new Configuration("SERVER", "{\"serverConfigs\":[\"server-1\"]}"));
            Configuration serverConfig = database.getConfigurationDAO().getConfiguration("server-1");
            ConfigurationSyncTask syncTask = new ConfigurationSyncTask(activity, activity, serverConfig, password, true, null);
            syncTask.runTask();
            assertNull(syncTask.getErrorMessage());
            return serverConfig;
        });
    }

    /** Creates, starts and resumes MainActivity, the app's start. */
    protected MainActivity startApp() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        database = ProconMobileDatabase.getInstance(controller.get());
        return controller.get();
    }

    protected NavController navController() {
        return NavHostFragment.findNavController(navHost());
    }

    /** The screen shown in the main nav host. */
    protected Fragment currentFragment() {
        return navHost().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private NavHostFragment navHost() {
        return (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** Room refuses the main thread, so database work runs on a worker thread while the main looper goes on. */
    @SuppressWarnings("unchecked")
    protected static <T> T inBackground(Callable<T> callable) throws Exception {
        Object[] result = new Object[2];
        Thread thread = new Thread(() -> {
            try {
                result[0] = callable.call();
            } catch (Throwable e) {
                result[1] = e;
            }
        });
        thread.start();
        while (thread.isAlive()) {
            ShadowLooper.idleMainLooper();
            thread.join(10);
        }
        if (result[1] != null) {
            throw new AssertionError((Throwable) result[1]);
        }
        return (T) result[0];
    }

    protected interface Condition {
        boolean met() throws Exception;
    }

    /**
     * Runs the main looper until the condition is met, for at most ten seconds. A condition that
     * throws counts as not met: the server stand-in may be changing the data that it reads.
     */
    protected static void waitFor(Condition condition) throws Exception {
        Exception last = null;
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            try {
                if (condition.met()) {
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met", last);
    }

    /** Closes the app's database, also one a test opened without the database field, and drops it. */
    private static void resetDatabaseInstance() throws Exception {
        Field instance = ProconMobileDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((ProconMobileDatabase) instance.get(null)).close();
        }
        instance.set(null, null);
    }
}
