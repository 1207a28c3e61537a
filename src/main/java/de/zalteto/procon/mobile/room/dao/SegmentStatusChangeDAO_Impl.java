/*
 * Implements the SegmentStatusChangeDAO contract over the segment_tracking_status table, turning
 * SegmentStatusChange objects into ten columns and back again. Writes go through an
 * insert-or-replace adapter, an update-by-id adapter and three reusable delete statements, all
 * created in the constructor against one RoomDatabase. Each write runs in its own transaction,
 * which commits only if the statement returns without throwing. Reads bind their arguments into a
 * pooled RoomSQLiteQuery and rebuild entities column by column, converting changedAt text to a
 * Date through RingDamage.TimestampConverter and isSynchronized integers to a nullable Boolean.
 * Each overridden method first checks that it is not inside a suspending transaction, and each
 * pooled statement or cursor it acquires is given back in a finally block.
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
import de.zalteto.procon.mobile.room.entity.SegmentStatusChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Stateless apart from the final fields set in the constructor, so one instance can serve every
 * caller of the DAO interface; each query gets its own statement from the pool or from the shared
 * statement holders.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SegmentStatusChangeDAO_Impl implements SegmentStatusChangeDAO {
  // Database that all adapters and shared statements are bound to; every transaction in this class
  // begins and ends on it.
  private final RoomDatabase __db;

  // Insert adapter whose SQL uses INSERT OR REPLACE, so a row that clashes on a unique key is
  // overwritten instead of raising a constraint error.
  private final EntityInsertionAdapter<SegmentStatusChange> __insertionAdapterOfSegmentStatusChange;

  // Update adapter that rewrites every column of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<SegmentStatusChange> __updateAdapterOfSegmentStatusChange;

  // Reusable statement that removes every status change of one project.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSegmentStatusChangesByProject;

  // Reusable statement that removes all versions of one segment in one project up to and including
  // a given version.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSegmentStatusChangesByProjectAndSegmentIdAndSmallerEqualsVersions;

  // Reusable statement that removes only the single status version given, for one segment in one
  // project.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSegmentStatusChangesByProjectAndSegmentIdAndExactVersion;

  // Only builds the adapters and statement holders; no SQL runs until a DAO method is called.
  public SegmentStatusChangeDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSegmentStatusChange = new EntityInsertionAdapter<SegmentStatusChange>(__db) {
      @Override
      protected String createQuery() {
        // Column order here sets the bind indexes used below: 1 id, 2 projectId, 3 changedAt, 4
        // statusVersion, through 10 isSynchronized.
        return "INSERT OR REPLACE INTO `segment_tracking_status` (`id`,`projectId`,`changedAt`,`statusVersion`,`changedBy`,`segmentId`,`statusFrom`,`statusTo`,`changeInfoAsJson`,`isSynchronized`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SegmentStatusChange value) {
        // Nullable wrapper fields are bound as SQL NULL rather than unboxed, which would throw a
        // NullPointerException on null.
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
        final String _tmp;
        // changedAt is stored as text produced by the shared TimestampConverter, and the read
        // methods reverse it with fromTimestamp, so both sides must keep using the same converter.
        _tmp = RingDamage.TimestampConverter.toTimestamp(value.getChangedAt());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // statusVersion is a primitive int, so it is always bound and the column never receives
        // NULL from this adapter.
        stmt.bindLong(4, value.getStatusVersion());
        if (value.getChangedBy() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChangedBy());
        }
        if (value.getSegmentId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSegmentId());
        }
        if (value.getStatusFrom() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatusFrom());
        }
        if (value.getStatusTo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatusTo());
        }
        if (value.getChangeInfoAsJson() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getChangeInfoAsJson());
        }
        // The Boolean becomes 1 for true, 0 for false, or stays null; for example a synchronized
        // change is stored as 1, which is what the isSynchronized=0 filter in
        // getUnsynchronizedSegmentStatusChanges relies on.
        final Integer _tmp_1;
        if (value.getSynchronized() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getSynchronized() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfSegmentStatusChange = new EntityDeletionOrUpdateAdapter<SegmentStatusChange>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT fails the statement on a constraint clash instead of replacing the other
        // row; the eleventh parameter is the WHERE id, so the id is bound twice.
        return "UPDATE OR ABORT `segment_tracking_status` SET `id` = ?,`projectId` = ?,`changedAt` = ?,`statusVersion` = ?,`changedBy` = ?,`segmentId` = ?,`statusFrom` = ?,`statusTo` = ?,`changeInfoAsJson` = ?,`isSynchronized` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SegmentStatusChange value) {
        // Indexes 1 to 10 mirror the insert adapter exactly, so any change to the column list has
        // to be made in both bind methods.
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
        final String _tmp;
        _tmp = RingDamage.TimestampConverter.toTimestamp(value.getChangedAt());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getStatusVersion());
        if (value.getChangedBy() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChangedBy());
        }
        if (value.getSegmentId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSegmentId());
        }
        if (value.getStatusFrom() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatusFrom());
        }
        if (value.getStatusTo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatusTo());
        }
        if (value.getChangeInfoAsJson() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getChangeInfoAsJson());
        }
        final Integer _tmp_1;
        if (value.getSynchronized() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getSynchronized() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        // The id is bound again for the WHERE clause; a null id binds NULL, and id = NULL matches
        // no row in SQL, so such an update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteSegmentStatusChangesByProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null projectId is bound as NULL here, which makes projectId=NULL match no rows, so the
        // delete removes nothing.
        final String _query = "DELETE FROM segment_tracking_status WHERE projectId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSegmentStatusChangesByProjectAndSegmentIdAndSmallerEqualsVersions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is inclusive: with maxVersion 3 the versions 1, 2 and 3 of that segment
        // are deleted, as are 0 and any negative versions, while 4 stays.
        final String _query = "DELETE FROM segment_tracking_status WHERE projectId=? AND segmentId=? AND statusVersion<=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSegmentStatusChangesByProjectAndSegmentIdAndExactVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the statement above, only rows whose statusVersion equals the bound value are
        // removed; other versions of the segment remain.
        final String _query = "DELETE FROM segment_tracking_status WHERE projectId=? AND segmentId=? AND statusVersion=?";
        return _query;
      }
    };
  }

  @Override
  public long addSegmentStatusChange(final SegmentStatusChange segmentStatusChange) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSegmentStatusChange.insertAndReturnId(segmentStatusChange);
      // Marking success before leaving the try block is what makes endTransaction commit; if
      // insertAndReturnId throws, this line is skipped and the insert is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSegmentStatusChange(final SegmentStatusChange segmentStatusChange) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The update runs inside the transaction opened just above and commits only if handle
      // returns normally.
      __updateAdapterOfSegmentStatusChange.handle(segmentStatusChange);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSegmentStatusChangesByProject(final Long projectId) {
    __db.assertNotSuspendingTransaction();
    // The acquired statement is shared with other callers, so it must be released in the outer
    // finally even when the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSegmentStatusChangesByProject.acquire();
    if (projectId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, projectId);
    }
    try {
      // Opening the transaction inside the outer try ensures the statement is released even if
      // beginTransaction itself fails.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteSegmentStatusChangesByProject.release(_stmt);
    }
  }

  @Override
  public void deleteSegmentStatusChangesByProjectAndSegmentIdAndSmallerEqualsVersions(
      final Long projectId, final String segmentId, final int maxVersion) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSegmentStatusChangesByProjectAndSegmentIdAndSmallerEqualsVersions.acquire();
    if (projectId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, projectId);
    }
    if (segmentId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, segmentId);
    }
    // The int version is widened to long for binding; there is no null case because the parameter
    // is primitive.
    _stmt.bindLong(3, maxVersion);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of deleted rows, but the value is ignored, so
        // deleting nothing is not reported.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteSegmentStatusChangesByProjectAndSegmentIdAndSmallerEqualsVersions.release(_stmt);
    }
  }

  @Override
  public void deleteSegmentStatusChangesByProjectAndSegmentIdAndExactVersion(final Long projectId,
      final String segmentId, final int version) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSegmentStatusChangesByProjectAndSegmentIdAndExactVersion.acquire();
    if (projectId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, projectId);
    }
    if (segmentId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, segmentId);
    }
    // Binding order must match the placeholders: projectId first, segmentId second, version third.
    _stmt.bindLong(3, version);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteSegmentStatusChangesByProjectAndSegmentIdAndExactVersion.release(_stmt);
    }
  }

  @Override
  public SegmentStatusChange getSegmentStatusChange(final Long id) {
    final String _sql = "SELECT * FROM segment_tracking_status WHERE id=?";
    // The second argument is the number of placeholders, and the pooled query must be released in
    // the finally block below to return it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // The check follows the binding but comes before the query runs, so a misuse is reported
    // before any database access.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the result of SELECT * can list them in any order; a
      // missing column throws instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfChangedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "changedAt");
      final int _cursorIndexOfStatusVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "statusVersion");
      final int _cursorIndexOfChangedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "changedBy");
      final int _cursorIndexOfSegmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentId");
      final int _cursorIndexOfStatusFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "statusFrom");
      final int _cursorIndexOfStatusTo = CursorUtil.getColumnIndexOrThrow(_cursor, "statusTo");
      final int _cursorIndexOfChangeInfoAsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "changeInfoAsJson");
      final int _cursorIndexOfSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      final SegmentStatusChange _result;
      // Only the first row is read; with no row the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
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
        final Date _tmpChangedAt;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfChangedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfChangedAt);
        }
        // The raw text, possibly null, is handed to the same converter that wrote it, which yields
        // the Date stored in the entity.
        _tmpChangedAt = RingDamage.TimestampConverter.fromTimestamp(_tmp);
        final int _tmpStatusVersion;
        // Read without a null check because the entity field is a primitive int.
        _tmpStatusVersion = _cursor.getInt(_cursorIndexOfStatusVersion);
        final String _tmpChangedBy;
        if (_cursor.isNull(_cursorIndexOfChangedBy)) {
          _tmpChangedBy = null;
        } else {
          _tmpChangedBy = _cursor.getString(_cursorIndexOfChangedBy);
        }
        final String _tmpSegmentId;
        if (_cursor.isNull(_cursorIndexOfSegmentId)) {
          _tmpSegmentId = null;
        } else {
          _tmpSegmentId = _cursor.getString(_cursorIndexOfSegmentId);
        }
        final String _tmpStatusFrom;
        if (_cursor.isNull(_cursorIndexOfStatusFrom)) {
          _tmpStatusFrom = null;
        } else {
          _tmpStatusFrom = _cursor.getString(_cursorIndexOfStatusFrom);
        }
        final String _tmpStatusTo;
        if (_cursor.isNull(_cursorIndexOfStatusTo)) {
          _tmpStatusTo = null;
        } else {
          _tmpStatusTo = _cursor.getString(_cursorIndexOfStatusTo);
        }
        final String _tmpChangeInfoAsJson;
        if (_cursor.isNull(_cursorIndexOfChangeInfoAsJson)) {
          _tmpChangeInfoAsJson = null;
        } else {
          _tmpChangeInfoAsJson = _cursor.getString(_cursorIndexOfChangeInfoAsJson);
        }
        final Boolean _tmpSynchronized;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSynchronized)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSynchronized);
        }
        if (_tmp_1 == null) {
          _tmpSynchronized = null;
        } else {
          // Any nonzero stored value counts as true; for example 1 maps to true, 0 to false, and
          // NULL to a null Boolean.
          _tmpSynchronized = _tmp_1 != 0;
        }
        // Constructor arguments follow the column order of the table, so reordering the entity's
        // constructor parameters means editing all four read methods.
        _result = new SegmentStatusChange(_tmpId,_tmpProjectId,_tmpChangedAt,_tmpStatusVersion,_tmpChangedBy,_tmpSegmentId,_tmpStatusFrom,_tmpStatusTo,_tmpChangeInfoAsJson,_tmpSynchronized);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query returns to the pool, and both run even when mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SegmentStatusChange getSegmentStatusChangeForSegmentIdAndVersion(final Long projectId,
      final String segmentId, final int version) {
    final String _sql = "SELECT * FROM segment_tracking_status WHERE projectId=? AND segmentId=? AND statusVersion=?";
    // Three placeholders are reserved here, matching the three bind calls below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    _argIndex = 2;
    if (segmentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, segmentId);
    }
    _argIndex = 3;
    // The version is primitive, so it is always bound as a number and never as NULL.
    _statement.bindLong(_argIndex, version);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfChangedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "changedAt");
      final int _cursorIndexOfStatusVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "statusVersion");
      final int _cursorIndexOfChangedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "changedBy");
      final int _cursorIndexOfSegmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentId");
      final int _cursorIndexOfStatusFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "statusFrom");
      final int _cursorIndexOfStatusTo = CursorUtil.getColumnIndexOrThrow(_cursor, "statusTo");
      final int _cursorIndexOfChangeInfoAsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "changeInfoAsJson");
      final int _cursorIndexOfSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      final SegmentStatusChange _result;
      // No match gives null, so callers must handle a missing version before reading fields.
      if(_cursor.moveToFirst()) {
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
        final Date _tmpChangedAt;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfChangedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfChangedAt);
        }
        _tmpChangedAt = RingDamage.TimestampConverter.fromTimestamp(_tmp);
        final int _tmpStatusVersion;
        _tmpStatusVersion = _cursor.getInt(_cursorIndexOfStatusVersion);
        final String _tmpChangedBy;
        if (_cursor.isNull(_cursorIndexOfChangedBy)) {
          _tmpChangedBy = null;
        } else {
          _tmpChangedBy = _cursor.getString(_cursorIndexOfChangedBy);
        }
        final String _tmpSegmentId;
        if (_cursor.isNull(_cursorIndexOfSegmentId)) {
          _tmpSegmentId = null;
        } else {
          _tmpSegmentId = _cursor.getString(_cursorIndexOfSegmentId);
        }
        final String _tmpStatusFrom;
        if (_cursor.isNull(_cursorIndexOfStatusFrom)) {
          _tmpStatusFrom = null;
        } else {
          _tmpStatusFrom = _cursor.getString(_cursorIndexOfStatusFrom);
        }
        final String _tmpStatusTo;
        if (_cursor.isNull(_cursorIndexOfStatusTo)) {
          _tmpStatusTo = null;
        } else {
          _tmpStatusTo = _cursor.getString(_cursorIndexOfStatusTo);
        }
        final String _tmpChangeInfoAsJson;
        if (_cursor.isNull(_cursorIndexOfChangeInfoAsJson)) {
          _tmpChangeInfoAsJson = null;
        } else {
          _tmpChangeInfoAsJson = _cursor.getString(_cursorIndexOfChangeInfoAsJson);
        }
        final Boolean _tmpSynchronized;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSynchronized)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSynchronized);
        }
        if (_tmp_1 == null) {
          _tmpSynchronized = null;
        } else {
          _tmpSynchronized = _tmp_1 != 0;
        }
        _result = new SegmentStatusChange(_tmpId,_tmpProjectId,_tmpChangedAt,_tmpStatusVersion,_tmpChangedBy,_tmpSegmentId,_tmpStatusFrom,_tmpStatusTo,_tmpChangeInfoAsJson,_tmpSynchronized);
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
  public List<SegmentStatusChange> getSegmentStatusChangesForSegment(final String segmentId,
      final Long projectId) {
    // Newest changes come first; the sort compares the text the TimestampConverter stored in
    // changedAt, not Date values.
    final String _sql = "SELECT * FROM segment_tracking_status WHERE segmentId=? AND projectId=? ORDER BY changedAt DESC";
    // Two placeholders: segmentId binds to index 1 and projectId to index 2, following the WHERE
    // clause order.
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfChangedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "changedAt");
      final int _cursorIndexOfStatusVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "statusVersion");
      final int _cursorIndexOfChangedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "changedBy");
      final int _cursorIndexOfSegmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentId");
      final int _cursorIndexOfStatusFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "statusFrom");
      final int _cursorIndexOfStatusTo = CursorUtil.getColumnIndexOrThrow(_cursor, "statusTo");
      final int _cursorIndexOfChangeInfoAsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "changeInfoAsJson");
      final int _cursorIndexOfSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      // Sized from the cursor's row count to avoid growing the list; with no matches the method
      // returns an empty list, never null.
      final List<SegmentStatusChange> _result = new ArrayList<SegmentStatusChange>(_cursor.getCount());
      // moveToNext starts before the first row, so every matching row is visited once, in the
      // order the query sorted them.
      while(_cursor.moveToNext()) {
        final SegmentStatusChange _item;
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
        final Date _tmpChangedAt;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfChangedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfChangedAt);
        }
        _tmpChangedAt = RingDamage.TimestampConverter.fromTimestamp(_tmp);
        final int _tmpStatusVersion;
        _tmpStatusVersion = _cursor.getInt(_cursorIndexOfStatusVersion);
        final String _tmpChangedBy;
        if (_cursor.isNull(_cursorIndexOfChangedBy)) {
          _tmpChangedBy = null;
        } else {
          _tmpChangedBy = _cursor.getString(_cursorIndexOfChangedBy);
        }
        final String _tmpSegmentId;
        if (_cursor.isNull(_cursorIndexOfSegmentId)) {
          _tmpSegmentId = null;
        } else {
          _tmpSegmentId = _cursor.getString(_cursorIndexOfSegmentId);
        }
        final String _tmpStatusFrom;
        if (_cursor.isNull(_cursorIndexOfStatusFrom)) {
          _tmpStatusFrom = null;
        } else {
          _tmpStatusFrom = _cursor.getString(_cursorIndexOfStatusFrom);
        }
        final String _tmpStatusTo;
        if (_cursor.isNull(_cursorIndexOfStatusTo)) {
          _tmpStatusTo = null;
        } else {
          _tmpStatusTo = _cursor.getString(_cursorIndexOfStatusTo);
        }
        final String _tmpChangeInfoAsJson;
        if (_cursor.isNull(_cursorIndexOfChangeInfoAsJson)) {
          _tmpChangeInfoAsJson = null;
        } else {
          _tmpChangeInfoAsJson = _cursor.getString(_cursorIndexOfChangeInfoAsJson);
        }
        final Boolean _tmpSynchronized;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSynchronized)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSynchronized);
        }
        if (_tmp_1 == null) {
          _tmpSynchronized = null;
        } else {
          _tmpSynchronized = _tmp_1 != 0;
        }
        // Each row gets a new entity, and the list keeps the cursor order, that is newest
        // changedAt first.
        _item = new SegmentStatusChange(_tmpId,_tmpProjectId,_tmpChangedAt,_tmpStatusVersion,_tmpChangedBy,_tmpSegmentId,_tmpStatusFrom,_tmpStatusTo,_tmpChangeInfoAsJson,_tmpSynchronized);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SegmentStatusChange> getUnsynchronizedSegmentStatusChanges(final Long projectId) {
    // Only rows with isSynchronized stored as 0 match; rows where it is NULL are left out, because
    // NULL=0 is not true in SQL.
    final String _sql = "SELECT * FROM segment_tracking_status WHERE isSynchronized=0 AND projectId=?";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfChangedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "changedAt");
      final int _cursorIndexOfStatusVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "statusVersion");
      final int _cursorIndexOfChangedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "changedBy");
      final int _cursorIndexOfSegmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentId");
      final int _cursorIndexOfStatusFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "statusFrom");
      final int _cursorIndexOfStatusTo = CursorUtil.getColumnIndexOrThrow(_cursor, "statusTo");
      final int _cursorIndexOfChangeInfoAsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "changeInfoAsJson");
      final int _cursorIndexOfSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      // No ORDER BY is given, so the list order is whatever order the database returns the rows
      // in.
      final List<SegmentStatusChange> _result = new ArrayList<SegmentStatusChange>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SegmentStatusChange _item;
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
        final Date _tmpChangedAt;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfChangedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfChangedAt);
        }
        _tmpChangedAt = RingDamage.TimestampConverter.fromTimestamp(_tmp);
        final int _tmpStatusVersion;
        _tmpStatusVersion = _cursor.getInt(_cursorIndexOfStatusVersion);
        final String _tmpChangedBy;
        if (_cursor.isNull(_cursorIndexOfChangedBy)) {
          _tmpChangedBy = null;
        } else {
          _tmpChangedBy = _cursor.getString(_cursorIndexOfChangedBy);
        }
        final String _tmpSegmentId;
        if (_cursor.isNull(_cursorIndexOfSegmentId)) {
          _tmpSegmentId = null;
        } else {
          _tmpSegmentId = _cursor.getString(_cursorIndexOfSegmentId);
        }
        final String _tmpStatusFrom;
        if (_cursor.isNull(_cursorIndexOfStatusFrom)) {
          _tmpStatusFrom = null;
        } else {
          _tmpStatusFrom = _cursor.getString(_cursorIndexOfStatusFrom);
        }
        final String _tmpStatusTo;
        if (_cursor.isNull(_cursorIndexOfStatusTo)) {
          _tmpStatusTo = null;
        } else {
          _tmpStatusTo = _cursor.getString(_cursorIndexOfStatusTo);
        }
        final String _tmpChangeInfoAsJson;
        if (_cursor.isNull(_cursorIndexOfChangeInfoAsJson)) {
          _tmpChangeInfoAsJson = null;
        } else {
          _tmpChangeInfoAsJson = _cursor.getString(_cursorIndexOfChangeInfoAsJson);
        }
        final Boolean _tmpSynchronized;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSynchronized)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSynchronized);
        }
        if (_tmp_1 == null) {
          _tmpSynchronized = null;
        } else {
          _tmpSynchronized = _tmp_1 != 0;
        }
        _item = new SegmentStatusChange(_tmpId,_tmpProjectId,_tmpChangedAt,_tmpStatusVersion,_tmpChangedBy,_tmpSegmentId,_tmpStatusFrom,_tmpStatusTo,_tmpChangeInfoAsJson,_tmpSynchronized);
        // Items are collected in cursor order; the mapping mirrors the other read methods field by
        // field.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled query are released even if reading a row fails part way through the
      // loop.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, matching the fact that the timestamp conversion above calls
  // RingDamage.TimestampConverter statically instead of taking a converter instance.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
