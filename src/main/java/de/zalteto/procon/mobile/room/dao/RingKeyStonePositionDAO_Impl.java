/*
 * Maps the ring_key_stone_positions table to RingKeyStonePosition objects through one shared
 * RoomDatabase handle. Inserts, deletes and updates go through three entity adapters built in the
 * constructor, and the project-wide delete goes through a reusable statement. Each write runs in
 * its own transaction that commits only if the statement completes. Lookups bind project and ring
 * into a pooled query, map rows column by column with NULL kept as null, and close the cursor and
 * release the query in a finally block. The list lookup also holds a transaction open around the
 * whole read.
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

import de.zalteto.procon.mobile.room.entity.RingKeyStonePosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RingKeyStonePositionDAO_Impl implements RingKeyStonePositionDAO {
  // Handle to which every adapter, statement, query and transaction in this class is tied.
  private final RoomDatabase __db;

  // INSERT OR REPLACE adapter: a row that clashes on a key or unique constraint is deleted and the
  // new one written, so adding an existing position overwrites it.
  private final EntityInsertionAdapter<RingKeyStonePosition> __insertionAdapterOfRingKeyStonePosition;

  private final EntityDeletionOrUpdateAdapter<RingKeyStonePosition> __deletionAdapterOfRingKeyStonePosition;

  private final EntityDeletionOrUpdateAdapter<RingKeyStonePosition> __updateAdapterOfRingKeyStonePosition;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRingKeyStonePositionByProject;

  public RingKeyStonePositionDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRingKeyStonePosition = new EntityInsertionAdapter<RingKeyStonePosition>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `ring_key_stone_positions` (`id`,`projectId`,`ring`,`keyStonePosition`,`ringType`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final RingKeyStonePosition value) {
        // Bind order 1 to 5 follows the column list above. A null getter binds SQL NULL, which
        // also keeps the boxed Long and Integer values from being unboxed while null.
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
        if (value.getRing() == null) {
          stmt.bindNull(3);
        } else {
          // ring is an Integer and is widened to long for binding.
          stmt.bindLong(3, value.getRing());
        }
        if (value.getKeyStonePosition() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKeyStonePosition());
        }
        if (value.getRingType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRingType());
        }
      }
    };
    // Deletes by id alone, and the other fields of the passed object are ignored. A null id binds
    // NULL, which matches no row because id = NULL is never true.
    this.__deletionAdapterOfRingKeyStonePosition = new EntityDeletionOrUpdateAdapter<RingKeyStonePosition>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `ring_key_stone_positions` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final RingKeyStonePosition value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfRingKeyStonePosition = new EntityDeletionOrUpdateAdapter<RingKeyStonePosition>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT stops the statement and undoes its changes on a constraint violation. The error
        // reaches the caller, so the surrounding transaction is never marked successful.
        return "UPDATE OR ABORT `ring_key_stone_positions` SET `id` = ?,`projectId` = ?,`ring` = ?,`keyStonePosition` = ?,`ringType` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final RingKeyStonePosition value) {
        // The id is bound twice: at position 1 for the SET list and at position 6 for the WHERE
        // clause. The row with the object's current id is therefore rewritten and keeps that same
        // id.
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
        if (value.getRing() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRing());
        }
        if (value.getKeyStonePosition() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKeyStonePosition());
        }
        if (value.getRingType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRingType());
        }
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
    // Reusable compiled delete; it is acquired, bound, run and then released, which leaves the
    // statement free for the next caller.
    this.__preparedStmtOfDeleteRingKeyStonePositionByProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ring_key_stone_positions WHERE projectId=?";
        return _query;
      }
    };
  }

  @Override
  public void addRingKeyStonePosition(final RingKeyStonePosition ringKeyStonePosition) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRingKeyStonePosition.insert(ringKeyStonePosition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRingKeyStonePosition(final RingKeyStonePosition ringKeyStonePosition) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one entity. A row that no longer exists is not an error
      // and simply affects nothing.
      __deletionAdapterOfRingKeyStonePosition.handle(ringKeyStonePosition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRingKeyStonePosition(final RingKeyStonePosition ringKeyStonePosition) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An update whose id matches no row changes nothing and raises no error.
      __updateAdapterOfRingKeyStonePosition.handle(ringKeyStonePosition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRingKeyStonePositionByProject(final Long projectId) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the try so the outer finally can always release it. A null projectId deletes
    // no rows because projectId=NULL is never true.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRingKeyStonePositionByProject.acquire();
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
      __preparedStmtOfDeleteRingKeyStonePositionByProject.release(_stmt);
    }
  }

  @Override
  public RingKeyStonePosition getRingKeyStonePosition(final Long projectId, final Integer ring) {
    // Both project and ring must match. If several rows do, only the first is mapped, and no match
    // returns null.
    final String _sql = "SELECT * FROM ring_key_stone_positions WHERE projectId=? AND ring=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    _argIndex = 2;
    if (ring == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, ring);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, so a column absent from the result throws
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfRing = CursorUtil.getColumnIndexOrThrow(_cursor, "ring");
      final int _cursorIndexOfKeyStonePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "keyStonePosition");
      final int _cursorIndexOfRingType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringType");
      final RingKeyStonePosition _result;
      // Each column is checked with isNull first, so a NULL stays null in the boxed field instead
      // of being read as a number.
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
        final Integer _tmpRing;
        if (_cursor.isNull(_cursorIndexOfRing)) {
          _tmpRing = null;
        } else {
          _tmpRing = _cursor.getInt(_cursorIndexOfRing);
        }
        final String _tmpKeyStonePosition;
        if (_cursor.isNull(_cursorIndexOfKeyStonePosition)) {
          _tmpKeyStonePosition = null;
        } else {
          _tmpKeyStonePosition = _cursor.getString(_cursorIndexOfKeyStonePosition);
        }
        final String _tmpRingType;
        if (_cursor.isNull(_cursorIndexOfRingType)) {
          _tmpRingType = null;
        } else {
          _tmpRingType = _cursor.getString(_cursorIndexOfRingType);
        }
        // A row with only some columns set still produces an object, with the unset fields null.
        _result = new RingKeyStonePosition(_tmpId,_tmpProjectId,_tmpRing,_tmpKeyStonePosition,_tmpRingType);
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
  public List<RingKeyStonePosition> getRingKeyStonePositions(final Long projectId) {
    final String _sql = "SELECT * FROM ring_key_stone_positions WHERE projectId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    __db.assertNotSuspendingTransaction();
    // This read runs inside a transaction that is marked successful only after every row is
    // converted. The inner finally closes the cursor and releases the query before the outer
    // finally ends the transaction.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
        final int _cursorIndexOfRing = CursorUtil.getColumnIndexOrThrow(_cursor, "ring");
        final int _cursorIndexOfKeyStonePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "keyStonePosition");
        final int _cursorIndexOfRingType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringType");
        // Pre-sized to the row count; a null projectId matches nothing and yields an empty list.
        final List<RingKeyStonePosition> _result = new ArrayList<RingKeyStonePosition>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final RingKeyStonePosition _item;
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
          final Integer _tmpRing;
          if (_cursor.isNull(_cursorIndexOfRing)) {
            _tmpRing = null;
          } else {
            _tmpRing = _cursor.getInt(_cursorIndexOfRing);
          }
          final String _tmpKeyStonePosition;
          if (_cursor.isNull(_cursorIndexOfKeyStonePosition)) {
            _tmpKeyStonePosition = null;
          } else {
            _tmpKeyStonePosition = _cursor.getString(_cursorIndexOfKeyStonePosition);
          }
          final String _tmpRingType;
          if (_cursor.isNull(_cursorIndexOfRingType)) {
            _tmpRingType = null;
          } else {
            _tmpRingType = _cursor.getString(_cursorIndexOfRingType);
          }
          _item = new RingKeyStonePosition(_tmpId,_tmpProjectId,_tmpRing,_tmpKeyStonePosition,_tmpRingType);
          _result.add(_item);
        }
        // Reached only when every row maps without throwing; an exception skips it, and
        // endTransaction then ends the transaction as failed.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Empty, because every column maps directly to Long, Integer or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
