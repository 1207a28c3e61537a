/*
 * Implements configuration storage on Room. One insertion adapter, one update adapter and one
 * shared delete statement are built once in the constructor over the same database, and every call
 * reuses them. Each write runs in its own transaction, so a throwing statement is rolled back and
 * the exception reaches the caller. getConfiguration maps at most one row into a Configuration,
 * whose configuration text is kept in the config column.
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

import de.zalteto.procon.mobile.room.entity.Configuration;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of ConfigurationDAO over the configurations table. The name column has a
 * unique index, so a configuration is found and removed by its name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigurationDAO_Impl implements ConfigurationDAO {
  // Database shared by both adapters, the delete statement and the query; its transaction calls
  // frame every write.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Configuration> __insertionAdapterOfConfiguration;

  private final EntityDeletionOrUpdateAdapter<Configuration> __updateAdapterOfConfiguration;

  private final SharedSQLiteStatement __preparedStmtOfDeleteConfigurationByName;

  public ConfigurationDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfiguration = new EntityInsertionAdapter<Configuration>(__db) {
      @Override
      protected String createQuery() {
        // REPLACE also covers the unique name: adding a configuration whose name is already
        // stored replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `configurations` (`id`,`name`,`config`) VALUES (?,?,?)";
      }

      // Binds positions 1 to 3 in the order of the column list (id, name, config); each null field
      // binds SQL NULL.
      @Override
      protected void bind(SupportSQLiteStatement stmt, Configuration value) {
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
        if (value.getConfiguration() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConfiguration());
        }
      }
    };
    // With UPDATE OR ABORT, a change that breaks a table constraint throws, and the transaction in
    // updateConfiguration rolls back.
    this.__updateAdapterOfConfiguration = new EntityDeletionOrUpdateAdapter<Configuration>(__db) {
      @Override
      protected String createQuery() {
        // Position 4 is the WHERE id. A null id updates no row.
        return "UPDATE OR ABORT `configurations` SET `id` = ?,`name` = ?,`config` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Configuration value) {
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
        if (value.getConfiguration() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConfiguration());
        }
        // The id is bound twice, as the new id and as the key, so an update never moves a row to
        // another id.
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteConfigurationByName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM configurations WHERE name=?";
        return _query;
      }
    };
  }

  // endTransaction in finally commits only when setTransactionSuccessful was reached; if insert
  // throws, the insert is rolled back and the exception propagates.
  @Override
  public void addConfiguration(final Configuration configuration) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfiguration.insert(configuration);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Matches the row by id; when no row has that id, nothing changes and no error is raised.
  @Override
  public void updateConfiguration(final Configuration configuration) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfConfiguration.handle(configuration);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteConfigurationByName(final String name) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared delete statement; the outer finally releases it even when the
    // delete throws, so later calls can use it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConfigurationByName.acquire();
    // A null name binds NULL, and name=NULL is never true in SQL, so nothing is deleted.
    if (name == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, name);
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
      __preparedStmtOfDeleteConfigurationByName.release(_stmt);
    }
  }

  @Override
  public Configuration getConfiguration(final String name) {
    final String _sql = "SELECT * FROM configurations WHERE name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in the delete, a null name matches no row, so the method returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so SELECT * may return them in any order; a missing column
      // throws instead of mapping wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
      final Configuration _result;
      // The name is unique, so there is at most one row. No row yields null.
      if(_cursor.moveToFirst()) {
        // Only the first row is read; each NULL column becomes null, not 0 or an empty string.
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
        _result = new Configuration(_tmpId,_tmpName,_tmpConfig);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since every column maps straight to Long or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
