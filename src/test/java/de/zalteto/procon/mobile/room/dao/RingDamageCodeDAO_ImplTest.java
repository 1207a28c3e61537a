/*
 * Checks RingDamageQueryHelper.findRingDamageCode against an in-memory database built from the
 * app's Room schema. Main-thread queries are allowed, so the test needs no worker thread. The
 * helper returns a code joined with its damage type, or null, and a match needs ring type,
 * segment, default code and project id together.
 */
package de.zalteto.procon.mobile.room.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.RingDamageQueryHelper;
import de.zalteto.procon.mobile.room.entity.RingDamageCode;
import de.zalteto.procon.mobile.room.entity.RingDamageCodeAndType;
import de.zalteto.procon.mobile.room.entity.RingDamageType;

@RunWith(RobolectricTestRunner.class)
public class RingDamageCodeDAO_ImplTest {

    private ProconMobileDatabase db;

    @Before
    public void openDatabase() {
        // In memory, each test gets a new empty database and leaves nothing on disk; closeDatabase
        // closes it.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ProconMobileDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    /**
     * The damage entry looks a code up by ring type, segment, default code and project, and adds
     * it only when the lookup finds none.
     */
    @Test
    public void findsCodeByRingTypeSegmentAndCodeOnceAdded() {
        RingDamageCodeDAO codeDAO = db.getRingDamageCodeDAO();
        // The damage type is stored first, for project 3 with default code "C1"; a lookup still
        // finding null shows that a type without a code is no match.
        db.getRingDamageTypeDAO().addRingDamageType(new RingDamageType(3L, "CRACK", "Crack", "#ff0000", 4, "C1"));
        assertNull(RingDamageQueryHelper.findRingDamageCode(codeDAO, db, "UNIVERSAL", "A1", "C1", 3L));

        codeDAO.addRingDamageCode(new RingDamageCode(3L, null, "Crack", null, "C1", "CRACK", "UNIVERSAL", "A1", 1, null, null, null));

        RingDamageCodeAndType found = RingDamageQueryHelper.findRingDamageCode(codeDAO, db, "UNIVERSAL", "A1", "C1", 3L);
        assertEquals("CRACK", found.getDamageType().getTtype());
        assertEquals("A1", found.getCode().getSegment());
        // Changing only the segment to "B2", or only the project to 4, gives null, so both take
        // part in the match.
        assertNull(RingDamageQueryHelper.findRingDamageCode(codeDAO, db, "UNIVERSAL", "B2", "C1", 3L));
        assertNull(RingDamageQueryHelper.findRingDamageCode(codeDAO, db, "UNIVERSAL", "A1", "C1", 4L));
    }
}
