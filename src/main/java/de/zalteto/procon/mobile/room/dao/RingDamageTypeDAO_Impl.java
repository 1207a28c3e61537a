/*
 * Maps the ring_damage_types table to RingDamageType objects through one RoomDatabase handle.
 * Writes go through a prebuilt insert adapter or one of two reusable delete statements, and each
 * write runs in its own transaction that commits only if the statement completes. Reads bind their
 * arguments into a pooled query, walk the cursor and turn each row into a RingDamageType with NULL
 * columns kept as null. They then close the cursor and return the query to the pool in a finally
 * block. Each query and write method first asserts that no suspending transaction is open.
 */
package de.zalteto.procon.mobile.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.zalteto.procon.mobile.room.entity.RingDamageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RingDamageTypeDAO_Impl implements RingDamageTypeDAO {
  // Handle on which the adapter, the statements, every query and every transaction in this class
  // are built.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for each insert; it compiles the INSERT OR REPLACE
  // below and binds one RingDamageType per call.
  private final EntityInsertionAdapter<RingDamageType> __insertionAdapterOfRingDamageType;

  // Reusable compiled DELETE statements; a caller acquires one, binds it, runs it and must release
  // it so the next caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDamageTypes;

  // Follows the same acquire, bind, run and release cycle, with the project id bound as its single
  // argument.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDamageTypesByProject;

  public RingDamageTypeDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRingDamageType = new EntityInsertionAdapter<RingDamageType>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means a row that clashes on a primary key or unique constraint is deleted and
        // the new row written, so adding an existing damage type overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `ring_damage_types` (`id`,`projectId`,`ttype`,`description`,`fillColor`,`numEdges`,`defaultCode`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final RingDamageType value) {
        // Placeholders 1 to 7 follow the column order in the INSERT text. A null getter binds SQL
        // NULL, which also keeps the Long and Integer values from being unboxed while null.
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
        if (value.getTtype() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTtype());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getFillColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFillColor());
        }
        if (value.getNumEdges() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getNumEdges());
        }
        if (value.getDefaultCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDefaultCode());
        }
      }
    };
    // The table-wide delete takes no arguments, so the same compiled statement is reused
    // unchanged.
    this.__preparedStmtOfDeleteAllDamageTypes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ring_damage_types";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDamageTypesByProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ring_damage_types WHERE projectId=?";
        return _query;
      }
    };
  }

  @Override
  public void addRingDamageType(final RingDamageType damageType) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRingDamageType.insert(damageType);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllDamageTypes() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the try so the outer finally always has one to release,
    // even when the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDamageTypes.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllDamageTypes.release(_stmt);
    }
  }

  @Override
  public void deleteDamageTypesByProject(final Long projectId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDamageTypesByProject.acquire();
    // A null projectId binds NULL, and because projectId=NULL is never true in SQL, that call
    // deletes no rows.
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
      __preparedStmtOfDeleteDamageTypesByProject.release(_stmt);
    }
  }

  @Override
  public boolean doesDamageTypeExist(final String ttype) {
    // count(*)>0 yields 0 or 1, and the WHERE clause tests only ttype, so a match in any project
    // counts. For example, two rows with ttype "A" give a count of 2, 2>0 gives 1, and the method
    // returns true.
    final String _sql = "SELECT count(*)>0 FROM ring_damage_types WHERE ttype=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ttype == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ttype);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is opened without copying and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final Boolean _tmp;
        final Integer _tmp_1;
        // The value is read as an Integer, turned into a Boolean by != 0 and unboxed with null
        // mapped to false, so a NULL value gives false just as an empty cursor does.
        if (_cursor.isNull(0)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(0);
        }
        _tmp = _tmp_1 == null ? null : _tmp_1 != 0;
        _result = _tmp == null ? false : _tmp;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // The cursor is closed before release, which hands the query back to the shared pool; the
      // query must not be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RingDamageType> getAllDamageTypes(final Long projectId) {
    // With a null projectId the comparison is never true, so the list comes back empty rather than
    // null.
    final String _sql = "Select * FROM ring_damage_types where projectId=?";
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
      // Column positions are looked up by name once per query, so the order of SELECT * does not
      // matter; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfTtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ttype");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFillColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fillColor");
      final int _cursorIndexOfNumEdges = CursorUtil.getColumnIndexOrThrow(_cursor, "numEdges");
      final int _cursorIndexOfDefaultCode = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultCode");
      // Sized to the row count so the list does not have to grow while it fills.
      final List<RingDamageType> _result = new ArrayList<RingDamageType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RingDamageType _item;
        final Long _tmpId;
        // Each nullable column is tested with isNull first, so a NULL stays null in the boxed
        // field instead of being read as a number.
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
        final String _tmpTtype;
        if (_cursor.isNull(_cursorIndexOfTtype)) {
          _tmpTtype = null;
        } else {
          _tmpTtype = _cursor.getString(_cursorIndexOfTtype);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpFillColor;
        if (_cursor.isNull(_cursorIndexOfFillColor)) {
          _tmpFillColor = null;
        } else {
          _tmpFillColor = _cursor.getString(_cursorIndexOfFillColor);
        }
        final Integer _tmpNumEdges;
        if (_cursor.isNull(_cursorIndexOfNumEdges)) {
          _tmpNumEdges = null;
        } else {
          _tmpNumEdges = _cursor.getInt(_cursorIndexOfNumEdges);
        }
        final String _tmpDefaultCode;
        if (_cursor.isNull(_cursorIndexOfDefaultCode)) {
          _tmpDefaultCode = null;
        } else {
          _tmpDefaultCode = _cursor.getString(_cursorIndexOfDefaultCode);
        }
        _item = new RingDamageType(_tmpId,_tmpProjectId,_tmpTtype,_tmpDescription,_tmpFillColor,_tmpNumEdges,_tmpDefaultCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RingDamageType getDamageTypeForTtypeAndProject(final Long projectId, final String ttype) {
    // Both arguments must match. If several rows do, only the first the cursor returns is mapped,
    // and no match returns null.
    final String _sql = "Select * FROM ring_damage_types where projectId=? and ttype=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    _argIndex = 2;
    if (ttype == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ttype);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfTtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ttype");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFillColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fillColor");
      final int _cursorIndexOfNumEdges = CursorUtil.getColumnIndexOrThrow(_cursor, "numEdges");
      final int _cursorIndexOfDefaultCode = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultCode");
      final RingDamageType _result;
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
        final String _tmpTtype;
        if (_cursor.isNull(_cursorIndexOfTtype)) {
          _tmpTtype = null;
        } else {
          _tmpTtype = _cursor.getString(_cursorIndexOfTtype);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpFillColor;
        if (_cursor.isNull(_cursorIndexOfFillColor)) {
          _tmpFillColor = null;
        } else {
          _tmpFillColor = _cursor.getString(_cursorIndexOfFillColor);
        }
        final Integer _tmpNumEdges;
        if (_cursor.isNull(_cursorIndexOfNumEdges)) {
          _tmpNumEdges = null;
        } else {
          _tmpNumEdges = _cursor.getInt(_cursorIndexOfNumEdges);
        }
        final String _tmpDefaultCode;
        if (_cursor.isNull(_cursorIndexOfDefaultCode)) {
          _tmpDefaultCode = null;
        } else {
          _tmpDefaultCode = _cursor.getString(_cursorIndexOfDefaultCode);
        }
        _result = new RingDamageType(_tmpId,_tmpProjectId,_tmpTtype,_tmpDescription,_tmpFillColor,_tmpNumEdges,_tmpDefaultCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty, because every column maps directly to Long, Integer or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
