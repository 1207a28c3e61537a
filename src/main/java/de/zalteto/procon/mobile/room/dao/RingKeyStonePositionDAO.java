/*
 * Declares data access for ring key stone position rows keyed by project and ring. It covers a
 * lookup by project plus ring, a list by project, a replacing insert, entity delete and update,
 * and a bulk delete by project.
 */
package de.zalteto.procon.mobile.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import de.zalteto.procon.mobile.room.entity.RingKeyStonePosition;

import java.util.List;

@Dao
public interface RingKeyStonePositionDAO {

    @Query("SELECT * FROM ring_key_stone_positions WHERE projectId=:projectId AND ring=:ring")
    RingKeyStonePosition getRingKeyStonePosition(Long projectId, Integer ring);

    @Query("SELECT * FROM ring_key_stone_positions WHERE projectId=:projectId")
    List<RingKeyStonePosition> getRingKeyStonePositions(Long projectId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addRingKeyStonePosition(RingKeyStonePosition ringKeyStonePosition);

    /**
     * Delete and Update match on the entity's primary key, so the object passed must carry the key
     * of an existing row.
     */
    @Delete
    void deleteRingKeyStonePosition(RingKeyStonePosition ringKeyStonePosition);

    @Update
    void updateRingKeyStonePosition(RingKeyStonePosition ringKeyStonePosition);

    @Query("DELETE FROM ring_key_stone_positions WHERE projectId=:projectId")
    void deleteRingKeyStonePositionByProject(Long projectId);
}
