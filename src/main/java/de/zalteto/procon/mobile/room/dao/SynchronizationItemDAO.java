/*
 * Declares the queries Room uses to read and write rows of synchronization_items, keyed by
 * combinations of projectId, tableName, segmentId and rowId. Lookups, the existence check and the
 * deletes all test each given key for equality, so a null argument matches no rows. Single rows
 * are written through the insert, update and delete annotations on the entity.
 */
package de.zalteto.procon.mobile.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import de.zalteto.procon.mobile.room.entity.SynchronizationItem;

import java.util.List;

@Dao
public interface SynchronizationItemDAO {

    /**
     * Overloads are chosen by argument types at compile time; the three-argument forms differ only
     * in whether the third key is a Long rowId or a String segmentId, so a bare null third
     * argument does not compile without a cast.
     */
    @Query("SELECT * FROM synchronization_items WHERE projectId=:projectId AND tableName=:tableName AND segmentId=:segmentId AND rowId=:rowId")
    List<SynchronizationItem> getSynchronizationItems(Long projectId, String tableName, String segmentId, Long rowId);

    @Query("SELECT * FROM synchronization_items WHERE projectId=:projectId AND tableName=:tableName AND rowId=:rowId")
    List<SynchronizationItem> getSynchronizationItems(Long projectId, String tableName, Long rowId);

    @Query("SELECT * FROM synchronization_items WHERE projectId=:projectId AND tableName=:tableName AND segmentId=:segmentId")
    List<SynchronizationItem> getSynchronizationItems(Long projectId, String tableName, String segmentId);

    @Query("SELECT count(*) FROM synchronization_items WHERE projectId=:projectId")
    int getSynchronizationItemCount(Long projectId);

    /**
     * EXISTS yields 0 or 1, which Room maps to false or true; it stops at the first match rather
     * than counting.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM synchronization_items WHERE projectId=:projectId AND tableName=:tableName AND segmentId=:segmentId AND rowId=:rowId)")
    boolean hasSynchronizationItem(Long projectId, String tableName, String segmentId, Long rowId);

    @Query("SELECT * FROM synchronization_items WHERE id=:id")
    SynchronizationItem getSynchronizationItem(Long id);

    /**
     * With REPLACE, a row that conflicts on a unique key is deleted and the new one inserted; the
     * returned long is the row id of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addSynchronizationItem(SynchronizationItem ri);

    @Update
    void updateSynchronizationItem(SynchronizationItem ri);

    @Delete
    void deleteSynchronizationItem(SynchronizationItem ri);

    /**
     * Deletes every item of that table in the project, across all segments and rows.
     */
    @Query("DELETE FROM synchronization_items WHERE projectId=:projectId AND tableName=:tableName")
    void deleteSynchronizationItemByProject(Long projectId, String tableName);

    @Query("DELETE FROM synchronization_items WHERE projectId=:projectId AND tableName=:tableName AND segmentId=:segmentId")
    void deleteSynchronizationItemByProject(Long projectId, String tableName, String segmentId);

    @Query("DELETE FROM synchronization_items WHERE projectId=:projectId AND tableName=:tableName AND segmentId=:segmentId AND rowId=:rowId")
    void deleteSynchronizationItemByProject(Long projectId, String tableName, String segmentId, String rowId);
}
