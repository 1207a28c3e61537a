/*
 * Implements RingDamageConfigurationDAO on a RoomDatabase for the ring_damage_configurations
 * table. The constructor builds four reusable write statements: insert-or-replace, delete by id,
 * update by id, and delete by project. Each write method runs its statement inside its own
 * transaction. The read methods bind arguments into a pooled RoomSQLiteQuery, turn cursor rows
 * back into RingDamageConfiguration objects, and close the cursor and release the query in finally
 * blocks. Null fields map to SQL NULL in both directions, and the two Boolean fields are stored as
 * 0/1 integers. Every public method first asserts that no suspending transaction is active on the
 * database.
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

import de.zalteto.procon.mobile.room.entity.RingDamageConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RingDamageConfigurationDAO_Impl implements RingDamageConfigurationDAO {
  /**
   * Shared by every adapter and method; its beginTransaction/endTransaction pair brackets each
   * write so a failed statement is rolled back.
   */
  private final RoomDatabase db;

  /**
   * Uses INSERT OR REPLACE, so adding a configuration whose id or another unique key already
   * exists overwrites that row instead of throwing.
   */
  private final EntityInsertionAdapter<RingDamageConfiguration> __insertionAdapterOfRingDamageConfiguration;

  /**
   * Matches rows on id only; the other fields of the passed entity play no part in which row is
   * deleted.
   */
  private final EntityDeletionOrUpdateAdapter<RingDamageConfiguration> __deletionAdapterOfRingDamageConfiguration;

  /**
   * Uses UPDATE OR ABORT, so a constraint violation during the update throws and the surrounding
   * transaction is not marked successful.
   */
  private final EntityDeletionOrUpdateAdapter<RingDamageConfiguration> __updateAdapterOfRingDamageConfiguration;

  /**
   * One compiled statement reused across calls; each use must acquire it and release it
   * afterwards, or later calls cannot reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRingDamageConfigurationByProject;

  public RingDamageConfigurationDAO_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfRingDamageConfiguration = new EntityInsertionAdapter<RingDamageConfiguration>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `ring_damage_configurations` (`id`,`projectId`,`ringType`,`minRing`,`maxRing`,`ringSystem`,`keyStonePosImageMapper`,`ringList`,`imageDimensions`,`isStandardRing`,`showRingSequence`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RingDamageConfiguration value
          ) {
        // Placeholder indices 1 to 11 follow the column list in createQuery exactly; reordering or
        // adding a column means renumbering every bind below.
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
        if (value.getRingType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRingType());
        }
        if (value.getMinRing() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getMinRing());
        }
        if (value.getMaxRing() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getMaxRing());
        }
        if (value.getRingSystem() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRingSystem());
        }
        if (value.getKeyStonePosImageMapper() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKeyStonePosImageMapper());
        }
        if (value.getRingList() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRingList());
        }
        if (value.getImageDimensions() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImageDimensions());
        }
        // Booleans are stored as integers: true binds 1, false binds 0, and null binds NULL. The
        // read side decodes these values back.
        final Integer _tmp;
        _tmp = value.getStandardRing() == null ? null : (value.getStandardRing() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getShowRingSequence() == null ? null : (value.getShowRingSequence() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfRingDamageConfiguration = new EntityDeletionOrUpdateAdapter<RingDamageConfiguration>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `ring_damage_configurations` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RingDamageConfiguration value
          ) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so deleting an unsaved
        // entity removes no rows.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfRingDamageConfiguration = new EntityDeletionOrUpdateAdapter<RingDamageConfiguration>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `ring_damage_configurations` SET `id` = ?,`projectId` = ?,`ringType` = ?,`minRing` = ?,`maxRing` = ?,`ringSystem` = ?,`keyStonePosImageMapper` = ?,`ringList` = ?,`imageDimensions` = ?,`isStandardRing` = ?,`showRingSequence` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RingDamageConfiguration value
          ) {
        // The id is bound twice: here into the SET list and again at index 12 for the WHERE
        // clause.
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
        if (value.getRingType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRingType());
        }
        if (value.getMinRing() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getMinRing());
        }
        if (value.getMaxRing() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getMaxRing());
        }
        if (value.getRingSystem() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRingSystem());
        }
        if (value.getKeyStonePosImageMapper() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKeyStonePosImageMapper());
        }
        if (value.getRingList() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRingList());
        }
        if (value.getImageDimensions() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImageDimensions());
        }
        final Integer _tmp;
        _tmp = value.getStandardRing() == null ? null : (value.getStandardRing() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getShowRingSequence() == null ? null : (value.getShowRingSequence() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        // Index 12 is the WHERE id. Because index 1 writes the same value, an update never changes
        // a row's id; an entity whose id matches no row updates nothing.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteRingDamageConfigurationByProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null projectId bound here also matches nothing, because `projectId = NULL` is never
        // true.
        final String _query = "DELETE FROM ring_damage_configurations WHERE projectId=?";
        return _query;
      }
    };
  }

  @Override
  public void addRingDamageConfiguration(final RingDamageConfiguration ringDamageConfiguration) {
    this.db.assertNotSuspendingTransaction();
    // The write commits only if setTransactionSuccessful is reached. If insert throws,
    // endTransaction in the finally block rolls the change back.
    this.db.beginTransaction();
    try {
      this.__insertionAdapterOfRingDamageConfiguration.insert(ringDamageConfiguration);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteRingDamageConfiguration(final RingDamageConfiguration ringDamageConfiguration) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // The count of affected rows returned by handle is discarded, so deleting a row that is not
      // stored is silent.
      this.__deletionAdapterOfRingDamageConfiguration.handle(ringDamageConfiguration);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void updateRingDamageConfiguration(final RingDamageConfiguration ringDamageConfiguration) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // As with delete, updating a configuration with no matching id changes nothing and reports
      // nothing.
      this.__updateAdapterOfRingDamageConfiguration.handle(ringDamageConfiguration);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteRingDamageConfigurationByProject(final Long projectId) {
    this.db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction opens. The outer finally releases it
    // even when execution throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteRingDamageConfigurationByProject.acquire();
    int _argIndex = 1;
    if (projectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, projectId);
    }
    try {
      // The transaction is opened inside the outer try, so a failure here still reaches release.
      this.db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.db.setTransactionSuccessful();
      } finally {
        this.db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfDeleteRingDamageConfigurationByProject.release(_stmt);
    }
  }

  /**
   * Returns the first matching row, or null when none exists. With no ORDER BY, if several rows
   * share the project and ringType, the row returned is whichever the cursor yields first. Null
   * arguments bind NULL and so match no row.
   */
  @Override
  public RingDamageConfiguration getRingDamageConfiguration(final Long projectId,
      final String type) {
    final String _sql = "SELECT * FROM ring_damage_configurations WHERE projectId=? AND ringType=?";
    // The 2 gives the number of bind arguments; acquire may hand back a pooled query object that
    // must be released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    this.db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor without copying it, and the null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // throws rather than returning -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfRingType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringType");
      final int _cursorIndexOfMinRing = CursorUtil.getColumnIndexOrThrow(_cursor, "minRing");
      final int _cursorIndexOfMaxRing = CursorUtil.getColumnIndexOrThrow(_cursor, "maxRing");
      final int _cursorIndexOfRingSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "ringSystem");
      final int _cursorIndexOfKeyStonePosImageMapper = CursorUtil.getColumnIndexOrThrow(_cursor, "keyStonePosImageMapper");
      final int _cursorIndexOfRingList = CursorUtil.getColumnIndexOrThrow(_cursor, "ringList");
      final int _cursorIndexOfImageDimensions = CursorUtil.getColumnIndexOrThrow(_cursor, "imageDimensions");
      final int _cursorIndexOfStandardRing = CursorUtil.getColumnIndexOrThrow(_cursor, "isStandardRing");
      final int _cursorIndexOfShowRingSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "showRingSequence");
      final RingDamageConfiguration _result;
      // moveToFirst is false on an empty result, which is the only path to a null return.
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
        final String _tmpRingType;
        if (_cursor.isNull(_cursorIndexOfRingType)) {
          _tmpRingType = null;
        } else {
          _tmpRingType = _cursor.getString(_cursorIndexOfRingType);
        }
        final Integer _tmpMinRing;
        if (_cursor.isNull(_cursorIndexOfMinRing)) {
          _tmpMinRing = null;
        } else {
          _tmpMinRing = _cursor.getInt(_cursorIndexOfMinRing);
        }
        final Integer _tmpMaxRing;
        if (_cursor.isNull(_cursorIndexOfMaxRing)) {
          _tmpMaxRing = null;
        } else {
          _tmpMaxRing = _cursor.getInt(_cursorIndexOfMaxRing);
        }
        final String _tmpRingSystem;
        if (_cursor.isNull(_cursorIndexOfRingSystem)) {
          _tmpRingSystem = null;
        } else {
          _tmpRingSystem = _cursor.getString(_cursorIndexOfRingSystem);
        }
        final String _tmpKeyStonePosImageMapper;
        if (_cursor.isNull(_cursorIndexOfKeyStonePosImageMapper)) {
          _tmpKeyStonePosImageMapper = null;
        } else {
          _tmpKeyStonePosImageMapper = _cursor.getString(_cursorIndexOfKeyStonePosImageMapper);
        }
        final String _tmpRingList;
        if (_cursor.isNull(_cursorIndexOfRingList)) {
          _tmpRingList = null;
        } else {
          _tmpRingList = _cursor.getString(_cursorIndexOfRingList);
        }
        final String _tmpImageDimensions;
        if (_cursor.isNull(_cursorIndexOfImageDimensions)) {
          _tmpImageDimensions = null;
        } else {
          _tmpImageDimensions = _cursor.getString(_cursorIndexOfImageDimensions);
        }
        // Decoding treats any nonzero integer as true. For example, a stored 1 or 2 gives true, 0
        // gives false, and NULL gives null.
        final Boolean _tmpStandardRing;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfStandardRing)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfStandardRing);
        }
        _tmpStandardRing = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpShowRingSequence;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfShowRingSequence)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfShowRingSequence);
        }
        _tmpShowRingSequence = _tmp_1 == null ? null : _tmp_1 != 0;
        // Arguments are passed positionally in the same order as the entity's constructor
        // parameters. A change to that constructor must be mirrored here and in the list method.
        _result = new RingDamageConfiguration(_tmpId,_tmpProjectId,_tmpRingType,_tmpMinRing,_tmpMaxRing,_tmpRingSystem,_tmpKeyStonePosImageMapper,_tmpRingList,_tmpImageDimensions,_tmpStandardRing,_tmpShowRingSequence);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to its pool; both run even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row for the project, in no guaranteed order. A project with no rows, or a null
   * projectId, yields an empty list, never null.
   */
  @Override
  public List<RingDamageConfiguration> getRingDamageConfigurationsForProject(final Long projectId) {
    final String _sql = "SELECT * FROM ring_damage_configurations WHERE projectId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfRingType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringType");
      final int _cursorIndexOfMinRing = CursorUtil.getColumnIndexOrThrow(_cursor, "minRing");
      final int _cursorIndexOfMaxRing = CursorUtil.getColumnIndexOrThrow(_cursor, "maxRing");
      final int _cursorIndexOfRingSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "ringSystem");
      final int _cursorIndexOfKeyStonePosImageMapper = CursorUtil.getColumnIndexOrThrow(_cursor, "keyStonePosImageMapper");
      final int _cursorIndexOfRingList = CursorUtil.getColumnIndexOrThrow(_cursor, "ringList");
      final int _cursorIndexOfImageDimensions = CursorUtil.getColumnIndexOrThrow(_cursor, "imageDimensions");
      final int _cursorIndexOfStandardRing = CursorUtil.getColumnIndexOrThrow(_cursor, "isStandardRing");
      final int _cursorIndexOfShowRingSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "showRingSequence");
      // The list is pre-sized to the row count so it does not grow while rows are added.
      final List<RingDamageConfiguration> _result = new ArrayList<RingDamageConfiguration>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row exactly once.
      while(_cursor.moveToNext()) {
        final RingDamageConfiguration _item;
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
        final String _tmpRingType;
        if (_cursor.isNull(_cursorIndexOfRingType)) {
          _tmpRingType = null;
        } else {
          _tmpRingType = _cursor.getString(_cursorIndexOfRingType);
        }
        final Integer _tmpMinRing;
        if (_cursor.isNull(_cursorIndexOfMinRing)) {
          _tmpMinRing = null;
        } else {
          _tmpMinRing = _cursor.getInt(_cursorIndexOfMinRing);
        }
        final Integer _tmpMaxRing;
        if (_cursor.isNull(_cursorIndexOfMaxRing)) {
          _tmpMaxRing = null;
        } else {
          _tmpMaxRing = _cursor.getInt(_cursorIndexOfMaxRing);
        }
        final String _tmpRingSystem;
        if (_cursor.isNull(_cursorIndexOfRingSystem)) {
          _tmpRingSystem = null;
        } else {
          _tmpRingSystem = _cursor.getString(_cursorIndexOfRingSystem);
        }
        final String _tmpKeyStonePosImageMapper;
        if (_cursor.isNull(_cursorIndexOfKeyStonePosImageMapper)) {
          _tmpKeyStonePosImageMapper = null;
        } else {
          _tmpKeyStonePosImageMapper = _cursor.getString(_cursorIndexOfKeyStonePosImageMapper);
        }
        final String _tmpRingList;
        if (_cursor.isNull(_cursorIndexOfRingList)) {
          _tmpRingList = null;
        } else {
          _tmpRingList = _cursor.getString(_cursorIndexOfRingList);
        }
        final String _tmpImageDimensions;
        if (_cursor.isNull(_cursorIndexOfImageDimensions)) {
          _tmpImageDimensions = null;
        } else {
          _tmpImageDimensions = _cursor.getString(_cursorIndexOfImageDimensions);
        }
        final Boolean _tmpStandardRing;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfStandardRing)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfStandardRing);
        }
        _tmpStandardRing = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpShowRingSequence;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfShowRingSequence)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfShowRingSequence);
        }
        _tmpShowRingSequence = _tmp_1 == null ? null : _tmp_1 != 0;
        _item = new RingDamageConfiguration(_tmpId,_tmpProjectId,_tmpRingType,_tmpMinRing,_tmpMaxRing,_tmpRingSystem,_tmpKeyStonePosImageMapper,_tmpRingList,_tmpImageDimensions,_tmpStandardRing,_tmpShowRingSequence);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getRingTypesForProject(final Long projectId) {
    // GROUP BY makes each ringType appear once, and ORDER BY sorts the types ascending. For
    // example, stored types B, A, B give [A, B]. If some rows lack a type, one null entry appears,
    // and SQLite sorts it first.
    final String _sql = "SELECT ringType FROM ring_damage_configurations WHERE projectId=? GROUP BY ringType ORDER BY ringType";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Only one column is selected, so index 0 is read directly instead of looking it up by
        // name. A NULL type is added to the list as null.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every entity field maps directly to an integer or text column
   * without a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
