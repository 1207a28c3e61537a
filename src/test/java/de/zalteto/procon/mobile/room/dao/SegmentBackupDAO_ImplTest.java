/*
 * Checks the two cleanup queries of SegmentBackupDAO on an in-memory database. The createdAt dates
 * pass through a converter that reads the time zone of MainActivity.activeProject, so a project is
 * made active before each test and cleared after it. The test stores four backups at fixed offsets
 * from one instant and checks which ones survive each cleanup.
 */
package de.zalteto.procon.mobile.room.dao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.Project;
import de.zalteto.procon.mobile.room.entity.ProjectDashboard;
import de.zalteto.procon.mobile.room.entity.SegmentBackup;

@RunWith(RobolectricTestRunner.class)
public class SegmentBackupDAO_ImplTest {

    /**
     * One hour in milliseconds; backups are dated 48 hours or 1 hour back, far on either side of
     * the one-day limit, so the exact cutoff does not matter.
     */
    private static final long HOUR = 3600000L;

    private ProconMobileDatabase db;

    @Before
    public void openDatabase() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ProconMobileDatabase.class)
                .allowMainThreadQueries().build();
        // createdAt is written through the converter, which needs the active project's zone.
        ProjectDashboard active = new ProjectDashboard();
        active.setProject(new Project("Tunnel", "Europe/Berlin", true, true, true, true, 1L,
                true, true, true, true, true, true, true, true));
        // A static field shared by the whole test process; closeDatabase resets it so later tests
        // do not inherit this project.
        MainActivity.activeProject = active;
    }

    @After
    public void closeDatabase() {
        MainActivity.activeProject = null;
        db.close();
    }

    /**
     * Opening the user list drops the project's backups older than a day, except those pending
     * synchronization; the next cleanup without exceptions drops those as well.
     */
    @Test
    public void dropsBackupsOlderThanADayExceptTheGivenOnes() {
        SegmentBackupDAO dao = db.getSegmentBackupDAO();
        // Read once, so all four dates are relative to the same instant.
        long now = System.currentTimeMillis();
        long old = dao.addSegmentBackup(new SegmentBackup(null, 1L, "S1", "{}", false, new Date(now - 48 * HOUR)));
        long pending = dao.addSegmentBackup(new SegmentBackup(null, 1L, "S2", "{}", false, new Date(now - 48 * HOUR)));
        long recent = dao.addSegmentBackup(new SegmentBackup(null, 1L, "S3", "{}", false, new Date(now - HOUR)));
        long otherProject = dao.addSegmentBackup(new SegmentBackup(null, 2L, "S4", "{}", false, new Date(now - 48 * HOUR)));

        // "old" and "pending" are both 48 hours old in project 1, but only "pending" is excepted;
        // "recent" is under a day old and "otherProject" belongs to project 2, so only "old" goes.
        dao.deleteSegmentBackupsOfLastDayWithExceptions(1L, List.of(pending));

        assertNull(dao.getSegmentBackup(old));
        assertNotNull(dao.getSegmentBackup(pending));
        // "recent" is found by segment name and project here rather than by its id.
        assertNotNull(dao.getSegmentBackup("S3", 1L));
        assertNotNull(dao.getSegmentBackup(otherProject));

        // Without exceptions the 48-hour "pending" backup is dropped too, while the one-hour
        // "recent" backup is still kept.
        dao.deleteSegmentBackupsOfLastDay(1L);

        assertNull(dao.getSegmentBackup(pending));
        assertNotNull(dao.getSegmentBackup(recent));
    }
}
