/*
 * Implements dashboard storage on Room with one insertion adapter and one shared delete statement,
 * both built in the constructor. Each write runs in its own transaction and rolls back when its
 * statement throws. Both lookups only bind their arguments and hand the pooled query to
 * __querySingle, which runs it, maps the first row and frees the cursor and the query.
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

import de.zalteto.procon.mobile.room.entity.Dashboard;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of DashboardDAO over the dashboards table. Both lookups return the first
 * matching row, or null. The configuration sync replaces a project's dashboards by deleting and
 * adding them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DashboardDAO_Impl implements DashboardDAO {
  // Database shared by the insert adapter, the delete statement and both lookups.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Dashboard> __insertionAdapterOfDashboard;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDashboardsByProject;

  public DashboardDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and used by every addDashboard call.
    this.__insertionAdapterOfDashboard = new EntityInsertionAdapter<Dashboard>(__db) {
      @Override
      protected String createQuery() {
        // Plain insert (ABORT): a new dashboard has a null id, and SQLite assigns one.
        return "INSERT OR ABORT INTO `dashboards` (`id`,`name`,`groupName`,`proconId`,`projectId`) VALUES (?,?,?,?,?)";
      }

      // Positions 1 to 5 follow the column list: id, name, groupName, proconId, projectId; a null
      // field binds SQL NULL.
      @Override
      protected void bind(SupportSQLiteStatement stmt, Dashboard value) {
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
        if (value.getGroupName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupName());
        }
        if (value.getProconId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getProconId());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getProjectId());
        }
      }
    };
    // Reused across calls of deleteDashboardsByProject.
    this.__preparedStmtOfDeleteDashboardsByProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dashboards WHERE projectId=?";
        return _query;
      }
    };
  }

  // If the insert throws, for example on a constraint conflict, setTransactionSuccessful is
  // skipped and endTransaction rolls the insert back before the exception reaches the caller.
  @Override
  public void addDashboard(final Dashboard dashboard) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDashboard.insert(dashboard);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDashboardsByProject(final Long projectId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and released in the outer finally, so it is
    // returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDashboardsByProject.acquire();
    // A null projectId binds NULL, which no row equals in SQL, so nothing is deleted.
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
      __preparedStmtOfDeleteDashboardsByProject.release(_stmt);
    }
  }

  // A null id matches no row and yields null.
  @Override
  public Dashboard getDashboard(final Long id) {
    final String _sql = "SELECT * FROM dashboards WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    return __querySingle(_statement);
  }

  @Override
  public Dashboard getDashboard(final Long proconId, final Long projectId) {
    // proconId is the dashboard's id on the server, which is unique only within a project.
    final String _sql = "SELECT * FROM dashboards WHERE proconId=? AND projectId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments bind in the order of the placeholders: proconId at 1, projectId at 2.
    int _argIndex = 1;
    if (proconId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, proconId);
    }
    _argIndex = 2;
    if (projectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, projectId);
    }
    return __querySingle(_statement);
  }

  // Takes over the bound statement and releases it after the query, so callers must not reuse it.
  // Example: if two rows have proconId 5 in project 2, only the one SQLite reads first is
  // returned.
  private Dashboard __querySingle(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so their order in SELECT * does not matter; a missing
      // column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfProconId = CursorUtil.getColumnIndexOrThrow(_cursor, "proconId");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final Dashboard _result;
      // Only the first row is mapped and no row gives null; each NULL column stays null rather
      // than becoming 0.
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
        _result = new Dashboard(_tmpId,_tmpName,_tmpGroupName,_tmpProconId,_tmpProjectId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed: all columns map directly to Long or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
