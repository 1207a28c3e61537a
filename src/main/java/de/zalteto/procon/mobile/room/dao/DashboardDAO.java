/*
 * Declares the dashboards table's Room queries: lookup by local id or by server id within a
 * project, a plain insert, and removal of every dashboard of one project.
 */
package de.zalteto.procon.mobile.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import de.zalteto.procon.mobile.room.entity.Dashboard;

@Dao
public interface DashboardDAO {

    @Query("SELECT * FROM dashboards WHERE id=:id")
    Dashboard getDashboard(Long id);

    /**
     * Finds a dashboard by its server id within a project.
     */
    @Query("SELECT * FROM dashboards WHERE proconId=:proconId AND projectId=:projectId")
    Dashboard getDashboard(Long proconId, Long projectId);

    @Insert
    void addDashboard(Dashboard dashboard);

    @Query("DELETE FROM dashboards WHERE projectId=:projectId")
    void deleteDashboardsByProject(Long projectId);
}
