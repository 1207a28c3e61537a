/*
 * Implements ProconDataDAO on Room for the procon_data table. The constructor builds one insert
 * adapter, one delete adapter, one update adapter and one reusable delete-by-project statement,
 * all bound to the same RoomDatabase. Each write method checks it is not inside a suspending
 * transaction and opens a transaction. It then runs its adapter or statement, marks the
 * transaction successful and ends it in a finally block, so an exception rolls the write back.
 * getProconData binds the id into a pooled query, copies the first row's columns into a new
 * ProconData, and then closes the cursor and releases the query.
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

import de.zalteto.procon.mobile.room.entity.ProconData;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProconDataDAO_Impl implements ProconDataDAO {
  // Database that every adapter and statement here is bound to; all transactions and the read
  // query go through it.
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so inserting a row whose id already exists overwrites that row instead
  // of failing.
  private final EntityInsertionAdapter<ProconData> __insertionAdapterOfProconData;

  private final EntityDeletionOrUpdateAdapter<ProconData> __deletionAdapterOfProconData;

  private final EntityDeletionOrUpdateAdapter<ProconData> __updateAdapterOfProconData;

  // Compiled once and handed out through acquire/release, so every use must release it, even when
  // the delete throws.
  private final SharedSQLiteStatement __preparedStmtOfDeleteProconDataByProject;

  public ProconDataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProconData = new EntityInsertionAdapter<ProconData>(__db) {
      @Override
      protected String createQuery() {
        // The column order in this SQL fixes the bind indexes 1 to 7 below; reordering one side
        // without the other writes values into the wrong columns.
        return "INSERT OR REPLACE INTO `procon_data` (`id`,`name`,`value`,`unit`,`sortkey`,`isRingData`,`projectId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ProconData value) {
        // Each nullable Long or String field becomes SQL NULL when it is null, because binding a
        // null through bindLong or bindString is not possible.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUnit());
        }
        if (value.getSortkey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSortkey());
        }
        // isRingData is a primitive boolean with no null case; true is stored as 1 and false as 0.
        final int _tmp;
        _tmp = value.isRingData() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getProjectId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getProjectId());
        }
      }
    };
    this.__deletionAdapterOfProconData = new EntityDeletionOrUpdateAdapter<ProconData>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `procon_data` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ProconData value) {
        // The row is deleted by id alone; the object's other fields play no part in the match.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfProconData = new EntityDeletionOrUpdateAdapter<ProconData>(__db) {
      @Override
      protected String createQuery() {
        // Eight placeholders: the seven SET values plus the id in the WHERE clause. OR ABORT makes
        // a constraint violation abort the statement, which the surrounding transaction then rolls
        // back.
        return "UPDATE OR ABORT `procon_data` SET `id` = ?,`name` = ?,`value` = ?,`unit` = ?,`sortkey` = ?,`isRingData` = ?,`projectId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ProconData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUnit());
        }
        if (value.getSortkey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSortkey());
        }
        final int _tmp;
        _tmp = value.isRingData() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getProjectId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getProjectId());
        }
        // Index 8 repeats the object's id for the WHERE clause, so the row updated is the one
        // whose id equals the object's current id.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteProconDataByProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM procon_data WHERE projectId=?";
        return _query;
      }
    };
  }

  @Override
  public void addProconData(final ProconData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProconData.insert(data);
      // Marking success before endTransaction commits the insert; if insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void batchInsertProconData(final ProconData... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All varargs rows are inserted in one transaction, so either every row is written or, on an
      // exception, none is.
      __insertionAdapterOfProconData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProconData(final ProconData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row with the object's id; when no row has that id nothing is removed and no
      // error is raised.
      __deletionAdapterOfProconData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateProconData(final ProconData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates the row with the object's id; when no row matches, nothing changes.
      __updateAdapterOfProconData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProconDataByProject(final Long projectId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and released in the outer finally, so it
    // returns to the pool even if the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProconDataByProject.acquire();
    // A null projectId binds NULL, and projectId=NULL is never true in SQL, so nothing is deleted
    // in that case.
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
      __preparedStmtOfDeleteProconDataByProject.release(_stmt);
    }
  }

  @Override
  public ProconData getProconData(final Long id) {
    final String _sql = "SELECT * FROM procon_data WHERE id=?";
    // Acquires a pooled query with one bind argument; it is released after the cursor is closed in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null id the WHERE clause id=NULL matches no row, so the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before reading; a missing column throws here
      // instead of yielding wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfSortkey = CursorUtil.getColumnIndexOrThrow(_cursor, "sortkey");
      final int _cursorIndexOfIsRingData = CursorUtil.getColumnIndexOrThrow(_cursor, "isRingData");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final ProconData _result;
      // Only the first row is read; an empty result returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final String _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        }
        final Long _tmpSortkey;
        if (_cursor.isNull(_cursorIndexOfSortkey)) {
          _tmpSortkey = null;
        } else {
          _tmpSortkey = _cursor.getLong(_cursorIndexOfSortkey);
        }
        final boolean _tmpIsRingData;
        final int _tmp;
        // Any nonzero stored value maps to true, for example 1 gives true and 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfIsRingData);
        _tmpIsRingData = _tmp != 0;
        final Long _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
        }
        _result = new ProconData(_tmpId,_tmpName,_tmpValue,_tmpUnit,_tmpSortkey,_tmpIsRingData,_tmpProjectId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because this DAO uses no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
