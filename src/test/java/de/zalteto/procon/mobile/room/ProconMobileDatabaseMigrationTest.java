/*
 * Checks that a database file left at schema version 4 still opens through
 * ProconMobileDatabase.getInstance. The test writes the old file by hand with plain SQLite under
 * the name the app opens, and lets Room upgrade it. It then reads the configuration and the
 * projects on a worker thread and checks that old rows survive and that project columns absent in
 * version 4 get values. The singleton field is cleared before and after the test, so the
 * hand-written file is opened fresh rather than through a cached instance.
 */
package de.zalteto.procon.mobile.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;

@RunWith(RobolectricTestRunner.class)
public class ProconMobileDatabaseMigrationTest {

    private ProconMobileDatabase db;

    @After
    public void closeDatabase() throws Exception {
        // db stays null when the test fails before getInstance, so it is closed only when set.
        if (db != null) {
            db.close();
        }
        resetInstance();
    }

    /**
     * A version 4 file holds only the tables no migration creates, then opens through all steps to
     * 20 and passes Room's schema check.
     */
    @Test
    public void opensDatabaseUpgradedFromVersion4() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        resetInstance();
        // Plain SQLite is used so that no Room code or migration runs while the old schema is
        // written.
        SQLiteDatabase v4 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("procon_db"), null);
        v4.execSQL("CREATE TABLE configurations (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, config TEXT)");
        v4.execSQL("CREATE UNIQUE INDEX index_configurations_name ON configurations (name)");
        v4.execSQL("CREATE TABLE projects (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, configId INTEGER NOT NULL)");
        v4.execSQL("CREATE TABLE dashboards (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, groupName TEXT NOT NULL, proconId INTEGER NOT NULL, projectId INTEGER NOT NULL)");
        // The favourite id 7 matches the project row inserted next; reading back 7 shows the row
        // came through every migration unchanged.
        v4.execSQL("INSERT INTO configurations (id, name, config) VALUES (1, 'COMMON', '{\"favorite_project_id\":7}')");
        v4.execSQL("INSERT INTO projects (id, name, configId) VALUES (7, 'Tunnel', 1)");
        // The stored user version tells Room which migration step to start from when the file is
        // opened.
        v4.setVersion(4);
        v4.close();

        db = ProconMobileDatabase.getInstance(context);
        // Room refuses the main thread; the app reads from worker threads too.
        Configuration[] common = new Configuration[1];
        List<ProjectConfiguration>[] projectsHolder = new List[1];
        Thread reader = new Thread(() -> {
            // Room opens the file lazily, so the upgrade and its schema check run at this first
            // DAO call, on the reader thread.
            common[0] = db.getConfigurationDAO().getConfiguration("COMMON");
            projectsHolder[0] = db.getProjectDAO().getProjects();
        });
        reader.start();
        // The join waits without a timeout; if the reader throws, common[0] stays null and the
        // assertions below fail.
        reader.join();

        assertEquals(7, common[0].getConfigAsJson().getInt("favorite_project_id"));
        List<ProjectConfiguration> projects = projectsHolder[0];
        // The version 4 projects table has no time-zone or delete-right column, so "UTC" and false
        // are the values the upgrade supplies for an existing row.
        assertEquals("UTC", projects.get(0).getProject().getProjectTimeZone());
        assertFalse(projects.get(0).getProject().isHasRingDamageDeleteRight());
    }

    private static void resetInstance() throws Exception {
        // getInstance keeps one database per process; each test needs its own file.
        Field instance = ProconMobileDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
