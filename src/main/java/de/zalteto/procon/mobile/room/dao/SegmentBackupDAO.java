/*
 * Declares segment backup access: lookup by id or by name within a project, an insert returning a
 * long, and deletes by entity, id, project, last day, or last day with a list of Long exceptions.
 */
package de.zalteto.procon.mobile.room.dao;

import de.zalteto.procon.mobile.room.entity.SegmentBackup;

import java.util.List;

public interface SegmentBackupDAO {

    SegmentBackup getSegmentBackup(Long id);

    SegmentBackup getSegmentBackup(String name, Long projectId);

    long addSegmentBackup(SegmentBackup segmentsBackup);

    void deleteSegmentBackup(SegmentBackup segmentsBackup);

    void deleteSegmentBackupsById(Long id);

    void deleteSegmentBackupsOfLastDay(Long projectId);

    void deleteSegmentBackupsOfLastDayWithExceptions(Long projectId, List<Long> exceptions);

    void deleteSegmentBackupsByProject(Long projectId);
}
