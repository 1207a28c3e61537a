/*
 * Declares the Room data access for segment rows: add, update, delete, lookups by row id, segment
 * id or segment code within a project, and a count from SQL built at run time.
 */
package de.zalteto.procon.mobile.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import de.zalteto.procon.mobile.room.entity.Segment;

@Dao
public interface SegmentDAO {

    /**
     * REPLACE overwrites a row that clashes on a key instead of failing; the return value is the
     * written row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addSegment(Segment segment);

    @Delete
    void deleteSegment(Segment segment);

    @Update
    void updateSegment(Segment segment);

    @Query("DELETE FROM ring_segments WHERE projectId=:projectId")
    void deleteSegmentsByProject(Long projectId);

    @Query("SELECT * FROM ring_segments WHERE id=:id")
    Segment getSegment(Long id);

    @Query("SELECT * FROM ring_segments WHERE segmentId=:segmentId AND projectId=:projectId")
    Segment getSegmentBySegmentId(String segmentId, Long projectId);

    @Query("SELECT * FROM ring_segments WHERE segmentCode=:segmentCode AND projectId=:projectId")
    Segment getSegmentBySegmentCode(String segmentCode, Long projectId);

    /**
     * The caller supplies the whole SQL at run time, and its first column must hold the integer
     * count.
     */
    @RawQuery
    int countOccurancesInSegmentColumn(SupportSQLiteQuery query);
}
