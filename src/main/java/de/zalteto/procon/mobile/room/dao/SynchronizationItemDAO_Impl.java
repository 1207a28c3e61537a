/*
 * Persists and queries synchronization items in SQLite through Room, filtered by project, source,
 * data type and object id. Whole-item insert, update and delete go through adapters built once in
 * the constructor. The three filtered deletes reuse shared statements that are acquired and
 * released per call, and every write runs in its own transaction. List and single-item reads bind
 * a pooled query and pass it to __queryList, which maps every row into a SynchronizationItem,
 * converts the three enum columns back through SynchronizationItem's string converters and frees
 * the query. The count and the existence check read a single integer from their own cursor
 * instead.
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

import de.zalteto.procon.mobile.room.entity.SynchronizationItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of SynchronizationItemDAO over the sync_items table. The interface names its
 * parameters after older columns: tableName is the source, segmentId the data type and rowId the
 * object id of an item. Callers pass the enum names, which is also how source, dataType and
 * operationType are stored.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SynchronizationItemDAO_Impl implements SynchronizationItemDAO {
  // Database shared by all adapters and statements; every transaction and cursor here is opened on
  // it.
  private final RoomDatabase __db;

  // Writes all seven columns, converting source, data type and operation type to strings on the
  // way in.
  private final EntityInsertionAdapter<SynchronizationItem> __insertionAdapterOfSynchronizationItem;

  // Deletes by id alone; the other fields of the passed item are ignored.
  private final EntityDeletionOrUpdateAdapter<SynchronizationItem> __deletionAdapterOfSynchronizationItem;

  // Rewrites every column of the row whose id matches the item's id.
  private final EntityDeletionOrUpdateAdapter<SynchronizationItem> __updateAdapterOfSynchronizationItem;

  // Deletes by project and source. The _1 and _2 variants add dataType, and then objectId as well.
  // Each is compiled once and borrowed per call with acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSynchronizationItemByProject;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSynchronizationItemByProject_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSynchronizationItemByProject_2;

  public SynchronizationItemDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSynchronizationItem = new EntityInsertionAdapter<SynchronizationItem>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE removes a row that clashes on a key and writes the new one instead of
        // failing; positions 1 to 7 follow the column list.
        return "INSERT OR REPLACE INTO `sync_items` (`id`,`projectId`,`source`,`objectId`,`dataType`,`operationType`,`additionalInformation`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final SynchronizationItem value) {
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
        // Reads turn this text back with fromStringToDataSource in __queryList, so the two
        // converter methods must stay inverse to each other; a null string is stored as NULL.
        _tmp = SynchronizationItem.SyncItemDataSource.fromDataSourceToString(value.getSource());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getObjectId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getObjectId());
        }
        final String _tmp_1;
        _tmp_1 = SynchronizationItem.SyncItemDataType.fromDataTypeToString(value.getDataType());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = SynchronizationItem.SyncItemOperationType.fromOperationTypeToString(value.getOperationType());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        if (value.getAdditionalInformation() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAdditionalInformation());
        }
      }
    };
    this.__deletionAdapterOfSynchronizationItem = new EntityDeletionOrUpdateAdapter<SynchronizationItem>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `sync_items` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final SynchronizationItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfSynchronizationItem = new EntityDeletionOrUpdateAdapter<SynchronizationItem>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint clash undo this statement and throw. id is set to its own
        // value, and a WHERE id that matches no row changes nothing, without error.
        return "UPDATE OR ABORT `sync_items` SET `id` = ?,`projectId` = ?,`source` = ?,`objectId` = ?,`dataType` = ?,`operationType` = ?,`additionalInformation` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final SynchronizationItem value) {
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
        _tmp = SynchronizationItem.SyncItemDataSource.fromDataSourceToString(value.getSource());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getObjectId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getObjectId());
        }
        final String _tmp_1;
        _tmp_1 = SynchronizationItem.SyncItemDataType.fromDataTypeToString(value.getDataType());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = SynchronizationItem.SyncItemOperationType.fromOperationTypeToString(value.getOperationType());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        if (value.getAdditionalInformation() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAdditionalInformation());
        }
        // Position 8 is the WHERE id.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteSynchronizationItemByProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Positions: 1 is projectId, 2 is source.
        final String _query = "DELETE FROM sync_items WHERE projectId=? AND source=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSynchronizationItemByProject_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Adds dataType at position 3 to the two-filter delete.
        final String _query = "DELETE FROM sync_items WHERE projectId=? AND source=? AND dataType=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSynchronizationItemByProject_2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Adds objectId at position 4, narrowing the delete to one object.
        final String _query = "DELETE FROM sync_items WHERE projectId=? AND source=? AND dataType=? AND objectId=?";
        return _query;
      }
    };
  }

  @Override
  public long addSynchronizationItem(final SynchronizationItem ri) {
    // Room throws here if this blocking call runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the written row.
      final long _result = __insertionAdapterOfSynchronizationItem.insertAndReturnId(ri);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // An exception skips setTransactionSuccessful, and endTransaction then rolls the write back.
      __db.endTransaction();
    }
  }

  @Override
  public void updateSynchronizationItem(final SynchronizationItem ri) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of updated rows, which is dropped here; an item whose id matches
      // no row leaves the table unchanged.
      __updateAdapterOfSynchronizationItem.handle(ri);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSynchronizationItem(final SynchronizationItem ri) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A null id binds NULL, and id = NULL matches no row, so such an item deletes nothing.
      __deletionAdapterOfSynchronizationItem.handle(ri);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Clears every item of the project from one source, across all data types and objects.
  @Override
  public void deleteSynchronizationItemByProject(final Long projectId, final String tableName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSynchronizationItemByProject.acquire();
    int _argIndex = 1;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, projectId);
    }
    _argIndex = 2;
    // A null source binds NULL, which source=? never matches, so nothing is deleted.
    if (tableName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tableName);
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
      // Released in the outer finally, so the shared statement is returned even when the delete or
      // the commit throws.
      __preparedStmtOfDeleteSynchronizationItemByProject.release(_stmt);
    }
  }

  // Narrower than the two-argument overload: only items of the given data type are removed.
  @Override
  public void deleteSynchronizationItemByProject(final Long projectId, final String tableName, final String segmentId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSynchronizationItemByProject_1.acquire();
    int _argIndex = 1;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, projectId);
    }
    _argIndex = 2;
    if (tableName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tableName);
    }
    _argIndex = 3;
    if (segmentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, segmentId);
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
      __preparedStmtOfDeleteSynchronizationItemByProject_1.release(_stmt);
    }
  }

  // Narrowest delete: the items of one object and one data type within a project and source.
  @Override
  public void deleteSynchronizationItemByProject(final Long projectId, final String tableName, final String segmentId, final String rowId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSynchronizationItemByProject_2.acquire();
    int _argIndex = 1;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, projectId);
    }
    _argIndex = 2;
    if (tableName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tableName);
    }
    _argIndex = 3;
    if (segmentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, segmentId);
    }
    _argIndex = 4;
    if (rowId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, rowId);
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
      __preparedStmtOfDeleteSynchronizationItemByProject_2.release(_stmt);
    }
  }

  // Returns every item matching all four filters, possibly several, or an empty list when none
  // match. No ORDER BY is given, so the list order is whatever SQLite yields.
  @Override
  public List<SynchronizationItem> getSynchronizationItems(final Long projectId, final String tableName, final String segmentId, final Long rowId) {
    final String _sql = "SELECT * FROM sync_items WHERE projectId=? AND source=? AND dataType=? AND objectId=?";
    // The pooled query is sized for four arguments and is released inside __queryList, so it must
    // not be used afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    _argIndex = 2;
    if (tableName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tableName);
    }
    _argIndex = 3;
    if (segmentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, segmentId);
    }
    _argIndex = 4;
    if (rowId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, rowId);
    }
    return __queryList(_statement);
  }

  @Override
  public List<SynchronizationItem> getSynchronizationItems(final Long projectId, final String tableName, final Long rowId) {
    // Items of every data type of the object.
    final String _sql = "SELECT * FROM sync_items WHERE projectId=? AND source=? AND objectId=?";
    // Three arguments: positions 1 to 3 are projectId, source and objectId, with dataType left
    // out.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    _argIndex = 2;
    if (tableName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tableName);
    }
    _argIndex = 3;
    if (rowId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, rowId);
    }
    return __queryList(_statement);
  }

  @Override
  public List<SynchronizationItem> getSynchronizationItems(final Long projectId, final String tableName, final String segmentId) {
    // Items of every object of this source and data type.
    final String _sql = "SELECT * FROM sync_items WHERE projectId=? AND source=? AND dataType=?";
    // Three arguments: positions 1 to 3 are projectId, source and dataType, with objectId left
    // out.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    _argIndex = 2;
    if (tableName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tableName);
    }
    _argIndex = 3;
    if (segmentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, segmentId);
    }
    return __queryList(_statement);
  }

  // Counts all items of a project, whatever their source or type.
  @Override
  public int getSynchronizationItemCount(final Long projectId) {
    // count(*) always yields exactly one row, so the else branch below is only a fallback. A null
    // projectId binds NULL and counts 0, since projectId=NULL matches nothing.
    final String _sql = "SELECT count(*) FROM sync_items WHERE projectId=?";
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
      final int _result;
      if(_cursor.moveToFirst()) {
        // The single count sits in column 0.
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

  // Asks whether any item matches all four filters, without fetching or mapping rows.
  @Override
  public boolean hasSynchronizationItem(final Long projectId, final String tableName, final String segmentId, final Long rowId) {
    // EXISTS evaluates to 1 or 0 and stops at the first match, so the result is true whether one
    // row or many share the filters.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM sync_items WHERE projectId=? AND source=? AND dataType=? AND objectId=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    _argIndex = 2;
    if (tableName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tableName);
    }
    _argIndex = 3;
    if (segmentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, segmentId);
    }
    _argIndex = 4;
    if (rowId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, rowId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        // Column 0 holds the EXISTS result; nonzero means true.
        _result = _cursor.getInt(0) != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up by id through the list mapper; returns null when nothing matches, and otherwise the
  // first row.
  @Override
  public SynchronizationItem getSynchronizationItem(final Long id) {
    final String _sql = "SELECT * FROM sync_items WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    final List<SynchronizationItem> _result = __queryList(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  // Maps every row of the bound query into a SynchronizationItem in cursor order and returns an
  // empty list for an empty result. It takes ownership of the passed query and releases it.
  private List<SynchronizationItem> __queryList(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * is irrelevant; a missing column
      // throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
      final int _cursorIndexOfAdditionalInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInformation");
      // Sized to the row count up front, so the list does not grow while it is filled.
      final List<SynchronizationItem> _result = new ArrayList<SynchronizationItem>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row, the first
      // included.
      while(_cursor.moveToNext()) {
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
        final SynchronizationItem.SyncItemDataSource _tmpSource;
        // A NULL column is passed to the converter as null, and what comes back depends on that
        // converter.
        _tmpSource = SynchronizationItem.SyncItemDataSource.fromStringToDataSource(_cursor.isNull(_cursorIndexOfSource) ? null : _cursor.getString(_cursorIndexOfSource));
        final Long _tmpObjectId;
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        }
        final SynchronizationItem.SyncItemDataType _tmpDataType;
        _tmpDataType = SynchronizationItem.SyncItemDataType.fromStringToDataType(_cursor.isNull(_cursorIndexOfDataType) ? null : _cursor.getString(_cursorIndexOfDataType));
        final SynchronizationItem.SyncItemOperationType _tmpOperationType;
        _tmpOperationType = SynchronizationItem.SyncItemOperationType.fromStringToOperationType(_cursor.isNull(_cursorIndexOfOperationType) ? null : _cursor.getString(_cursorIndexOfOperationType));
        final String _tmpAdditionalInformation;
        if (_cursor.isNull(_cursorIndexOfAdditionalInformation)) {
          _tmpAdditionalInformation = null;
        } else {
          _tmpAdditionalInformation = _cursor.getString(_cursorIndexOfAdditionalInformation);
        }
        // The argument order must match the SynchronizationItem constructor: id, projectId,
        // source, objectId, dataType, operationType, additionalInformation.
        _result.add(new SynchronizationItem(_tmpId,_tmpProjectId,_tmpSource,_tmpObjectId,_tmpDataType,_tmpOperationType,_tmpAdditionalInformation));
      }
      return _result;
    } finally {
      // Runs even if mapping throws, and returns the query to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Declares no converter classes for Room to supply; the enum converters are called statically in
  // the methods above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
