/*
 * Implements ring damage code storage on Room. The constructor builds the insert, delete and
 * update adapters and two shared statements once over one database, and each write method runs its
 * statement in its own transaction, so a throw rolls it back. Reads bind their key either through
 * __bindCodeKey or inline and map rows through __entityCursorConverter_RingDamageCode.
 * findRingDamageCode also attaches the matching damage type from ring_damage_types through
 * __fetchRingDamageType. The Boolean isSynchronized is written as 1 or 0 and read back with any
 * non-zero value meaning true.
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

import de.zalteto.procon.mobile.room.entity.RingDamageCode;
import de.zalteto.procon.mobile.room.entity.RingDamageCodeAndType;
import de.zalteto.procon.mobile.room.entity.RingDamageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of RingDamageCodeDAO over the ring_damage_codes table. A code is found by
 * what callers pass to findRingDamageCode and doesCodeExist: ring name (the ring type), segment,
 * code and project. The first two parameter names of those methods are older names.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RingDamageCodeDAO_Impl implements RingDamageCodeDAO {
  // Database shared by every adapter, statement and query here; __fetchRingDamageType runs on it
  // inside the caller's transaction.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RingDamageCode> __insertionAdapterOfRingDamageCode;

  private final EntityDeletionOrUpdateAdapter<RingDamageCode> __deletionAdapterOfRingDamageCode;

  private final EntityDeletionOrUpdateAdapter<RingDamageCode> __updateAdapterOfRingDamageCode;

  // Shared statements are handed out by acquire and must be returned with release after each use.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProconId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCodesByProject;

  // Builds every adapter and shared statement once per DAO; none of them touches the database
  // until a method uses it.
  public RingDamageCodeDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: a row that conflicts on a unique or primary key is deleted and the new
    // row is written.
    this.__insertionAdapterOfRingDamageCode = new EntityInsertionAdapter<RingDamageCode>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `ring_damage_codes` (`id`,`projectId`,`proconId`,`name`,`description`,`code`,`damageType`,`ringName`,`segment`,`sortkey`,`xPos`,`yPos`,`itemSize`,`isSynchronized`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions 1 to 14 follow the column list; each null field binds SQL NULL, sortkey, xPos
      // and yPos bind as longs and itemSize as a double.
      @Override
      protected void bind(final SupportSQLiteStatement stmt, final RingDamageCode value) {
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
        if (value.getProconId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getProconId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCode());
        }
        if (value.getDamageType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDamageType());
        }
        if (value.getRingName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRingName());
        }
        if (value.getSegment() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSegment());
        }
        if (value.getSortkey() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getSortkey());
        }
        if (value.getXPos() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getXPos());
        }
        if (value.getYPos() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getYPos());
        }
        if (value.getItemSize() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getItemSize());
        }
        final Integer _tmp;
        // Maps the nullable Boolean to NULL, 1 or 0; checking for null first avoids unboxing a
        // null value.
        _tmp = value.isSynchronized() == null ? null : (value.isSynchronized() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp);
        }
      }
    };
    // Deletes by id only; the other fields of the passed code are ignored, and a null id deletes
    // nothing.
    this.__deletionAdapterOfRingDamageCode = new EntityDeletionOrUpdateAdapter<RingDamageCode>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `ring_damage_codes` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final RingDamageCode value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // UPDATE OR REPLACE: if the new values break a uniqueness constraint, the other conflicting
    // row is deleted instead of the update failing.
    this.__updateAdapterOfRingDamageCode = new EntityDeletionOrUpdateAdapter<RingDamageCode>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR REPLACE `ring_damage_codes` SET `id` = ?,`projectId` = ?,`proconId` = ?,`name` = ?,`description` = ?,`code` = ?,`damageType` = ?,`ringName` = ?,`segment` = ?,`sortkey` = ?,`xPos` = ?,`yPos` = ?,`itemSize` = ?,`isSynchronized` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final RingDamageCode value) {
        // Binds 1 to 14 as the insert does; the id is both the new id and the key, so the row
        // keeps its id.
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
        if (value.getProconId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getProconId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCode());
        }
        if (value.getDamageType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDamageType());
        }
        if (value.getRingName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRingName());
        }
        if (value.getSegment() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSegment());
        }
        if (value.getSortkey() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getSortkey());
        }
        if (value.getXPos() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getXPos());
        }
        if (value.getYPos() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getYPos());
        }
        if (value.getItemSize() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getItemSize());
        }
        final Integer _tmp;
        // Same Boolean to 1, 0 or NULL mapping as the insert.
        _tmp = value.isSynchronized() == null ? null : (value.isSynchronized() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp);
        }
        // Position 15 is the WHERE id.
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getId());
        }
      }
    };
    // Shared statement behind updateProconId; only proconId is set, and the rest of the row stays
    // as it is.
    this.__preparedStmtOfUpdateProconId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ring_damage_codes SET proconId=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCodesByProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ring_damage_codes WHERE projectId=?";
        return _query;
      }
    };
  }

  // A throwing insert skips setTransactionSuccessful, so endTransaction rolls it back before the
  // exception propagates.
  @Override
  public void addRingDamageCode(final RingDamageCode ringDamageCode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRingDamageCode.insert(ringDamageCode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRingDamageCode(final RingDamageCode ringDamageCode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRingDamageCode.handle(ringDamageCode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The row is chosen by id; when no row has that id, nothing changes and no error is raised.
  @Override
  public void updateRingDamageCode(final RingDamageCode ringDamageCode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRingDamageCode.handle(ringDamageCode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateProconId(final Long ringDamageCodeId, final Long id) {
    __db.assertNotSuspendingTransaction();
    // id is the server's id for the code and goes into proconId; ringDamageCodeId selects the row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProconId.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, id);
    }
    if (ringDamageCodeId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindLong(2, ringDamageCodeId);
    }
    // The statement is released in the outer finally, so it returns to Room even when the update
    // throws. If no row has ringDamageCodeId, nothing changes.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateProconId.release(_stmt);
    }
  }

  @Override
  public void deleteCodesByProject(final Long projectId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCodesByProject.acquire();
    // A null projectId binds NULL, which equals no row in SQL, so nothing is deleted; otherwise
    // every code of that project is removed.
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
      __preparedStmtOfDeleteCodesByProject.release(_stmt);
    }
  }

  /**
   * Callers pass (ringName, segment, code, projectId). Returns null when no code matches,
   * otherwise the first match with the damage type whose ttype is the code's damageType (looked
   * up in every project, as in the other DAOs; RingDamageQueryHelper corrects the project).
   */
  @Override
  public RingDamageCodeAndType findRingDamageCode(final String ringName, final String segment,
      final String code, final Long projectId) {
    // The WHERE order is ringName, segment, code, projectId, which is the binding order of
    // __bindCodeKey.
    final String _sql = "SELECT * FROM ring_damage_codes WHERE ringName=? AND segment=? AND code=? AND projectId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    __bindCodeKey(_statement, ringName, segment, code, projectId);
    __db.assertNotSuspendingTransaction();
    // The code query and the damage type query both run in this transaction, so they read the same
    // database state.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final RingDamageCodeAndType _result;
        // Only the first matching row is used; a code with a null damageType gets a null
        // damageType in the result.
        if (_cursor.moveToFirst()) {
          _result = new RingDamageCodeAndType();
          // The code is mapped before the damage type lookup, because that lookup needs its
          // damageType value.
          _result.code = __entityCursorConverter_RingDamageCode(_cursor);
          _result.damageType = __fetchRingDamageType(_result.code.getDamageType());
        } else {
          _result = null;
        }
        // Marked successful only after mapping; a throw while reading skips this, and
        // endTransaction ends without committing.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query released in this inner finally, before endTransaction
        // runs in the outer one.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RingDamageCode> getExistingRingDamageCode(final Long projectId) {
    final String _sql = "SELECT * FROM ring_damage_codes WHERE projectId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null projectId matches no row, so the result is an empty list rather than null.
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // The list is presized to the row count; rows keep the order SQLite returns, as the query
        // has no ORDER BY.
        final List<RingDamageCode> _result = new ArrayList<RingDamageCode>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          _result.add(__entityCursorConverter_RingDamageCode(_cursor));
        }
        __db.setTransactionSuccessful();
        // The transaction is marked successful only once every row is mapped.
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same match as findRingDamageCode.
   */
  @Override
  public boolean doesCodeExist(final String ringName, final String segment, final String code,
      final Long projectId) {
    // EXISTS yields a single row holding 0 or 1, so only column 0 of the first row is read.
    // Example: one match gives 1 and true; any null argument gives 0 and false.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM ring_damage_codes WHERE ringName=? AND segment=? AND code=? AND projectId=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    __bindCodeKey(_statement, ringName, segment, code, projectId);
    __db.assertNotSuspendingTransaction();
    // Runs without a transaction: it is one statement that only reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        // The else branch covers a cursor with no row and answers false.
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

  // Binds positions 1 to 4 as ringName, segment, code, projectId for both key queries; reordering
  // either WHERE clause requires this order to change with it.
  private static void __bindCodeKey(final RoomSQLiteQuery _statement, final String ringName,
      final String segment, final String code, final Long projectId) {
    if (ringName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, ringName);
    }
    if (segment == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, segment);
    }
    if (code == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, code);
    }
    if (projectId == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindLong(4, projectId);
    }
  }

  // Maps the cursor's current row without moving it, so callers position the cursor first. Columns
  // are found by name on each call, so SELECT * may return them in any order, and a missing column
  // throws.
  private RingDamageCode __entityCursorConverter_RingDamageCode(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
    final int _cursorIndexOfProconId = CursorUtil.getColumnIndexOrThrow(_cursor, "proconId");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
    final int _cursorIndexOfDamageType = CursorUtil.getColumnIndexOrThrow(_cursor, "damageType");
    final int _cursorIndexOfRingName = CursorUtil.getColumnIndexOrThrow(_cursor, "ringName");
    final int _cursorIndexOfSegment = CursorUtil.getColumnIndexOrThrow(_cursor, "segment");
    final int _cursorIndexOfSortkey = CursorUtil.getColumnIndexOrThrow(_cursor, "sortkey");
    final int _cursorIndexOfXPos = CursorUtil.getColumnIndexOrThrow(_cursor, "xPos");
    final int _cursorIndexOfYPos = CursorUtil.getColumnIndexOrThrow(_cursor, "yPos");
    final int _cursorIndexOfItemSize = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSize");
    final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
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
    final Long _tmpProconId;
    if (_cursor.isNull(_cursorIndexOfProconId)) {
      _tmpProconId = null;
    } else {
      _tmpProconId = _cursor.getLong(_cursorIndexOfProconId);
    }
    final String _tmpName;
    if (_cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = _cursor.getString(_cursorIndexOfName);
    }
    final String _tmpDescription;
    if (_cursor.isNull(_cursorIndexOfDescription)) {
      _tmpDescription = null;
    } else {
      _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
    }
    final String _tmpCode;
    if (_cursor.isNull(_cursorIndexOfCode)) {
      _tmpCode = null;
    } else {
      _tmpCode = _cursor.getString(_cursorIndexOfCode);
    }
    final String _tmpDamageType;
    if (_cursor.isNull(_cursorIndexOfDamageType)) {
      _tmpDamageType = null;
    } else {
      _tmpDamageType = _cursor.getString(_cursorIndexOfDamageType);
    }
    final String _tmpRingName;
    if (_cursor.isNull(_cursorIndexOfRingName)) {
      _tmpRingName = null;
    } else {
      _tmpRingName = _cursor.getString(_cursorIndexOfRingName);
    }
    final String _tmpSegment;
    if (_cursor.isNull(_cursorIndexOfSegment)) {
      _tmpSegment = null;
    } else {
      _tmpSegment = _cursor.getString(_cursorIndexOfSegment);
    }
    // Integer columns stay null when NULL, so an unset position is not confused with 0.
    final Integer _tmpSortkey;
    if (_cursor.isNull(_cursorIndexOfSortkey)) {
      _tmpSortkey = null;
    } else {
      _tmpSortkey = _cursor.getInt(_cursorIndexOfSortkey);
    }
    final Integer _tmpXPos;
    if (_cursor.isNull(_cursorIndexOfXPos)) {
      _tmpXPos = null;
    } else {
      _tmpXPos = _cursor.getInt(_cursorIndexOfXPos);
    }
    final Integer _tmpYPos;
    if (_cursor.isNull(_cursorIndexOfYPos)) {
      _tmpYPos = null;
    } else {
      _tmpYPos = _cursor.getInt(_cursorIndexOfYPos);
    }
    final Double _tmpItemSize;
    if (_cursor.isNull(_cursorIndexOfItemSize)) {
      _tmpItemSize = null;
    } else {
      _tmpItemSize = _cursor.getDouble(_cursorIndexOfItemSize);
    }
    // isSynchronized is read as an int first, because the flag is stored as an integer.
    final Integer _tmp;
    if (_cursor.isNull(_cursorIndexOfIsSynchronized)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getInt(_cursorIndexOfIsSynchronized);
    }
    // Any non-zero stored value reads as true: 1 gives true, 0 false, and NULL stays null.
    final Boolean _tmpIsSynchronized = _tmp == null ? null : _tmp != 0;
    return new RingDamageCode(_tmpId,_tmpProjectId,_tmpProconId,_tmpName,_tmpDescription,_tmpCode,_tmpDamageType,_tmpRingName,_tmpSegment,_tmpSortkey,_tmpXPos,_tmpYPos,_tmpItemSize,_tmpIsSynchronized);
  }

  /**
   * The damage type with this ttype, or null. With several projects holding the ttype, the last
   * row read is taken, as in the relation fetches of the other DAOs.
   */
  private RingDamageType __fetchRingDamageType(final String ttype) {
    // A code without a damage type gets no lookup and a null type.
    if (ttype == null) {
      return null;
    }
    // Columns are read by position 0 to 6 in the order of this select list, so the list and the
    // indexes below must change together.
    final String _sql = "SELECT `id`,`projectId`,`ttype`,`description`,`fillColor`,`numEdges`,`defaultCode` FROM `ring_damage_types` WHERE `ttype` IN (?)";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    // IN with one placeholder matches just as ttype equal to the value would.
    _stmt.bindString(1, ttype);
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      RingDamageType _result = null;
      // Example: if projects 1 and 3 both hold the ttype and SQLite reads 1 and then 3, the type
      // of project 3 is returned.
      while (_cursor.moveToNext()) {
        // Nullable columns stay null instead of becoming 0 or an empty string.
        final Long _tmpId = _cursor.isNull(0) ? null : _cursor.getLong(0);
        final Long _tmpProjectId = _cursor.isNull(1) ? null : _cursor.getLong(1);
        final String _tmpType = _cursor.isNull(2) ? null : _cursor.getString(2);
        final String _tmpDescription = _cursor.isNull(3) ? null : _cursor.getString(3);
        final String _tmpFillColor = _cursor.isNull(4) ? null : _cursor.getString(4);
        final Integer _tmpNumEdges = _cursor.isNull(5) ? null : _cursor.getInt(5);
        final String _tmpDefaultCode = _cursor.isNull(6) ? null : _cursor.getString(6);
        _result = new RingDamageType(_tmpId,_tmpProjectId,_tmpType,_tmpDescription,_tmpFillColor,_tmpNumEdges,_tmpDefaultCode);
      }
      // With no matching row the result stays null, as it does for a null ttype.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws;
      // findRingDamageCode's own cursor stays open while this runs.
      _cursor.close();
      _stmt.release();
    }
  }

  // No type converters are needed; the Boolean column is converted inline to and from integers.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
