/*
 * Persists Project rows in the projects table through the Room runtime and reads them back, either
 * alone or joined in memory with rows from six other tables. Writes go through three entity
 * adapters and one shared DELETE statement. Reads run a SELECT on projects and turn each row into
 * a Project. For wrapper results, they first collect parent keys into a LongSparseArray, fill it
 * through a private fetch helper, then rewind the cursor and build the wrappers. The code and
 * damage helpers nest further fetches the same way. Each DAO operation asserts it is not in a
 * suspending transaction and runs inside its own database transaction.
 */
package de.zalteto.procon.mobile.room.dao;

import android.database.Cursor;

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

import de.zalteto.procon.mobile.room.entity.Configuration;
import de.zalteto.procon.mobile.room.entity.Dashboard;
import de.zalteto.procon.mobile.room.entity.ProconData;
import de.zalteto.procon.mobile.room.entity.Project;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.ProjectDashboard;
import de.zalteto.procon.mobile.room.entity.ProjectData;
import de.zalteto.procon.mobile.room.entity.RingDamage;
import de.zalteto.procon.mobile.room.entity.RingDamageCode;
import de.zalteto.procon.mobile.room.entity.RingDamageCodeAndType;
import de.zalteto.procon.mobile.room.entity.RingDamageCodeAndTypeAndProject;
import de.zalteto.procon.mobile.room.entity.RingDamageProcessType;
import de.zalteto.procon.mobile.room.entity.RingDamageType;
import de.zalteto.procon.mobile.room.entity.RingDamageTypeAndProject;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCodeAndProject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

/**
 * Implements ProjectDAO on one RoomDatabase. The adapters and shared statement are created once in
 * the constructor and reused by every call, so an instance is tied to the database passed in.
 * Column names in the SQL strings and in the getColumnIndexOrThrow calls must match the projects
 * schema. If a name is missing, reads throw at the first index lookup, before any row is
 * converted.
 */
@SuppressWarnings("unchecked")
public final class ProjectDAO_Impl implements ProjectDAO {
  /**
   * Database that every statement in this class runs on. It owns the transaction state changed by
   * the beginTransaction, setTransactionSuccessful and endTransaction calls in each method, so
   * every call here shares it, and nested calls join an outer transaction held on the same thread.
   */
  private final RoomDatabase __db;

  /**
   * Writes one whole Project row with INSERT OR REPLACE, binding all 16 columns. Only addProject
   * uses it. It is held for the life of the DAO so its compiled statement can be reused across
   * inserts.
   */
  private final EntityInsertionAdapter<Project> __insertionAdapterOfProject;

  /**
   * Deletes by primary key only. Its bind fills just the id placeholder, so the name, flags and
   * configId of the Project passed in play no part in choosing the row to remove.
   */
  private final EntityDeletionOrUpdateAdapter<Project> __deletionAdapterOfProject;

  /**
   * Rewrites every column of the row whose id equals the Project's id, using UPDATE OR ABORT. Only
   * updateProject uses it. Fields left null in the Project become NULL in the table, since every
   * column is bound.
   */
  private final EntityDeletionOrUpdateAdapter<Project> __updateAdapterOfProject;

  /**
   * Reusable compiled DELETE keyed on configId. One statement object is shared between calls, so
   * each use must follow the order acquire, bind, execute, release, with the release in a finally
   * block so a failure does not keep it checked out.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteProjectsByConfiguration;

  /**
   * Builds the three entity adapters and the shared statement against the given database. No SQL
   * runs in the constructor itself; statements only run when the DAO methods below use these
   * helpers. Each helper asks its createQuery for the SQL text when a statement is needed.
   */
  public ProjectDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert helper. Its bind fills the 16 placeholders in column order and writes SQL NULL for
    // every null field. A missing value is therefore stored as NULL, not replaced with a default,
    // and the read methods turn it back into null.
    this.__insertionAdapterOfProject = new EntityInsertionAdapter<Project>(__db) {
      @Override
      protected String createQuery() {
        // Column names and placeholders must match one to one: 16 names, 16 question marks, bound
        // as 1 = id through 16 = configId. Adding a column means adding a name, a question mark
        // and a bind step together. OR REPLACE means that a row clashing on a key is replaced
        // instead of the insert failing.
        return "INSERT OR REPLACE INTO `projects` (`id`,`name`,`projectTimeZone`,`hasRingDamageViewRight`,`hasRingDamageEditRight`,`hasRingDamageDeleteRight`,`hasShiftReportViewRight`,`hasSegmentTrackingViewRight`,`hasSegmentTrackingEditRight`,`hasSegmentTrackingAdminEditRight`,`hasDiscCutterViewRight`,`hasScraperCutterViewRight`,`hasBucketCutterViewRight`,`hasCutterInventoryViewRight`,`hasEmployeeActivityViewRight`,`configId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Project value) {
        // Null and non-null ids are told apart here because bindLong takes a primitive long.
        // Passing a null Long straight in would throw a NullPointerException on unboxing, so null
        // goes through bindNull instead.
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
        if (value.getProjectTimeZone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProjectTimeZone());
        }
        // Each nullable Boolean flag takes two steps: first to an Integer 1, 0 or null, then bound
        // as a long or as NULL. Example: TRUE binds 1, FALSE binds 0 and null binds NULL. This
        // keeps three states in the column, which the readers below decode again.
        final Integer _tmp;
        if (value.isHasRingDamageViewRight() == null) {
          _tmp = null;
        } else {
          _tmp = value.isHasRingDamageViewRight() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Integer _tmp_1;
        if (value.isHasRingDamageEditRight() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isHasRingDamageEditRight() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.isHasRingDamageDeleteRight() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isHasRingDamageDeleteRight() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.isHasShiftReportViewRight() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.isHasShiftReportViewRight() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.isHasSegmentTrackingViewRight() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.isHasSegmentTrackingViewRight() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.isHasSegmentTrackingEditRight() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isHasSegmentTrackingEditRight() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.isHasSegmentTrackingAdminEditRight() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.isHasSegmentTrackingAdminEditRight() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_6);
        }
        final Integer _tmp_7;
        // Placeholders 11 to 15 hold the disc, scraper and bucket cutter flags and the inventory
        // and activity flags. They are converted exactly like the flags before them; only the
        // getter prefix differs.
        if (value.getHasDiscCutterViewRight() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getHasDiscCutterViewRight() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.getHasScraperCutterViewRight() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getHasScraperCutterViewRight() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_8);
        }
        final Integer _tmp_9;
        if (value.getHasBucketCutterViewRight() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.getHasBucketCutterViewRight() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.getHasCutterInventoryViewRight() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getHasCutterInventoryViewRight() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_10);
        }
        final Integer _tmp_11;
        if (value.getHasEmployeeActivityViewRight() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getHasEmployeeActivityViewRight() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_11);
        }
        // configId is the last insert placeholder, number 16. It is the value that
        // deleteProjectsByConfiguration and getProjectsForConfig later match on, and the key that
        // the configuration fetch uses to attach a Configuration.
        if (value.getConfigId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getConfigId());
        }
      }
    };
    // Delete helper. The DELETE has a single placeholder, so only the id of the passed Project is
    // bound, and any two Project objects with the same id delete the same row.
    this.__deletionAdapterOfProject = new EntityDeletionOrUpdateAdapter<Project>(__db) {
      @Override
      protected String createQuery() {
        // Matches on id alone. If the Project's id is null, the test id = NULL is never true in
        // SQL, so no row is deleted and no error is raised. The caller cannot tell this apart from
        // a successful delete, because deleteProject returns nothing.
        return "DELETE FROM `projects` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Project value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Update helper. It binds all 16 columns for the SET list and the id once more for the WHERE
    // clause, 17 placeholders in total, in the same order as the SQL text below.
    this.__updateAdapterOfProject = new EntityDeletionOrUpdateAdapter<Project>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation undo this statement and throw, instead of
        // replacing another row. The target row is found by id. A Project whose id matches no row
        // changes nothing and raises no error.
        return "UPDATE OR ABORT `projects` SET `id` = ?,`name` = ?,`projectTimeZone` = ?,`hasRingDamageViewRight` = ?,`hasRingDamageEditRight` = ?,`hasRingDamageDeleteRight` = ?,`hasShiftReportViewRight` = ?,`hasSegmentTrackingViewRight` = ?,`hasSegmentTrackingEditRight` = ?,`hasSegmentTrackingAdminEditRight` = ?,`hasDiscCutterViewRight` = ?,`hasScraperCutterViewRight` = ?,`hasBucketCutterViewRight` = ?,`hasCutterInventoryViewRight` = ?,`hasEmployeeActivityViewRight` = ?,`configId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Project value) {
        // Placeholder 1 sets id to the same value that placeholder 17 matches on, so the key
        // itself is rewritten unchanged. A row can therefore not be moved to a new id through this
        // update.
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
        if (value.getProjectTimeZone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProjectTimeZone());
        }
        final Integer _tmp;
        if (value.isHasRingDamageViewRight() == null) {
          _tmp = null;
        } else {
          _tmp = value.isHasRingDamageViewRight() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Integer _tmp_1;
        if (value.isHasRingDamageEditRight() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isHasRingDamageEditRight() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.isHasRingDamageDeleteRight() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isHasRingDamageDeleteRight() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.isHasShiftReportViewRight() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.isHasShiftReportViewRight() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.isHasSegmentTrackingViewRight() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.isHasSegmentTrackingViewRight() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.isHasSegmentTrackingEditRight() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isHasSegmentTrackingEditRight() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.isHasSegmentTrackingAdminEditRight() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.isHasSegmentTrackingAdminEditRight() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getHasDiscCutterViewRight() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getHasDiscCutterViewRight() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.getHasScraperCutterViewRight() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getHasScraperCutterViewRight() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_8);
        }
        final Integer _tmp_9;
        if (value.getHasBucketCutterViewRight() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.getHasBucketCutterViewRight() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.getHasCutterInventoryViewRight() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getHasCutterInventoryViewRight() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_10);
        }
        final Integer _tmp_11;
        if (value.getHasEmployeeActivityViewRight() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getHasEmployeeActivityViewRight() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_11);
        }
        if (value.getConfigId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getConfigId());
        }
        // Placeholder 17 is the WHERE id = ? match. A null id binds NULL here, which matches no
        // row, so such an update affects nothing.
        if (value.getId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getId());
        }
      }
    };
    // Shared DELETE statement for deleteProjectsByConfiguration. Its SQL is built once; acquire
    // hands out the compiled statement and release takes it back for the next call.
    this.__preparedStmtOfDeleteProjectsByConfiguration = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the adapter SQL, the names here are unquoted. Because configId = NULL is never
        // true, passing a null configId deletes nothing, even for projects whose configId is NULL.
        final String _query = "DELETE FROM projects WHERE configId=?";
        return _query;
      }
    };
  }

  /**
   * Inserts one Project, or replaces the existing row with the same key, in its own transaction.
   * Nothing is returned, so the caller does not learn the row id.
   */
  @Override
  public void addProject(final Project project) {
    // Fails at once if the caller is inside a suspending transaction. These methods block and open
    // their own transaction instead of joining that one.
    __db.assertNotSuspendingTransaction();
    // The write runs in a transaction so it commits as one unit. If the caller already holds a
    // transaction on this database on the same thread, this one nests inside it and commits only
    // with the outer one.
    __db.beginTransaction();
    try {
      // Acquires the adapter's shared insert statement, binds the Project through the bind method
      // above, executes the insert and releases the statement again.
      __insertionAdapterOfProject.insert(project);
      // Success is marked only after insert returns. If insert throws, this line is skipped and
      // endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only when it was marked successful, so an
      // exception never leaves it open on this thread.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals project.getId(). The other fields of the argument are ignored,
   * and a missing row is not an error.
   */
  @Override
  public void deleteProject(final Project project) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, 0 or 1 for a primary-key match, but the count
      // is dropped here.
      __deletionAdapterOfProject.handle(project);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites every column of the row with the same id, inside its own transaction. A Project
   * with several null fields clears those columns, because nothing is merged with the stored
   * values.
   */
  @Override
  public void updateProject(final Project project) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds all 17 placeholders and executes. The affected-row count is discarded, so an id that
      // matches no row goes unnoticed by the caller.
      __updateAdapterOfProject.handle(project);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every project row whose configId equals the argument, with one statement inside one
   * transaction. Related rows in other tables are not touched by this method.
   */
  @Override
  public void deleteProjectsByConfiguration(final Long configId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It is returned with release in the outer finally below,
    // so later calls can reuse it even if this one fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProjectsByConfiguration.acquire();
    int _argIndex = 1;
    // A null configId binds NULL, and since configId = NULL is never true, the call then deletes
    // nothing. Example: rows with configId 3, 3 and 5, and an argument of 3, leave only the row
    // with 5.
    if (configId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, configId);
    }
    // The outer try makes sure the statement is released even if beginTransaction or the delete
    // throws. The inner try pairs the transaction's begin with its end.
    try {
      __db.beginTransaction();
      try {
        // Runs the DELETE. The number of removed rows it returns is not used, so zero matches are
        // not reported.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Hands the statement back for reuse. The next call binds its own configId before executing,
      // so this call's value does not carry over.
      __preparedStmtOfDeleteProjectsByConfiguration.release(_stmt);
    }
  }

  /**
   * Looks up one Project by exact name within one configuration and returns it, or null when no
   * row matches. No related rows are loaded, so the cursor is read only once.
   */
  @Override
  public Project getProject(final String name, final Long configId) {
    // If several rows share this name and configId, only the first row the query returns is used.
    // The query has no ORDER BY, so which row that is depends on SQLite.
    final String _sql = "SELECT * FROM projects WHERE name=? AND configId=?";
    // Takes a query object from Room's pool, sized for two arguments. It is released in the
    // finally block after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (configId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, configId);
    }
    __db.assertNotSuspendingTransaction();
    // Even this single-row read runs inside a transaction, so the SELECT and the conversion see
    // one consistent state of the table.
    __db.beginTransaction();
    try {
      // false is passed for maybeCopy. Throughout this class, true is passed exactly where the
      // cursor is walked twice (once for keys, once for results), and this method walks it once.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column indexes are looked up by name once, before any row is read. A column missing from
        // projects makes getColumnIndexOrThrow throw here, and the finally blocks still clean up.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfProjectTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTimeZone");
        final int _cursorIndexOfHasRingDamageViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageViewRight");
        final int _cursorIndexOfHasRingDamageEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageEditRight");
        final int _cursorIndexOfHasRingDamageDeleteRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageDeleteRight");
        final int _cursorIndexOfHasShiftReportViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShiftReportViewRight");
        final int _cursorIndexOfHasSegmentTrackingViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingViewRight");
        final int _cursorIndexOfHasSegmentTrackingEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingEditRight");
        final int _cursorIndexOfHasSegmentTrackingAdminEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingAdminEditRight");
        final int _cursorIndexOfHasDiscCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDiscCutterViewRight");
        final int _cursorIndexOfHasScraperCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScraperCutterViewRight");
        final int _cursorIndexOfHasBucketCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBucketCutterViewRight");
        final int _cursorIndexOfHasCutterInventoryViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCutterInventoryViewRight");
        final int _cursorIndexOfHasEmployeeActivityViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEmployeeActivityViewRight");
        final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "configId");
        final Project _result;
        // moveToFirst returns false for an empty result, which gives null. When it succeeds, only
        // that first row is converted and any further rows are ignored.
        if (_cursor.moveToFirst()) {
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
          final String _tmpProjectTimeZone;
          if (_cursor.isNull(_cursorIndexOfProjectTimeZone)) {
            _tmpProjectTimeZone = null;
          } else {
            _tmpProjectTimeZone = _cursor.getString(_cursorIndexOfProjectTimeZone);
          }
          // Each flag is read as an Integer first so that SQL NULL stays null. Otherwise any
          // non-zero value counts as true. Example: a stored 2 gives TRUE, 0 gives FALSE and NULL
          // gives null.
          final Boolean _tmpHasRingDamageViewRight;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfHasRingDamageViewRight)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfHasRingDamageViewRight);
          }
          if (_tmp == null) {
            _tmpHasRingDamageViewRight = null;
          } else {
            _tmpHasRingDamageViewRight = _tmp != 0;
          }
          final Boolean _tmpHasRingDamageEditRight;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfHasRingDamageEditRight)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasRingDamageEditRight);
          }
          if (_tmp_1 == null) {
            _tmpHasRingDamageEditRight = null;
          } else {
            _tmpHasRingDamageEditRight = _tmp_1 != 0;
          }
          final Boolean _tmpHasRingDamageDeleteRight;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasRingDamageDeleteRight);
          }
          if (_tmp_2 == null) {
            _tmpHasRingDamageDeleteRight = null;
          } else {
            _tmpHasRingDamageDeleteRight = _tmp_2 != 0;
          }
          final Boolean _tmpHasShiftReportViewRight;
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfHasShiftReportViewRight)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasShiftReportViewRight);
          }
          if (_tmp_3 == null) {
            _tmpHasShiftReportViewRight = null;
          } else {
            _tmpHasShiftReportViewRight = _tmp_3 != 0;
          }
          final Boolean _tmpHasSegmentTrackingViewRight;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingViewRight);
          }
          if (_tmp_4 == null) {
            _tmpHasSegmentTrackingViewRight = null;
          } else {
            _tmpHasSegmentTrackingViewRight = _tmp_4 != 0;
          }
          final Boolean _tmpHasSegmentTrackingEditRight;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingEditRight);
          }
          if (_tmp_5 == null) {
            _tmpHasSegmentTrackingEditRight = null;
          } else {
            _tmpHasSegmentTrackingEditRight = _tmp_5 != 0;
          }
          final Boolean _tmpHasSegmentTrackingAdminEditRight;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingAdminEditRight);
          }
          if (_tmp_6 == null) {
            _tmpHasSegmentTrackingAdminEditRight = null;
          } else {
            _tmpHasSegmentTrackingAdminEditRight = _tmp_6 != 0;
          }
          final Boolean _tmpHasDiscCutterViewRight;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfHasDiscCutterViewRight)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfHasDiscCutterViewRight);
          }
          if (_tmp_7 == null) {
            _tmpHasDiscCutterViewRight = null;
          } else {
            _tmpHasDiscCutterViewRight = _tmp_7 != 0;
          }
          final Boolean _tmpHasScraperCutterViewRight;
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfHasScraperCutterViewRight)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasScraperCutterViewRight);
          }
          if (_tmp_8 == null) {
            _tmpHasScraperCutterViewRight = null;
          } else {
            _tmpHasScraperCutterViewRight = _tmp_8 != 0;
          }
          final Boolean _tmpHasBucketCutterViewRight;
          final Integer _tmp_9;
          if (_cursor.isNull(_cursorIndexOfHasBucketCutterViewRight)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasBucketCutterViewRight);
          }
          if (_tmp_9 == null) {
            _tmpHasBucketCutterViewRight = null;
          } else {
            _tmpHasBucketCutterViewRight = _tmp_9 != 0;
          }
          final Boolean _tmpHasCutterInventoryViewRight;
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasCutterInventoryViewRight);
          }
          if (_tmp_10 == null) {
            _tmpHasCutterInventoryViewRight = null;
          } else {
            _tmpHasCutterInventoryViewRight = _tmp_10 != 0;
          }
          final Boolean _tmpHasEmployeeActivityViewRight;
          final Integer _tmp_11;
          if (_cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getInt(_cursorIndexOfHasEmployeeActivityViewRight);
          }
          if (_tmp_11 == null) {
            _tmpHasEmployeeActivityViewRight = null;
          } else {
            _tmpHasEmployeeActivityViewRight = _tmp_11 != 0;
          }
          final Long _tmpConfigId;
          if (_cursor.isNull(_cursorIndexOfConfigId)) {
            _tmpConfigId = null;
          } else {
            _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
          }
          // Constructor arguments do not follow column order. The shift-report right and configId
          // come before the segment-tracking flags, and the ring-damage delete right comes last. A
          // new column therefore means editing both the column reads and this argument list with
          // care.
          _result = new Project(_tmpId,_tmpName,_tmpProjectTimeZone,_tmpHasRingDamageViewRight,_tmpHasRingDamageEditRight,_tmpHasShiftReportViewRight,_tmpConfigId,_tmpHasSegmentTrackingViewRight,_tmpHasSegmentTrackingEditRight,_tmpHasSegmentTrackingAdminEditRight,_tmpHasDiscCutterViewRight,_tmpHasScraperCutterViewRight,_tmpHasBucketCutterViewRight,_tmpHasCutterInventoryViewRight,_tmpHasEmployeeActivityViewRight,_tmpHasRingDamageDeleteRight);
        } else {
          _result = null;
        }
        // Marked successful just before returning. The finally blocks then close the cursor,
        // release the query and commit, in that order.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed first, then the pooled query is returned. Both run whether the read
        // succeeded or threw.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the read transaction last, after the cursor is already closed.
      __db.endTransaction();
    }
  }

  /**
   * Loads the project with the given id together with its Configuration, or returns null when no
   * row has that id. Rows are read twice: first to collect the configId key, then to build the
   * wrapper.
   */
  @Override
  public ProjectConfiguration getProject(final Long id) {
    final String _sql = "SELECT * FROM projects WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // true is passed for maybeCopy because the cursor is rewound and read a second time below.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfProjectTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTimeZone");
        final int _cursorIndexOfHasRingDamageViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageViewRight");
        final int _cursorIndexOfHasRingDamageEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageEditRight");
        final int _cursorIndexOfHasRingDamageDeleteRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageDeleteRight");
        final int _cursorIndexOfHasShiftReportViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShiftReportViewRight");
        final int _cursorIndexOfHasSegmentTrackingViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingViewRight");
        final int _cursorIndexOfHasSegmentTrackingEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingEditRight");
        final int _cursorIndexOfHasSegmentTrackingAdminEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingAdminEditRight");
        final int _cursorIndexOfHasDiscCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDiscCutterViewRight");
        final int _cursorIndexOfHasScraperCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScraperCutterViewRight");
        final int _cursorIndexOfHasBucketCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBucketCutterViewRight");
        final int _cursorIndexOfHasCutterInventoryViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCutterInventoryViewRight");
        final int _cursorIndexOfHasEmployeeActivityViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEmployeeActivityViewRight");
        final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "configId");
        // Maps configId to Configuration. Keys are added now with null values and filled by the
        // fetch helper. A key that still maps to null afterwards means no configurations row had
        // that id.
        final LongSparseArray<Configuration> _collectionConfiguration = new LongSparseArray<Configuration>();
        // The first pass reads only configId. An id lookup is expected to return at most one row,
        // but every row is visited.
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          if (_cursor.isNull(_cursorIndexOfConfigId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfConfigId);
          }
          // A row with a null configId adds no key, so it triggers no lookup and later gets a null
          // configuration.
          if (_tmpKey != null) {
            _collectionConfiguration.put(_tmpKey, null);
          }
        }
        // Rewinds to before the first row, undoing the first pass, so the code below starts again
        // from a known position.
        _cursor.moveToPosition(-1);
        // Runs one SELECT on configurations for the collected ids and replaces each null value
        // with the loaded Configuration.
        __fetchRelationshipconfigurationsAsdeMtcProconMobileRoomEntityConfiguration(_collectionConfiguration);
        final ProjectConfiguration _result;
        // No row gives a null result. Otherwise only the first row is wrapped.
        if (_cursor.moveToFirst()) {
          final Project _tmpProject;
          // The Project is built unless every one of the 16 columns is NULL; in that case the
          // wrapper gets a null project. A row with any non-null column yields a Project, even if
          // its id is null.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfProjectTimeZone) && _cursor.isNull(_cursorIndexOfHasRingDamageViewRight) && _cursor.isNull(_cursorIndexOfHasRingDamageEditRight) && _cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight) && _cursor.isNull(_cursorIndexOfHasShiftReportViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight) && _cursor.isNull(_cursorIndexOfHasDiscCutterViewRight) && _cursor.isNull(_cursorIndexOfHasScraperCutterViewRight) && _cursor.isNull(_cursorIndexOfHasBucketCutterViewRight) && _cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight) && _cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight) && _cursor.isNull(_cursorIndexOfConfigId))) {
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
            final String _tmpProjectTimeZone;
            if (_cursor.isNull(_cursorIndexOfProjectTimeZone)) {
              _tmpProjectTimeZone = null;
            } else {
              _tmpProjectTimeZone = _cursor.getString(_cursorIndexOfProjectTimeZone);
            }
            final Boolean _tmpHasRingDamageViewRight;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageViewRight)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasRingDamageViewRight);
            }
            if (_tmp == null) {
              _tmpHasRingDamageViewRight = null;
            } else {
              _tmpHasRingDamageViewRight = _tmp != 0;
            }
            final Boolean _tmpHasRingDamageEditRight;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageEditRight)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasRingDamageEditRight);
            }
            if (_tmp_1 == null) {
              _tmpHasRingDamageEditRight = null;
            } else {
              _tmpHasRingDamageEditRight = _tmp_1 != 0;
            }
            final Boolean _tmpHasRingDamageDeleteRight;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasRingDamageDeleteRight);
            }
            if (_tmp_2 == null) {
              _tmpHasRingDamageDeleteRight = null;
            } else {
              _tmpHasRingDamageDeleteRight = _tmp_2 != 0;
            }
            final Boolean _tmpHasShiftReportViewRight;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHasShiftReportViewRight)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfHasShiftReportViewRight);
            }
            if (_tmp_3 == null) {
              _tmpHasShiftReportViewRight = null;
            } else {
              _tmpHasShiftReportViewRight = _tmp_3 != 0;
            }
            final Boolean _tmpHasSegmentTrackingViewRight;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingViewRight);
            }
            if (_tmp_4 == null) {
              _tmpHasSegmentTrackingViewRight = null;
            } else {
              _tmpHasSegmentTrackingViewRight = _tmp_4 != 0;
            }
            final Boolean _tmpHasSegmentTrackingEditRight;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingEditRight);
            }
            if (_tmp_5 == null) {
              _tmpHasSegmentTrackingEditRight = null;
            } else {
              _tmpHasSegmentTrackingEditRight = _tmp_5 != 0;
            }
            final Boolean _tmpHasSegmentTrackingAdminEditRight;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingAdminEditRight);
            }
            if (_tmp_6 == null) {
              _tmpHasSegmentTrackingAdminEditRight = null;
            } else {
              _tmpHasSegmentTrackingAdminEditRight = _tmp_6 != 0;
            }
            final Boolean _tmpHasDiscCutterViewRight;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHasDiscCutterViewRight)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasDiscCutterViewRight);
            }
            if (_tmp_7 == null) {
              _tmpHasDiscCutterViewRight = null;
            } else {
              _tmpHasDiscCutterViewRight = _tmp_7 != 0;
            }
            final Boolean _tmpHasScraperCutterViewRight;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfHasScraperCutterViewRight)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasScraperCutterViewRight);
            }
            if (_tmp_8 == null) {
              _tmpHasScraperCutterViewRight = null;
            } else {
              _tmpHasScraperCutterViewRight = _tmp_8 != 0;
            }
            final Boolean _tmpHasBucketCutterViewRight;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfHasBucketCutterViewRight)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfHasBucketCutterViewRight);
            }
            if (_tmp_9 == null) {
              _tmpHasBucketCutterViewRight = null;
            } else {
              _tmpHasBucketCutterViewRight = _tmp_9 != 0;
            }
            final Boolean _tmpHasCutterInventoryViewRight;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfHasCutterInventoryViewRight);
            }
            if (_tmp_10 == null) {
              _tmpHasCutterInventoryViewRight = null;
            } else {
              _tmpHasCutterInventoryViewRight = _tmp_10 != 0;
            }
            final Boolean _tmpHasEmployeeActivityViewRight;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfHasEmployeeActivityViewRight);
            }
            if (_tmp_11 == null) {
              _tmpHasEmployeeActivityViewRight = null;
            } else {
              _tmpHasEmployeeActivityViewRight = _tmp_11 != 0;
            }
            final Long _tmpConfigId;
            if (_cursor.isNull(_cursorIndexOfConfigId)) {
              _tmpConfigId = null;
            } else {
              _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
            }
            // Same argument order as in the other readers: the shift-report right and configId
            // come before the segment-tracking flags, and the delete right comes last.
            _tmpProject = new Project(_tmpId,_tmpName,_tmpProjectTimeZone,_tmpHasRingDamageViewRight,_tmpHasRingDamageEditRight,_tmpHasShiftReportViewRight,_tmpConfigId,_tmpHasSegmentTrackingViewRight,_tmpHasSegmentTrackingEditRight,_tmpHasSegmentTrackingAdminEditRight,_tmpHasDiscCutterViewRight,_tmpHasScraperCutterViewRight,_tmpHasBucketCutterViewRight,_tmpHasCutterInventoryViewRight,_tmpHasEmployeeActivityViewRight,_tmpHasRingDamageDeleteRight);
          }  else  {
            _tmpProject = null;
          }
          // configId is read a second time here, now as the key into the filled map.
          final Configuration _tmpConfiguration;
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfConfigId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfConfigId);
          }
          if (_tmpKey_1 != null) {
            // Takes the configuration filled earlier. A configId with no matching configurations
            // row was left null, so the wrapper's configuration is null too.
            _tmpConfiguration = _collectionConfiguration.get(_tmpKey_1);
          }  else  {
            _tmpConfiguration = null;
          }
          // Wrapper fields are assigned directly. A wrapper exists even when both the project and
          // the configuration are null, because a row was found.
          _result = new ProjectConfiguration();
          _result.project = _tmpProject;
          _result.configuration = _tmpConfiguration;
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

  /**
   * Returns every project of one configuration as plain Project objects, without related rows, in
   * name order. A null configId matches nothing and yields an empty list.
   */
  @Override
  public List<Project> getProjectsForConfig(final Long configId) {
    // Sorting by configId first has no effect here, since all returned rows share the same
    // configId; the order that matters is by name.
    final String _sql = "SELECT * FROM projects WHERE configId=?  order by configId, name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (configId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, configId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfProjectTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTimeZone");
        final int _cursorIndexOfHasRingDamageViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageViewRight");
        final int _cursorIndexOfHasRingDamageEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageEditRight");
        final int _cursorIndexOfHasRingDamageDeleteRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageDeleteRight");
        final int _cursorIndexOfHasShiftReportViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShiftReportViewRight");
        final int _cursorIndexOfHasSegmentTrackingViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingViewRight");
        final int _cursorIndexOfHasSegmentTrackingEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingEditRight");
        final int _cursorIndexOfHasSegmentTrackingAdminEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingAdminEditRight");
        final int _cursorIndexOfHasDiscCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDiscCutterViewRight");
        final int _cursorIndexOfHasScraperCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScraperCutterViewRight");
        final int _cursorIndexOfHasBucketCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBucketCutterViewRight");
        final int _cursorIndexOfHasCutterInventoryViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCutterInventoryViewRight");
        final int _cursorIndexOfHasEmployeeActivityViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEmployeeActivityViewRight");
        final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "configId");
        // The list is sized to the row count up front. An empty result gives an empty list, never
        // null.
        final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
        // Single pass: each row becomes one Project. There is no all-NULL check here, so every
        // returned row produces a non-null element.
        while (_cursor.moveToNext()) {
          final Project _item;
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
          final String _tmpProjectTimeZone;
          if (_cursor.isNull(_cursorIndexOfProjectTimeZone)) {
            _tmpProjectTimeZone = null;
          } else {
            _tmpProjectTimeZone = _cursor.getString(_cursorIndexOfProjectTimeZone);
          }
          final Boolean _tmpHasRingDamageViewRight;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfHasRingDamageViewRight)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfHasRingDamageViewRight);
          }
          if (_tmp == null) {
            _tmpHasRingDamageViewRight = null;
          } else {
            _tmpHasRingDamageViewRight = _tmp != 0;
          }
          final Boolean _tmpHasRingDamageEditRight;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfHasRingDamageEditRight)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasRingDamageEditRight);
          }
          if (_tmp_1 == null) {
            _tmpHasRingDamageEditRight = null;
          } else {
            _tmpHasRingDamageEditRight = _tmp_1 != 0;
          }
          final Boolean _tmpHasRingDamageDeleteRight;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasRingDamageDeleteRight);
          }
          if (_tmp_2 == null) {
            _tmpHasRingDamageDeleteRight = null;
          } else {
            _tmpHasRingDamageDeleteRight = _tmp_2 != 0;
          }
          final Boolean _tmpHasShiftReportViewRight;
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfHasShiftReportViewRight)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasShiftReportViewRight);
          }
          if (_tmp_3 == null) {
            _tmpHasShiftReportViewRight = null;
          } else {
            _tmpHasShiftReportViewRight = _tmp_3 != 0;
          }
          final Boolean _tmpHasSegmentTrackingViewRight;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingViewRight);
          }
          if (_tmp_4 == null) {
            _tmpHasSegmentTrackingViewRight = null;
          } else {
            _tmpHasSegmentTrackingViewRight = _tmp_4 != 0;
          }
          final Boolean _tmpHasSegmentTrackingEditRight;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingEditRight);
          }
          if (_tmp_5 == null) {
            _tmpHasSegmentTrackingEditRight = null;
          } else {
            _tmpHasSegmentTrackingEditRight = _tmp_5 != 0;
          }
          final Boolean _tmpHasSegmentTrackingAdminEditRight;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingAdminEditRight);
          }
          if (_tmp_6 == null) {
            _tmpHasSegmentTrackingAdminEditRight = null;
          } else {
            _tmpHasSegmentTrackingAdminEditRight = _tmp_6 != 0;
          }
          final Boolean _tmpHasDiscCutterViewRight;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfHasDiscCutterViewRight)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfHasDiscCutterViewRight);
          }
          if (_tmp_7 == null) {
            _tmpHasDiscCutterViewRight = null;
          } else {
            _tmpHasDiscCutterViewRight = _tmp_7 != 0;
          }
          final Boolean _tmpHasScraperCutterViewRight;
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfHasScraperCutterViewRight)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasScraperCutterViewRight);
          }
          if (_tmp_8 == null) {
            _tmpHasScraperCutterViewRight = null;
          } else {
            _tmpHasScraperCutterViewRight = _tmp_8 != 0;
          }
          final Boolean _tmpHasBucketCutterViewRight;
          final Integer _tmp_9;
          if (_cursor.isNull(_cursorIndexOfHasBucketCutterViewRight)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasBucketCutterViewRight);
          }
          if (_tmp_9 == null) {
            _tmpHasBucketCutterViewRight = null;
          } else {
            _tmpHasBucketCutterViewRight = _tmp_9 != 0;
          }
          final Boolean _tmpHasCutterInventoryViewRight;
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasCutterInventoryViewRight);
          }
          if (_tmp_10 == null) {
            _tmpHasCutterInventoryViewRight = null;
          } else {
            _tmpHasCutterInventoryViewRight = _tmp_10 != 0;
          }
          final Boolean _tmpHasEmployeeActivityViewRight;
          final Integer _tmp_11;
          if (_cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getInt(_cursorIndexOfHasEmployeeActivityViewRight);
          }
          if (_tmp_11 == null) {
            _tmpHasEmployeeActivityViewRight = null;
          } else {
            _tmpHasEmployeeActivityViewRight = _tmp_11 != 0;
          }
          final Long _tmpConfigId;
          if (_cursor.isNull(_cursorIndexOfConfigId)) {
            _tmpConfigId = null;
          } else {
            _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
          }
          _item = new Project(_tmpId,_tmpName,_tmpProjectTimeZone,_tmpHasRingDamageViewRight,_tmpHasRingDamageEditRight,_tmpHasShiftReportViewRight,_tmpConfigId,_tmpHasSegmentTrackingViewRight,_tmpHasSegmentTrackingEditRight,_tmpHasSegmentTrackingAdminEditRight,_tmpHasDiscCutterViewRight,_tmpHasScraperCutterViewRight,_tmpHasBucketCutterViewRight,_tmpHasCutterInventoryViewRight,_tmpHasEmployeeActivityViewRight,_tmpHasRingDamageDeleteRight);
          // Items are appended in cursor order, which keeps the SQL's name ordering.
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

  /**
   * Returns every project in the table with its Configuration, ordered by configId then name. It
   * uses the same two-pass key collection as getProject(Long), but builds one wrapper per row.
   */
  @Override
  public List<ProjectConfiguration> getProjects() {
    // No filter and no parameters. Rows with a NULL configId sort before the others, because
    // SQLite orders NULL first in ascending order.
    final String _sql = "SELECT * FROM projects  order by configId, name";
    // Zero arguments, so the pooled query carries no bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // true is passed for maybeCopy because the cursor is walked twice.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfProjectTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTimeZone");
        final int _cursorIndexOfHasRingDamageViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageViewRight");
        final int _cursorIndexOfHasRingDamageEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageEditRight");
        final int _cursorIndexOfHasRingDamageDeleteRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageDeleteRight");
        final int _cursorIndexOfHasShiftReportViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShiftReportViewRight");
        final int _cursorIndexOfHasSegmentTrackingViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingViewRight");
        final int _cursorIndexOfHasSegmentTrackingEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingEditRight");
        final int _cursorIndexOfHasSegmentTrackingAdminEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingAdminEditRight");
        final int _cursorIndexOfHasDiscCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDiscCutterViewRight");
        final int _cursorIndexOfHasScraperCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScraperCutterViewRight");
        final int _cursorIndexOfHasBucketCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBucketCutterViewRight");
        final int _cursorIndexOfHasCutterInventoryViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCutterInventoryViewRight");
        final int _cursorIndexOfHasEmployeeActivityViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEmployeeActivityViewRight");
        final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "configId");
        // Holds one entry per distinct configId across all projects, so a configuration shared by
        // many projects is fetched only once. Example: projects with configIds 3, 3 and 5 give
        // keys {3, 5} and a query with two placeholders.
        final LongSparseArray<Configuration> _collectionConfiguration = new LongSparseArray<Configuration>();
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          if (_cursor.isNull(_cursorIndexOfConfigId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfConfigId);
          }
          if (_tmpKey != null) {
            // Putting an existing key again just sets it back to null, which is harmless because
            // the fetch has not filled anything yet.
            _collectionConfiguration.put(_tmpKey, null);
          }
        }
        // Rewinding is needed here. Without it, the second while loop would find the cursor
        // already past the last row and return an empty list.
        _cursor.moveToPosition(-1);
        // Fills the configuration map before any wrapper is built, so each wrapper can take its
        // Configuration by key.
        __fetchRelationshipconfigurationsAsdeMtcProconMobileRoomEntityConfiguration(_collectionConfiguration);
        // Capacity is the number of project rows, and the list gets exactly one wrapper per row.
        final List<ProjectConfiguration> _result = new ArrayList<ProjectConfiguration>(_cursor.getCount());
        // The second pass builds the Project and looks up its configuration for each row, in
        // cursor order.
        while (_cursor.moveToNext()) {
          final ProjectConfiguration _item;
          final Project _tmpProject;
          // A wrapper is still added for an all-NULL row, just with a null project, so the list
          // size always equals the row count.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfProjectTimeZone) && _cursor.isNull(_cursorIndexOfHasRingDamageViewRight) && _cursor.isNull(_cursorIndexOfHasRingDamageEditRight) && _cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight) && _cursor.isNull(_cursorIndexOfHasShiftReportViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight) && _cursor.isNull(_cursorIndexOfHasDiscCutterViewRight) && _cursor.isNull(_cursorIndexOfHasScraperCutterViewRight) && _cursor.isNull(_cursorIndexOfHasBucketCutterViewRight) && _cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight) && _cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight) && _cursor.isNull(_cursorIndexOfConfigId))) {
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
            final String _tmpProjectTimeZone;
            if (_cursor.isNull(_cursorIndexOfProjectTimeZone)) {
              _tmpProjectTimeZone = null;
            } else {
              _tmpProjectTimeZone = _cursor.getString(_cursorIndexOfProjectTimeZone);
            }
            final Boolean _tmpHasRingDamageViewRight;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageViewRight)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasRingDamageViewRight);
            }
            if (_tmp == null) {
              _tmpHasRingDamageViewRight = null;
            } else {
              _tmpHasRingDamageViewRight = _tmp != 0;
            }
            final Boolean _tmpHasRingDamageEditRight;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageEditRight)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasRingDamageEditRight);
            }
            if (_tmp_1 == null) {
              _tmpHasRingDamageEditRight = null;
            } else {
              _tmpHasRingDamageEditRight = _tmp_1 != 0;
            }
            final Boolean _tmpHasRingDamageDeleteRight;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasRingDamageDeleteRight);
            }
            if (_tmp_2 == null) {
              _tmpHasRingDamageDeleteRight = null;
            } else {
              _tmpHasRingDamageDeleteRight = _tmp_2 != 0;
            }
            final Boolean _tmpHasShiftReportViewRight;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHasShiftReportViewRight)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfHasShiftReportViewRight);
            }
            if (_tmp_3 == null) {
              _tmpHasShiftReportViewRight = null;
            } else {
              _tmpHasShiftReportViewRight = _tmp_3 != 0;
            }
            final Boolean _tmpHasSegmentTrackingViewRight;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingViewRight);
            }
            if (_tmp_4 == null) {
              _tmpHasSegmentTrackingViewRight = null;
            } else {
              _tmpHasSegmentTrackingViewRight = _tmp_4 != 0;
            }
            final Boolean _tmpHasSegmentTrackingEditRight;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingEditRight);
            }
            if (_tmp_5 == null) {
              _tmpHasSegmentTrackingEditRight = null;
            } else {
              _tmpHasSegmentTrackingEditRight = _tmp_5 != 0;
            }
            final Boolean _tmpHasSegmentTrackingAdminEditRight;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingAdminEditRight);
            }
            if (_tmp_6 == null) {
              _tmpHasSegmentTrackingAdminEditRight = null;
            } else {
              _tmpHasSegmentTrackingAdminEditRight = _tmp_6 != 0;
            }
            final Boolean _tmpHasDiscCutterViewRight;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHasDiscCutterViewRight)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasDiscCutterViewRight);
            }
            if (_tmp_7 == null) {
              _tmpHasDiscCutterViewRight = null;
            } else {
              _tmpHasDiscCutterViewRight = _tmp_7 != 0;
            }
            final Boolean _tmpHasScraperCutterViewRight;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfHasScraperCutterViewRight)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasScraperCutterViewRight);
            }
            if (_tmp_8 == null) {
              _tmpHasScraperCutterViewRight = null;
            } else {
              _tmpHasScraperCutterViewRight = _tmp_8 != 0;
            }
            final Boolean _tmpHasBucketCutterViewRight;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfHasBucketCutterViewRight)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfHasBucketCutterViewRight);
            }
            if (_tmp_9 == null) {
              _tmpHasBucketCutterViewRight = null;
            } else {
              _tmpHasBucketCutterViewRight = _tmp_9 != 0;
            }
            final Boolean _tmpHasCutterInventoryViewRight;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfHasCutterInventoryViewRight);
            }
            if (_tmp_10 == null) {
              _tmpHasCutterInventoryViewRight = null;
            } else {
              _tmpHasCutterInventoryViewRight = _tmp_10 != 0;
            }
            final Boolean _tmpHasEmployeeActivityViewRight;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfHasEmployeeActivityViewRight);
            }
            if (_tmp_11 == null) {
              _tmpHasEmployeeActivityViewRight = null;
            } else {
              _tmpHasEmployeeActivityViewRight = _tmp_11 != 0;
            }
            final Long _tmpConfigId;
            if (_cursor.isNull(_cursorIndexOfConfigId)) {
              _tmpConfigId = null;
            } else {
              _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
            }
            _tmpProject = new Project(_tmpId,_tmpName,_tmpProjectTimeZone,_tmpHasRingDamageViewRight,_tmpHasRingDamageEditRight,_tmpHasShiftReportViewRight,_tmpConfigId,_tmpHasSegmentTrackingViewRight,_tmpHasSegmentTrackingEditRight,_tmpHasSegmentTrackingAdminEditRight,_tmpHasDiscCutterViewRight,_tmpHasScraperCutterViewRight,_tmpHasBucketCutterViewRight,_tmpHasCutterInventoryViewRight,_tmpHasEmployeeActivityViewRight,_tmpHasRingDamageDeleteRight);
          }  else  {
            _tmpProject = null;
          }
          final Configuration _tmpConfiguration;
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfConfigId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfConfigId);
          }
          if (_tmpKey_1 != null) {
            // Shared configurations are the same object across wrappers: every project with
            // configId 3 gets the instance stored under key 3.
            _tmpConfiguration = _collectionConfiguration.get(_tmpKey_1);
          }  else  {
            _tmpConfiguration = null;
          }
          // Each row yields a new wrapper, appended in cursor order, so the list keeps the
          // configId, name ordering of the SQL.
          _item = new ProjectConfiguration();
          _item.project = _tmpProject;
          _item.configuration = _tmpConfiguration;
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

  /**
   * Finds projects with exactly this name across all configurations, each with its Configuration.
   * It follows the same two-pass pattern as getProjects, with one bound parameter.
   */
  @Override
  public List<ProjectConfiguration> getProjectsByName(final String name) {
    // The = test makes this an exact match. Ordering by configId lists the matching projects
    // configuration by configuration.
    final String _sql = "SELECT * FROM projects WHERE name=? order by configId, name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and name = NULL is never true, so the result is an empty list rather
    // than the projects without a name.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfProjectTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTimeZone");
        final int _cursorIndexOfHasRingDamageViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageViewRight");
        final int _cursorIndexOfHasRingDamageEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageEditRight");
        final int _cursorIndexOfHasRingDamageDeleteRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageDeleteRight");
        final int _cursorIndexOfHasShiftReportViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShiftReportViewRight");
        final int _cursorIndexOfHasSegmentTrackingViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingViewRight");
        final int _cursorIndexOfHasSegmentTrackingEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingEditRight");
        final int _cursorIndexOfHasSegmentTrackingAdminEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingAdminEditRight");
        final int _cursorIndexOfHasDiscCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDiscCutterViewRight");
        final int _cursorIndexOfHasScraperCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScraperCutterViewRight");
        final int _cursorIndexOfHasBucketCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBucketCutterViewRight");
        final int _cursorIndexOfHasCutterInventoryViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCutterInventoryViewRight");
        final int _cursorIndexOfHasEmployeeActivityViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEmployeeActivityViewRight");
        final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "configId");
        final LongSparseArray<Configuration> _collectionConfiguration = new LongSparseArray<Configuration>();
        // The first pass collects the configIds of the matching projects only, so the
        // configuration query stays limited to those keys.
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          if (_cursor.isNull(_cursorIndexOfConfigId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfConfigId);
          }
          if (_tmpKey != null) {
            _collectionConfiguration.put(_tmpKey, null);
          }
        }
        _cursor.moveToPosition(-1);
        // One extra query on configurations. The helper skips it when no matching project had a
        // configId.
        __fetchRelationshipconfigurationsAsdeMtcProconMobileRoomEntityConfiguration(_collectionConfiguration);
        final List<ProjectConfiguration> _result = new ArrayList<ProjectConfiguration>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ProjectConfiguration _item;
          final Project _tmpProject;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfProjectTimeZone) && _cursor.isNull(_cursorIndexOfHasRingDamageViewRight) && _cursor.isNull(_cursorIndexOfHasRingDamageEditRight) && _cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight) && _cursor.isNull(_cursorIndexOfHasShiftReportViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight) && _cursor.isNull(_cursorIndexOfHasDiscCutterViewRight) && _cursor.isNull(_cursorIndexOfHasScraperCutterViewRight) && _cursor.isNull(_cursorIndexOfHasBucketCutterViewRight) && _cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight) && _cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight) && _cursor.isNull(_cursorIndexOfConfigId))) {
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
            final String _tmpProjectTimeZone;
            if (_cursor.isNull(_cursorIndexOfProjectTimeZone)) {
              _tmpProjectTimeZone = null;
            } else {
              _tmpProjectTimeZone = _cursor.getString(_cursorIndexOfProjectTimeZone);
            }
            final Boolean _tmpHasRingDamageViewRight;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageViewRight)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasRingDamageViewRight);
            }
            if (_tmp == null) {
              _tmpHasRingDamageViewRight = null;
            } else {
              _tmpHasRingDamageViewRight = _tmp != 0;
            }
            final Boolean _tmpHasRingDamageEditRight;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageEditRight)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasRingDamageEditRight);
            }
            if (_tmp_1 == null) {
              _tmpHasRingDamageEditRight = null;
            } else {
              _tmpHasRingDamageEditRight = _tmp_1 != 0;
            }
            final Boolean _tmpHasRingDamageDeleteRight;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasRingDamageDeleteRight);
            }
            if (_tmp_2 == null) {
              _tmpHasRingDamageDeleteRight = null;
            } else {
              _tmpHasRingDamageDeleteRight = _tmp_2 != 0;
            }
            final Boolean _tmpHasShiftReportViewRight;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHasShiftReportViewRight)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfHasShiftReportViewRight);
            }
            if (_tmp_3 == null) {
              _tmpHasShiftReportViewRight = null;
            } else {
              _tmpHasShiftReportViewRight = _tmp_3 != 0;
            }
            final Boolean _tmpHasSegmentTrackingViewRight;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingViewRight);
            }
            if (_tmp_4 == null) {
              _tmpHasSegmentTrackingViewRight = null;
            } else {
              _tmpHasSegmentTrackingViewRight = _tmp_4 != 0;
            }
            final Boolean _tmpHasSegmentTrackingEditRight;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingEditRight);
            }
            if (_tmp_5 == null) {
              _tmpHasSegmentTrackingEditRight = null;
            } else {
              _tmpHasSegmentTrackingEditRight = _tmp_5 != 0;
            }
            final Boolean _tmpHasSegmentTrackingAdminEditRight;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingAdminEditRight);
            }
            if (_tmp_6 == null) {
              _tmpHasSegmentTrackingAdminEditRight = null;
            } else {
              _tmpHasSegmentTrackingAdminEditRight = _tmp_6 != 0;
            }
            final Boolean _tmpHasDiscCutterViewRight;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHasDiscCutterViewRight)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasDiscCutterViewRight);
            }
            if (_tmp_7 == null) {
              _tmpHasDiscCutterViewRight = null;
            } else {
              _tmpHasDiscCutterViewRight = _tmp_7 != 0;
            }
            final Boolean _tmpHasScraperCutterViewRight;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfHasScraperCutterViewRight)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasScraperCutterViewRight);
            }
            if (_tmp_8 == null) {
              _tmpHasScraperCutterViewRight = null;
            } else {
              _tmpHasScraperCutterViewRight = _tmp_8 != 0;
            }
            final Boolean _tmpHasBucketCutterViewRight;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfHasBucketCutterViewRight)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfHasBucketCutterViewRight);
            }
            if (_tmp_9 == null) {
              _tmpHasBucketCutterViewRight = null;
            } else {
              _tmpHasBucketCutterViewRight = _tmp_9 != 0;
            }
            final Boolean _tmpHasCutterInventoryViewRight;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfHasCutterInventoryViewRight);
            }
            if (_tmp_10 == null) {
              _tmpHasCutterInventoryViewRight = null;
            } else {
              _tmpHasCutterInventoryViewRight = _tmp_10 != 0;
            }
            final Boolean _tmpHasEmployeeActivityViewRight;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfHasEmployeeActivityViewRight);
            }
            if (_tmp_11 == null) {
              _tmpHasEmployeeActivityViewRight = null;
            } else {
              _tmpHasEmployeeActivityViewRight = _tmp_11 != 0;
            }
            final Long _tmpConfigId;
            if (_cursor.isNull(_cursorIndexOfConfigId)) {
              _tmpConfigId = null;
            } else {
              _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
            }
            _tmpProject = new Project(_tmpId,_tmpName,_tmpProjectTimeZone,_tmpHasRingDamageViewRight,_tmpHasRingDamageEditRight,_tmpHasShiftReportViewRight,_tmpConfigId,_tmpHasSegmentTrackingViewRight,_tmpHasSegmentTrackingEditRight,_tmpHasSegmentTrackingAdminEditRight,_tmpHasDiscCutterViewRight,_tmpHasScraperCutterViewRight,_tmpHasBucketCutterViewRight,_tmpHasCutterInventoryViewRight,_tmpHasEmployeeActivityViewRight,_tmpHasRingDamageDeleteRight);
          }  else  {
            _tmpProject = null;
          }
          final Configuration _tmpConfiguration;
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfConfigId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfConfigId);
          }
          if (_tmpKey_1 != null) {
            _tmpConfiguration = _collectionConfiguration.get(_tmpKey_1);
          }  else  {
            _tmpConfiguration = null;
          }
          _item = new ProjectConfiguration();
          _item.project = _tmpProject;
          _item.configuration = _tmpConfiguration;
          // Wrappers appear in the same order as the cursor rows.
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

  /**
   * Returns every project with the list of its dashboards. Dashboards are matched on their
   * projectId against each project's id, so here the key is the project id, not configId.
   */
  @Override
  public List<ProjectDashboard> getProjectDashboards() {
    final String _sql = "SELECT * FROM projects order by configId, name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfProjectTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTimeZone");
        final int _cursorIndexOfHasRingDamageViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageViewRight");
        final int _cursorIndexOfHasRingDamageEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageEditRight");
        final int _cursorIndexOfHasRingDamageDeleteRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageDeleteRight");
        final int _cursorIndexOfHasShiftReportViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShiftReportViewRight");
        final int _cursorIndexOfHasSegmentTrackingViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingViewRight");
        final int _cursorIndexOfHasSegmentTrackingEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingEditRight");
        final int _cursorIndexOfHasSegmentTrackingAdminEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingAdminEditRight");
        final int _cursorIndexOfHasDiscCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDiscCutterViewRight");
        final int _cursorIndexOfHasScraperCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScraperCutterViewRight");
        final int _cursorIndexOfHasBucketCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBucketCutterViewRight");
        final int _cursorIndexOfHasCutterInventoryViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCutterInventoryViewRight");
        final int _cursorIndexOfHasEmployeeActivityViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEmployeeActivityViewRight");
        final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "configId");
        // Maps project id to a list that the dashboard fetch appends to. Every key gets an empty
        // list up front, so a project without dashboards ends with an empty list, not null.
        final LongSparseArray<ArrayList<Dashboard>> _collectionDashboards = new LongSparseArray<ArrayList<Dashboard>>();
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey != null) {
            // containsKey keeps a repeated id from replacing a list already created, so each
            // distinct id gets exactly one list.
            if (!_collectionDashboards.containsKey(_tmpKey)) {
              _collectionDashboards.put(_tmpKey, new ArrayList<Dashboard>());
            }
          }
        }
        _cursor.moveToPosition(-1);
        // Loads all dashboards whose projectId is among the collected ids in one query and appends
        // each one to its project's list.
        __fetchRelationshipdashboardsAsdeMtcProconMobileRoomEntityDashboard(_collectionDashboards);
        final List<ProjectDashboard> _result = new ArrayList<ProjectDashboard>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ProjectDashboard _item;
          final Project _tmpProject;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfProjectTimeZone) && _cursor.isNull(_cursorIndexOfHasRingDamageViewRight) && _cursor.isNull(_cursorIndexOfHasRingDamageEditRight) && _cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight) && _cursor.isNull(_cursorIndexOfHasShiftReportViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight) && _cursor.isNull(_cursorIndexOfHasDiscCutterViewRight) && _cursor.isNull(_cursorIndexOfHasScraperCutterViewRight) && _cursor.isNull(_cursorIndexOfHasBucketCutterViewRight) && _cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight) && _cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight) && _cursor.isNull(_cursorIndexOfConfigId))) {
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
            final String _tmpProjectTimeZone;
            if (_cursor.isNull(_cursorIndexOfProjectTimeZone)) {
              _tmpProjectTimeZone = null;
            } else {
              _tmpProjectTimeZone = _cursor.getString(_cursorIndexOfProjectTimeZone);
            }
            final Boolean _tmpHasRingDamageViewRight;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageViewRight)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasRingDamageViewRight);
            }
            if (_tmp == null) {
              _tmpHasRingDamageViewRight = null;
            } else {
              _tmpHasRingDamageViewRight = _tmp != 0;
            }
            final Boolean _tmpHasRingDamageEditRight;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageEditRight)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasRingDamageEditRight);
            }
            if (_tmp_1 == null) {
              _tmpHasRingDamageEditRight = null;
            } else {
              _tmpHasRingDamageEditRight = _tmp_1 != 0;
            }
            final Boolean _tmpHasRingDamageDeleteRight;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasRingDamageDeleteRight);
            }
            if (_tmp_2 == null) {
              _tmpHasRingDamageDeleteRight = null;
            } else {
              _tmpHasRingDamageDeleteRight = _tmp_2 != 0;
            }
            final Boolean _tmpHasShiftReportViewRight;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHasShiftReportViewRight)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfHasShiftReportViewRight);
            }
            if (_tmp_3 == null) {
              _tmpHasShiftReportViewRight = null;
            } else {
              _tmpHasShiftReportViewRight = _tmp_3 != 0;
            }
            final Boolean _tmpHasSegmentTrackingViewRight;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingViewRight);
            }
            if (_tmp_4 == null) {
              _tmpHasSegmentTrackingViewRight = null;
            } else {
              _tmpHasSegmentTrackingViewRight = _tmp_4 != 0;
            }
            final Boolean _tmpHasSegmentTrackingEditRight;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingEditRight);
            }
            if (_tmp_5 == null) {
              _tmpHasSegmentTrackingEditRight = null;
            } else {
              _tmpHasSegmentTrackingEditRight = _tmp_5 != 0;
            }
            final Boolean _tmpHasSegmentTrackingAdminEditRight;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingAdminEditRight);
            }
            if (_tmp_6 == null) {
              _tmpHasSegmentTrackingAdminEditRight = null;
            } else {
              _tmpHasSegmentTrackingAdminEditRight = _tmp_6 != 0;
            }
            final Boolean _tmpHasDiscCutterViewRight;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHasDiscCutterViewRight)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasDiscCutterViewRight);
            }
            if (_tmp_7 == null) {
              _tmpHasDiscCutterViewRight = null;
            } else {
              _tmpHasDiscCutterViewRight = _tmp_7 != 0;
            }
            final Boolean _tmpHasScraperCutterViewRight;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfHasScraperCutterViewRight)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasScraperCutterViewRight);
            }
            if (_tmp_8 == null) {
              _tmpHasScraperCutterViewRight = null;
            } else {
              _tmpHasScraperCutterViewRight = _tmp_8 != 0;
            }
            final Boolean _tmpHasBucketCutterViewRight;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfHasBucketCutterViewRight)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfHasBucketCutterViewRight);
            }
            if (_tmp_9 == null) {
              _tmpHasBucketCutterViewRight = null;
            } else {
              _tmpHasBucketCutterViewRight = _tmp_9 != 0;
            }
            final Boolean _tmpHasCutterInventoryViewRight;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfHasCutterInventoryViewRight);
            }
            if (_tmp_10 == null) {
              _tmpHasCutterInventoryViewRight = null;
            } else {
              _tmpHasCutterInventoryViewRight = _tmp_10 != 0;
            }
            final Boolean _tmpHasEmployeeActivityViewRight;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfHasEmployeeActivityViewRight);
            }
            if (_tmp_11 == null) {
              _tmpHasEmployeeActivityViewRight = null;
            } else {
              _tmpHasEmployeeActivityViewRight = _tmp_11 != 0;
            }
            final Long _tmpConfigId;
            if (_cursor.isNull(_cursorIndexOfConfigId)) {
              _tmpConfigId = null;
            } else {
              _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
            }
            _tmpProject = new Project(_tmpId,_tmpName,_tmpProjectTimeZone,_tmpHasRingDamageViewRight,_tmpHasRingDamageEditRight,_tmpHasShiftReportViewRight,_tmpConfigId,_tmpHasSegmentTrackingViewRight,_tmpHasSegmentTrackingEditRight,_tmpHasSegmentTrackingAdminEditRight,_tmpHasDiscCutterViewRight,_tmpHasScraperCutterViewRight,_tmpHasBucketCutterViewRight,_tmpHasCutterInventoryViewRight,_tmpHasEmployeeActivityViewRight,_tmpHasRingDamageDeleteRight);
          }  else  {
            _tmpProject = null;
          }
          final ArrayList<Dashboard> _tmpDashboardsCollection;
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          }
          // A non-null id takes the list prepared in the first pass, filled or empty.
          if (_tmpKey_1 != null) {
            _tmpDashboardsCollection = _collectionDashboards.get(_tmpKey_1);
          } else {
            // A row with a null id cannot match any dashboard, so it gets its own empty list. The
            // dashboards field is therefore never null.
            _tmpDashboardsCollection = new ArrayList<Dashboard>();;
          }
          _item = new ProjectDashboard();
          _item.project = _tmpProject;
          // The list from the map is assigned as it is, without copying, so the wrapper holds the
          // same object the fetch filled.
          _item.dashboards = _tmpDashboardsCollection;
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

  /**
   * Works like one entry of getProjectDashboards, but for a single id. Returns null when no
   * project has that id.
   */
  @Override
  public ProjectDashboard getProjectDashboard(final Long id) {
    // A null id matches nothing, so the method then returns null.
    final String _sql = "SELECT * FROM projects where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfProjectTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTimeZone");
        final int _cursorIndexOfHasRingDamageViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageViewRight");
        final int _cursorIndexOfHasRingDamageEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageEditRight");
        final int _cursorIndexOfHasRingDamageDeleteRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageDeleteRight");
        final int _cursorIndexOfHasShiftReportViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShiftReportViewRight");
        final int _cursorIndexOfHasSegmentTrackingViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingViewRight");
        final int _cursorIndexOfHasSegmentTrackingEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingEditRight");
        final int _cursorIndexOfHasSegmentTrackingAdminEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingAdminEditRight");
        final int _cursorIndexOfHasDiscCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDiscCutterViewRight");
        final int _cursorIndexOfHasScraperCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScraperCutterViewRight");
        final int _cursorIndexOfHasBucketCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBucketCutterViewRight");
        final int _cursorIndexOfHasCutterInventoryViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCutterInventoryViewRight");
        final int _cursorIndexOfHasEmployeeActivityViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEmployeeActivityViewRight");
        final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "configId");
        // At most one key is collected for this single-id query, so the dashboard fetch binds one
        // placeholder.
        final LongSparseArray<ArrayList<Dashboard>> _collectionDashboards = new LongSparseArray<ArrayList<Dashboard>>();
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey != null) {
            if (!_collectionDashboards.containsKey(_tmpKey)) {
              _collectionDashboards.put(_tmpKey, new ArrayList<Dashboard>());
            }
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipdashboardsAsdeMtcProconMobileRoomEntityDashboard(_collectionDashboards);
        final ProjectDashboard _result;
        // moveToFirst fails on an empty result, which becomes null. Otherwise the first row is
        // wrapped.
        if (_cursor.moveToFirst()) {
          final Project _tmpProject;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfProjectTimeZone) && _cursor.isNull(_cursorIndexOfHasRingDamageViewRight) && _cursor.isNull(_cursorIndexOfHasRingDamageEditRight) && _cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight) && _cursor.isNull(_cursorIndexOfHasShiftReportViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight) && _cursor.isNull(_cursorIndexOfHasDiscCutterViewRight) && _cursor.isNull(_cursorIndexOfHasScraperCutterViewRight) && _cursor.isNull(_cursorIndexOfHasBucketCutterViewRight) && _cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight) && _cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight) && _cursor.isNull(_cursorIndexOfConfigId))) {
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
            final String _tmpProjectTimeZone;
            if (_cursor.isNull(_cursorIndexOfProjectTimeZone)) {
              _tmpProjectTimeZone = null;
            } else {
              _tmpProjectTimeZone = _cursor.getString(_cursorIndexOfProjectTimeZone);
            }
            final Boolean _tmpHasRingDamageViewRight;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageViewRight)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasRingDamageViewRight);
            }
            if (_tmp == null) {
              _tmpHasRingDamageViewRight = null;
            } else {
              _tmpHasRingDamageViewRight = _tmp != 0;
            }
            final Boolean _tmpHasRingDamageEditRight;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageEditRight)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasRingDamageEditRight);
            }
            if (_tmp_1 == null) {
              _tmpHasRingDamageEditRight = null;
            } else {
              _tmpHasRingDamageEditRight = _tmp_1 != 0;
            }
            final Boolean _tmpHasRingDamageDeleteRight;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasRingDamageDeleteRight);
            }
            if (_tmp_2 == null) {
              _tmpHasRingDamageDeleteRight = null;
            } else {
              _tmpHasRingDamageDeleteRight = _tmp_2 != 0;
            }
            final Boolean _tmpHasShiftReportViewRight;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHasShiftReportViewRight)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfHasShiftReportViewRight);
            }
            if (_tmp_3 == null) {
              _tmpHasShiftReportViewRight = null;
            } else {
              _tmpHasShiftReportViewRight = _tmp_3 != 0;
            }
            final Boolean _tmpHasSegmentTrackingViewRight;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingViewRight);
            }
            if (_tmp_4 == null) {
              _tmpHasSegmentTrackingViewRight = null;
            } else {
              _tmpHasSegmentTrackingViewRight = _tmp_4 != 0;
            }
            final Boolean _tmpHasSegmentTrackingEditRight;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingEditRight);
            }
            if (_tmp_5 == null) {
              _tmpHasSegmentTrackingEditRight = null;
            } else {
              _tmpHasSegmentTrackingEditRight = _tmp_5 != 0;
            }
            final Boolean _tmpHasSegmentTrackingAdminEditRight;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingAdminEditRight);
            }
            if (_tmp_6 == null) {
              _tmpHasSegmentTrackingAdminEditRight = null;
            } else {
              _tmpHasSegmentTrackingAdminEditRight = _tmp_6 != 0;
            }
            final Boolean _tmpHasDiscCutterViewRight;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHasDiscCutterViewRight)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasDiscCutterViewRight);
            }
            if (_tmp_7 == null) {
              _tmpHasDiscCutterViewRight = null;
            } else {
              _tmpHasDiscCutterViewRight = _tmp_7 != 0;
            }
            final Boolean _tmpHasScraperCutterViewRight;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfHasScraperCutterViewRight)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasScraperCutterViewRight);
            }
            if (_tmp_8 == null) {
              _tmpHasScraperCutterViewRight = null;
            } else {
              _tmpHasScraperCutterViewRight = _tmp_8 != 0;
            }
            final Boolean _tmpHasBucketCutterViewRight;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfHasBucketCutterViewRight)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfHasBucketCutterViewRight);
            }
            if (_tmp_9 == null) {
              _tmpHasBucketCutterViewRight = null;
            } else {
              _tmpHasBucketCutterViewRight = _tmp_9 != 0;
            }
            final Boolean _tmpHasCutterInventoryViewRight;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfHasCutterInventoryViewRight);
            }
            if (_tmp_10 == null) {
              _tmpHasCutterInventoryViewRight = null;
            } else {
              _tmpHasCutterInventoryViewRight = _tmp_10 != 0;
            }
            final Boolean _tmpHasEmployeeActivityViewRight;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfHasEmployeeActivityViewRight);
            }
            if (_tmp_11 == null) {
              _tmpHasEmployeeActivityViewRight = null;
            } else {
              _tmpHasEmployeeActivityViewRight = _tmp_11 != 0;
            }
            final Long _tmpConfigId;
            if (_cursor.isNull(_cursorIndexOfConfigId)) {
              _tmpConfigId = null;
            } else {
              _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
            }
            _tmpProject = new Project(_tmpId,_tmpName,_tmpProjectTimeZone,_tmpHasRingDamageViewRight,_tmpHasRingDamageEditRight,_tmpHasShiftReportViewRight,_tmpConfigId,_tmpHasSegmentTrackingViewRight,_tmpHasSegmentTrackingEditRight,_tmpHasSegmentTrackingAdminEditRight,_tmpHasDiscCutterViewRight,_tmpHasScraperCutterViewRight,_tmpHasBucketCutterViewRight,_tmpHasCutterInventoryViewRight,_tmpHasEmployeeActivityViewRight,_tmpHasRingDamageDeleteRight);
          }  else  {
            _tmpProject = null;
          }
          final ArrayList<Dashboard> _tmpDashboardsCollection;
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey_1 != null) {
            _tmpDashboardsCollection = _collectionDashboards.get(_tmpKey_1);
          } else {
            _tmpDashboardsCollection = new ArrayList<Dashboard>();;
          }
          // The wrapper is built even when all project columns are NULL; project is then null, but
          // dashboards is still a list.
          _result = new ProjectDashboard();
          _result.project = _tmpProject;
          _result.dashboards = _tmpDashboardsCollection;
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

  /**
   * Loads one project with its procon_data rows, matched on their projectId. Returns null when no
   * project has this id.
   */
  @Override
  public ProjectData getProjectProconData(final Long id) {
    final String _sql = "SELECT * FROM projects  where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfProjectTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTimeZone");
        final int _cursorIndexOfHasRingDamageViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageViewRight");
        final int _cursorIndexOfHasRingDamageEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageEditRight");
        final int _cursorIndexOfHasRingDamageDeleteRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageDeleteRight");
        final int _cursorIndexOfHasShiftReportViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShiftReportViewRight");
        final int _cursorIndexOfHasSegmentTrackingViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingViewRight");
        final int _cursorIndexOfHasSegmentTrackingEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingEditRight");
        final int _cursorIndexOfHasSegmentTrackingAdminEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingAdminEditRight");
        final int _cursorIndexOfHasDiscCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDiscCutterViewRight");
        final int _cursorIndexOfHasScraperCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScraperCutterViewRight");
        final int _cursorIndexOfHasBucketCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBucketCutterViewRight");
        final int _cursorIndexOfHasCutterInventoryViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCutterInventoryViewRight");
        final int _cursorIndexOfHasEmployeeActivityViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEmployeeActivityViewRight");
        final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "configId");
        // Keys are project ids. Each starts with an empty list, so a project without data gets an
        // empty list instead of null.
        final LongSparseArray<ArrayList<ProconData>> _collectionData = new LongSparseArray<ArrayList<ProconData>>();
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey != null) {
            if (!_collectionData.containsKey(_tmpKey)) {
              _collectionData.put(_tmpKey, new ArrayList<ProconData>());
            }
          }
        }
        _cursor.moveToPosition(-1);
        // One query on procon_data appends rows to the lists. Rows arrive in whatever order SQLite
        // returns, because the helper's SQL has no ORDER BY.
        __fetchRelationshipproconDataAsdeMtcProconMobileRoomEntityProconData(_collectionData);
        final ProjectData _result;
        if (_cursor.moveToFirst()) {
          final Project _tmpProject;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfProjectTimeZone) && _cursor.isNull(_cursorIndexOfHasRingDamageViewRight) && _cursor.isNull(_cursorIndexOfHasRingDamageEditRight) && _cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight) && _cursor.isNull(_cursorIndexOfHasShiftReportViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight) && _cursor.isNull(_cursorIndexOfHasDiscCutterViewRight) && _cursor.isNull(_cursorIndexOfHasScraperCutterViewRight) && _cursor.isNull(_cursorIndexOfHasBucketCutterViewRight) && _cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight) && _cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight) && _cursor.isNull(_cursorIndexOfConfigId))) {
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
            final String _tmpProjectTimeZone;
            if (_cursor.isNull(_cursorIndexOfProjectTimeZone)) {
              _tmpProjectTimeZone = null;
            } else {
              _tmpProjectTimeZone = _cursor.getString(_cursorIndexOfProjectTimeZone);
            }
            final Boolean _tmpHasRingDamageViewRight;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageViewRight)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasRingDamageViewRight);
            }
            if (_tmp == null) {
              _tmpHasRingDamageViewRight = null;
            } else {
              _tmpHasRingDamageViewRight = _tmp != 0;
            }
            final Boolean _tmpHasRingDamageEditRight;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageEditRight)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasRingDamageEditRight);
            }
            if (_tmp_1 == null) {
              _tmpHasRingDamageEditRight = null;
            } else {
              _tmpHasRingDamageEditRight = _tmp_1 != 0;
            }
            final Boolean _tmpHasRingDamageDeleteRight;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasRingDamageDeleteRight);
            }
            if (_tmp_2 == null) {
              _tmpHasRingDamageDeleteRight = null;
            } else {
              _tmpHasRingDamageDeleteRight = _tmp_2 != 0;
            }
            final Boolean _tmpHasShiftReportViewRight;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHasShiftReportViewRight)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfHasShiftReportViewRight);
            }
            if (_tmp_3 == null) {
              _tmpHasShiftReportViewRight = null;
            } else {
              _tmpHasShiftReportViewRight = _tmp_3 != 0;
            }
            final Boolean _tmpHasSegmentTrackingViewRight;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingViewRight);
            }
            if (_tmp_4 == null) {
              _tmpHasSegmentTrackingViewRight = null;
            } else {
              _tmpHasSegmentTrackingViewRight = _tmp_4 != 0;
            }
            final Boolean _tmpHasSegmentTrackingEditRight;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingEditRight);
            }
            if (_tmp_5 == null) {
              _tmpHasSegmentTrackingEditRight = null;
            } else {
              _tmpHasSegmentTrackingEditRight = _tmp_5 != 0;
            }
            final Boolean _tmpHasSegmentTrackingAdminEditRight;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingAdminEditRight);
            }
            if (_tmp_6 == null) {
              _tmpHasSegmentTrackingAdminEditRight = null;
            } else {
              _tmpHasSegmentTrackingAdminEditRight = _tmp_6 != 0;
            }
            final Boolean _tmpHasDiscCutterViewRight;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHasDiscCutterViewRight)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasDiscCutterViewRight);
            }
            if (_tmp_7 == null) {
              _tmpHasDiscCutterViewRight = null;
            } else {
              _tmpHasDiscCutterViewRight = _tmp_7 != 0;
            }
            final Boolean _tmpHasScraperCutterViewRight;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfHasScraperCutterViewRight)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasScraperCutterViewRight);
            }
            if (_tmp_8 == null) {
              _tmpHasScraperCutterViewRight = null;
            } else {
              _tmpHasScraperCutterViewRight = _tmp_8 != 0;
            }
            final Boolean _tmpHasBucketCutterViewRight;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfHasBucketCutterViewRight)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfHasBucketCutterViewRight);
            }
            if (_tmp_9 == null) {
              _tmpHasBucketCutterViewRight = null;
            } else {
              _tmpHasBucketCutterViewRight = _tmp_9 != 0;
            }
            final Boolean _tmpHasCutterInventoryViewRight;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfHasCutterInventoryViewRight);
            }
            if (_tmp_10 == null) {
              _tmpHasCutterInventoryViewRight = null;
            } else {
              _tmpHasCutterInventoryViewRight = _tmp_10 != 0;
            }
            final Boolean _tmpHasEmployeeActivityViewRight;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfHasEmployeeActivityViewRight);
            }
            if (_tmp_11 == null) {
              _tmpHasEmployeeActivityViewRight = null;
            } else {
              _tmpHasEmployeeActivityViewRight = _tmp_11 != 0;
            }
            final Long _tmpConfigId;
            if (_cursor.isNull(_cursorIndexOfConfigId)) {
              _tmpConfigId = null;
            } else {
              _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
            }
            _tmpProject = new Project(_tmpId,_tmpName,_tmpProjectTimeZone,_tmpHasRingDamageViewRight,_tmpHasRingDamageEditRight,_tmpHasShiftReportViewRight,_tmpConfigId,_tmpHasSegmentTrackingViewRight,_tmpHasSegmentTrackingEditRight,_tmpHasSegmentTrackingAdminEditRight,_tmpHasDiscCutterViewRight,_tmpHasScraperCutterViewRight,_tmpHasBucketCutterViewRight,_tmpHasCutterInventoryViewRight,_tmpHasEmployeeActivityViewRight,_tmpHasRingDamageDeleteRight);
          }  else  {
            _tmpProject = null;
          }
          final ArrayList<ProconData> _tmpDataCollection;
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          }
          // A null id yields a fresh empty list. Otherwise the list prepared in the first pass is
          // used, filled or empty.
          if (_tmpKey_1 != null) {
            _tmpDataCollection = _collectionData.get(_tmpKey_1);
          } else {
            _tmpDataCollection = new ArrayList<ProconData>();;
          }
          // Wrapper fields are set directly; data is the same list object the fetch filled.
          _result = new ProjectData();
          _result.project = _tmpProject;
          _result.data = _tmpDataCollection;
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

  /**
   * Loads one project with its ring damage types, matched on their projectId. Returns null when
   * the id is not found.
   */
  @Override
  public RingDamageTypeAndProject getProjectRingDamageTypes(final Long id) {
    final String _sql = "SELECT * FROM projects  where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfProjectTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTimeZone");
        final int _cursorIndexOfHasRingDamageViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageViewRight");
        final int _cursorIndexOfHasRingDamageEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageEditRight");
        final int _cursorIndexOfHasRingDamageDeleteRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageDeleteRight");
        final int _cursorIndexOfHasShiftReportViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShiftReportViewRight");
        final int _cursorIndexOfHasSegmentTrackingViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingViewRight");
        final int _cursorIndexOfHasSegmentTrackingEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingEditRight");
        final int _cursorIndexOfHasSegmentTrackingAdminEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingAdminEditRight");
        final int _cursorIndexOfHasDiscCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDiscCutterViewRight");
        final int _cursorIndexOfHasScraperCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScraperCutterViewRight");
        final int _cursorIndexOfHasBucketCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBucketCutterViewRight");
        final int _cursorIndexOfHasCutterInventoryViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCutterInventoryViewRight");
        final int _cursorIndexOfHasEmployeeActivityViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEmployeeActivityViewRight");
        final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "configId");
        // Maps project id to its list of types. An empty list is created for each id before the
        // fetch runs.
        final LongSparseArray<ArrayList<RingDamageType>> _collectionDamageTypes = new LongSparseArray<ArrayList<RingDamageType>>();
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey != null) {
            if (!_collectionDamageTypes.containsKey(_tmpKey)) {
              _collectionDamageTypes.put(_tmpKey, new ArrayList<RingDamageType>());
            }
          }
        }
        _cursor.moveToPosition(-1);
        // Fetches types by projectId, unlike the ttype-keyed helper that the ring damage code
        // fetch uses.
        __fetchRelationshipringDamageTypesAsdeMtcProconMobileRoomEntityRingDamageType(_collectionDamageTypes);
        final RingDamageTypeAndProject _result;
        if (_cursor.moveToFirst()) {
          final Project _tmpProject;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfProjectTimeZone) && _cursor.isNull(_cursorIndexOfHasRingDamageViewRight) && _cursor.isNull(_cursorIndexOfHasRingDamageEditRight) && _cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight) && _cursor.isNull(_cursorIndexOfHasShiftReportViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight) && _cursor.isNull(_cursorIndexOfHasDiscCutterViewRight) && _cursor.isNull(_cursorIndexOfHasScraperCutterViewRight) && _cursor.isNull(_cursorIndexOfHasBucketCutterViewRight) && _cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight) && _cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight) && _cursor.isNull(_cursorIndexOfConfigId))) {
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
            final String _tmpProjectTimeZone;
            if (_cursor.isNull(_cursorIndexOfProjectTimeZone)) {
              _tmpProjectTimeZone = null;
            } else {
              _tmpProjectTimeZone = _cursor.getString(_cursorIndexOfProjectTimeZone);
            }
            final Boolean _tmpHasRingDamageViewRight;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageViewRight)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasRingDamageViewRight);
            }
            if (_tmp == null) {
              _tmpHasRingDamageViewRight = null;
            } else {
              _tmpHasRingDamageViewRight = _tmp != 0;
            }
            final Boolean _tmpHasRingDamageEditRight;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageEditRight)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasRingDamageEditRight);
            }
            if (_tmp_1 == null) {
              _tmpHasRingDamageEditRight = null;
            } else {
              _tmpHasRingDamageEditRight = _tmp_1 != 0;
            }
            final Boolean _tmpHasRingDamageDeleteRight;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasRingDamageDeleteRight);
            }
            if (_tmp_2 == null) {
              _tmpHasRingDamageDeleteRight = null;
            } else {
              _tmpHasRingDamageDeleteRight = _tmp_2 != 0;
            }
            final Boolean _tmpHasShiftReportViewRight;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHasShiftReportViewRight)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfHasShiftReportViewRight);
            }
            if (_tmp_3 == null) {
              _tmpHasShiftReportViewRight = null;
            } else {
              _tmpHasShiftReportViewRight = _tmp_3 != 0;
            }
            final Boolean _tmpHasSegmentTrackingViewRight;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingViewRight);
            }
            if (_tmp_4 == null) {
              _tmpHasSegmentTrackingViewRight = null;
            } else {
              _tmpHasSegmentTrackingViewRight = _tmp_4 != 0;
            }
            final Boolean _tmpHasSegmentTrackingEditRight;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingEditRight);
            }
            if (_tmp_5 == null) {
              _tmpHasSegmentTrackingEditRight = null;
            } else {
              _tmpHasSegmentTrackingEditRight = _tmp_5 != 0;
            }
            final Boolean _tmpHasSegmentTrackingAdminEditRight;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingAdminEditRight);
            }
            if (_tmp_6 == null) {
              _tmpHasSegmentTrackingAdminEditRight = null;
            } else {
              _tmpHasSegmentTrackingAdminEditRight = _tmp_6 != 0;
            }
            final Boolean _tmpHasDiscCutterViewRight;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHasDiscCutterViewRight)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasDiscCutterViewRight);
            }
            if (_tmp_7 == null) {
              _tmpHasDiscCutterViewRight = null;
            } else {
              _tmpHasDiscCutterViewRight = _tmp_7 != 0;
            }
            final Boolean _tmpHasScraperCutterViewRight;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfHasScraperCutterViewRight)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasScraperCutterViewRight);
            }
            if (_tmp_8 == null) {
              _tmpHasScraperCutterViewRight = null;
            } else {
              _tmpHasScraperCutterViewRight = _tmp_8 != 0;
            }
            final Boolean _tmpHasBucketCutterViewRight;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfHasBucketCutterViewRight)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfHasBucketCutterViewRight);
            }
            if (_tmp_9 == null) {
              _tmpHasBucketCutterViewRight = null;
            } else {
              _tmpHasBucketCutterViewRight = _tmp_9 != 0;
            }
            final Boolean _tmpHasCutterInventoryViewRight;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfHasCutterInventoryViewRight);
            }
            if (_tmp_10 == null) {
              _tmpHasCutterInventoryViewRight = null;
            } else {
              _tmpHasCutterInventoryViewRight = _tmp_10 != 0;
            }
            final Boolean _tmpHasEmployeeActivityViewRight;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfHasEmployeeActivityViewRight);
            }
            if (_tmp_11 == null) {
              _tmpHasEmployeeActivityViewRight = null;
            } else {
              _tmpHasEmployeeActivityViewRight = _tmp_11 != 0;
            }
            final Long _tmpConfigId;
            if (_cursor.isNull(_cursorIndexOfConfigId)) {
              _tmpConfigId = null;
            } else {
              _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
            }
            _tmpProject = new Project(_tmpId,_tmpName,_tmpProjectTimeZone,_tmpHasRingDamageViewRight,_tmpHasRingDamageEditRight,_tmpHasShiftReportViewRight,_tmpConfigId,_tmpHasSegmentTrackingViewRight,_tmpHasSegmentTrackingEditRight,_tmpHasSegmentTrackingAdminEditRight,_tmpHasDiscCutterViewRight,_tmpHasScraperCutterViewRight,_tmpHasBucketCutterViewRight,_tmpHasCutterInventoryViewRight,_tmpHasEmployeeActivityViewRight,_tmpHasRingDamageDeleteRight);
          }  else  {
            _tmpProject = null;
          }
          final ArrayList<RingDamageType> _tmpDamageTypesCollection;
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          }
          // Looks up the type list by id; a null id gets an empty list instead.
          if (_tmpKey_1 != null) {
            _tmpDamageTypesCollection = _collectionDamageTypes.get(_tmpKey_1);
          } else {
            _tmpDamageTypesCollection = new ArrayList<RingDamageType>();;
          }
          _result = new RingDamageTypeAndProject();
          _result.project = _tmpProject;
          _result.damageTypes = _tmpDamageTypesCollection;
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

  /**
   * Loads one project with its ring damage codes, each paired with its RingDamageType. This takes
   * three levels: the project row, its codes by projectId, and each code's type by the code's
   * damageType string.
   */
  @Override
  public RingDamageCodeAndTypeAndProject getProjectRingDamageCodes(final Long id) {
    final String _sql = "SELECT * FROM projects  where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfProjectTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTimeZone");
        final int _cursorIndexOfHasRingDamageViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageViewRight");
        final int _cursorIndexOfHasRingDamageEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageEditRight");
        final int _cursorIndexOfHasRingDamageDeleteRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageDeleteRight");
        final int _cursorIndexOfHasShiftReportViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShiftReportViewRight");
        final int _cursorIndexOfHasSegmentTrackingViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingViewRight");
        final int _cursorIndexOfHasSegmentTrackingEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingEditRight");
        final int _cursorIndexOfHasSegmentTrackingAdminEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingAdminEditRight");
        final int _cursorIndexOfHasDiscCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDiscCutterViewRight");
        final int _cursorIndexOfHasScraperCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScraperCutterViewRight");
        final int _cursorIndexOfHasBucketCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBucketCutterViewRight");
        final int _cursorIndexOfHasCutterInventoryViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCutterInventoryViewRight");
        final int _cursorIndexOfHasEmployeeActivityViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEmployeeActivityViewRight");
        final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "configId");
        // Maps project id to a list of code-and-type pairs. Each list is created empty before the
        // fetch.
        final LongSparseArray<ArrayList<RingDamageCodeAndType>> _collectionCodes = new LongSparseArray<ArrayList<RingDamageCodeAndType>>();
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey != null) {
            if (!_collectionCodes.containsKey(_tmpKey)) {
              _collectionCodes.put(_tmpKey, new ArrayList<RingDamageCodeAndType>());
            }
          }
        }
        _cursor.moveToPosition(-1);
        // This helper runs its own nested fetch of types, so the pairs arrive with their
        // damageType already resolved.
        __fetchRelationshipringDamageCodesAsdeMtcProconMobileRoomEntityRingDamageCodeAndType(_collectionCodes);
        final RingDamageCodeAndTypeAndProject _result;
        if (_cursor.moveToFirst()) {
          final Project _tmpProject;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfProjectTimeZone) && _cursor.isNull(_cursorIndexOfHasRingDamageViewRight) && _cursor.isNull(_cursorIndexOfHasRingDamageEditRight) && _cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight) && _cursor.isNull(_cursorIndexOfHasShiftReportViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight) && _cursor.isNull(_cursorIndexOfHasDiscCutterViewRight) && _cursor.isNull(_cursorIndexOfHasScraperCutterViewRight) && _cursor.isNull(_cursorIndexOfHasBucketCutterViewRight) && _cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight) && _cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight) && _cursor.isNull(_cursorIndexOfConfigId))) {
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
            final String _tmpProjectTimeZone;
            if (_cursor.isNull(_cursorIndexOfProjectTimeZone)) {
              _tmpProjectTimeZone = null;
            } else {
              _tmpProjectTimeZone = _cursor.getString(_cursorIndexOfProjectTimeZone);
            }
            final Boolean _tmpHasRingDamageViewRight;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageViewRight)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasRingDamageViewRight);
            }
            if (_tmp == null) {
              _tmpHasRingDamageViewRight = null;
            } else {
              _tmpHasRingDamageViewRight = _tmp != 0;
            }
            final Boolean _tmpHasRingDamageEditRight;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageEditRight)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasRingDamageEditRight);
            }
            if (_tmp_1 == null) {
              _tmpHasRingDamageEditRight = null;
            } else {
              _tmpHasRingDamageEditRight = _tmp_1 != 0;
            }
            final Boolean _tmpHasRingDamageDeleteRight;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasRingDamageDeleteRight);
            }
            if (_tmp_2 == null) {
              _tmpHasRingDamageDeleteRight = null;
            } else {
              _tmpHasRingDamageDeleteRight = _tmp_2 != 0;
            }
            final Boolean _tmpHasShiftReportViewRight;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHasShiftReportViewRight)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfHasShiftReportViewRight);
            }
            if (_tmp_3 == null) {
              _tmpHasShiftReportViewRight = null;
            } else {
              _tmpHasShiftReportViewRight = _tmp_3 != 0;
            }
            final Boolean _tmpHasSegmentTrackingViewRight;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingViewRight);
            }
            if (_tmp_4 == null) {
              _tmpHasSegmentTrackingViewRight = null;
            } else {
              _tmpHasSegmentTrackingViewRight = _tmp_4 != 0;
            }
            final Boolean _tmpHasSegmentTrackingEditRight;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingEditRight);
            }
            if (_tmp_5 == null) {
              _tmpHasSegmentTrackingEditRight = null;
            } else {
              _tmpHasSegmentTrackingEditRight = _tmp_5 != 0;
            }
            final Boolean _tmpHasSegmentTrackingAdminEditRight;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingAdminEditRight);
            }
            if (_tmp_6 == null) {
              _tmpHasSegmentTrackingAdminEditRight = null;
            } else {
              _tmpHasSegmentTrackingAdminEditRight = _tmp_6 != 0;
            }
            final Boolean _tmpHasDiscCutterViewRight;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHasDiscCutterViewRight)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasDiscCutterViewRight);
            }
            if (_tmp_7 == null) {
              _tmpHasDiscCutterViewRight = null;
            } else {
              _tmpHasDiscCutterViewRight = _tmp_7 != 0;
            }
            final Boolean _tmpHasScraperCutterViewRight;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfHasScraperCutterViewRight)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasScraperCutterViewRight);
            }
            if (_tmp_8 == null) {
              _tmpHasScraperCutterViewRight = null;
            } else {
              _tmpHasScraperCutterViewRight = _tmp_8 != 0;
            }
            final Boolean _tmpHasBucketCutterViewRight;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfHasBucketCutterViewRight)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfHasBucketCutterViewRight);
            }
            if (_tmp_9 == null) {
              _tmpHasBucketCutterViewRight = null;
            } else {
              _tmpHasBucketCutterViewRight = _tmp_9 != 0;
            }
            final Boolean _tmpHasCutterInventoryViewRight;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfHasCutterInventoryViewRight);
            }
            if (_tmp_10 == null) {
              _tmpHasCutterInventoryViewRight = null;
            } else {
              _tmpHasCutterInventoryViewRight = _tmp_10 != 0;
            }
            final Boolean _tmpHasEmployeeActivityViewRight;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfHasEmployeeActivityViewRight);
            }
            if (_tmp_11 == null) {
              _tmpHasEmployeeActivityViewRight = null;
            } else {
              _tmpHasEmployeeActivityViewRight = _tmp_11 != 0;
            }
            final Long _tmpConfigId;
            if (_cursor.isNull(_cursorIndexOfConfigId)) {
              _tmpConfigId = null;
            } else {
              _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
            }
            _tmpProject = new Project(_tmpId,_tmpName,_tmpProjectTimeZone,_tmpHasRingDamageViewRight,_tmpHasRingDamageEditRight,_tmpHasShiftReportViewRight,_tmpConfigId,_tmpHasSegmentTrackingViewRight,_tmpHasSegmentTrackingEditRight,_tmpHasSegmentTrackingAdminEditRight,_tmpHasDiscCutterViewRight,_tmpHasScraperCutterViewRight,_tmpHasBucketCutterViewRight,_tmpHasCutterInventoryViewRight,_tmpHasEmployeeActivityViewRight,_tmpHasRingDamageDeleteRight);
          }  else  {
            _tmpProject = null;
          }
          final ArrayList<RingDamageCodeAndType> _tmpCodesCollection;
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          }
          // A null id gets an empty list of codes; otherwise the list the fetch filled is used.
          if (_tmpKey_1 != null) {
            _tmpCodesCollection = _collectionCodes.get(_tmpKey_1);
          } else {
            _tmpCodesCollection = new ArrayList<RingDamageCodeAndType>();;
          }
          _result = new RingDamageCodeAndTypeAndProject();
          _result.project = _tmpProject;
          _result.codes = _tmpCodesCollection;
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

  /**
   * Loads one project with its ring damages, each paired with its code and that code's type. These
   * four levels of data are read through three chained fetch helpers.
   */
  @Override
  public RingDamageWithCodeAndProject getProjectRingDamages(final Long id) {
    final String _sql = "SELECT * FROM projects  where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfProjectTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTimeZone");
        final int _cursorIndexOfHasRingDamageViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageViewRight");
        final int _cursorIndexOfHasRingDamageEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageEditRight");
        final int _cursorIndexOfHasRingDamageDeleteRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRingDamageDeleteRight");
        final int _cursorIndexOfHasShiftReportViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShiftReportViewRight");
        final int _cursorIndexOfHasSegmentTrackingViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingViewRight");
        final int _cursorIndexOfHasSegmentTrackingEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingEditRight");
        final int _cursorIndexOfHasSegmentTrackingAdminEditRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSegmentTrackingAdminEditRight");
        final int _cursorIndexOfHasDiscCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDiscCutterViewRight");
        final int _cursorIndexOfHasScraperCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScraperCutterViewRight");
        final int _cursorIndexOfHasBucketCutterViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBucketCutterViewRight");
        final int _cursorIndexOfHasCutterInventoryViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCutterInventoryViewRight");
        final int _cursorIndexOfHasEmployeeActivityViewRight = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEmployeeActivityViewRight");
        final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "configId");
        // Maps project id to its damage list. Each id starts with an empty list.
        final LongSparseArray<ArrayList<RingDamageWithCode>> _collectionDamages = new LongSparseArray<ArrayList<RingDamageWithCode>>();
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
          }
          if (_tmpKey != null) {
            if (!_collectionDamages.containsKey(_tmpKey)) {
              _collectionDamages.put(_tmpKey, new ArrayList<RingDamageWithCode>());
            }
          }
        }
        _cursor.moveToPosition(-1);
        // The damage fetch resolves codes by codeId, and the code fetch resolves types by
        // damageType, all before this call returns.
        __fetchRelationshipringDamagesAsdeMtcProconMobileRoomEntityRingDamageWithCode(_collectionDamages);
        final RingDamageWithCodeAndProject _result;
        if (_cursor.moveToFirst()) {
          final Project _tmpProject;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfProjectTimeZone) && _cursor.isNull(_cursorIndexOfHasRingDamageViewRight) && _cursor.isNull(_cursorIndexOfHasRingDamageEditRight) && _cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight) && _cursor.isNull(_cursorIndexOfHasShiftReportViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight) && _cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight) && _cursor.isNull(_cursorIndexOfHasDiscCutterViewRight) && _cursor.isNull(_cursorIndexOfHasScraperCutterViewRight) && _cursor.isNull(_cursorIndexOfHasBucketCutterViewRight) && _cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight) && _cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight) && _cursor.isNull(_cursorIndexOfConfigId))) {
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
            final String _tmpProjectTimeZone;
            if (_cursor.isNull(_cursorIndexOfProjectTimeZone)) {
              _tmpProjectTimeZone = null;
            } else {
              _tmpProjectTimeZone = _cursor.getString(_cursorIndexOfProjectTimeZone);
            }
            final Boolean _tmpHasRingDamageViewRight;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageViewRight)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasRingDamageViewRight);
            }
            if (_tmp == null) {
              _tmpHasRingDamageViewRight = null;
            } else {
              _tmpHasRingDamageViewRight = _tmp != 0;
            }
            final Boolean _tmpHasRingDamageEditRight;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageEditRight)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasRingDamageEditRight);
            }
            if (_tmp_1 == null) {
              _tmpHasRingDamageEditRight = null;
            } else {
              _tmpHasRingDamageEditRight = _tmp_1 != 0;
            }
            final Boolean _tmpHasRingDamageDeleteRight;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfHasRingDamageDeleteRight)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasRingDamageDeleteRight);
            }
            if (_tmp_2 == null) {
              _tmpHasRingDamageDeleteRight = null;
            } else {
              _tmpHasRingDamageDeleteRight = _tmp_2 != 0;
            }
            final Boolean _tmpHasShiftReportViewRight;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHasShiftReportViewRight)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfHasShiftReportViewRight);
            }
            if (_tmp_3 == null) {
              _tmpHasShiftReportViewRight = null;
            } else {
              _tmpHasShiftReportViewRight = _tmp_3 != 0;
            }
            final Boolean _tmpHasSegmentTrackingViewRight;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingViewRight)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingViewRight);
            }
            if (_tmp_4 == null) {
              _tmpHasSegmentTrackingViewRight = null;
            } else {
              _tmpHasSegmentTrackingViewRight = _tmp_4 != 0;
            }
            final Boolean _tmpHasSegmentTrackingEditRight;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingEditRight)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingEditRight);
            }
            if (_tmp_5 == null) {
              _tmpHasSegmentTrackingEditRight = null;
            } else {
              _tmpHasSegmentTrackingEditRight = _tmp_5 != 0;
            }
            final Boolean _tmpHasSegmentTrackingAdminEditRight;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfHasSegmentTrackingAdminEditRight)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfHasSegmentTrackingAdminEditRight);
            }
            if (_tmp_6 == null) {
              _tmpHasSegmentTrackingAdminEditRight = null;
            } else {
              _tmpHasSegmentTrackingAdminEditRight = _tmp_6 != 0;
            }
            final Boolean _tmpHasDiscCutterViewRight;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHasDiscCutterViewRight)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasDiscCutterViewRight);
            }
            if (_tmp_7 == null) {
              _tmpHasDiscCutterViewRight = null;
            } else {
              _tmpHasDiscCutterViewRight = _tmp_7 != 0;
            }
            final Boolean _tmpHasScraperCutterViewRight;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfHasScraperCutterViewRight)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfHasScraperCutterViewRight);
            }
            if (_tmp_8 == null) {
              _tmpHasScraperCutterViewRight = null;
            } else {
              _tmpHasScraperCutterViewRight = _tmp_8 != 0;
            }
            final Boolean _tmpHasBucketCutterViewRight;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfHasBucketCutterViewRight)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfHasBucketCutterViewRight);
            }
            if (_tmp_9 == null) {
              _tmpHasBucketCutterViewRight = null;
            } else {
              _tmpHasBucketCutterViewRight = _tmp_9 != 0;
            }
            final Boolean _tmpHasCutterInventoryViewRight;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfHasCutterInventoryViewRight)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfHasCutterInventoryViewRight);
            }
            if (_tmp_10 == null) {
              _tmpHasCutterInventoryViewRight = null;
            } else {
              _tmpHasCutterInventoryViewRight = _tmp_10 != 0;
            }
            final Boolean _tmpHasEmployeeActivityViewRight;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfHasEmployeeActivityViewRight)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfHasEmployeeActivityViewRight);
            }
            if (_tmp_11 == null) {
              _tmpHasEmployeeActivityViewRight = null;
            } else {
              _tmpHasEmployeeActivityViewRight = _tmp_11 != 0;
            }
            final Long _tmpConfigId;
            if (_cursor.isNull(_cursorIndexOfConfigId)) {
              _tmpConfigId = null;
            } else {
              _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
            }
            _tmpProject = new Project(_tmpId,_tmpName,_tmpProjectTimeZone,_tmpHasRingDamageViewRight,_tmpHasRingDamageEditRight,_tmpHasShiftReportViewRight,_tmpConfigId,_tmpHasSegmentTrackingViewRight,_tmpHasSegmentTrackingEditRight,_tmpHasSegmentTrackingAdminEditRight,_tmpHasDiscCutterViewRight,_tmpHasScraperCutterViewRight,_tmpHasBucketCutterViewRight,_tmpHasCutterInventoryViewRight,_tmpHasEmployeeActivityViewRight,_tmpHasRingDamageDeleteRight);
          }  else  {
            _tmpProject = null;
          }
          final ArrayList<RingDamageWithCode> _tmpDamagesCollection;
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          }
          // A null id gives an empty damage list.
          if (_tmpKey_1 != null) {
            _tmpDamagesCollection = _collectionDamages.get(_tmpKey_1);
          } else {
            _tmpDamagesCollection = new ArrayList<RingDamageWithCode>();;
          }
          _result = new RingDamageWithCodeAndProject();
          _result.project = _tmpProject;
          _result.damages = _tmpDamagesCollection;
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

  /**
   * Returns an empty list, so no converter instances are supplied from outside. The RingDamage
   * converters this class uses are called through their type names.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fills a configId-to-Configuration map in place. It reads every key, loads the matching
   * configurations rows with one IN query, and puts each loaded Configuration under its id. Keys
   * with no matching row keep their null value.
   */
  private void __fetchRelationshipconfigurationsAsdeMtcProconMobileRoomEntityConfiguration(
      final LongSparseArray<Configuration> _map) {
    // No keys means no query: an empty map returns at once without touching the database.
    if (_map.isEmpty()) {
      return;
    }
    // Above SQLite's bind-parameter limit, the map goes to RelationUtil, which calls this method
    // back on smaller maps. The boolean passed is false here. Across this class it is true for
    // list-valued maps and false for single-valued ones.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        __fetchRelationshipconfigurationsAsdeMtcProconMobileRoomEntityConfiguration(map);
        // The callback returns Kotlin's Unit because RelationUtil takes a Kotlin function; the
        // value carries no data.
        return Unit.INSTANCE;
      });
      // Returns after batching so the single-query path below never sees more keys than the limit.
      return;
    }
    // The IN list is built at run time because the number of placeholders equals the number of
    // keys.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`config` FROM `configurations` WHERE `id` IN (");
    final int _inputSize = _map.size();
    // Appends one ? per key, separated by commas. Example: keys 3 and 5 give the clause IN (?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count. The 0 + term counts fixed parameters before the
    // list, and there are none here.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // keyAt walks keys in the sparse array's ascending order and binds placeholder i + 1 to key i.
    // Example: keys {3, 5} bind 1 = 3 and 2 = 5.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // false is passed for maybeCopy because each row is read once.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex, unlike the OrThrow variant, returns -1 for a missing column. The method
      // then returns with the map untouched.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the SELECT list id, name, config. Reordering the SELECT means
      // renumbering them.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfConfig = 2;
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only ids that are keys in the map are stored. containsKey also tells a present key with
        // a null value apart from an absent key.
        if (_map.containsKey(_tmpKey)) {
          final Configuration _item_1;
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
          final String _tmpConfig;
          if (_cursor.isNull(_cursorIndexOfConfig)) {
            _tmpConfig = null;
          } else {
            _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
          }
          _item_1 = new Configuration(_tmpId,_tmpName,_tmpConfig);
          // Replaces the null placeholder. If two rows had the same id, the row read later would
          // win.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // Closes the cursor in every case, including the early return above.
      _cursor.close();
    }
  }

  /**
   * Appends dashboards to per-project lists. One IN query on dashboards by projectId adds each row
   * to the list stored under its projectId. Lists stay empty for projects with no dashboards.
   */
  private void __fetchRelationshipdashboardsAsdeMtcProconMobileRoomEntityDashboard(
      final LongSparseArray<ArrayList<Dashboard>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // true marks list values for RelationUtil's batching, and this helper is called back on each
    // smaller map.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipdashboardsAsdeMtcProconMobileRoomEntityDashboard(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects five columns in constructor order. The match column is projectId, not id.
    _stringBuilder.append("SELECT `id`,`name`,`groupName`,`proconId`,`projectId` FROM `dashboards` WHERE `projectId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is looked up by name; if projectId is absent, the lists stay as they were.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "projectId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfGroupName = 2;
      final int _cursorIndexOfProconId = 3;
      final int _cursorIndexOfProjectId = 4;
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows are routed by their projectId. get returns the list made in the first pass, or null
        // for an id nobody asked for, which is skipped. Example: a dashboard with projectId 7 goes
        // into the list under key 7.
        final ArrayList<Dashboard> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Dashboard _item_1;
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
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          final Long _tmpProconId;
          if (_cursor.isNull(_cursorIndexOfProconId)) {
            _tmpProconId = null;
          } else {
            _tmpProconId = _cursor.getLong(_cursorIndexOfProconId);
          }
          final Long _tmpProjectId;
          if (_cursor.isNull(_cursorIndexOfProjectId)) {
            _tmpProjectId = null;
          } else {
            _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
          }
          _item_1 = new Dashboard(_tmpId,_tmpName,_tmpGroupName,_tmpProconId,_tmpProjectId);
          // Appended in cursor order. The SQL has no ORDER BY, so list order is whatever SQLite
          // returns.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends procon_data rows to per-project lists keyed by projectId, using one IN query.
   */
  private void __fetchRelationshipproconDataAsdeMtcProconMobileRoomEntityProconData(
      final LongSparseArray<ArrayList<ProconData>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipproconDataAsdeMtcProconMobileRoomEntityProconData(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Seven columns. Positions 0 to 6 below must follow this SELECT order.
    _stringBuilder.append("SELECT `id`,`name`,`value`,`unit`,`sortkey`,`isRingData`,`projectId` FROM `procon_data` WHERE `projectId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "projectId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfValue = 2;
      final int _cursorIndexOfUnit = 3;
      final int _cursorIndexOfSortkey = 4;
      final int _cursorIndexOfIsRingData = 5;
      final int _cursorIndexOfProjectId = 6;
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<ProconData> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ProconData _item_1;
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
          final Long _tmpSortKey;
          if (_cursor.isNull(_cursorIndexOfSortkey)) {
            _tmpSortKey = null;
          } else {
            _tmpSortKey = _cursor.getLong(_cursorIndexOfSortkey);
          }
          final boolean _tmpIsRingData;
          final int _tmp;
          // isRingData is read without a null check into a primitive boolean. Any non-zero value
          // gives true and 0 gives false.
          _tmp = _cursor.getInt(_cursorIndexOfIsRingData);
          _tmpIsRingData = _tmp != 0;
          final Long _tmpProjectId;
          if (_cursor.isNull(_cursorIndexOfProjectId)) {
            _tmpProjectId = null;
          } else {
            _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
          }
          _item_1 = new ProconData(_tmpId,_tmpName,_tmpValue,_tmpUnit,_tmpSortKey,_tmpIsRingData,_tmpProjectId);
          // Added to the project's list in cursor order.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends ring_damage_types rows to per-project lists keyed by their projectId.
   */
  private void __fetchRelationshipringDamageTypesAsdeMtcProconMobileRoomEntityRingDamageType(
      final LongSparseArray<ArrayList<RingDamageType>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipringDamageTypesAsdeMtcProconMobileRoomEntityRingDamageType(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Uses the same column list as the ttype-keyed helper below; only the WHERE column differs.
    _stringBuilder.append("SELECT `id`,`projectId`,`ttype`,`description`,`fillColor`,`numEdges`,`defaultCode` FROM `ring_damage_types` WHERE `projectId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "projectId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfProjectId = 1;
      final int _cursorIndexOfTtype = 2;
      final int _cursorIndexOfDescription = 3;
      final int _cursorIndexOfFillColor = 4;
      final int _cursorIndexOfNumEdges = 5;
      final int _cursorIndexOfDefaultCode = 6;
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Types whose projectId was not requested are skipped, so each requested project gets only
        // its own types in its list.
        final ArrayList<RingDamageType> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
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
          _item_1 = new RingDamageType(_tmpId,_tmpProjectId,_tmpTtype,_tmpDescription,_tmpFillColor,_tmpNumEdges,_tmpDefaultCode);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills a ttype-to-RingDamageType map in place. One IN query on ring_damage_types by the ttype
   * string stores each match under its ttype. Keys with no matching type keep a null value.
   */
  private void __fetchRelationshipringDamageTypesAsdeMtcProconMobileRoomEntityRingDamageType_1(
      final ArrayMap<String, RingDamageType> _map) {
    // Works on the key set because ArrayMap keys here are strings, not a sparse long index. The
    // iteration order of this set decides the placeholder order.
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large maps are batched through RelationUtil's ArrayMap variant with false, since each key
    // maps to one type.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipringDamageTypesAsdeMtcProconMobileRoomEntityRingDamageType_1(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Matches on ttype only, with no projectId condition, so types of every project are
    // candidates.
    _stringBuilder.append("SELECT `id`,`projectId`,`ttype`,`description`,`fillColor`,`numEdges`,`defaultCode` FROM `ring_damage_types` WHERE `ttype` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null key would bind NULL, which matches no row. Both callers in this class add only
    // non-null keys.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "ttype");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfProjectId = 1;
      final int _cursorIndexOfTtype = 2;
      final int _cursorIndexOfDescription = 3;
      final int _cursorIndexOfFillColor = 4;
      final int _cursorIndexOfNumEdges = 5;
      final int _cursorIndexOfDefaultCode = 6;
      while(_cursor.moveToNext()) {
        final String _tmpKey;
        // A NULL ttype cannot be a key in this map, so such rows are skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          // Only ttypes that were requested are stored.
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
            _item_1 = new RingDamageType(_tmpId,_tmpProjectId,_tmpTtype,_tmpDescription,_tmpFillColor,_tmpNumEdges,_tmpDefaultCode);
            // put replaces any earlier value for the key. When several rows share a ttype, for
            // example the same ttype under two projects, the row read last is the one kept.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends code-and-type pairs to per-project lists. It reads the codes for the requested
   * projectIds and collects their damageType strings. It then fetches those types through the
   * ttype helper and walks the codes again, pairing each code with its type.
   */
  private void __fetchRelationshipringDamageCodesAsdeMtcProconMobileRoomEntityRingDamageCodeAndType(
      final LongSparseArray<ArrayList<RingDamageCodeAndType>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipringDamageCodesAsdeMtcProconMobileRoomEntityRingDamageCodeAndType(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Fourteen columns in RingDamageCode constructor order. damageType sits at position 6, which
    // the first pass reads directly.
    _stringBuilder.append("SELECT `id`,`projectId`,`proconId`,`name`,`description`,`code`,`damageType`,`ringName`,`segment`,`sortkey`,`xPos`,`yPos`,`itemSize`,`isSynchronized` FROM `ring_damage_codes` WHERE `projectId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // true is passed for maybeCopy because this cursor is rewound and read twice.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // If projectId is missing, the method returns before the nested type fetch runs.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "projectId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Local map from damageType string to RingDamageType. The nested fetch fills it, and only
      // this call reads it.
      final ArrayMap<String, RingDamageType> _collectionRingDamageType = new ArrayMap<String, RingDamageType>();
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        // Position 6 is damageType in the SELECT list. Example: codes with damageType A, B and A
        // collect the keys {A, B}.
        if (_cursor.isNull(6)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(6);
        }
        if (_tmpKey != null) {
          _collectionRingDamageType.put(_tmpKey, null);
        }
      }
      // Rewinds so the second loop sees every code row again; without it, no pair would be added.
      _cursor.moveToPosition(-1);
      // Resolves all collected damageType strings with one query before any pair is built.
      __fetchRelationshipringDamageTypesAsdeMtcProconMobileRoomEntityRingDamageType_1(_collectionRingDamageType);
      // These fixed positions match the SELECT order above, from 0 = id through 13 =
      // isSynchronized.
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
      while(_cursor.moveToNext()) {
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
        // Routes each code to the list of its projectId. Unrequested ids give null and are
        // skipped.
        final ArrayList<RingDamageCodeAndType> _tmpRelation = _map.get(_tmpKey_1);
        if (_tmpRelation != null) {
          final RingDamageCodeAndType _item_1;
          final RingDamageCode _tmpCode_1;
          // A RingDamageCode is built unless all 14 columns are NULL, which leaves the pair's code
          // null.
          if ( !(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfProconId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfDamageType) && _cursor.isNull(_cursorIndexOfRingName) && _cursor.isNull(_cursorIndexOfSegment) && _cursor.isNull(_cursorIndexOfSortkey) && _cursor.isNull(_cursorIndexOfXPos) && _cursor.isNull(_cursorIndexOfYPos) && _cursor.isNull(_cursorIndexOfItemSize) && _cursor.isNull(_cursorIndexOfIsSynchronized))) {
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
            // Keeps three states: NULL gives null, 0 gives false and any other integer gives true.
            _tmpIsSynchronized = _tmp == null ? null : _tmp != 0;
            _tmpCode_1 = new RingDamageCode(_tmpId,_tmpProjectId,_tmpProconId,_tmpName,_tmpDescription,_tmpCode,_tmpDamageType,_tmpRingName,_tmpSegment,_tmpSortkey,_tmpXPos,_tmpYPos,_tmpItemSize,_tmpIsSynchronized);
          }  else  {
            _tmpCode_1 = null;
          }
          // The type lookup reads damageType a second time. A NULL damageType, or one with no
          // matching ttype, gives a null type.
          final RingDamageType _tmpDamageType_1;
          final String _tmpKey_2;
          if (_cursor.isNull(_cursorIndexOfDamageType)) {
            _tmpKey_2 = null;
          } else {
            _tmpKey_2 = _cursor.getString(_cursorIndexOfDamageType);
          }
          if (_tmpKey_2 != null) {
            _tmpDamageType_1 = _collectionRingDamageType.get(_tmpKey_2);
          }  else  {
            _tmpDamageType_1 = null;
          }
          _item_1 = new RingDamageCodeAndType();
          _item_1.code = _tmpCode_1;
          _item_1.damageType = _tmpDamageType_1;
          // The pair is appended to the project's list in cursor order.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills a code-id-to-RingDamageCodeAndType map in place, for use by the damage fetch. It takes
   * the same steps as the project-keyed code helper, but matches on id and stores one pair per key
   * instead of appending to lists.
   */
  private void __fetchRelationshipringDamageCodesAsdeMtcProconMobileRoomEntityRingDamageCodeAndType_1(
      final LongSparseArray<RingDamageCodeAndType> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        __fetchRelationshipringDamageCodesAsdeMtcProconMobileRoomEntityRingDamageCodeAndType_1(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same 14 columns as the project-keyed query, filtered on the code's own id.
    _stringBuilder.append("SELECT `id`,`projectId`,`proconId`,`name`,`description`,`code`,`damageType`,`ringName`,`segment`,`sortkey`,`xPos`,`yPos`,`itemSize`,`isSynchronized` FROM `ring_damage_codes` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // true is passed for maybeCopy because this cursor is read in two passes.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The damageType strings of the requested codes go into a local map, which is resolved
      // through the ttype helper.
      final ArrayMap<String, RingDamageType> _collectionRingDamageType = new ArrayMap<String, RingDamageType>();
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(6)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(6);
        }
        if (_tmpKey != null) {
          _collectionRingDamageType.put(_tmpKey, null);
        }
      }
      _cursor.moveToPosition(-1);
      __fetchRelationshipringDamageTypesAsdeMtcProconMobileRoomEntityRingDamageType_1(_collectionRingDamageType);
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
      while(_cursor.moveToNext()) {
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
        // Only requested code ids get a pair; rows for other ids are skipped.
        if (_map.containsKey(_tmpKey_1)) {
          final RingDamageCodeAndType _item_1;
          final RingDamageCode _tmpCode_1;
          if ( !(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfProconId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfDamageType) && _cursor.isNull(_cursorIndexOfRingName) && _cursor.isNull(_cursorIndexOfSegment) && _cursor.isNull(_cursorIndexOfSortkey) && _cursor.isNull(_cursorIndexOfXPos) && _cursor.isNull(_cursorIndexOfYPos) && _cursor.isNull(_cursorIndexOfItemSize) && _cursor.isNull(_cursorIndexOfIsSynchronized))) {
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
            _tmpCode_1 = new RingDamageCode(_tmpId,_tmpProjectId,_tmpProconId,_tmpName,_tmpDescription,_tmpCode,_tmpDamageType,_tmpRingName,_tmpSegment,_tmpSortkey,_tmpXPos,_tmpYPos,_tmpItemSize,_tmpIsSynchronized);
          }  else  {
            _tmpCode_1 = null;
          }
          final RingDamageType _tmpDamageType_1;
          final String _tmpKey_2;
          if (_cursor.isNull(_cursorIndexOfDamageType)) {
            _tmpKey_2 = null;
          } else {
            _tmpKey_2 = _cursor.getString(_cursorIndexOfDamageType);
          }
          if (_tmpKey_2 != null) {
            _tmpDamageType_1 = _collectionRingDamageType.get(_tmpKey_2);
          }  else  {
            _tmpDamageType_1 = null;
          }
          _item_1 = new RingDamageCodeAndType();
          _item_1.code = _tmpCode_1;
          _item_1.damageType = _tmpDamageType_1;
          // Replaces the null placeholder for this code id with the completed pair.
          _map.put(_tmpKey_1, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends damage-with-code pairs to per-project lists. It reads damages for the requested
   * projectIds and collects their codeId values. These are resolved through the id-keyed code
   * helper, which itself resolves types. A second walk over the damages then builds each pair.
   */
  private void __fetchRelationshipringDamagesAsdeMtcProconMobileRoomEntityRingDamageWithCode(
      final LongSparseArray<ArrayList<RingDamageWithCode>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipringDamagesAsdeMtcProconMobileRoomEntityRingDamageWithCode(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // 22 columns in RingDamage constructor order. codeId is at position 4, which the first pass
    // reads.
    _stringBuilder.append("SELECT `id`,`projectId`,`proconId`,`ring`,`codeId`,`damagedDuring`,`damageSize`,`description`,`reportedBy`,`imagePaths`,`isRepaired`,`repairedAt`,`repairedBy`,`repairDescription`,`isApproved`,`approvedAt`,`approvedBy`,`approveNote`,`posX`,`posY`,`itemSize`,`isSynchronized` FROM `ring_damages` WHERE `projectId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // true is passed for maybeCopy because the cursor is walked twice.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "projectId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Maps code id to its resolved pair. Values stay null until the nested fetch fills them, and
      // remain null for ids with no code row.
      final LongSparseArray<RingDamageCodeAndType> _collectionCode = new LongSparseArray<RingDamageCodeAndType>();
      while (_cursor.moveToNext()) {
        final Long _tmpKey;
        // Position 4 is codeId. A NULL codeId adds no key, so that damage gets a null code.
        // Example: damages with codeId 11, 11 and NULL collect one key, 11.
        if (_cursor.isNull(4)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getLong(4);
        }
        if (_tmpKey != null) {
          _collectionCode.put(_tmpKey, null);
        }
      }
      // Rewinds before the second pass. The nested fetch below runs its own query and does not
      // move this cursor.
      _cursor.moveToPosition(-1);
      // Loads codes by id, and through them their types, before any damage is built.
      __fetchRelationshipringDamageCodesAsdeMtcProconMobileRoomEntityRingDamageCodeAndType_1(_collectionCode);
      // Positions 0 to 21 follow the SELECT list; keep them in step if columns change.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfProjectId = 1;
      final int _cursorIndexOfProconId = 2;
      final int _cursorIndexOfRing = 3;
      final int _cursorIndexOfCodeId = 4;
      final int _cursorIndexOfDamagedDuring = 5;
      final int _cursorIndexOfDamageSize = 6;
      final int _cursorIndexOfDescription = 7;
      final int _cursorIndexOfReportedBy = 8;
      final int _cursorIndexOfImagePaths = 9;
      final int _cursorIndexOfIsRepaired = 10;
      final int _cursorIndexOfRepairedAt = 11;
      final int _cursorIndexOfRepairedBy = 12;
      final int _cursorIndexOfRepairDescription = 13;
      final int _cursorIndexOfIsApproved = 14;
      final int _cursorIndexOfApprovedAt = 15;
      final int _cursorIndexOfApprovedBy = 16;
      final int _cursorIndexOfApproveNote = 17;
      final int _cursorIndexOfPosX = 18;
      final int _cursorIndexOfPosY = 19;
      final int _cursorIndexOfItemSize = 20;
      final int _cursorIndexOfIsSynchronized = 21;
      while(_cursor.moveToNext()) {
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
        // Damages are routed by projectId to the lists the caller prepared, and ids that were not
        // requested are skipped.
        final ArrayList<RingDamageWithCode> _tmpRelation = _map.get(_tmpKey_1);
        if (_tmpRelation != null) {
          final RingDamageWithCode _item_1;
          final RingDamage _tmpDamage;
          // The RingDamage is built unless all 22 columns are NULL. In that case the pair's damage
          // is null, and since codeId is NULL too, so is its code.
          if ( !(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfProconId) && _cursor.isNull(_cursorIndexOfRing) && _cursor.isNull(_cursorIndexOfCodeId) && _cursor.isNull(_cursorIndexOfDamagedDuring) && _cursor.isNull(_cursorIndexOfDamageSize) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfReportedBy) && _cursor.isNull(_cursorIndexOfImagePaths) && _cursor.isNull(_cursorIndexOfIsRepaired) && _cursor.isNull(_cursorIndexOfRepairedAt) && _cursor.isNull(_cursorIndexOfRepairedBy) && _cursor.isNull(_cursorIndexOfRepairDescription) && _cursor.isNull(_cursorIndexOfIsApproved) && _cursor.isNull(_cursorIndexOfApprovedAt) && _cursor.isNull(_cursorIndexOfApprovedBy) && _cursor.isNull(_cursorIndexOfApproveNote) && _cursor.isNull(_cursorIndexOfPosX) && _cursor.isNull(_cursorIndexOfPosY) && _cursor.isNull(_cursorIndexOfItemSize) && _cursor.isNull(_cursorIndexOfIsSynchronized))) {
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
            // The damagedDuring text, possibly null, is handed to RingDamage's converter, which
            // produces the RingDamageProcessType.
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
            // Nullable flag: NULL stays null, 0 gives false and any other value gives true.
            _tmpIsRepaired = _tmp_1 == null ? null : _tmp_1 != 0;
            final Date _tmpRepairedAt;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRepairedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRepairedAt);
            }
            // repairedAt is stored as text and turned into a Date by RingDamage's timestamp
            // converter; approvedAt below goes the same way.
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
          }  else  {
            _tmpDamage = null;
          }
          // codeId is read again, this time as the lookup key into the filled code map.
          final RingDamageCodeAndType _tmpCode;
          final Long _tmpKey_2;
          if (_cursor.isNull(_cursorIndexOfCodeId)) {
            _tmpKey_2 = null;
          } else {
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfCodeId);
          }
          if (_tmpKey_2 != null) {
            // Damages with the same codeId share one RingDamageCodeAndType object.
            _tmpCode = _collectionCode.get(_tmpKey_2);
          }  else  {
            _tmpCode = null;
          }
          _item_1 = new RingDamageWithCode();
          _item_1.damage = _tmpDamage;
          _item_1.code = _tmpCode;
          // Appended in cursor order to the project's list.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the damage cursor in every case, including the early return above.
      _cursor.close();
    }
  }
}
