/*
 * Declares Room access to segment_status_changes rows, scoped by projectId and segmentId and
 * versioned by originVersion. The list queries return rows ordered by ascending id.
 */
package de.zalteto.procon.mobile.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import de.zalteto.procon.mobile.room.entity.SegmentStatusChange;

import java.util.List;

@Dao
public interface SegmentStatusChangeDAO {

    @Insert
    long addSegmentStatusChange(SegmentStatusChange segmentStatusChange);

    @Query("SELECT * FROM segment_status_changes WHERE segmentId=:segmentId AND projectId=:projectId ORDER BY id ASC")
    List<SegmentStatusChange> getSegmentStatusChangesForSegment(String segmentId, Long projectId);

    /**
     * isSynchronized=0 matches only rows stored as false. Rows holding NULL are left out.
     */
    @Query("SELECT * FROM segment_status_changes WHERE isSynchronized=0 AND projectId=:idProject ORDER BY id ASC")
    List<SegmentStatusChange> getUnsynchronizedSegmentStatusChanges(Long idProject);

    @Query("SELECT * FROM segment_status_changes WHERE id=:id")
    SegmentStatusChange getSegmentStatusChange(Long id);

    /**
     * The method's parameter order (projectId, segmentId) differs from the SQL order, and Room
     * binds them by name. If several rows match, only one is returned.
     */
    @Query("SELECT * FROM segment_status_changes WHERE (segmentId=:segmentId AND projectId=:projectId AND originVersion=:version) ORDER BY originVersion")
    SegmentStatusChange getSegmentStatusChangeForSegmentIdAndVersion(Long projectId, String segmentId, int version);

    @Update
    void updateSegmentStatusChange(SegmentStatusChange segmentStatusChange);

    @Query("DELETE FROM segment_status_changes WHERE projectId=:projectId")
    void deleteSegmentStatusChangesByProject(Long projectId);

    /**
     * This removes every change for the segment up to and including the version. For example,
     * version 3 deletes originVersion 1, 2 and 3 and keeps 4.
     */
    @Query("DELETE FROM segment_status_changes WHERE (projectId=:projectId AND segmentId=:segmentId AND originVersion<=:version)")
    void deleteSegmentStatusChangesByProjectAndSegmentIdAndSmallerEqualsVersions(Long projectId, String segmentId, int version);

    @Query("DELETE FROM segment_status_changes WHERE (projectId=:projectId AND segmentId=:segmentId AND originVersion=:version)")
    void deleteSegmentStatusChangesByProjectAndSegmentIdAndExactVersion(Long projectId, String segmentId, int version);

}
