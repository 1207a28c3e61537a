/*
 * Declares Room access to procon_data: inserts that replace a conflicting row, entity delete and
 * update, removal of one project's rows, and lookup by id.
 */
package de.zalteto.procon.mobile.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import de.zalteto.procon.mobile.room.entity.ProconData;

@Dao
public interface ProconDataDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addProconData(ProconData data);

    /**
     * Inserts every passed row with the same replace rule; an empty call inserts nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void batchInsertProconData(ProconData... data);

    @Delete
    void deleteProconData(ProconData data);

    @Update
    void updateProconData(ProconData data);

    @Query("DELETE FROM procon_data WHERE projectId=:projectId")
    void deleteProconDataByProject(Long projectId);

    @Query("SELECT * FROM procon_data WHERE id=:id")
    ProconData getProconData(Long id);
}
