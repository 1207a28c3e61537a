/*
 * Declares Room operations on ring_damage_configuration rows, each tied to a project and a ring
 * type. It supports insert with replace, update and delete. Callers can list the distinct ring
 * types of a project, read one configuration for a project and ring type, list all of a project's
 * configurations, or delete them all.
 */
package de.zalteto.procon.mobile.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import de.zalteto.procon.mobile.room.entity.RingDamageConfiguration;

import java.util.List;

@Dao
public interface RingDamageConfigurationDAO {

    @Insert(entity = RingDamageConfiguration.class, onConflict = OnConflictStrategy.REPLACE)
    void addRingDamageConfiguration(RingDamageConfiguration ringDamageConfiguration);

    @Update(entity = RingDamageConfiguration.class)
    void updateRingDamageConfiguration(RingDamageConfiguration ringDamageConfiguration);

    @Delete(entity = RingDamageConfiguration.class)
    void deleteRingDamageConfiguration(RingDamageConfiguration ringDamageConfiguration);

    /**
     * DISTINCT returns each ring type once, even when several configuration rows of the project
     * share it.
     */
    @Query("SELECT DISTINCT ringType FROM ring_damage_configuration WHERE projectId=:projectId")
    List<String> getRingTypesForProject(Long projectId);

    @Transaction
    @Query("SELECT * FROM ring_damage_configuration WHERE ringType=:ringType AND projectId=:projectId")
    RingDamageConfiguration getRingDamageConfiguration(Long projectId, String ringType);

    @Query("SELECT * FROM ring_damage_configuration WHERE projectId=:projectId")
    List<RingDamageConfiguration> getRingDamageConfigurationsForProject(Long projectId);

    /**
     * Removes every configuration of the project; a null projectId matches no row and deletes
     * nothing.
     */
    @Query("DELETE FROM ring_damage_configuration WHERE projectId=:projectId")
    void deleteRingDamageConfigurationByProject(Long projectId);
}
