/*
 * Stores, looks up and prunes segment backups in SQLite through Room. Every write method runs its
 * statement inside its own transaction. Both lookups bind a pooled query and hand it to
 * __querySingle, which turns the first matching row, if any, into a SegmentBackup and then frees
 * the query. The fixed-shape deletes are compiled once in the constructor and borrowed per call
 * through acquire and release. The delete with exceptions builds its SQL on each call, because its
 * IN list varies in length. The two age-based deletes compare the stored createdAt text with a
 * cutoff one day before the current clock time.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.zalteto.procon.mobile.room.entity.RingDamage;
import de.zalteto.procon.mobile.room.entity.SegmentBackup;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Room implementation of SegmentBackupDAO over the ring_segment_backup table. createdAt is stored
 * as text through RingDamage.TimestampConverter ("yyyy-MM-dd HH:mm:ss"), which sorts like the time
 * it stands for, so the age of a backup is compared as text.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SegmentBackupDAO_Impl implements SegmentBackupDAO {
  /**
   * Backups younger than this are kept by the "of last day" deletes.
   */
  private static final long ONE_DAY_MILLIS = 86400000L;

  // Database shared by every adapter and statement below; all transactions and cursors of this
  // class are opened on it.
  private final RoomDatabase __db;

  // Writes all six columns with INSERT OR REPLACE and reports the row id of the written row.
  private final EntityInsertionAdapter<SegmentBackup> __insertionAdapterOfSegmentBackup;

  // Matches rows on id alone; the other fields of the passed entity play no part in the delete.
  private final EntityDeletionOrUpdateAdapter<SegmentBackup> __deletionAdapterOfSegmentBackup;

  // Each shared statement is compiled once and reused across calls. Every acquire must be paired
  // with a release, done in a finally block in each method, so later calls can reuse the
  // statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSegmentBackupsById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSegmentBackupsOfLastDay;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSegmentBackupsByProject;

  public SegmentBackupDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSegmentBackup = new EntityInsertionAdapter<SegmentBackup>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means a row that clashes with the new one on a key is removed and replaced,
        // instead of the insert failing. Parameter positions 1 to 6 follow the column list and
        // must match the binds below.
        return "INSERT OR REPLACE INTO `ring_segment_backup` (`id`,`projectId`,`segmentId`,`dataJsonText`,`isSynchronized`,`createdAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final SegmentBackup entity) {
        // Each nullable field is bound as NULL when unset rather than skipped, so every one of the
        // six positions always receives a value.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getProjectId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getProjectId());
        }
        if (entity.getSegmentId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSegmentId());
        }
        if (entity.getDataJsonText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDataJsonText());
        }
        // The Boolean is stored as an integer: true becomes 1, false 0 and null NULL.
        // __querySingle reads any nonzero value back as true.
        final Integer _tmp;
        if (entity.getSynchronized() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getSynchronized() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        final String _tmp_1;
        // createdAt goes through the same converter that the age-based deletes use for their
        // cutoff, so both sides of the text comparison share one format; a null result is stored
        // as NULL.
        _tmp_1 = RingDamage.TimestampConverter.toTimestamp(entity.getCreatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfSegmentBackup = new EntityDeletionOrUpdateAdapter<SegmentBackup>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `ring_segment_backup` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final SegmentBackup entity) {
        // A null id binds NULL, and id = NULL is never true in SQL, so such an entity deletes
        // nothing.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteSegmentBackupsById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ring_segment_backup WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSegmentBackupsOfLastDay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Position 1 is the project and position 2 the cutoff text. A row whose createdAt equals
        // the cutoff is kept, because the test is strictly less than.
        final String _query = "DELETE FROM ring_segment_backup WHERE projectId=? AND createdAt<?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSegmentBackupsByProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ring_segment_backup WHERE projectId=?";
        return _query;
      }
    };
  }

  @Override
  public long addSegmentBackup(final SegmentBackup segmentsBackup) {
    // Room's check that this blocking call is not made inside a suspending transaction; it throws
    // if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned value is the row id SQLite reports for the inserted row;
      // setTransactionSuccessful is reached only if the insert did not throw.
      final long _result = __insertionAdapterOfSegmentBackup.insertAndReturnId(segmentsBackup);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ending the transaction without the successful mark rolls the insert back, so a failed
      // write leaves no partial change.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSegmentBackup(final SegmentBackup segmentsBackup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which is dropped here; deleting a backup that
      // no longer exists is not an error.
      __deletionAdapterOfSegmentBackup.handle(segmentsBackup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same effect as deleteSegmentBackup, but takes the id directly and runs through a shared
  // statement instead of the entity adapter.
  @Override
  public void deleteSegmentBackupsById(final Long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSegmentBackupsById.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, id);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The outer finally releases the statement even when the delete or the commit throws.
      __preparedStmtOfDeleteSegmentBackupsById.release(_stmt);
    }
  }

  // Removes the project's backups whose createdAt text sorts before a cutoff 24 hours before now.
  // Example: with the clock at some time T, a backup from T minus 25 hours sorts before the cutoff
  // and is deleted, while one from T minus 23 hours is kept. A null projectId binds NULL, which
  // projectId=? never matches.
  @Override
  public void deleteSegmentBackupsOfLastDay(final Long projectId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSegmentBackupsOfLastDay.acquire();
    if (projectId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, projectId);
    }
    // The cutoff is formatted by the same converter that wrote createdAt. Without an active
    // project it is null, and createdAt<NULL deletes nothing.
    final String _cutoff = RingDamage.TimestampConverter.toTimestamp(new Date(System.currentTimeMillis() - ONE_DAY_MILLIS));
    if (_cutoff == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, _cutoff);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteSegmentBackupsOfLastDay.release(_stmt);
    }
  }

  // Like deleteSegmentBackupsOfLastDay, but any backup whose id is in exceptions survives
  // regardless of its age.
  @Override
  public void deleteSegmentBackupsOfLastDayWithExceptions(final Long projectId,
      final List<Long> exceptions) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM ring_segment_backup WHERE projectId=? AND createdAt<? AND id NOT IN (");
    // Adds one placeholder per list element, so a list of ids 7 and 9 yields NOT IN (?,?), bound
    // at positions 3 and 4. A null list still gets a single placeholder so the SQL stays well
    // formed, and that placeholder is bound to NULL below.
    final int _inputSize = exceptions == null ? 1 : exceptions.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // compileStatement makes a fresh statement on each call, since the text differs with the list
    // size. It does not come from a shared statement, so there is nothing to release.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, projectId);
    }
    _argIndex = 2;
    final String _cutoff = RingDamage.TimestampConverter.toTimestamp(new Date(System.currentTimeMillis() - ONE_DAY_MILLIS));
    if (_cutoff == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _cutoff);
    }
    // List values start after the two fixed parameters. _argIndex advances once per element so the
    // positions line up with the placeholders added above.
    _argIndex = 3;
    if (exceptions == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (Long _item : exceptions) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every backup of the project, regardless of its age or synchronization state.
  @Override
  public void deleteSegmentBackupsByProject(final Long projectId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSegmentBackupsByProject.acquire();
    if (projectId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, projectId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteSegmentBackupsByProject.release(_stmt);
    }
  }

  // Looks up one backup by row id; returns null when no row matches.
  @Override
  public SegmentBackup getSegmentBackup(final Long id) {
    final String _sql = "SELECT * FROM ring_segment_backup WHERE id=?";
    // The pooled query is sized for one argument. __querySingle releases it, so it must not be
    // touched after that call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    return __querySingle(_statement);
  }

  /**
   * Callers pass the segment id of the backed-up segment.
   */
  @Override
  public SegmentBackup getSegmentBackup(final String segmentId, final Long projectId) {
    // This query does not require the pair of segmentId and projectId to be unique; if several
    // rows match, only the first one the cursor yields is returned.
    final String _sql = "SELECT * FROM ring_segment_backup WHERE segmentId=? AND projectId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (segmentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, segmentId);
    }
    _argIndex = 2;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    return __querySingle(_statement);
  }

  // Runs the bound query, maps the first row into a SegmentBackup and returns null when the cursor
  // is empty. From here on it owns the passed query and releases it when done.
  private SegmentBackup __querySingle(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name, so the column order of SELECT * does not matter; a missing
      // column makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfSegmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentId");
      final int _cursorIndexOfDataJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJsonText");
      final int _cursorIndexOfSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final SegmentBackup _result;
      if (_cursor.moveToFirst()) {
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
        final String _tmpSegmentId;
        if (_cursor.isNull(_cursorIndexOfSegmentId)) {
          _tmpSegmentId = null;
        } else {
          _tmpSegmentId = _cursor.getString(_cursorIndexOfSegmentId);
        }
        final String _tmpDataJsonText;
        if (_cursor.isNull(_cursorIndexOfDataJsonText)) {
          _tmpDataJsonText = null;
        } else {
          _tmpDataJsonText = _cursor.getString(_cursorIndexOfDataJsonText);
        }
        final Boolean _tmpSynchronized;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfSynchronized)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfSynchronized);
        }
        // Any nonzero integer reads as true and 0 as false; NULL stays null rather than becoming
        // false.
        _tmpSynchronized = _tmp == null ? null : _tmp != 0;
        final Date _tmpCreatedAt;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        // The stored text is parsed back into a Date by the same converter that wrote it.
        _tmpCreatedAt = RingDamage.TimestampConverter.fromTimestamp(_tmp_1);
        _result = new SegmentBackup(_tmpId,_tmpProjectId,_tmpSegmentId,_tmpDataJsonText,_tmpSynchronized,_tmpCreatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if mapping throws; release returns the
      // query to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Declares no converter classes for Room to supply; the timestamp converter is called statically
  // in the methods above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
