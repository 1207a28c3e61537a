/*
 * Stores and reads Segment rows in the ring_segments table through a RoomDatabase. The constructor
 * builds four statements once: insert-or-replace, delete-by-id and update-by-id adapters that bind
 * a Segment's fields, plus a shared statement that deletes one project's rows. Each write method
 * first asserts that no suspending transaction is open. It then runs its statement between
 * beginTransaction and endTransaction, so a thrown exception rolls the write back. The three
 * lookups bind their arguments into a pooled RoomSQLiteQuery, turn only the first cursor row into
 * a new Segment, and return null when nothing matches.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.zalteto.procon.mobile.room.entity.Segment;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SegmentDAO_Impl implements SegmentDAO {
  // The database that every adapter, statement and query in this class runs against.
  private final RoomDatabase __db;

  // Built once and reused by addSegment, so the SQL string and its binding logic live in one
  // place.
  private final EntityInsertionAdapter<Segment> __insertionAdapterOfSegment;

  private final EntityDeletionOrUpdateAdapter<Segment> __deletionAdapterOfSegment;

  private final EntityDeletionOrUpdateAdapter<Segment> __updateAdapterOfSegment;

  // Compiled once and handed out through acquire/release, so deleteSegmentsByProject does not
  // rebuild its SQL on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSegmentsByProject;

  public SegmentDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSegment = new EntityInsertionAdapter<Segment>(__db) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, a row that conflicts on a unique key such as id is removed and the new
        // row written in its place, so addSegment doubles as an overwrite instead of failing.
        return "INSERT OR REPLACE INTO `ring_segments` (`id`,`projectId`,`segmentId`,`segmentCode`,`dataJsonText`,`isSynchronized`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Segment entity) {
        // Placeholders 1 to 6 follow the column list in the query, so reordering either one means
        // reordering the other. Each null field binds SQL NULL instead of being unboxed, which
        // would throw.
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
        if (entity.getSegmentCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSegmentCode());
        }
        if (entity.getDataJsonText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDataJsonText());
        }
        // The Boolean is stored as an integer: true becomes 1, false becomes 0, and null stays
        // NULL. The readers below reverse this mapping.
        final Integer _tmp;
        if (entity.getSynchronized() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getSynchronized() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
      }
    };
    this.__deletionAdapterOfSegment = new EntityDeletionOrUpdateAdapter<Segment>(__db) {
      @Override
      protected String createQuery() {
        // Only the id identifies the row. A Segment with a null id binds NULL, and `id` = NULL is
        // never true in SQL, so such a delete removes nothing.
        return "DELETE FROM `ring_segments` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Segment entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfSegment = new EntityDeletionOrUpdateAdapter<Segment>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception, which then
        // rolls back the surrounding transaction in updateSegment. SET `id` = ? writes the row's
        // id back to its own value.
        return "UPDATE OR ABORT `ring_segments` SET `id` = ?,`projectId` = ?,`segmentId` = ?,`segmentCode` = ?,`dataJsonText` = ?,`isSynchronized` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Segment entity) {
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
        if (entity.getSegmentCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSegmentCode());
        }
        if (entity.getDataJsonText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDataJsonText());
        }
        final Integer _tmp;
        if (entity.getSynchronized() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getSynchronized() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        // The seventh placeholder is the WHERE key and uses the same id as placeholder 1. If the
        // two were ever bound from different values, the update would move a row to a new id.
        if (entity.getId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getId());
        }
      }
    };
    // No entity is bound here. The caller binds the single projectId placeholder each time it
    // acquires the statement.
    this.__preparedStmtOfDeleteSegmentsByProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ring_segments WHERE projectId=?";
        return _query;
      }
    };
  }

  @Override
  public long addSegment(final Segment segment) {
    // Fails fast if a suspending transaction is active, since this blocking call would not take
    // part in it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the written row, which the caller receives as the segment's
      // stored id.
      final long _result = __insertionAdapterOfSegment.insertAndReturnId(segment);
      // Marks the transaction for commit. If the insert throws, this line is skipped and
      // endTransaction in the finally block rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSegment(final Segment segment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the id and runs the delete. handle returns the number of affected rows, which is
      // discarded here, so deleting an absent segment passes silently.
      __deletionAdapterOfSegment.handle(segment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSegment(final Segment segment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so updating a segment whose id is not stored changes
      // nothing and raises no error.
      __updateAdapterOfSegment.handle(segment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSegmentsByProject(final Long projectId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts. The outer finally
    // releases it even if the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSegmentsByProject.acquire();
    // A null projectId binds NULL. Because projectId=NULL matches no row in SQL, nothing is
    // deleted.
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
      __preparedStmtOfDeleteSegmentsByProject.release(_stmt);
    }
  }

  @Override
  public Segment getSegment(final Long id) {
    final String _sql = "SELECT * FROM ring_segments WHERE id=?";
    // Takes a pooled query object sized for one argument. Release in the finally block returns it
    // to the pool, so every path must reach that block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag asks DBUtil not to copy the cursor, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name and throw if a column is missing. A schema change
      // then fails here instead of reading the wrong columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfSegmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentId");
      final int _cursorIndexOfSegmentCode = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentCode");
      final int _cursorIndexOfDataJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJsonText");
      final int _cursorIndexOfSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      final Segment _result;
      // Only the first row is read. If several rows ever matched, the query has no ORDER BY, so
      // which one is returned is not fixed.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        // isNull is checked first because getLong returns 0 for NULL, which would turn a missing
        // id into 0.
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
        final String _tmpSegmentCode;
        if (_cursor.isNull(_cursorIndexOfSegmentCode)) {
          _tmpSegmentCode = null;
        } else {
          _tmpSegmentCode = _cursor.getString(_cursorIndexOfSegmentCode);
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
        // For example, a stored 0 gives false, 1 or any other nonzero value such as 2 gives true,
        // and NULL gives null.
        if (_tmp == null) {
          _tmpSynchronized = null;
        } else {
          _tmpSynchronized = _tmp != 0;
        }
        _result = new Segment(_tmpId,_tmpProjectId,_tmpSegmentId,_tmpSegmentCode,_tmpDataJsonText,_tmpSynchronized);
      } else {
        // No matching row gives null, not an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, whether the read
      // succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Segment getSegmentBySegmentId(final String segmentId, final Long projectId) {
    // The segmentId is only looked up within one project. A null for either argument binds NULL
    // and matches no row.
    final String _sql = "SELECT * FROM ring_segments WHERE segmentId=? AND projectId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (segmentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, segmentId);
    }
    // Argument positions follow the order of the ? marks in the SQL: segmentId first, then
    // projectId.
    _argIndex = 2;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfSegmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentId");
      final int _cursorIndexOfSegmentCode = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentCode");
      final int _cursorIndexOfDataJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJsonText");
      final int _cursorIndexOfSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      final Segment _result;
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
        final String _tmpSegmentCode;
        if (_cursor.isNull(_cursorIndexOfSegmentCode)) {
          _tmpSegmentCode = null;
        } else {
          _tmpSegmentCode = _cursor.getString(_cursorIndexOfSegmentCode);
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
        if (_tmp == null) {
          _tmpSynchronized = null;
        } else {
          _tmpSynchronized = _tmp != 0;
        }
        _result = new Segment(_tmpId,_tmpProjectId,_tmpSegmentId,_tmpSegmentCode,_tmpDataJsonText,_tmpSynchronized);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Segment getSegmentBySegmentCode(final String segmentCode, final Long projectId) {
    // This works like getSegmentBySegmentId but matches on segmentCode. If two segments in a
    // project share a code, only one is returned.
    final String _sql = "SELECT * FROM ring_segments WHERE segmentCode=? AND projectId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (segmentCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, segmentCode);
    }
    _argIndex = 2;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfSegmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentId");
      final int _cursorIndexOfSegmentCode = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentCode");
      final int _cursorIndexOfDataJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJsonText");
      final int _cursorIndexOfSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      final Segment _result;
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
        final String _tmpSegmentCode;
        if (_cursor.isNull(_cursorIndexOfSegmentCode)) {
          _tmpSegmentCode = null;
        } else {
          _tmpSegmentCode = _cursor.getString(_cursorIndexOfSegmentCode);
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
        if (_tmp == null) {
          _tmpSynchronized = null;
        } else {
          _tmpSynchronized = _tmp != 0;
        }
        _result = new Segment(_tmpId,_tmpProjectId,_tmpSegmentId,_tmpSegmentCode,_tmpDataJsonText,_tmpSynchronized);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countOccurancesInSegmentColumn(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Returns an empty list because every Segment field maps directly to a SQLite type, and the
  // Boolean is converted inline as 0/1.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
