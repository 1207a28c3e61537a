/*
 * Checks the SynchronizationItem DAO's filtered queries on a fresh in-memory Room database that is
 * built before each test and closed after it. The test inserts four items that differ in only one
 * of source, data type or object id, then asserts how many rows each query overload returns.
 */
package de.zalteto.procon.mobile.room.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem.SyncItemDataSource;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem.SyncItemDataType;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem.SyncItemOperationType;

@RunWith(RobolectricTestRunner.class)
public class SynchronizationItemDAO_ImplTest {

    /**
     * Rebuilt for every test, so no rows carry over from one test to the next.
     */
    private ProconMobileDatabase db;

    @Before
    public void openDatabase() {
        // allowMainThreadQueries is needed because the test calls the DAO directly on its own
        // thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ProconMobileDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    /**
     * Every item belongs to project 1, uses operation UPDATE and has null information; the return
     * value is the generated row id.
     */
    private long add(SyncItemDataSource source, long objectId, SyncItemDataType type) {
        return db.getSynchronizationItemDAO().addSynchronizationItem(
                new SynchronizationItem(1L, source, objectId, type, SyncItemOperationType.UPDATE, null));
    }

    /**
     * Callers pass source, data type and object id where the interface names tableName, segmentId
     * and rowId.
     */
    @Test
    public void selectsItemsBySourceTypeAndObject() {
        SynchronizationItemDAO dao = db.getSynchronizationItemDAO();
        // Only this row matches all four filters: project 1, SEGMENT_TRACKING, DATA and object 5.
        long wanted = add(SyncItemDataSource.SEGMENT_TRACKING, 5, SyncItemDataType.DATA);
        add(SyncItemDataSource.SEGMENT_TRACKING, 5, SyncItemDataType.IMAGE);
        add(SyncItemDataSource.SEGMENT_TRACKING, 6, SyncItemDataType.DATA);
        add(SyncItemDataSource.RING_DAMAGE, 5, SyncItemDataType.DATA);

        // Each of the other three rows differs from the wanted one in exactly one filter, so only
        // one row comes back.
        List<SynchronizationItem> exact = dao.getSynchronizationItems(1L, "SEGMENT_TRACKING", "DATA", 5L);
        assertEquals(1, exact.size());
        assertEquals(wanted, exact.get(0).getId().longValue());
        assertEquals(SyncItemOperationType.UPDATE, exact.get(0).getOperationType());
        // Source SEGMENT_TRACKING with object 5 matches the DATA and the IMAGE rows, which gives
        // 2.
        assertEquals(2, dao.getSynchronizationItems(1L, "SEGMENT_TRACKING", 5L).size());
        // Source SEGMENT_TRACKING with type DATA matches objects 5 and 6, which gives 2.
        assertEquals(2, dao.getSynchronizationItems(1L, "SEGMENT_TRACKING", "DATA").size());
        assertTrue(dao.hasSynchronizationItem(1L, "RING_DAMAGE", "DATA", 5L));
        assertFalse(dao.hasSynchronizationItem(1L, "RING_DAMAGE", "IMAGE", 5L));
        // The count filters on the project only, so all four rows are counted.
        assertEquals(4, dao.getSynchronizationItemCount(1L));
    }
}
