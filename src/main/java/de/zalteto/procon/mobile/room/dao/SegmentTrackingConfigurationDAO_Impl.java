/*
 * Persists SegmentTrackingConfiguration rows in the segment_tracking_configurations table of a
 * Room database and reads them back by project. The constructor prepares four statement holders
 * over one shared RoomDatabase: an upsert, a delete by id, a full-row update by id and a delete by
 * projectId. Each write method runs one of them inside its own transaction. Reads build a one-off
 * RoomSQLiteQuery, map cursor columns by name into the entity, and free the cursor and the query
 * in finally blocks. The lastImageFileCheck value crosses the boundary as text through
 * RingDamage.TimestampConverter in both directions.
 */
package de.zalteto.procon.mobile.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.zalteto.procon.mobile.room.entity.RingDamage;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SegmentTrackingConfigurationDAO_Impl implements SegmentTrackingConfigurationDAO {
  // Every statement is compiled against this database and every transaction is opened on it; the
  // adapters below are built over the same instance.
  private final RoomDatabase __db;

  // Upsert statement: with INSERT OR REPLACE, a row whose id already exists is removed and the new
  // values take its place, so adding with a duplicate id does not fail on that key.
  private final EntityInsertionAdapter<SegmentTrackingConfiguration> __insertionAdapterOfSegmentTrackingConfiguration;

  private final EntityDeletionOrUpdateAdapter<SegmentTrackingConfiguration> __deletionAdapterOfSegmentTrackingConfiguration;

  // Update statement: UPDATE OR ABORT stops the statement on a constraint violation, and the
  // caller's transaction then rolls back because setTransactionSuccessful is never reached.
  private final EntityDeletionOrUpdateAdapter<SegmentTrackingConfiguration> __updateAdapterOfSegmentTrackingConfiguration;

  // Delete-by-project statement, compiled once and reused across calls through acquire and
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSegmentTrackingConfigurationByProject;

  public SegmentTrackingConfigurationDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSegmentTrackingConfiguration = new EntityInsertionAdapter<SegmentTrackingConfiguration>(__db) {
      @Override
      protected String createQuery() {
        // The placeholder order here fixes the bind indexes below: position 1 is id and position
        // 16 is lastImageFileCheck, so adding a column means extending both lists in step.
        return "INSERT OR REPLACE INTO `segment_tracking_configurations` (`id`,`projectId`,`tableName`,`segmentIdColumn`,`statusColumn`,`approvedStatusColumn`,`statusVersionColumn`,`segmentCodeColumn`,`approvedStatus`,`notApprovedStatus`,`tableColumnsAsJson`,`barcodeConfigAsJson`,`usersAsJson`,`workflowAsJson`,`exitStatusAsJson`,`lastImageFileCheck`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SegmentTrackingConfiguration value) {
        // Each nullable field is checked first because bindLong takes a primitive long, and
        // unboxing a null Long would throw; NULL is bound instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }

        if (value.getProjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProjectId());
        }

        if (value.getTableName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTableName());
        }

        if (value.getSegmentIdColumn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSegmentIdColumn());
        }

        if (value.getStatusColumn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatusColumn());
        }

        if (value.getApprovedStatusColumn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getApprovedStatusColumn());
        }

        if (value.getStatusVersionColumn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatusVersionColumn());
        }

        if (value.getSegmentCodeColumn() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSegmentCodeColumn());
        }

        if (value.getApprovedStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getApprovedStatus());
        }

        if (value.getNotApprovedStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNotApprovedStatus());
        }

        if (value.getTableColumnsAsJson() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTableColumnsAsJson());
        }

        if (value.getBarcodeConfigAsJson() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBarcodeConfigAsJson());
        }

        if (value.getUsersAsJson() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUsersAsJson());
        }

        if (value.getWorkflowAsJson() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getWorkflowAsJson());
        }

        if (value.getExitStatusAsJson() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExitStatusAsJson());
        }

        // lastImageFileCheck is stored as a string: the converter turns the entity value into
        // text, and a null result is bound as NULL.
        final String _tmp = RingDamage.TimestampConverter.toTimestamp(value.getLastImageFileCheck());
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp);
        }
      }
    };
    this.__deletionAdapterOfSegmentTrackingConfiguration = new EntityDeletionOrUpdateAdapter<SegmentTrackingConfiguration>(__db) {
      @Override
      protected String createQuery() {
        // Matches by id only, so the other fields of the passed entity are ignored; with a null id
        // the test id = NULL is never true and nothing is deleted.
        return "DELETE FROM `segment_tracking_configurations` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SegmentTrackingConfiguration value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfSegmentTrackingConfiguration = new EntityDeletionOrUpdateAdapter<SegmentTrackingConfiguration>(__db) {
      @Override
      protected String createQuery() {
        // Sets all sixteen columns, including id itself, and finds the row through the seventeenth
        // placeholder; an entity whose id matches no row changes nothing.
        return "UPDATE OR ABORT `segment_tracking_configurations` SET `id` = ?,`projectId` = ?,`tableName` = ?,`segmentIdColumn` = ?,`statusColumn` = ?,`approvedStatusColumn` = ?,`statusVersionColumn` = ?,`segmentCodeColumn` = ?,`approvedStatus` = ?,`notApprovedStatus` = ?,`tableColumnsAsJson` = ?,`barcodeConfigAsJson` = ?,`usersAsJson` = ?,`workflowAsJson` = ?,`exitStatusAsJson` = ?,`lastImageFileCheck` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SegmentTrackingConfiguration value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }

        if (value.getProjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProjectId());
        }

        if (value.getTableName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTableName());
        }

        if (value.getSegmentIdColumn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSegmentIdColumn());
        }

        if (value.getStatusColumn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatusColumn());
        }

        if (value.getApprovedStatusColumn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getApprovedStatusColumn());
        }

        if (value.getStatusVersionColumn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatusVersionColumn());
        }

        if (value.getSegmentCodeColumn() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSegmentCodeColumn());
        }

        if (value.getApprovedStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getApprovedStatus());
        }

        if (value.getNotApprovedStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNotApprovedStatus());
        }

        if (value.getTableColumnsAsJson() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTableColumnsAsJson());
        }

        if (value.getBarcodeConfigAsJson() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBarcodeConfigAsJson());
        }

        if (value.getUsersAsJson() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUsersAsJson());
        }

        if (value.getWorkflowAsJson() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getWorkflowAsJson());
        }

        if (value.getExitStatusAsJson() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExitStatusAsJson());
        }

        final String _tmp = RingDamage.TimestampConverter.toTimestamp(value.getLastImageFileCheck());
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp);
        }

        // The same id is bound again for the WHERE clause; it has to come last because it fills
        // placeholder 17.
        if (value.getId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteSegmentTrackingConfigurationByProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This statement takes a plain parameter rather than an entity; with a null projectId
        // nothing matches, because projectId = NULL is never true.
        final String _query = "DELETE FROM segment_tracking_configurations WHERE projectId=?";
        return _query;
      }
    };
  }

  @Override
  public void addSegmentTrackingConfiguration(final SegmentTrackingConfiguration tc) {
    // Room's guard that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSegmentTrackingConfiguration.insert(tc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSegmentTrackingConfiguration(final SegmentTrackingConfiguration tc) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's id and runs the delete; its affected-row count is discarded, so
      // deleting an absent row passes silently.
      __deletionAdapterOfSegmentTrackingConfiguration.handle(tc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSegmentTrackingConfiguration(final SegmentTrackingConfiguration tc) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same pattern as the delete: an entity with no matching id updates zero rows without error.
      __updateAdapterOfSegmentTrackingConfiguration.handle(tc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSegmentTrackingConfigurationByProject(final Long projectId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one if it is already in use, so
    // release must run in the outer finally even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSegmentTrackingConfigurationByProject.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction starts; the delete itself is the only work
    // inside it.
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, projectId);
    }
    try {
      __db.beginTransaction();
      try {
        // Removes every row of the project, whether there are zero, one or many.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteSegmentTrackingConfigurationByProject.release(_stmt);
    }
  }

  @Override
  public SegmentTrackingConfiguration getSegmentTrackingConfigurationForProject(final Long projectId) {
    // Several rows of the project may match, but only the first one the cursor returns is mapped;
    // with no row, or a null projectId, the method returns null.
    final String _sql = "SELECT * FROM segment_tracking_configurations WHERE projectId=?";
    // The 1 is the number of bind arguments; acquire may return a pooled query object, which is
    // why release runs in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once by name before any row is read; getColumnIndexOrThrow
      // throws if the result lacks a column, for example after a schema change that drops one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfTableName = CursorUtil.getColumnIndexOrThrow(_cursor, "tableName");
      final int _cursorIndexOfSegmentIdColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentIdColumn");
      final int _cursorIndexOfStatusColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "statusColumn");
      final int _cursorIndexOfApprovedStatusColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "approvedStatusColumn");
      final int _cursorIndexOfStatusVersionColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "statusVersionColumn");
      final int _cursorIndexOfSegmentCodeColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentCodeColumn");
      final int _cursorIndexOfApprovedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "approvedStatus");
      final int _cursorIndexOfNotApprovedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "notApprovedStatus");
      final int _cursorIndexOfTableColumnsAsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "tableColumnsAsJson");
      final int _cursorIndexOfBarcodeConfigAsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeConfigAsJson");
      final int _cursorIndexOfUsersAsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "usersAsJson");
      final int _cursorIndexOfWorkflowAsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "workflowAsJson");
      final int _cursorIndexOfExitStatusAsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exitStatusAsJson");
      final int _cursorIndexOfLastImageFileCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "lastImageFileCheck");
      SegmentTrackingConfiguration _result = null;
      // moveToFirst is false on an empty result, which leaves _result null.
      if(_cursor.moveToFirst()) {
        // getLong cannot return null, so isNull is checked first to keep a NULL cell as a null
        // Long rather than a number.
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
        }
        final String _tmpTableName;
        if (_cursor.isNull(_cursorIndexOfTableName)) {
          _tmpTableName = null;
        } else {
          _tmpTableName = _cursor.getString(_cursorIndexOfTableName);
        }
        final String _tmpSegmentIdColumn;
        if (_cursor.isNull(_cursorIndexOfSegmentIdColumn)) {
          _tmpSegmentIdColumn = null;
        } else {
          _tmpSegmentIdColumn = _cursor.getString(_cursorIndexOfSegmentIdColumn);
        }
        final String _tmpStatusColumn;
        if (_cursor.isNull(_cursorIndexOfStatusColumn)) {
          _tmpStatusColumn = null;
        } else {
          _tmpStatusColumn = _cursor.getString(_cursorIndexOfStatusColumn);
        }
        final String _tmpApprovedStatusColumn;
        if (_cursor.isNull(_cursorIndexOfApprovedStatusColumn)) {
          _tmpApprovedStatusColumn = null;
        } else {
          _tmpApprovedStatusColumn = _cursor.getString(_cursorIndexOfApprovedStatusColumn);
        }
        final String _tmpStatusVersionColumn;
        if (_cursor.isNull(_cursorIndexOfStatusVersionColumn)) {
          _tmpStatusVersionColumn = null;
        } else {
          _tmpStatusVersionColumn = _cursor.getString(_cursorIndexOfStatusVersionColumn);
        }
        final String _tmpSegmentCodeColumn;
        if (_cursor.isNull(_cursorIndexOfSegmentCodeColumn)) {
          _tmpSegmentCodeColumn = null;
        } else {
          _tmpSegmentCodeColumn = _cursor.getString(_cursorIndexOfSegmentCodeColumn);
        }
        final String _tmpApprovedStatus;
        if (_cursor.isNull(_cursorIndexOfApprovedStatus)) {
          _tmpApprovedStatus = null;
        } else {
          _tmpApprovedStatus = _cursor.getString(_cursorIndexOfApprovedStatus);
        }
        final String _tmpNotApprovedStatus;
        if (_cursor.isNull(_cursorIndexOfNotApprovedStatus)) {
          _tmpNotApprovedStatus = null;
        } else {
          _tmpNotApprovedStatus = _cursor.getString(_cursorIndexOfNotApprovedStatus);
        }
        final String _tmpTableColumnsAsJson;
        if (_cursor.isNull(_cursorIndexOfTableColumnsAsJson)) {
          _tmpTableColumnsAsJson = null;
        } else {
          _tmpTableColumnsAsJson = _cursor.getString(_cursorIndexOfTableColumnsAsJson);
        }
        final String _tmpBarcodeConfigAsJson;
        if (_cursor.isNull(_cursorIndexOfBarcodeConfigAsJson)) {
          _tmpBarcodeConfigAsJson = null;
        } else {
          _tmpBarcodeConfigAsJson = _cursor.getString(_cursorIndexOfBarcodeConfigAsJson);
        }
        final String _tmpUsersAsJson;
        if (_cursor.isNull(_cursorIndexOfUsersAsJson)) {
          _tmpUsersAsJson = null;
        } else {
          _tmpUsersAsJson = _cursor.getString(_cursorIndexOfUsersAsJson);
        }
        final String _tmpWorkflowAsJson;
        if (_cursor.isNull(_cursorIndexOfWorkflowAsJson)) {
          _tmpWorkflowAsJson = null;
        } else {
          _tmpWorkflowAsJson = _cursor.getString(_cursorIndexOfWorkflowAsJson);
        }
        final String _tmpExitStatusAsJson;
        if (_cursor.isNull(_cursorIndexOfExitStatusAsJson)) {
          _tmpExitStatusAsJson = null;
        } else {
          _tmpExitStatusAsJson = _cursor.getString(_cursorIndexOfExitStatusAsJson);
        }
        // The constructor takes fifteen values; lastImageFileCheck is not among them and is set
        // afterwards.
        _result = new SegmentTrackingConfiguration(_tmpId,_tmpProjectId,_tmpTableName,_tmpSegmentIdColumn,_tmpStatusColumn,_tmpApprovedStatusColumn,_tmpStatusVersionColumn,_tmpSegmentCodeColumn,_tmpApprovedStatus,_tmpNotApprovedStatus,_tmpTableColumnsAsJson,_tmpBarcodeConfigAsJson,_tmpUsersAsJson,_tmpWorkflowAsJson,_tmpExitStatusAsJson);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLastImageFileCheck)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLastImageFileCheck);
        }
        // A NULL column gives a null string, which is passed to fromTimestamp as it is; the
        // converter decides the resulting value.
        _result.setLastImageFileCheck(RingDamage.TimestampConverter.fromTimestamp(_tmp));
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getSegmentTrackingConfigurationsCount() {
    // count(*) with no bind arguments returns one row holding the total, so the fallback to 0 is
    // only reached if the cursor is empty anyway.
    final String _sql = "SELECT count(*) FROM segment_tracking_configurations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 holds the count; an empty table gives 0.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no type converter classes for Room to supply; the timestamp conversion above is called
  // statically instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
