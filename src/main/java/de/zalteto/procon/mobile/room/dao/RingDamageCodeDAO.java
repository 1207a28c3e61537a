/*
 * Declares Room operations on ring_damage_code rows that belong to a project. It covers insert and
 * update with replace, delete by entity, a targeted proconId update, deletion of all of a
 * project's codes, and lookups by id, project and ring type.
 */
package de.zalteto.procon.mobile.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import de.zalteto.procon.mobile.room.entity.RingDamageCode;
import de.zalteto.procon.mobile.room.entity.RingDamageCodeAndType;

import java.util.List;

@Dao
public interface RingDamageCodeDAO {

    @Insert(entity = RingDamageCode.class,
            onConflict = OnConflictStrategy.REPLACE)
    void addRingDamageCode(RingDamageCode ringDamageCode);

    @Delete(entity = RingDamageCode.class)
    void deleteRingDamageCode(RingDamageCode ringDamageCode);

    /**
     * Sets proconId on the single row whose id equals ringDamageCodeId; the first argument selects
     * the row and the second is the new value.
     */
    @Query("UPDATE ring_damage_code SET proconId=:id WHERE id==:ringDamageCodeId")
    void updateProconId(Long ringDamageCodeId, Long id);

    @Transaction
    @Query("SELECT * FROM ring_damage_code WHERE id=:id AND projectId=:projectId")
    RingDamageCodeAndType findRingDamageCode(String id, String name, String ringType,  Long projectId);

    @Update(entity = RingDamageCode.class, onConflict = OnConflictStrategy.REPLACE)
    void updateRingDamageCode(RingDamageCode ringDamageCode);

    @Query("DELETE FROM ring_damage_code WHERE projectId=:projectId")
    void deleteCodesByProject(Long projectId);


    @Transaction
    @Query("SELECT * FROM ring_damage_code WHERE projectId=:projectId")
    List<RingDamageCode> getExistingRingDamageCode(Long projectId);

    /**
     * EXISTS yields 1 or 0, which Room maps to true or false; the match uses id and ringType.
     */
    @Query("SELECT EXISTS(SELECT * FROM ring_damage_code WHERE id=:id AND ringType=:ringType)")
    boolean doesCodeExist(String id,  String name, String ringType,  Long projectId);
}
