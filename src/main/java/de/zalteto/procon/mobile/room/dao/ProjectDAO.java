/*
 * Declares Room operations on the projects table: insert, update and delete of Project rows, a
 * bulk delete by configuration, and reads. The reads return either plain Project rows or wrapper
 * types that also load related rows. The wrapper-returning queries are marked @Transaction, so the
 * project row and its related rows are read in one consistent pass.
 */
package de.zalteto.procon.mobile.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import de.zalteto.procon.mobile.room.entity.Project;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.ProjectDashboard;
import de.zalteto.procon.mobile.room.entity.ProjectData;
import de.zalteto.procon.mobile.room.entity.RingDamageCodeAndTypeAndProject;
import de.zalteto.procon.mobile.room.entity.RingDamageTypeAndProject;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCodeAndProject;

import java.util.List;

@Dao
public interface ProjectDAO {
    /**
     * REPLACE means adding a project whose key already exists overwrites the stored row.
     */
    @Insert(entity = Project.class,
            onConflict = OnConflictStrategy.REPLACE)
    void addProject(Project project);

    @Update(entity = Project.class)
    void updateProject(Project project);

    @Delete(entity = Project.class)
    void deleteProject(Project project);

    @Query("DELETE FROM projects WHERE configuration=:configurationId")
    void deleteProjectsByConfiguration(Long configurationId);

    @Query("SELECT * FROM projects")
    List<ProjectConfiguration> getProjects();

    @Transaction
    @Query("SELECT * FROM projects where name LIKE '%' || :projectName || '%' ORDER BY configuration ASC")
    List<ProjectConfiguration> getProjectsByName(String projectName);

    @Transaction
    @Query("SELECT * FROM projects where configuration = :configurationId")
    ProjectConfiguration getProject(Long configurationId);

    /**
     * Matches on both name and configuration and returns the bare Project without related rows.
     */
    @Query("SELECT * FROM projects where name = :projectName AND configuration = :configurationId")
    Project getProject(String projectName, Long configurationId);

    @Transaction
    @Query("SELECT * FROM projects WHERE configuration = :configurationId ORDER BY name ASC")
    List<Project> getProjectsForConfig(Long configurationId);

    @Transaction
    @Query("SELECT * FROM projects WHERE configuration = :configurationId")
    ProjectDashboard getProjectDashboard(Long configurationId);

    @Transaction
    @Query("SELECT * FROM projects")
    List<ProjectDashboard> getProjectDashboards();

    @Transaction
    @Query("SELECT * FROM projects WHERE configuration = :configurationId")
    ProjectData getProjectProconData(Long configurationId);


    /**
     * These three share one WHERE clause; only the returned wrapper type decides which related
     * rows are loaded with the project.
     */
    @Transaction
    @Query("SELECT * FROM projects WHERE configuration = :configurationId")
    RingDamageWithCodeAndProject getProjectRingDamages(Long configurationId);

    @Transaction
    @Query("SELECT * FROM projects WHERE configuration = :configurationId")
    RingDamageCodeAndTypeAndProject getProjectRingDamageCodes(Long configurationId);

    @Transaction
    @Query("SELECT * FROM projects WHERE configuration = :configurationId")
    RingDamageTypeAndProject getProjectRingDamageTypes(Long configurationId);
}
