/*
 * Declares Room access to segment_tracking_config rows, where a configuration is found and deleted
 * by its projectId.
 */
package de.zalteto.procon.mobile.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;

@Dao
public interface SegmentTrackingConfigurationDAO {

    @Query("SELECT count(*) FROM segment_tracking_config")
    int getSegmentTrackingConfigurationsCount();

    @Insert
    void addSegmentTrackingConfiguration(SegmentTrackingConfiguration segmentTrackingConfiguration);

    /**
     * Returns null when the project has no row. If several rows exist, only one is returned.
     */
    @Query("SELECT * FROM segment_tracking_config WHERE projectId=:projectId")
    SegmentTrackingConfiguration getSegmentTrackingConfigurationForProject(Long projectId);

    @Update
    void updateSegmentTrackingConfiguration(SegmentTrackingConfiguration segmentTrackingConfiguration);

    @Delete
    void deleteSegmentTrackingConfiguration(SegmentTrackingConfiguration segmentTrackingConfiguration);

    @Query("DELETE FROM segment_tracking_config WHERE projectId=:projectId")
    void deleteSegmentTrackingConfigurationByProject(Long projectId);

}
