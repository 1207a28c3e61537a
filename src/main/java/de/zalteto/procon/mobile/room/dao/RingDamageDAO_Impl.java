/*
 * Stores RingDamage records in the ring_damages SQLite table through Room and reads them back,
 * either as plain RingDamage objects or wrapped with their linked code and that code's damage
 * type. The constructor builds three entity adapters and two shared statements once, and every
 * write reuses them on the shared RoomDatabase inside its own transaction. Reads that return
 * RingDamageWithCode walk the cursor twice. The first pass collects every codeId, and one batched
 * IN query on ring_damage_codes fills a LongSparseArray with the codes. That query in turn batches
 * a lookup of ring_damage_types keyed by each code's damageType text. The second pass builds each
 * result and attaches the matching code from the filled array, so related rows load in a few
 * batched queries rather than one query per damage.
 */
package de.zalteto.procon.mobile.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.zalteto.procon.mobile.room.entity.RingDamage;
import de.zalteto.procon.mobile.room.entity.RingDamageCode;
import de.zalteto.procon.mobile.room.entity.RingDamageCodeAndType;
import de.zalteto.procon.mobile.room.entity.RingDamageProcessType;
import de.zalteto.procon.mobile.room.entity.RingDamageType;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

/**
 * Implements RingDamageDAO. All fields are final and set in the constructor, so every method below
 * shares one database handle and the same statement holders. Beyond the database itself, the only
 * mutable state is inside the shared statements, which lend out a compiled statement for each call
 * and take it back afterwards.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RingDamageDAO_Impl implements RingDamageDAO {
  // Database that every query and transaction runs against. The write methods and the relation
  // reads open and end their transactions here. The two private relation helpers at the end run
  // inside whatever transaction their caller already holds.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement used by addRingDamage. With REPLACE, a new
  // row that clashes with an existing row on a unique or primary key deletes that row and takes
  // its place instead of making the insert fail.
  private final EntityInsertionAdapter<RingDamage> __insertionAdapterOfRingDamage;

  // Deletes by id alone; every other field of the passed RingDamage is ignored, so an object with
  // outdated fields but the right id still removes the row.
  private final EntityDeletionOrUpdateAdapter<RingDamage> __deletionAdapterOfRingDamage;

  // Writes all columns of a RingDamage back to the row with the same id. With OR ABORT, a
  // constraint violation throws and undoes only this statement, and the surrounding transaction is
  // then rolled back by the caller's finally.
  private final EntityDeletionOrUpdateAdapter<RingDamage> __updateAdapterOfRingDamage;

  // Holds the reusable compiled statement behind updateProconId; each call acquires it, binds both
  // arguments, runs it and releases it again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProconId;

  // Reusable compiled statement behind deleteDamagesForProject, acquired and released around each
  // call in the same way as the proconId update.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDamagesForProject;

  // Stores the database and creates the adapter and statement holders. No SQL runs here; each
  // holder supplies its SQL through createQuery and compiles it only when a call first acquires
  // it.
  public RingDamageDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRingDamage = new EntityInsertionAdapter<RingDamage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The 22 column names and the 22 placeholders must stay in the same order as the bind
        // indexes below: index 1 is id, 6 is damagedDuring, 11 is isRepaired and 22 is
        // isSynchronized. A new column must be added to this list, the placeholders and bind
        // together, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `ring_damages` (`id`,`projectId`,`proconId`,`ring`,`codeId`,`damagedDuring`,`damageSize`,`description`,`reportedBy`,`imagePaths`,`isRepaired`,`repairedAt`,`repairedBy`,`repairDescription`,`isApproved`,`approvedAt`,`approvedBy`,`approveNote`,`posX`,`posY`,`itemSize`,`isSynchronized`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Every nullable field is bound either as its value or as SQL NULL, so a missing Java value
      // is stored as NULL, never as zero or an empty string.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RingDamage entity) {
        // A null id is bound as NULL. Which id the stored row then receives depends on the table
        // definition, and addRingDamage returns the row id SQLite assigned.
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
        if (entity.getProconId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getProconId());
        }
        if (entity.getRing() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getRing());
        }
        if (entity.getCodeId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCodeId());
        }
        // RingDamage.RingDamageProcessConverter turns the process type into text before binding,
        // and whatever the converter returns null for is stored as NULL in damagedDuring.
        final String _tmp = RingDamage.RingDamageProcessConverter.toProcessType(entity.getDamagedDuring());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        if (entity.getDamageSize() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getDamageSize());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getDescription());
        }
        if (entity.getReportedBy() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getReportedBy());
        }
        if (entity.getImagePaths() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getImagePaths());
        }
        // Booleans are stored as integers: true becomes 1, false becomes 0, and a null Boolean
        // stays NULL, so the column keeps three states. On read, any nonzero value maps back to
        // true.
        final Integer _tmp_1 = entity.isRepaired() == null ? null : (entity.isRepaired() ? 1 : 0);
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_1);
        }
        // Dates pass through RingDamage.TimestampConverter and are stored as text. Reads must use
        // the matching fromTimestamp of the same class so that the round trip returns an equal
        // Date.
        final String _tmp_2 = RingDamage.TimestampConverter.toTimestamp(entity.getRepairedAt());
        if (_tmp_2 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_2);
        }
        if (entity.getRepairedBy() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getRepairedBy());
        }
        if (entity.getRepairDescription() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getRepairDescription());
        }
        final Integer _tmp_3 = entity.isApproved() == null ? null : (entity.isApproved() ? 1 : 0);
        if (_tmp_3 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_3);
        }
        final String _tmp_4 = RingDamage.TimestampConverter.toTimestamp(entity.getApprovedAt());
        if (_tmp_4 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_4);
        }
        if (entity.getApprovedBy() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getApprovedBy());
        }
        if (entity.getApproveNote() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getApproveNote());
        }
        if (entity.getPosX() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getPosX());
        }
        if (entity.getPosY() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getPosY());
        }
        if (entity.getItemSize() == null) {
          statement.bindNull(21);
        } else {
          // itemSize is the only floating-point field and is bound with bindDouble; posX and posY
          // are whole numbers bound with bindLong.
          statement.bindDouble(21, entity.getItemSize());
        }
        final Integer _tmp_5 = entity.isSynchronized() == null ? null : (entity.isSynchronized() ? 1 : 0);
        if (_tmp_5 == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, _tmp_5);
        }
      }
    };
    this.__deletionAdapterOfRingDamage = new EntityDeletionOrUpdateAdapter<RingDamage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The row is matched on id only. For a RingDamage with a null id the statement becomes id
        // = NULL, which is never true in SQL, so nothing is deleted.
        return "DELETE FROM `ring_damages` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RingDamage entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfRingDamage = new EntityDeletionOrUpdateAdapter<RingDamage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // There are 23 placeholders. The first 22 set every column in insert order, and the last,
        // in the WHERE clause, selects the row. The SET also assigns id, and a row keeps its id
        // because both slots receive the same value from the entity.
        return "UPDATE OR ABORT `ring_damages` SET `id` = ?,`projectId` = ?,`proconId` = ?,`ring` = ?,`codeId` = ?,`damagedDuring` = ?,`damageSize` = ?,`description` = ?,`reportedBy` = ?,`imagePaths` = ?,`isRepaired` = ?,`repairedAt` = ?,`repairedBy` = ?,`repairDescription` = ?,`isApproved` = ?,`approvedAt` = ?,`approvedBy` = ?,`approveNote` = ?,`posX` = ?,`posY` = ?,`itemSize` = ?,`isSynchronized` = ? WHERE `id` = ?";
      }

      // Indexes 1 to 22 are bound exactly as in the insertion adapter. Only index 23 is extra, so
      // a column change must be made in both bind methods.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RingDamage entity) {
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
        if (entity.getProconId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getProconId());
        }
        if (entity.getRing() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getRing());
        }
        if (entity.getCodeId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCodeId());
        }
        final String _tmp = RingDamage.RingDamageProcessConverter.toProcessType(entity.getDamagedDuring());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        if (entity.getDamageSize() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getDamageSize());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getDescription());
        }
        if (entity.getReportedBy() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getReportedBy());
        }
        if (entity.getImagePaths() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getImagePaths());
        }
        final Integer _tmp_1 = entity.isRepaired() == null ? null : (entity.isRepaired() ? 1 : 0);
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_1);
        }
        final String _tmp_2 = RingDamage.TimestampConverter.toTimestamp(entity.getRepairedAt());
        if (_tmp_2 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_2);
        }
        if (entity.getRepairedBy() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getRepairedBy());
        }
        if (entity.getRepairDescription() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getRepairDescription());
        }
        final Integer _tmp_3 = entity.isApproved() == null ? null : (entity.isApproved() ? 1 : 0);
        if (_tmp_3 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_3);
        }
        final String _tmp_4 = RingDamage.TimestampConverter.toTimestamp(entity.getApprovedAt());
        if (_tmp_4 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_4);
        }
        if (entity.getApprovedBy() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getApprovedBy());
        }
        if (entity.getApproveNote() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getApproveNote());
        }
        if (entity.getPosX() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getPosX());
        }
        if (entity.getPosY() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getPosY());
        }
        if (entity.getItemSize() == null) {
          statement.bindNull(21);
        } else {
          statement.bindDouble(21, entity.getItemSize());
        }
        final Integer _tmp_5 = entity.isSynchronized() == null ? null : (entity.isSynchronized() ? 1 : 0);
        if (_tmp_5 == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, _tmp_5);
        }
        // The id is bound a second time for the WHERE clause. A null id turns the condition into
        // id = NULL, which matches no row, so the update changes nothing and raises no error.
        if (entity.getId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getId());
        }
      }
    };
    // The SET value comes before the WHERE value, so updateProconId binds proconId to index 1 and
    // id to index 2.
    this.__preparedStmtOfUpdateProconId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE ring_damages SET proconId=? WHERE id=?";
        return _query;
      }
    };
    // Removes every damage of one project in a single statement, whatever their ring or code.
    this.__preparedStmtOfDeleteDamagesForProject = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM ring_damages WHERE projectId=?";
        return _query;
      }
    };
  }

  // Inserts or replaces one damage and returns its SQLite row id. assertNotSuspendingTransaction
  // first checks that the call is not made from within a suspending transaction, and the insert
  // then runs in its own transaction. If the insert throws, setTransactionSuccessful is skipped
  // and endTransaction in the finally rolls the change back.
  @Override
  public long addRingDamage(final RingDamage damage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRingDamage.insertAndReturnId(damage);
      // Marking the transaction successful before endTransaction is what commits it; without this
      // call, endTransaction would roll the insert back even though no exception was thrown.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Hands the entity to the deletion adapter, which binds its id and runs the DELETE. handle
  // reports a row count, but this method drops it, so deleting an id that no longer exists does
  // nothing and raises no error.
  @Override
  public void deleteRingDamage(final RingDamage damage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deletion adapter compiles its statement on first use, binds this entity and executes
      // it inside the transaction just opened.
      __deletionAdapterOfRingDamage.handle(damage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row that has the entity's id with all of the entity's fields, nulls
  // included, so a field the caller left null clears that column. When no row has the id, nothing
  // is written; unlike addRingDamage, this method never creates a row.
  @Override
  public void updateRingDamage(final RingDamage damage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs inside the transaction, so a constraint failure under OR ABORT throws past
      // setTransactionSuccessful and the finally rolls the change back.
      __updateAdapterOfRingDamage.handle(damage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Changes only the proconId of one damage by id, without loading or rewriting the other columns.
  // Arguments are bound before the transaction opens. The outer finally returns the statement to
  // its holder even when the update throws, so the next caller can acquire it again.
  @Override
  public void updateProconId(final Long id, final Long proconId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProconId.acquire();
    // A null proconId writes NULL and clears the link. A null id binds NULL in the WHERE clause
    // and matches no row.
    if (proconId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, proconId);
    }
    if (id == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindLong(2, id);
    }
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of changed rows, which is dropped, so callers
        // cannot tell whether the id existed.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateProconId.release(_stmt);
    }
  }

  // Deletes every damage whose projectId equals the argument. A null projectId binds NULL, and
  // projectId = NULL matches no row, so damages with a NULL projectId are never removed by this
  // call.
  @Override
  public void deleteDamagesForProject(final Long projectId) {
    __db.assertNotSuspendingTransaction();
    // Acquire and release bracket the whole call, as in updateProconId, so the shared compiled
    // statement always goes back to its holder.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDamagesForProject.acquire();
    if (projectId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, projectId);
    }
    try {
      __db.beginTransaction();
      try {
        // All matching rows go in one statement, and the transaction makes the delete
        // all-or-nothing if it fails midway.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteDamagesForProject.release(_stmt);
    }
  }

  // Returns the distinct ring numbers that have at least one damage in the project, largest first.
  // GROUP BY collapses duplicates, so rows with rings 3, 1 and 3 give [3, 1]. Rows with a NULL
  // ring form their own group, and because SQLite sorts NULL lowest, under DESC that null entry
  // comes last in the list.
  @Override
  public List<Integer> getDamagedRings(final Long projectId) {
    final String _sql = "SELECT ring FROM ring_damages WHERE projectId=? GROUP BY ring ORDER BY ring DESC";
    // RoomSQLiteQuery.acquire hands out a pooled query object sized for one argument; the release
    // in the finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    // This read opens no transaction, because one SELECT with no relation queries needs no
    // consistency across statements.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count. An unknown project or a null projectId yields an
      // empty list, not null.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        // Column 0 is the only selected column, so it is read by position. A NULL ring becomes a
        // null list element rather than 0.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads one damage by id together with its code and that code's damage type. A single
  // transaction spans the main query and the nested relation queries, so all of them see the same
  // database state. The method returns null when no row has this id, and reads only the first row
  // of the cursor.
  @Override
  public RingDamageWithCode getRingDamage(final Long id) {
    final String _sql = "SELECT * FROM ring_damages WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds NULL, so the query matches nothing and the method returns null.
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The true flag lets DBUtil.query return an in-memory copy of a large windowed cursor, which
      // suits the rewind and second pass made below.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Columns are looked up by name because SELECT * leaves their order to the table
        // definition. getColumnIndexOrThrow fails at once if a column the mapping needs is missing
        // from the result.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
        final int _cursorIndexOfProconId = CursorUtil.getColumnIndexOrThrow(_cursor, "proconId");
        final int _cursorIndexOfRing = CursorUtil.getColumnIndexOrThrow(_cursor, "ring");
        final int _cursorIndexOfCodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "codeId");
        final int _cursorIndexOfDamagedDuring = CursorUtil.getColumnIndexOrThrow(_cursor, "damagedDuring");
        final int _cursorIndexOfDamageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "damageSize");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfReportedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedBy");
        final int _cursorIndexOfImagePaths = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePaths");
        final int _cursorIndexOfIsRepaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRepaired");
        final int _cursorIndexOfRepairedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "repairedAt");
        final int _cursorIndexOfRepairedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "repairedBy");
        final int _cursorIndexOfRepairDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "repairDescription");
        final int _cursorIndexOfIsApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "isApproved");
        final int _cursorIndexOfApprovedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "approvedAt");
        final int _cursorIndexOfApprovedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "approvedBy");
        final int _cursorIndexOfApproveNote = CursorUtil.getColumnIndexOrThrow(_cursor, "approveNote");
        final int _cursorIndexOfPosX = CursorUtil.getColumnIndexOrThrow(_cursor, "posX");
        final int _cursorIndexOfPosY = CursorUtil.getColumnIndexOrThrow(_cursor, "posY");
        final int _cursorIndexOfItemSize = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSize");
        final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
        // Keys are codeIds and values start as null placeholders. The relation helper replaces
        // each placeholder with the loaded code, and a key with no matching code row keeps null.
        // Duplicate codeIds collapse into one key, so each code is fetched once.
        final LongSparseArray<RingDamageCodeAndType> _collectionCode = new LongSparseArray<RingDamageCodeAndType>();
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          // A NULL codeId adds no key, so a damage without a code causes no lookup.
          if (_cursor.isNull(_cursorIndexOfCodeId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfCodeId);
          }
          if (_tmpKey != null) {
            _collectionCode.put(_tmpKey, null);
          }
        }
        // Rewinds the cursor to before the first row after the key-collecting pass, leaving it in
        // the same starting state that the list-building method depends on.
        _cursor.moveToPosition(-1);
        // Fills _collectionCode in place with batched IN queries, which also load the damage
        // types. It must run before results are built, because the lookups below read from the
        // filled array.
        __fetchRelationshipringDamageCodesAsdeMtcProconMobileRoomEntityRingDamageCodeAndType(_collectionCode);
        final RingDamageWithCode _result;
        // No row means no damage with this id, and the method returns null rather than an empty
        // wrapper.
        if (_cursor.moveToFirst()) {
          final RingDamage _tmpDamage;
          // damage stays null only when every one of the 22 columns is NULL. Any single non-null
          // column, even just id, produces a RingDamage whose other fields are null.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfProconId) && _cursor.isNull(_cursorIndexOfRing) && _cursor.isNull(_cursorIndexOfCodeId) && _cursor.isNull(_cursorIndexOfDamagedDuring) && _cursor.isNull(_cursorIndexOfDamageSize) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfReportedBy) && _cursor.isNull(_cursorIndexOfImagePaths) && _cursor.isNull(_cursorIndexOfIsRepaired) && _cursor.isNull(_cursorIndexOfRepairedAt) && _cursor.isNull(_cursorIndexOfRepairedBy) && _cursor.isNull(_cursorIndexOfRepairDescription) && _cursor.isNull(_cursorIndexOfIsApproved) && _cursor.isNull(_cursorIndexOfApprovedAt) && _cursor.isNull(_cursorIndexOfApprovedBy) && _cursor.isNull(_cursorIndexOfApproveNote) && _cursor.isNull(_cursorIndexOfPosX) && _cursor.isNull(_cursorIndexOfPosY) && _cursor.isNull(_cursorIndexOfItemSize) && _cursor.isNull(_cursorIndexOfIsSynchronized))) {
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
            final Integer _tmpRing;
            if (_cursor.isNull(_cursorIndexOfRing)) {
              _tmpRing = null;
            } else {
              _tmpRing = _cursor.getInt(_cursorIndexOfRing);
            }
            final Long _tmpCodeId;
            if (_cursor.isNull(_cursorIndexOfCodeId)) {
              _tmpCodeId = null;
            } else {
              _tmpCodeId = _cursor.getLong(_cursorIndexOfCodeId);
            }
            final RingDamageProcessType _tmpDamagedDuring;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDamagedDuring)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDamagedDuring);
            }
            // The stored text is turned back into a RingDamageProcessType by the same converter
            // class used when binding; a NULL column is passed to fromProcessType as null.
            _tmpDamagedDuring = RingDamage.RingDamageProcessConverter.fromProcessType(_tmp);
            final Integer _tmpDamageSize;
            if (_cursor.isNull(_cursorIndexOfDamageSize)) {
              _tmpDamageSize = null;
            } else {
              _tmpDamageSize = _cursor.getInt(_cursorIndexOfDamageSize);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpReportedBy;
            if (_cursor.isNull(_cursorIndexOfReportedBy)) {
              _tmpReportedBy = null;
            } else {
              _tmpReportedBy = _cursor.getString(_cursorIndexOfReportedBy);
            }
            final String _tmpImagePaths;
            if (_cursor.isNull(_cursorIndexOfImagePaths)) {
              _tmpImagePaths = null;
            } else {
              _tmpImagePaths = _cursor.getString(_cursorIndexOfImagePaths);
            }
            final Boolean _tmpIsRepaired;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsRepaired)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsRepaired);
            }
            // Any nonzero integer reads as true, so a stored 2 also comes back as true. NULL stays
            // null, which keeps the unknown state the insert preserved.
            _tmpIsRepaired = _tmp_1 == null ? null : _tmp_1 != 0;
            final Date _tmpRepairedAt;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRepairedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRepairedAt);
            }
            // repairedAt text is parsed back into a Date by RingDamage.TimestampConverter; a NULL
            // column passes null to the converter.
            _tmpRepairedAt = RingDamage.TimestampConverter.fromTimestamp(_tmp_2);
            final String _tmpRepairedBy;
            if (_cursor.isNull(_cursorIndexOfRepairedBy)) {
              _tmpRepairedBy = null;
            } else {
              _tmpRepairedBy = _cursor.getString(_cursorIndexOfRepairedBy);
            }
            final String _tmpRepairDescription;
            if (_cursor.isNull(_cursorIndexOfRepairDescription)) {
              _tmpRepairDescription = null;
            } else {
              _tmpRepairDescription = _cursor.getString(_cursorIndexOfRepairDescription);
            }
            final Boolean _tmpIsApproved;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsApproved)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsApproved);
            }
            _tmpIsApproved = _tmp_3 == null ? null : _tmp_3 != 0;
            final Date _tmpApprovedAt;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfApprovedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfApprovedAt);
            }
            _tmpApprovedAt = RingDamage.TimestampConverter.fromTimestamp(_tmp_4);
            final String _tmpApprovedBy;
            if (_cursor.isNull(_cursorIndexOfApprovedBy)) {
              _tmpApprovedBy = null;
            } else {
              _tmpApprovedBy = _cursor.getString(_cursorIndexOfApprovedBy);
            }
            final String _tmpApproveNote;
            if (_cursor.isNull(_cursorIndexOfApproveNote)) {
              _tmpApproveNote = null;
            } else {
              _tmpApproveNote = _cursor.getString(_cursorIndexOfApproveNote);
            }
            final Integer _tmpPosX;
            if (_cursor.isNull(_cursorIndexOfPosX)) {
              _tmpPosX = null;
            } else {
              _tmpPosX = _cursor.getInt(_cursorIndexOfPosX);
            }
            final Integer _tmpPosY;
            if (_cursor.isNull(_cursorIndexOfPosY)) {
              _tmpPosY = null;
            } else {
              _tmpPosY = _cursor.getInt(_cursorIndexOfPosY);
            }
            final Double _tmpItemSize;
            if (_cursor.isNull(_cursorIndexOfItemSize)) {
              _tmpItemSize = null;
            } else {
              _tmpItemSize = _cursor.getDouble(_cursorIndexOfItemSize);
            }
            final Boolean _tmpIsSynchronized;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIsSynchronized)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsSynchronized);
            }
            _tmpIsSynchronized = _tmp_5 == null ? null : _tmp_5 != 0;
            // The constructor arguments follow the table's column order exactly. Swapping two
            // arguments of the same type, such as posX and posY, would still compile but would mix
            // up the fields.
            _tmpDamage = new RingDamage(_tmpId,_tmpProjectId,_tmpProconId,_tmpRing,_tmpCodeId,_tmpDamagedDuring,_tmpDamageSize,_tmpDescription,_tmpReportedBy,_tmpImagePaths,_tmpIsRepaired,_tmpRepairedAt,_tmpRepairedBy,_tmpRepairDescription,_tmpIsApproved,_tmpApprovedAt,_tmpApprovedBy,_tmpApproveNote,_tmpPosX,_tmpPosY,_tmpItemSize,_tmpIsSynchronized);
          } else {
            _tmpDamage = null;
          }
          final RingDamageCodeAndType _tmpCodeAndType;
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfCodeId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfCodeId);
          }
          // The code is looked up by this row's own codeId. A null codeId gives a null code even
          // when damage is present. A codeId with no row in ring_damage_codes also gives null,
          // because its placeholder was never replaced.
          if (_tmpKey_1 != null) {
            _tmpCodeAndType = _collectionCode.get(_tmpKey_1);
          } else {
            _tmpCodeAndType = null;
          }
          // The wrapper's fields are assigned right after construction, and damage and code can
          // each be null independently of the other.
          _result = new RingDamageWithCode();
          _result.damage = _tmpDamage;
          _result.code = _tmpCodeAndType;
        } else {
          _result = null;
        }
        // The reads change nothing, but the transaction must still be marked successful before the
        // outer finally calls endTransaction.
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

  // Reports whether the project has any damage on the given ring. count(*)>0 makes SQLite return 0
  // or 1: two matching rows give a count of 2, then 2>0 yields 1, which is read here as true. A
  // null projectId matches nothing, so the result is false. ring is a primitive int and is always
  // bound as a number.
  @Override
  public boolean damageWithRingExists(final Long projectId, final int ring) {
    final String _sql = "SELECT count(*)>0 FROM ring_damages WHERE projectId=? and ring=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, ring);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // An aggregate query without GROUP BY returns exactly one row, and the empty-cursor branch
      // falls back to false.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds a damage on one ring of a project whose imagePaths text contains imageName anywhere. The
  // pattern is built in SQL as '%' then the name then '%', so imageName "img7" matches an
  // imagePaths value of "x/img7.png". Because the argument sits inside LIKE, any % or _ in
  // imageName acts as a wildcard, and SQLite's LIKE ignores ASCII letter case by default.
  @Override
  public RingDamageWithCode getDamagesForImage(final Long projectId, final int ring,
      final String imageName) {
    // LIMIT 1 has no ORDER BY, so when several damages match, the query does not fix which one is
    // returned.
    final String _sql = "SELECT * FROM ring_damages WHERE projectId=? AND ring=? AND imagePaths LIKE '%' || ? || '%' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, ring);
    _argIndex = 3;
    // A null imageName makes the concatenated pattern NULL, and LIKE NULL is never true, so no row
    // matches and the method returns null.
    if (imageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageName);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As in getRingDamage, the main read and the relation reads share one transaction, and the
      // helpers open none of their own.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
        final int _cursorIndexOfProconId = CursorUtil.getColumnIndexOrThrow(_cursor, "proconId");
        final int _cursorIndexOfRing = CursorUtil.getColumnIndexOrThrow(_cursor, "ring");
        final int _cursorIndexOfCodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "codeId");
        final int _cursorIndexOfDamagedDuring = CursorUtil.getColumnIndexOrThrow(_cursor, "damagedDuring");
        final int _cursorIndexOfDamageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "damageSize");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfReportedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedBy");
        final int _cursorIndexOfImagePaths = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePaths");
        final int _cursorIndexOfIsRepaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRepaired");
        final int _cursorIndexOfRepairedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "repairedAt");
        final int _cursorIndexOfRepairedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "repairedBy");
        final int _cursorIndexOfRepairDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "repairDescription");
        final int _cursorIndexOfIsApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "isApproved");
        final int _cursorIndexOfApprovedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "approvedAt");
        final int _cursorIndexOfApprovedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "approvedBy");
        final int _cursorIndexOfApproveNote = CursorUtil.getColumnIndexOrThrow(_cursor, "approveNote");
        final int _cursorIndexOfPosX = CursorUtil.getColumnIndexOrThrow(_cursor, "posX");
        final int _cursorIndexOfPosY = CursorUtil.getColumnIndexOrThrow(_cursor, "posY");
        final int _cursorIndexOfItemSize = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSize");
        final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
        // Because of LIMIT 1, at most one row reaches this pass, so the array holds zero or one
        // codeId.
        final LongSparseArray<RingDamageCodeAndType> _collectionCode = new LongSparseArray<RingDamageCodeAndType>();
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          if (_cursor.isNull(_cursorIndexOfCodeId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfCodeId);
          }
          if (_tmpKey != null) {
            _collectionCode.put(_tmpKey, null);
          }
        }
        _cursor.moveToPosition(-1);
        // When the single row has a null codeId, the array stays empty and the helper returns at
        // once without querying.
        __fetchRelationshipringDamageCodesAsdeMtcProconMobileRoomEntityRingDamageCodeAndType(_collectionCode);
        final RingDamageWithCode _result;
        // An empty cursor means no damage on this ring references the image, and null is returned.
        if (_cursor.moveToFirst()) {
          final RingDamage _tmpDamage;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfProconId) && _cursor.isNull(_cursorIndexOfRing) && _cursor.isNull(_cursorIndexOfCodeId) && _cursor.isNull(_cursorIndexOfDamagedDuring) && _cursor.isNull(_cursorIndexOfDamageSize) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfReportedBy) && _cursor.isNull(_cursorIndexOfImagePaths) && _cursor.isNull(_cursorIndexOfIsRepaired) && _cursor.isNull(_cursorIndexOfRepairedAt) && _cursor.isNull(_cursorIndexOfRepairedBy) && _cursor.isNull(_cursorIndexOfRepairDescription) && _cursor.isNull(_cursorIndexOfIsApproved) && _cursor.isNull(_cursorIndexOfApprovedAt) && _cursor.isNull(_cursorIndexOfApprovedBy) && _cursor.isNull(_cursorIndexOfApproveNote) && _cursor.isNull(_cursorIndexOfPosX) && _cursor.isNull(_cursorIndexOfPosY) && _cursor.isNull(_cursorIndexOfItemSize) && _cursor.isNull(_cursorIndexOfIsSynchronized))) {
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
            final Integer _tmpRing;
            if (_cursor.isNull(_cursorIndexOfRing)) {
              _tmpRing = null;
            } else {
              _tmpRing = _cursor.getInt(_cursorIndexOfRing);
            }
            final Long _tmpCodeId;
            if (_cursor.isNull(_cursorIndexOfCodeId)) {
              _tmpCodeId = null;
            } else {
              _tmpCodeId = _cursor.getLong(_cursorIndexOfCodeId);
            }
            final RingDamageProcessType _tmpDamagedDuring;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDamagedDuring)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDamagedDuring);
            }
            _tmpDamagedDuring = RingDamage.RingDamageProcessConverter.fromProcessType(_tmp);
            final Integer _tmpDamageSize;
            if (_cursor.isNull(_cursorIndexOfDamageSize)) {
              _tmpDamageSize = null;
            } else {
              _tmpDamageSize = _cursor.getInt(_cursorIndexOfDamageSize);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpReportedBy;
            if (_cursor.isNull(_cursorIndexOfReportedBy)) {
              _tmpReportedBy = null;
            } else {
              _tmpReportedBy = _cursor.getString(_cursorIndexOfReportedBy);
            }
            final String _tmpImagePaths;
            if (_cursor.isNull(_cursorIndexOfImagePaths)) {
              _tmpImagePaths = null;
            } else {
              _tmpImagePaths = _cursor.getString(_cursorIndexOfImagePaths);
            }
            final Boolean _tmpIsRepaired;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsRepaired)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsRepaired);
            }
            _tmpIsRepaired = _tmp_1 == null ? null : _tmp_1 != 0;
            final Date _tmpRepairedAt;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRepairedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRepairedAt);
            }
            _tmpRepairedAt = RingDamage.TimestampConverter.fromTimestamp(_tmp_2);
            final String _tmpRepairedBy;
            if (_cursor.isNull(_cursorIndexOfRepairedBy)) {
              _tmpRepairedBy = null;
            } else {
              _tmpRepairedBy = _cursor.getString(_cursorIndexOfRepairedBy);
            }
            final String _tmpRepairDescription;
            if (_cursor.isNull(_cursorIndexOfRepairDescription)) {
              _tmpRepairDescription = null;
            } else {
              _tmpRepairDescription = _cursor.getString(_cursorIndexOfRepairDescription);
            }
            final Boolean _tmpIsApproved;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsApproved)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsApproved);
            }
            _tmpIsApproved = _tmp_3 == null ? null : _tmp_3 != 0;
            final Date _tmpApprovedAt;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfApprovedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfApprovedAt);
            }
            _tmpApprovedAt = RingDamage.TimestampConverter.fromTimestamp(_tmp_4);
            final String _tmpApprovedBy;
            if (_cursor.isNull(_cursorIndexOfApprovedBy)) {
              _tmpApprovedBy = null;
            } else {
              _tmpApprovedBy = _cursor.getString(_cursorIndexOfApprovedBy);
            }
            final String _tmpApproveNote;
            if (_cursor.isNull(_cursorIndexOfApproveNote)) {
              _tmpApproveNote = null;
            } else {
              _tmpApproveNote = _cursor.getString(_cursorIndexOfApproveNote);
            }
            final Integer _tmpPosX;
            if (_cursor.isNull(_cursorIndexOfPosX)) {
              _tmpPosX = null;
            } else {
              _tmpPosX = _cursor.getInt(_cursorIndexOfPosX);
            }
            final Integer _tmpPosY;
            if (_cursor.isNull(_cursorIndexOfPosY)) {
              _tmpPosY = null;
            } else {
              _tmpPosY = _cursor.getInt(_cursorIndexOfPosY);
            }
            final Double _tmpItemSize;
            if (_cursor.isNull(_cursorIndexOfItemSize)) {
              _tmpItemSize = null;
            } else {
              _tmpItemSize = _cursor.getDouble(_cursorIndexOfItemSize);
            }
            final Boolean _tmpIsSynchronized;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIsSynchronized)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsSynchronized);
            }
            _tmpIsSynchronized = _tmp_5 == null ? null : _tmp_5 != 0;
            // Rows are mapped column by column here just as in getRingDamage, getDamagesForRing
            // and getExistingRingDamages. A column change must be made in each of these
            // separately.
            _tmpDamage = new RingDamage(_tmpId,_tmpProjectId,_tmpProconId,_tmpRing,_tmpCodeId,_tmpDamagedDuring,_tmpDamageSize,_tmpDescription,_tmpReportedBy,_tmpImagePaths,_tmpIsRepaired,_tmpRepairedAt,_tmpRepairedBy,_tmpRepairDescription,_tmpIsApproved,_tmpApprovedAt,_tmpApprovedBy,_tmpApproveNote,_tmpPosX,_tmpPosY,_tmpItemSize,_tmpIsSynchronized);
          } else {
            _tmpDamage = null;
          }
          final RingDamageCodeAndType _tmpCodeAndType;
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfCodeId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfCodeId);
          }
          // Looks up the code the same way as the single-id read, so a missing or unmatched codeId
          // leaves code null.
          if (_tmpKey_1 != null) {
            _tmpCodeAndType = _collectionCode.get(_tmpKey_1);
          } else {
            _tmpCodeAndType = null;
          }
          _result = new RingDamageWithCode();
          _result.damage = _tmpDamage;
            _result.code = _tmpCodeAndType;
        } else {
          _result = null;
        }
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

  // Returns every damage on one ring of a project, each with its code and damage type, in whatever
  // order SQLite yields them, since the query has no ORDER BY. An empty list, not null, comes back
  // when nothing matches. Damages that share a codeId receive the same RingDamageCodeAndType
  // instance from the array, so changing one item's code object changes it for all of them.
  @Override
  public List<RingDamageWithCode> getDamagesForRing(final Long projectId, final int ring) {
    final String _sql = "SELECT * FROM ring_damages WHERE projectId=? AND ring=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    _argIndex = 2;
    // ring is bound as a number; only projectId can be NULL, in which case the list comes back
    // empty.
    _statement.bindLong(_argIndex, ring);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
        final int _cursorIndexOfProconId = CursorUtil.getColumnIndexOrThrow(_cursor, "proconId");
        final int _cursorIndexOfRing = CursorUtil.getColumnIndexOrThrow(_cursor, "ring");
        final int _cursorIndexOfCodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "codeId");
        final int _cursorIndexOfDamagedDuring = CursorUtil.getColumnIndexOrThrow(_cursor, "damagedDuring");
        final int _cursorIndexOfDamageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "damageSize");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfReportedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedBy");
        final int _cursorIndexOfImagePaths = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePaths");
        final int _cursorIndexOfIsRepaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRepaired");
        final int _cursorIndexOfRepairedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "repairedAt");
        final int _cursorIndexOfRepairedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "repairedBy");
        final int _cursorIndexOfRepairDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "repairDescription");
        final int _cursorIndexOfIsApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "isApproved");
        final int _cursorIndexOfApprovedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "approvedAt");
        final int _cursorIndexOfApprovedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "approvedBy");
        final int _cursorIndexOfApproveNote = CursorUtil.getColumnIndexOrThrow(_cursor, "approveNote");
        final int _cursorIndexOfPosX = CursorUtil.getColumnIndexOrThrow(_cursor, "posX");
        final int _cursorIndexOfPosY = CursorUtil.getColumnIndexOrThrow(_cursor, "posY");
        final int _cursorIndexOfItemSize = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSize");
        final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
        // Keys from all rows of the ring are collected first, so one batched query loads every
        // distinct code instead of one query per damage. For example, ten damages that use two
        // codes put two keys into the array.
        final LongSparseArray<RingDamageCodeAndType> _collectionCode = new LongSparseArray<RingDamageCodeAndType>();
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          if (_cursor.isNull(_cursorIndexOfCodeId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfCodeId);
          }
          if (_tmpKey != null) {
            _collectionCode.put(_tmpKey, null);
          }
        }
        // The rewind is required here. The building loop uses moveToNext, and after the first pass
        // the cursor already sits past the last row, so without the rewind the list would come
        // back empty.
        _cursor.moveToPosition(-1);
        __fetchRelationshipringDamageCodesAsdeMtcProconMobileRoomEntityRingDamageCodeAndType(_collectionCode);
        // Presized to the row count; each row adds exactly one item, even when both its damage and
        // its code are null.
        final List<RingDamageWithCode> _result = new ArrayList<RingDamageWithCode>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final RingDamageWithCode _item;
          final RingDamage _tmpDamage;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfProconId) && _cursor.isNull(_cursorIndexOfRing) && _cursor.isNull(_cursorIndexOfCodeId) && _cursor.isNull(_cursorIndexOfDamagedDuring) && _cursor.isNull(_cursorIndexOfDamageSize) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfReportedBy) && _cursor.isNull(_cursorIndexOfImagePaths) && _cursor.isNull(_cursorIndexOfIsRepaired) && _cursor.isNull(_cursorIndexOfRepairedAt) && _cursor.isNull(_cursorIndexOfRepairedBy) && _cursor.isNull(_cursorIndexOfRepairDescription) && _cursor.isNull(_cursorIndexOfIsApproved) && _cursor.isNull(_cursorIndexOfApprovedAt) && _cursor.isNull(_cursorIndexOfApprovedBy) && _cursor.isNull(_cursorIndexOfApproveNote) && _cursor.isNull(_cursorIndexOfPosX) && _cursor.isNull(_cursorIndexOfPosY) && _cursor.isNull(_cursorIndexOfItemSize) && _cursor.isNull(_cursorIndexOfIsSynchronized))) {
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
            final Integer _tmpRing;
            if (_cursor.isNull(_cursorIndexOfRing)) {
              _tmpRing = null;
            } else {
              _tmpRing = _cursor.getInt(_cursorIndexOfRing);
            }
            final Long _tmpCodeId;
            if (_cursor.isNull(_cursorIndexOfCodeId)) {
              _tmpCodeId = null;
            } else {
              _tmpCodeId = _cursor.getLong(_cursorIndexOfCodeId);
            }
            final RingDamageProcessType _tmpDamagedDuring;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDamagedDuring)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDamagedDuring);
            }
            _tmpDamagedDuring = RingDamage.RingDamageProcessConverter.fromProcessType(_tmp);
            final Integer _tmpDamageSize;
            if (_cursor.isNull(_cursorIndexOfDamageSize)) {
              _tmpDamageSize = null;
            } else {
              _tmpDamageSize = _cursor.getInt(_cursorIndexOfDamageSize);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpReportedBy;
            if (_cursor.isNull(_cursorIndexOfReportedBy)) {
              _tmpReportedBy = null;
            } else {
              _tmpReportedBy = _cursor.getString(_cursorIndexOfReportedBy);
            }
            final String _tmpImagePaths;
            if (_cursor.isNull(_cursorIndexOfImagePaths)) {
              _tmpImagePaths = null;
            } else {
              _tmpImagePaths = _cursor.getString(_cursorIndexOfImagePaths);
            }
            final Boolean _tmpIsRepaired;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsRepaired)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsRepaired);
            }
            _tmpIsRepaired = _tmp_1 == null ? null : _tmp_1 != 0;
            final Date _tmpRepairedAt;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRepairedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRepairedAt);
            }
            _tmpRepairedAt = RingDamage.TimestampConverter.fromTimestamp(_tmp_2);
            final String _tmpRepairedBy;
            if (_cursor.isNull(_cursorIndexOfRepairedBy)) {
              _tmpRepairedBy = null;
            } else {
              _tmpRepairedBy = _cursor.getString(_cursorIndexOfRepairedBy);
            }
            final String _tmpRepairDescription;
            if (_cursor.isNull(_cursorIndexOfRepairDescription)) {
              _tmpRepairDescription = null;
            } else {
              _tmpRepairDescription = _cursor.getString(_cursorIndexOfRepairDescription);
            }
            final Boolean _tmpIsApproved;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsApproved)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsApproved);
            }
            _tmpIsApproved = _tmp_3 == null ? null : _tmp_3 != 0;
            final Date _tmpApprovedAt;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfApprovedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfApprovedAt);
            }
            _tmpApprovedAt = RingDamage.TimestampConverter.fromTimestamp(_tmp_4);
            final String _tmpApprovedBy;
            if (_cursor.isNull(_cursorIndexOfApprovedBy)) {
              _tmpApprovedBy = null;
            } else {
              _tmpApprovedBy = _cursor.getString(_cursorIndexOfApprovedBy);
            }
            final String _tmpApproveNote;
            if (_cursor.isNull(_cursorIndexOfApproveNote)) {
              _tmpApproveNote = null;
            } else {
              _tmpApproveNote = _cursor.getString(_cursorIndexOfApproveNote);
            }
            final Integer _tmpPosX;
            if (_cursor.isNull(_cursorIndexOfPosX)) {
              _tmpPosX = null;
            } else {
              _tmpPosX = _cursor.getInt(_cursorIndexOfPosX);
            }
            final Integer _tmpPosY;
            if (_cursor.isNull(_cursorIndexOfPosY)) {
              _tmpPosY = null;
            } else {
              _tmpPosY = _cursor.getInt(_cursorIndexOfPosY);
            }
            final Double _tmpItemSize;
            if (_cursor.isNull(_cursorIndexOfItemSize)) {
              _tmpItemSize = null;
            } else {
              _tmpItemSize = _cursor.getDouble(_cursorIndexOfItemSize);
            }
            final Boolean _tmpIsSynchronized;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIsSynchronized)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsSynchronized);
            }
            _tmpIsSynchronized = _tmp_5 == null ? null : _tmp_5 != 0;
            _tmpDamage = new RingDamage(_tmpId,_tmpProjectId,_tmpProconId,_tmpRing,_tmpCodeId,_tmpDamagedDuring,_tmpDamageSize,_tmpDescription,_tmpReportedBy,_tmpImagePaths,_tmpIsRepaired,_tmpRepairedAt,_tmpRepairedBy,_tmpRepairDescription,_tmpIsApproved,_tmpApprovedAt,_tmpApprovedBy,_tmpApproveNote,_tmpPosX,_tmpPosY,_tmpItemSize,_tmpIsSynchronized);
          } else {
            _tmpDamage = null;
          }
          final RingDamageCodeAndType _tmpCodeAndType;
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfCodeId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfCodeId);
          }
          if (_tmpKey_1 != null) {
            _tmpCodeAndType = _collectionCode.get(_tmpKey_1);
          } else {
            _tmpCodeAndType = null;
          }
          // A new wrapper is made for each row; only the code object can be shared between rows.
          _item = new RingDamageWithCode();
            _item.damage = _tmpDamage;
            _item.code = _tmpCodeAndType;
          _result.add(_item);
        }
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

  // Returns the bare RingDamage rows of a project with no code or type attached, so one pass and
  // no relation queries are enough. A null projectId gives an empty list. Unlike the relation
  // reads, every row becomes an object, because no all-columns-NULL check is made here.
  @Override
  public List<RingDamage> getExistingRingDamages(final Long projectId) {
    final String _sql = "SELECT * FROM ring_damages WHERE projectId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // false is passed because this method walks the cursor once and never rewinds it.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
        final int _cursorIndexOfProconId = CursorUtil.getColumnIndexOrThrow(_cursor, "proconId");
        final int _cursorIndexOfRing = CursorUtil.getColumnIndexOrThrow(_cursor, "ring");
        final int _cursorIndexOfCodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "codeId");
        final int _cursorIndexOfDamagedDuring = CursorUtil.getColumnIndexOrThrow(_cursor, "damagedDuring");
        final int _cursorIndexOfDamageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "damageSize");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfReportedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedBy");
        final int _cursorIndexOfImagePaths = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePaths");
        final int _cursorIndexOfIsRepaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRepaired");
        final int _cursorIndexOfRepairedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "repairedAt");
        final int _cursorIndexOfRepairedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "repairedBy");
        final int _cursorIndexOfRepairDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "repairDescription");
        final int _cursorIndexOfIsApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "isApproved");
        final int _cursorIndexOfApprovedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "approvedAt");
        final int _cursorIndexOfApprovedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "approvedBy");
        final int _cursorIndexOfApproveNote = CursorUtil.getColumnIndexOrThrow(_cursor, "approveNote");
        final int _cursorIndexOfPosX = CursorUtil.getColumnIndexOrThrow(_cursor, "posX");
        final int _cursorIndexOfPosY = CursorUtil.getColumnIndexOrThrow(_cursor, "posY");
        final int _cursorIndexOfItemSize = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSize");
        final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
        final List<RingDamage> _result = new ArrayList<RingDamage>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final RingDamage _item;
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
          final Integer _tmpRing;
          if (_cursor.isNull(_cursorIndexOfRing)) {
            _tmpRing = null;
          } else {
            _tmpRing = _cursor.getInt(_cursorIndexOfRing);
          }
          final Long _tmpCodeId;
          if (_cursor.isNull(_cursorIndexOfCodeId)) {
            _tmpCodeId = null;
          } else {
            _tmpCodeId = _cursor.getLong(_cursorIndexOfCodeId);
          }
          final RingDamageProcessType _tmpDamagedDuring;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfDamagedDuring)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfDamagedDuring);
          }
          _tmpDamagedDuring = RingDamage.RingDamageProcessConverter.fromProcessType(_tmp);
          final Integer _tmpDamageSize;
          if (_cursor.isNull(_cursorIndexOfDamageSize)) {
            _tmpDamageSize = null;
          } else {
            _tmpDamageSize = _cursor.getInt(_cursorIndexOfDamageSize);
          }
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          final String _tmpReportedBy;
          if (_cursor.isNull(_cursorIndexOfReportedBy)) {
            _tmpReportedBy = null;
          } else {
            _tmpReportedBy = _cursor.getString(_cursorIndexOfReportedBy);
          }
          final String _tmpImagePaths;
          if (_cursor.isNull(_cursorIndexOfImagePaths)) {
            _tmpImagePaths = null;
          } else {
            _tmpImagePaths = _cursor.getString(_cursorIndexOfImagePaths);
          }
          final Boolean _tmpIsRepaired;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfIsRepaired)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRepaired);
          }
          _tmpIsRepaired = _tmp_1 == null ? null : _tmp_1 != 0;
          final Date _tmpRepairedAt;
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfRepairedAt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfRepairedAt);
          }
          _tmpRepairedAt = RingDamage.TimestampConverter.fromTimestamp(_tmp_2);
          final String _tmpRepairedBy;
          if (_cursor.isNull(_cursorIndexOfRepairedBy)) {
            _tmpRepairedBy = null;
          } else {
            _tmpRepairedBy = _cursor.getString(_cursorIndexOfRepairedBy);
          }
          final String _tmpRepairDescription;
          if (_cursor.isNull(_cursorIndexOfRepairDescription)) {
            _tmpRepairDescription = null;
          } else {
            _tmpRepairDescription = _cursor.getString(_cursorIndexOfRepairDescription);
          }
          final Boolean _tmpIsApproved;
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfIsApproved)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsApproved);
          }
          _tmpIsApproved = _tmp_3 == null ? null : _tmp_3 != 0;
          final Date _tmpApprovedAt;
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfApprovedAt)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfApprovedAt);
          }
          _tmpApprovedAt = RingDamage.TimestampConverter.fromTimestamp(_tmp_4);
          final String _tmpApprovedBy;
          if (_cursor.isNull(_cursorIndexOfApprovedBy)) {
            _tmpApprovedBy = null;
          } else {
            _tmpApprovedBy = _cursor.getString(_cursorIndexOfApprovedBy);
          }
          final String _tmpApproveNote;
          if (_cursor.isNull(_cursorIndexOfApproveNote)) {
            _tmpApproveNote = null;
          } else {
            _tmpApproveNote = _cursor.getString(_cursorIndexOfApproveNote);
          }
          final Integer _tmpPosX;
          if (_cursor.isNull(_cursorIndexOfPosX)) {
            _tmpPosX = null;
          } else {
            _tmpPosX = _cursor.getInt(_cursorIndexOfPosX);
          }
          final Integer _tmpPosY;
          if (_cursor.isNull(_cursorIndexOfPosY)) {
            _tmpPosY = null;
          } else {
            _tmpPosY = _cursor.getInt(_cursorIndexOfPosY);
          }
          final Double _tmpItemSize;
          if (_cursor.isNull(_cursorIndexOfItemSize)) {
            _tmpItemSize = null;
          } else {
            _tmpItemSize = _cursor.getDouble(_cursorIndexOfItemSize);
          }
          final Boolean _tmpIsSynchronized;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfIsSynchronized)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsSynchronized);
          }
          _tmpIsSynchronized = _tmp_5 == null ? null : _tmp_5 != 0;
          // Items are added in cursor order; the query has no ORDER BY, so callers should not rely
          // on any particular order.
          _item = new RingDamage(_tmpId,_tmpProjectId,_tmpProconId,_tmpRing,_tmpCodeId,_tmpDamagedDuring,_tmpDamageSize,_tmpDescription,_tmpReportedBy,_tmpImagePaths,_tmpIsRepaired,_tmpRepairedAt,_tmpRepairedBy,_tmpRepairDescription,_tmpIsApproved,_tmpApprovedAt,_tmpApprovedBy,_tmpApproveNote,_tmpPosX,_tmpPosY,_tmpItemSize,_tmpIsSynchronized);
          _result.add(_item);
        }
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

  // Returns an empty list because the converters used above are called directly as static methods
  // on RingDamage's nested classes rather than being supplied to the database as converter
  // instances.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Loads the RingDamageType rows for every ttype key in _map and stores each one in place of its
  // key's null placeholder. It opens no transaction and runs inside the caller's. Its only caller
  // is the code-relation helper below, which fills the keys from the damageType column of the
  // loaded codes.
  private void __fetchRelationshipringDamageTypesAsdeMtcProconMobileRoomEntityRingDamageType(
      @NonNull final ArrayMap<String, RingDamageType> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys, the method returns before building any query.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite limits the number of bound parameters per statement. Past
    // RoomDatabase.MAX_BIND_PARAMETER_CNT keys, RelationUtil.recursiveFetchArrayMap cuts the map
    // into smaller maps, calls this method on each, and copies the results back, so each single
    // query stays under the limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipringDamageTypesAsdeMtcProconMobileRoomEntityRingDamageType(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are listed explicitly, so the fixed indexes 0 to 6 below match this order. ttype
    // serves as both the match key and a field of the type.
    _stringBuilder.append("SELECT `id`,`projectId`,`ttype`,`description`,`fillColor`,`numEdges`,`defaultCode` FROM `ring_damage_types` WHERE `ttype` IN (");
    final int _inputSize = __mapKeySet == null ? 1 : __mapKeySet.size();
    // One placeholder per key: three keys produce IN (?,?,?), and _argCount then equals the key
    // count.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (__mapKeySet == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // Keys are bound in key-set iteration order. The order does not matter, because results are
      // matched back by their ttype value, not by position.
      for (String _item : __mapKeySet) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the ttype column is absent from the result, the method returns and leaves every
      // placeholder null rather than failing.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "ttype");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfProjectId = 1;
      final int _cursorIndexOfType = 2;
      final int _cursorIndexOfDescription = 3;
      final int _cursorIndexOfFillColor = 4;
      final int _cursorIndexOfNumEdges = 5;
      final int _cursorIndexOfDefaultCode = 6;
      // Each cursor row is one type record; rows whose ttype is NULL cannot match a key and are
      // skipped.
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          // Only keys that were asked for are filled. When two type rows share a ttype, the later
          // one in cursor order overwrites the earlier, so one type is kept per key. The match
          // uses ttype alone; projectId is read into the object but plays no part in choosing
          // rows.
          if (_map.containsKey(_tmpKey)) {
            final RingDamageType _item_1;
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
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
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
            // The arguments follow the SELECT column order, id through defaultCode.
            _item_1 = new RingDamageType(_tmpId,_tmpProjectId,_tmpType,_tmpDescription,_tmpFillColor,_tmpNumEdges,_tmpDefaultCode);
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Replaces each null placeholder in _map, keyed by ring damage code id, with a
  // RingDamageCodeAndType that holds the code row and its damage type. Like the type helper, it
  // opens no transaction and relies on the caller's. An empty map returns at once, and an
  // oversized one is split by RelationUtil.recursiveFetchLongSparseArray into chunks under the
  // bind limit.
  private void __fetchRelationshipringDamageCodesAsdeMtcProconMobileRoomEntityRingDamageCodeAndType(
      @NonNull final LongSparseArray<RingDamageCodeAndType> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        __fetchRelationshipringDamageCodesAsdeMtcProconMobileRoomEntityRingDamageCodeAndType(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`projectId`,`proconId`,`name`,`description`,`code`,`damageType`,`ringName`,`segment`,`sortkey`,`xPos`,`yPos`,`itemSize`,`isSynchronized` FROM `ring_damage_codes` WHERE `id` IN (");
    // LongSparseArray keys are primitive longs, so every key binds with bindLong and none can be
    // NULL. For example, codeIds 5 and 9 give IN (?,?) bound to 5 and 9.
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // keyAt walks the array by position from 0 to size minus 1, so the bind index runs from 1 to
    // size.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // true is passed because this cursor is read twice: once to gather damage type keys and once
    // to build the results.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // Without an id column the codes cannot be matched to their keys, so the method returns and
      // the placeholders stay null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfProjectId = 1;
      final int _cursorIndexOfProconId = 2;
      final int _cursorIndexOfName = 3;
      final int _cursorIndexOfDescription = 4;
      final int _cursorIndexOfCode = 5;
      final int _cursorIndexOfDamageType = 6;
      final int _cursorIndexOfRingName = 7;
      final int _cursorIndexOfSegment = 8;
      final int _cursorIndexOfSortkey = 9;
      final int _cursorIndexOfXPos = 10;
      final int _cursorIndexOfYPos = 11;
      final int _cursorIndexOfItemSize = 12;
      final int _cursorIndexOfIsSynchronized = 13;
      // Second-level relation: the damageType strings of the loaded codes become keys, so each
      // distinct type is fetched once by the type helper before any code object is built.
      final ArrayMap<String, RingDamageType> _collectionDamageType = new ArrayMap<String, RingDamageType>();
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfDamageType)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfDamageType);
        }
        if (_tmpKey != null) {
          _collectionDamageType.put(_tmpKey, null);
        }
      }
      // Rewinds so that the building loop starts again from the first code row.
      _cursor.moveToPosition(-1);
      __fetchRelationshipringDamageTypesAsdeMtcProconMobileRoomEntityRingDamageType(_collectionDamageType);
      while (_cursor.moveToNext()) {
        final long _tmpKey_1;
        // The key is read from the id column located by name, and containsKey then skips any row
        // whose id was not requested.
        _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey_1)) {
          final RingDamageCodeAndType _item_1;
          final RingDamageCode _tmpCode;
          // code is null only when all 14 selected columns are NULL; even then, the wrapper is
          // still stored for the key.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfProconId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfDamageType) && _cursor.isNull(_cursorIndexOfRingName) && _cursor.isNull(_cursorIndexOfSegment) && _cursor.isNull(_cursorIndexOfSortkey) && _cursor.isNull(_cursorIndexOfXPos) && _cursor.isNull(_cursorIndexOfYPos) && _cursor.isNull(_cursorIndexOfItemSize) && _cursor.isNull(_cursorIndexOfIsSynchronized))) {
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
            final String _tmpCode_1;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode_1 = null;
            } else {
              _tmpCode_1 = _cursor.getString(_cursorIndexOfCode);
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
            final Boolean _tmpIsSynchronized;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsSynchronized)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsSynchronized);
            }
            _tmpIsSynchronized = _tmp == null ? null : _tmp != 0;
            // The arguments follow the fourteen selected columns in order, and the constructor
            // takes them in that sequence.
            _tmpCode = new RingDamageCode(_tmpId,_tmpProjectId,_tmpProconId,_tmpName,_tmpDescription,_tmpCode_1,_tmpDamageType,_tmpRingName,_tmpSegment,_tmpSortkey,_tmpXPos,_tmpYPos,_tmpItemSize,_tmpIsSynchronized);
          } else {
            _tmpCode = null;
          }
          final RingDamageType _tmpDamageType_1;
          final String _tmpKey_2;
          if (_cursor.isNull(_cursorIndexOfDamageType)) {
            _tmpKey_2 = null;
          } else {
            _tmpKey_2 = _cursor.getString(_cursorIndexOfDamageType);
          }
          // The damage type comes from the already filled _collectionDamageType. A null
          // damageType, or one with no matching ring_damage_types row, leaves damageType null.
          if (_tmpKey_2 != null) {
            _tmpDamageType_1 = _collectionDamageType.get(_tmpKey_2);
          } else {
            _tmpDamageType_1 = null;
          }
          _item_1 = new RingDamageCodeAndType();
          _item_1.code = _tmpCode;
              _item_1.damageType = _tmpDamageType_1;
          // Overwrites the placeholder for this code id; the read methods later fetch it with get
          // on the same key.
          _map.put(_tmpKey_1, _item_1);
        }
      }
    } finally {
      // Closes the cursor on every path, including the early return when the id column is missing.
      _cursor.close();
    }
  }
}
