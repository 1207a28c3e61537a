/*
 * Defines and manages a local SQLite schema of fourteen tables and hands out one lazily built DAO
 * object per DAO interface. createOpenHelper wraps a RoomOpenHelper delegate, and the SQLite layer
 * drives it: createAllTables runs on a fresh file, dropAllTables plus createAllTables on a
 * destructive migration, onValidateSchema after migrations or when a file has no stored identity
 * hash, and onOpen to bind the connection and start change tracking. The same table list appears
 * in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, so a table change has to be made in all five places at once. The identity hash
 * written in createAllTables must equal the first hash given to RoomOpenHelper. Every DAO getter
 * locks on the database instance and passes it to the DAO it builds, so all DAOs share one open
 * helper and one transaction state.
 */
package de.zalteto.procon.mobile.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.zalteto.procon.mobile.room.dao.ConfigurationDAO;
import de.zalteto.procon.mobile.room.dao.ConfigurationDAO_Impl;
import de.zalteto.procon.mobile.room.dao.DashboardDAO;
import de.zalteto.procon.mobile.room.dao.DashboardDAO_Impl;
import de.zalteto.procon.mobile.room.dao.ProconDataDAO;
import de.zalteto.procon.mobile.room.dao.ProconDataDAO_Impl;
import de.zalteto.procon.mobile.room.dao.ProjectDAO;
import de.zalteto.procon.mobile.room.dao.ProjectDAO_Impl;
import de.zalteto.procon.mobile.room.dao.RingDamageCodeDAO;
import de.zalteto.procon.mobile.room.dao.RingDamageCodeDAO_Impl;
import de.zalteto.procon.mobile.room.dao.RingDamageConfigurationDAO;
import de.zalteto.procon.mobile.room.dao.RingDamageConfigurationDAO_Impl;
import de.zalteto.procon.mobile.room.dao.RingDamageDAO;
import de.zalteto.procon.mobile.room.dao.RingDamageDAO_Impl;
import de.zalteto.procon.mobile.room.dao.RingDamageTypeDAO;
import de.zalteto.procon.mobile.room.dao.RingDamageTypeDAO_Impl;
import de.zalteto.procon.mobile.room.dao.RingKeyStonePositionDAO;
import de.zalteto.procon.mobile.room.dao.RingKeyStonePositionDAO_Impl;
import de.zalteto.procon.mobile.room.dao.SegmentBackupDAO;
import de.zalteto.procon.mobile.room.dao.SegmentBackupDAO_Impl;
import de.zalteto.procon.mobile.room.dao.SegmentDAO;
import de.zalteto.procon.mobile.room.dao.SegmentDAO_Impl;
import de.zalteto.procon.mobile.room.dao.SegmentStatusChangeDAO;
import de.zalteto.procon.mobile.room.dao.SegmentStatusChangeDAO_Impl;
import de.zalteto.procon.mobile.room.dao.SegmentTrackingConfigurationDAO;
import de.zalteto.procon.mobile.room.dao.SegmentTrackingConfigurationDAO_Impl;
import de.zalteto.procon.mobile.room.dao.SynchronizationItemDAO;
import de.zalteto.procon.mobile.room.dao.SynchronizationItemDAO_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass of the abstract ProconMobileDatabase. It supplies the open helper, the
 * invalidation tracker, bulk clearing, converter and migration metadata, and one cached getter per
 * DAO interface. The unchecked and deprecation warnings from the library calls below are silenced
 * for the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProconMobileDatabase_Impl extends ProconMobileDatabase {
  // Holds the object returned by getConfigurationDAO and stays null until the first call. Like the
  // thirteen other DAO fields below, it is volatile, so a thread whose unlocked check sees it set
  // also sees the object that another thread fully built under the lock. It is assigned only once
  // and never cleared, so one DAO instance lasts as long as this database object.
  private volatile ConfigurationDAO _configurationDAO;

  private volatile ProjectDAO _projectDAO;

  private volatile DashboardDAO _dashboardDAO;

  private volatile ProconDataDAO _proconDataDAO;

  private volatile RingDamageCodeDAO _ringDamageCodeDAO;

  private volatile RingDamageDAO _ringDamageDAO;

  private volatile RingDamageTypeDAO _ringDamageTypeDAO;

  private volatile RingDamageConfigurationDAO _ringDamageConfigurationDAO;

  private volatile RingKeyStonePositionDAO _ringKeyStonePositionDAO;

  private volatile SynchronizationItemDAO _synchronizationItemDAO;

  private volatile SegmentDAO _segmentDAO;

  private volatile SegmentBackupDAO _segmentBackupDAO;

  private volatile SegmentTrackingConfigurationDAO _segmentTrackingConfigurationDAO;

  private volatile SegmentStatusChangeDAO _segmentStatusChangeDAO;

  // Builds the SQLite open helper for this database. The anonymous delegate holds all schema
  // logic, and RoomOpenHelper decides which part to call from the file's version and the hash
  // stored in room_master_table. The helper itself comes from the factory in config, so whoever
  // built the DatabaseConfiguration picks the SQLite backend, not this method.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 20 is the schema version. A file at a lower version is upgraded through migrations, or
    // through dropAllTables and createAllTables if destructive fallback applies. A file already at
    // 20 goes straight to the identity check on open. If the schema changes and this number stays
    // the same, old files are treated as current and then fail the hash comparison.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(20) {
      // Runs on a brand-new file, and again right after dropAllTables during a destructive
      // migration. Every statement uses IF NOT EXISTS, so a file that already holds some of these
      // tables keeps them unchanged instead of making the call fail.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // AUTOINCREMENT makes SQLite record the highest id in sqlite_sequence, so ids of deleted
        // rows are never handed out again. Together with the unique index below, two
        // configurations with the same name cannot coexist: a duplicate name is rejected by SQLite
        // unless the inserting statement carries its own conflict clause.
        db.execSQL("CREATE TABLE IF NOT EXISTS `configurations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `config` TEXT)");
        // onValidateSchema expects exactly this index name, its uniqueness, the single name column
        // and ascending order. Changing any of these here alone makes every later validation of
        // the table fail.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_configurations_name` ON `configurations` (`name`)");
        // The twelve right flags are INTEGER booleans, NOT NULL with DEFAULT 0, so a row inserted
        // without them starts with every right off. configId is NOT NULL with no default and no
        // foreign key, so the schema does not check that it refers to an existing configurations
        // row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `projects` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `projectTimeZone` TEXT NOT NULL, `hasRingDamageViewRight` INTEGER NOT NULL DEFAULT 0, `hasRingDamageEditRight` INTEGER NOT NULL DEFAULT 0, `hasRingDamageDeleteRight` INTEGER NOT NULL DEFAULT 0, `hasShiftReportViewRight` INTEGER NOT NULL DEFAULT 0, `hasSegmentTrackingViewRight` INTEGER NOT NULL DEFAULT 0, `hasSegmentTrackingEditRight` INTEGER NOT NULL DEFAULT 0, `hasSegmentTrackingAdminEditRight` INTEGER NOT NULL DEFAULT 0, `hasDiscCutterViewRight` INTEGER NOT NULL DEFAULT 0, `hasScraperCutterViewRight` INTEGER NOT NULL DEFAULT 0, `hasBucketCutterViewRight` INTEGER NOT NULL DEFAULT 0, `hasCutterInventoryViewRight` INTEGER NOT NULL DEFAULT 0, `hasEmployeeActivityViewRight` INTEGER NOT NULL DEFAULT 0, `configId` INTEGER NOT NULL)");
        // proconId and projectId are plain required integers without foreign keys, so removing a
        // project row does not by itself remove any dashboards.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dashboards` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `groupName` TEXT NOT NULL, `proconId` INTEGER NOT NULL, `projectId` INTEGER NOT NULL)");
        // value, unit and sortkey may be NULL. isRingData is NOT NULL without a default, so every
        // insert must supply it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `procon_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `value` TEXT, `unit` TEXT, `sortkey` INTEGER, `isRingData` INTEGER NOT NULL, `projectId` INTEGER NOT NULL)");
        // isSynchronized is nullable with DEFAULT 0, so a row written without it reads back as not
        // synchronized. isRepaired and isApproved are nullable with no default, so an omitted
        // value reads back as NULL rather than 0. itemSize is the only REAL column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ring_damages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `proconId` INTEGER, `ring` INTEGER NOT NULL, `codeId` INTEGER NOT NULL, `damagedDuring` TEXT NOT NULL, `damageSize` INTEGER, `description` TEXT, `reportedBy` TEXT, `imagePaths` TEXT, `isRepaired` INTEGER, `repairedAt` TEXT, `repairedBy` TEXT, `repairDescription` TEXT, `isApproved` INTEGER, `approvedAt` TEXT, `approvedBy` TEXT, `approveNote` TEXT, `posX` INTEGER, `posY` INTEGER, `itemSize` REAL, `isSynchronized` INTEGER DEFAULT 0)");
        // code, damageType, ringName and segment are all required text. The drawing values xPos,
        // yPos and itemSize may be NULL, and isSynchronized uses the same nullable DEFAULT 0 as
        // ring_damages.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ring_damage_codes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `proconId` INTEGER, `name` TEXT NOT NULL, `description` TEXT, `code` TEXT NOT NULL, `damageType` TEXT NOT NULL, `ringName` TEXT NOT NULL, `segment` TEXT NOT NULL, `sortkey` INTEGER, `xPos` INTEGER, `yPos` INTEGER, `itemSize` REAL, `isSynchronized` INTEGER DEFAULT 0)");
        // The type column is spelled ttype, and the expected-column map in onValidateSchema uses
        // the same spelling, so the two must be renamed together.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ring_damage_types` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `ttype` TEXT NOT NULL, `description` TEXT, `fillColor` TEXT, `numEdges` INTEGER, `defaultCode` TEXT)");
        // showRingSequence is the only NOT NULL flag here and defaults to 1, so configurations
        // inserted without it show the sequence. isStandardRing is nullable and defaults to 0.
        // ringList, keyStonePosImageMapper and imageDimensions are plain TEXT, so any structure
        // they hold is encoded outside this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ring_damage_configurations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `ringType` TEXT NOT NULL, `minRing` INTEGER, `maxRing` INTEGER, `ringSystem` TEXT, `keyStonePosImageMapper` TEXT, `ringList` TEXT, `imageDimensions` TEXT, `isStandardRing` INTEGER DEFAULT 0, `showRingSequence` INTEGER NOT NULL DEFAULT 1)");
        // ring and keyStonePosition are required and ringType is optional. No unique index exists,
        // so the schema allows the same ring number several times within a project.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ring_key_stone_positions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `ring` INTEGER NOT NULL, `keyStonePosition` TEXT NOT NULL, `ringType` TEXT)");
        // Unlike the data tables, this table has no isSynchronized flag. source, objectId,
        // dataType and operationType are required, and objectId is a bare integer with no foreign
        // key to any table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sync_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `source` TEXT NOT NULL, `objectId` INTEGER NOT NULL, `dataType` TEXT NOT NULL, `operationType` TEXT NOT NULL, `additionalInformation` TEXT)");
        // segmentId is TEXT and has no unique index, so the schema itself allows several rows with
        // the same segmentId in one project. dataJsonText is required, so each row must carry its
        // payload.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ring_segments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `segmentId` TEXT NOT NULL, `segmentCode` TEXT, `dataJsonText` TEXT NOT NULL, `isSynchronized` INTEGER DEFAULT 0)");
        // tableName, segmentCodeColumn, barcodeConfigAsJson, usersAsJson and lastImageFileCheck
        // are the nullable columns. Every other column is NOT NULL without a default, so an insert
        // must supply all of them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `segment_tracking_configurations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `tableName` TEXT, `segmentIdColumn` TEXT NOT NULL, `statusColumn` TEXT NOT NULL, `approvedStatusColumn` TEXT NOT NULL, `statusVersionColumn` TEXT NOT NULL, `segmentCodeColumn` TEXT, `approvedStatus` TEXT NOT NULL, `notApprovedStatus` TEXT NOT NULL, `tableColumnsAsJson` TEXT NOT NULL, `barcodeConfigAsJson` TEXT, `usersAsJson` TEXT, `workflowAsJson` TEXT NOT NULL, `exitStatusAsJson` TEXT NOT NULL, `lastImageFileCheck` TEXT)");
        // Unlike the other tables, the isSynchronized default here is written as false rather than
        // 0. The expected default in onValidateSchema is also the text false, and the two must
        // stay identical or this table fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `segment_tracking_status` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `changedAt` TEXT NOT NULL, `statusVersion` INTEGER NOT NULL, `changedBy` TEXT, `segmentId` TEXT NOT NULL, `statusFrom` TEXT, `statusTo` TEXT NOT NULL, `changeInfoAsJson` TEXT, `isSynchronized` INTEGER DEFAULT false)");
        // createdAt is required text, so every backup row records when it was made as a string.
        // Like ring_segments, the row keeps its payload in the required dataJsonText column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ring_segment_backup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `segmentId` TEXT NOT NULL, `dataJsonText` TEXT NOT NULL, `isSynchronized` INTEGER DEFAULT 0, `createdAt` TEXT NOT NULL)");
        // room_master_table holds one row whose identity_hash tells RoomOpenHelper, on later
        // opens, which schema wrote this file.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is the fixed key that RoomOpenHelper reads. dropAllTables leaves
        // room_master_table in place, and INSERT OR REPLACE overwrites that row when the tables
        // are rebuilt. The hash text must equal the first hash string passed to RoomOpenHelper
        // below, or the next open fails with an identity mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ea85e202318f75600f690c80f36bfec')");
      }

      // Drops all fourteen schema tables but keeps room_master_table. RoomOpenHelper calls this
      // when it falls back to a destructive migration and then calls createAllTables, which
      // rewrites the identity row. All stored rows are lost.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF EXISTS keeps the drop from failing on a file where a table was never created, such as
        // one written at an older version.
        db.execSQL("DROP TABLE IF EXISTS `configurations`");
        db.execSQL("DROP TABLE IF EXISTS `projects`");
        db.execSQL("DROP TABLE IF EXISTS `dashboards`");
        db.execSQL("DROP TABLE IF EXISTS `procon_data`");
        db.execSQL("DROP TABLE IF EXISTS `ring_damages`");
        db.execSQL("DROP TABLE IF EXISTS `ring_damage_codes`");
        db.execSQL("DROP TABLE IF EXISTS `ring_damage_types`");
        db.execSQL("DROP TABLE IF EXISTS `ring_damage_configurations`");
        db.execSQL("DROP TABLE IF EXISTS `ring_key_stone_positions`");
        db.execSQL("DROP TABLE IF EXISTS `sync_items`");
        db.execSQL("DROP TABLE IF EXISTS `ring_segments`");
        db.execSQL("DROP TABLE IF EXISTS `segment_tracking_configurations`");
        db.execSQL("DROP TABLE IF EXISTS `segment_tracking_status`");
        db.execSQL("DROP TABLE IF EXISTS `ring_segment_backup`");
        // mCallbacks is copied to a local once, so the null check and the loop see the same list.
        // It is null when no callbacks were registered, and the check then skips notification.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Callbacks run after every table is gone and before createAllTables rebuilds them, so
            // a callback here sees an emptied schema.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Called by RoomOpenHelper after createAllTables on a new file, so callbacks run against
      // tables that already exist.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, after RoomOpenHelper has checked the identity hash or validated the
      // schema, and before any DAO query uses the connection.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored first so that code called during onOpen through this database,
        // including the tracker set-up below, finds it.
        mDatabase = db;
        // Prepares the invalidation tracker on this connection before the callbacks run, so the
        // tracker is ready before any callback code can use the database.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before any migration step. It drops every trigger that carries the library's FTS
      // content-sync name prefix. No table here is an FTS table, which the empty shadow-table map
      // in createInvalidationTracker confirms.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing is restored after migrations, because this schema has no FTS tables whose sync
      // triggers would need recreating.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Checks the live schema table by table and returns at the first mismatch, so the message
      // names only one table even when several differ. RoomOpenHelper calls it after migrations
      // and when an opened file has no stored identity hash. A false result makes opening fail
      // with the expected and found descriptions.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each table check follows the same steps: build the expected columns, foreign keys and
        // indices, read the actual description from the file, compare them with equals, and on
        // mismatch return failure with the table and entity class. The initial map capacity, here
        // 3, is the column count and only sizes the map.
        final HashMap<String, TableInfo.Column> _columnsConfigurations = new HashMap<String, TableInfo.Column>(3);
        // The Column arguments are name, SQL type, not-null flag, primary-key position, default
        // value and origin. For id they are INTEGER, not null and position 1, because it is the
        // only key column. Every other column passes 0, meaning it is not part of the primary key.
        _columnsConfigurations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurations.put("config", new TableInfo.Column("config", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No table in this schema declares foreign keys. The comparison expects the file to have
        // none as well, so a foreign key added by hand makes the table fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigurations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigurations = new HashSet<TableInfo.Index>(1);
        // Name, uniqueness, column list and order list must all match the index found in the file.
        // An index with another name, or one created without UNIQUE, counts as a mismatch.
        _indicesConfigurations.add(new TableInfo.Index("index_configurations_name", true, Arrays.asList("name"), Arrays.asList("ASC")));
        final TableInfo _infoConfigurations = new TableInfo("configurations", _columnsConfigurations, _foreignKeysConfigurations, _indicesConfigurations);
        final TableInfo _existingConfigurations = TableInfo.read(db, "configurations");
        if (!_infoConfigurations.equals(_existingConfigurations)) {
          // The message gives the table name, the entity class in parentheses, and then the
          // expected and found descriptions on their own lines. This text is what shows up in the
          // open failure.
          return new RoomOpenHelper.ValidationResult(false, "configurations(de.zalteto.procon.mobile.room.entity.Configuration).\n"
                  + " Expected:\n" + _infoConfigurations + "\n"
                  + " Found:\n" + _existingConfigurations);
        }
        // projects expects 16 columns: id, name, projectTimeZone, twelve right flags and configId.
        final HashMap<String, TableInfo.Column> _columnsProjects = new HashMap<String, TableInfo.Column>(16);
        _columnsProjects.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("projectTimeZone", new TableInfo.Column("projectTimeZone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Each right flag expects the default text 0. A default declared on the expected side is
        // compared with the file's default, so a flag column created without DEFAULT 0 fails
        // validation.
        _columnsProjects.put("hasRingDamageViewRight", new TableInfo.Column("hasRingDamageViewRight", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("hasRingDamageEditRight", new TableInfo.Column("hasRingDamageEditRight", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("hasRingDamageDeleteRight", new TableInfo.Column("hasRingDamageDeleteRight", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("hasShiftReportViewRight", new TableInfo.Column("hasShiftReportViewRight", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("hasSegmentTrackingViewRight", new TableInfo.Column("hasSegmentTrackingViewRight", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("hasSegmentTrackingEditRight", new TableInfo.Column("hasSegmentTrackingEditRight", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("hasSegmentTrackingAdminEditRight", new TableInfo.Column("hasSegmentTrackingAdminEditRight", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("hasDiscCutterViewRight", new TableInfo.Column("hasDiscCutterViewRight", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("hasScraperCutterViewRight", new TableInfo.Column("hasScraperCutterViewRight", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("hasBucketCutterViewRight", new TableInfo.Column("hasBucketCutterViewRight", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("hasCutterInventoryViewRight", new TableInfo.Column("hasCutterInventoryViewRight", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("hasEmployeeActivityViewRight", new TableInfo.Column("hasEmployeeActivityViewRight", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // configId declares no default, so only its name, type, not-null flag and key position are
        // compared.
        _columnsProjects.put("configId", new TableInfo.Column("configId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Unlike configurations, projects expects no indices, so an index added to it outside
        // createAllTables is reported as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProjects = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProjects = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjects = new TableInfo("projects", _columnsProjects, _foreignKeysProjects, _indicesProjects);
        final TableInfo _existingProjects = TableInfo.read(db, "projects");
        if (!_infoProjects.equals(_existingProjects)) {
          return new RoomOpenHelper.ValidationResult(false, "projects(de.zalteto.procon.mobile.room.entity.Project).\n"
                  + " Expected:\n" + _infoProjects + "\n"
                  + " Found:\n" + _existingProjects);
        }
        // For dashboards, both id columns are checked as required integers with no default,
        // matching its CREATE statement exactly.
        final HashMap<String, TableInfo.Column> _columnsDashboards = new HashMap<String, TableInfo.Column>(5);
        _columnsDashboards.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboards.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboards.put("groupName", new TableInfo.Column("groupName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboards.put("proconId", new TableInfo.Column("proconId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboards.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDashboards = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDashboards = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDashboards = new TableInfo("dashboards", _columnsDashboards, _foreignKeysDashboards, _indicesDashboards);
        final TableInfo _existingDashboards = TableInfo.read(db, "dashboards");
        if (!_infoDashboards.equals(_existingDashboards)) {
          return new RoomOpenHelper.ValidationResult(false, "dashboards(de.zalteto.procon.mobile.room.entity.Dashboard).\n"
                  + " Expected:\n" + _infoDashboards + "\n"
                  + " Found:\n" + _existingDashboards);
        }
        // procon_data is checked with value, unit and sortkey nullable, and isRingData and
        // projectId required.
        final HashMap<String, TableInfo.Column> _columnsProconData = new HashMap<String, TableInfo.Column>(7);
        _columnsProconData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProconData.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProconData.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProconData.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProconData.put("sortkey", new TableInfo.Column("sortkey", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProconData.put("isRingData", new TableInfo.Column("isRingData", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProconData.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProconData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProconData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProconData = new TableInfo("procon_data", _columnsProconData, _foreignKeysProconData, _indicesProconData);
        final TableInfo _existingProconData = TableInfo.read(db, "procon_data");
        if (!_infoProconData.equals(_existingProconData)) {
          return new RoomOpenHelper.ValidationResult(false, "procon_data(de.zalteto.procon.mobile.room.entity.ProconData).\n"
                  + " Expected:\n" + _infoProconData + "\n"
                  + " Found:\n" + _existingProconData);
        }
        // ring_damages expects 22 columns. isSynchronized is the only one with an expected
        // default, 0.
        final HashMap<String, TableInfo.Column> _columnsRingDamages = new HashMap<String, TableInfo.Column>(22);
        _columnsRingDamages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("proconId", new TableInfo.Column("proconId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("ring", new TableInfo.Column("ring", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("codeId", new TableInfo.Column("codeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("damagedDuring", new TableInfo.Column("damagedDuring", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("damageSize", new TableInfo.Column("damageSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("reportedBy", new TableInfo.Column("reportedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("imagePaths", new TableInfo.Column("imagePaths", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("isRepaired", new TableInfo.Column("isRepaired", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("repairedAt", new TableInfo.Column("repairedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("repairedBy", new TableInfo.Column("repairedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("repairDescription", new TableInfo.Column("repairDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("isApproved", new TableInfo.Column("isApproved", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("approvedAt", new TableInfo.Column("approvedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("approvedBy", new TableInfo.Column("approvedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("approveNote", new TableInfo.Column("approveNote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("posX", new TableInfo.Column("posX", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("posY", new TableInfo.Column("posY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamages.put("itemSize", new TableInfo.Column("itemSize", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable with default 0 here. Making it NOT NULL in the CREATE statement alone would
        // change the not-null flag read from the file and fail this check.
        _columnsRingDamages.put("isSynchronized", new TableInfo.Column("isSynchronized", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRingDamages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRingDamages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRingDamages = new TableInfo("ring_damages", _columnsRingDamages, _foreignKeysRingDamages, _indicesRingDamages);
        final TableInfo _existingRingDamages = TableInfo.read(db, "ring_damages");
        if (!_infoRingDamages.equals(_existingRingDamages)) {
          return new RoomOpenHelper.ValidationResult(false, "ring_damages(de.zalteto.procon.mobile.room.entity.RingDamage).\n"
                  + " Expected:\n" + _infoRingDamages + "\n"
                  + " Found:\n" + _existingRingDamages);
        }
        // ring_damage_codes expects 14 columns, with the same nullable isSynchronized default of 0
        // as ring_damages.
        final HashMap<String, TableInfo.Column> _columnsRingDamageCodes = new HashMap<String, TableInfo.Column>(14);
        _columnsRingDamageCodes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageCodes.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageCodes.put("proconId", new TableInfo.Column("proconId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageCodes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageCodes.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageCodes.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageCodes.put("damageType", new TableInfo.Column("damageType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageCodes.put("ringName", new TableInfo.Column("ringName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageCodes.put("segment", new TableInfo.Column("segment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageCodes.put("sortkey", new TableInfo.Column("sortkey", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageCodes.put("xPos", new TableInfo.Column("xPos", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageCodes.put("yPos", new TableInfo.Column("yPos", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageCodes.put("itemSize", new TableInfo.Column("itemSize", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageCodes.put("isSynchronized", new TableInfo.Column("isSynchronized", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRingDamageCodes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRingDamageCodes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRingDamageCodes = new TableInfo("ring_damage_codes", _columnsRingDamageCodes, _foreignKeysRingDamageCodes, _indicesRingDamageCodes);
        final TableInfo _existingRingDamageCodes = TableInfo.read(db, "ring_damage_codes");
        if (!_infoRingDamageCodes.equals(_existingRingDamageCodes)) {
          return new RoomOpenHelper.ValidationResult(false, "ring_damage_codes(de.zalteto.procon.mobile.room.entity.RingDamageCode).\n"
                  + " Expected:\n" + _infoRingDamageCodes + "\n"
                  + " Found:\n" + _existingRingDamageCodes);
        }
        // ring_damage_types is checked under the stored column name ttype, with seven columns and
        // no defaults.
        final HashMap<String, TableInfo.Column> _columnsRingDamageTypes = new HashMap<String, TableInfo.Column>(7);
        _columnsRingDamageTypes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageTypes.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageTypes.put("ttype", new TableInfo.Column("ttype", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageTypes.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageTypes.put("fillColor", new TableInfo.Column("fillColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageTypes.put("numEdges", new TableInfo.Column("numEdges", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageTypes.put("defaultCode", new TableInfo.Column("defaultCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRingDamageTypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRingDamageTypes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRingDamageTypes = new TableInfo("ring_damage_types", _columnsRingDamageTypes, _foreignKeysRingDamageTypes, _indicesRingDamageTypes);
        final TableInfo _existingRingDamageTypes = TableInfo.read(db, "ring_damage_types");
        if (!_infoRingDamageTypes.equals(_existingRingDamageTypes)) {
          return new RoomOpenHelper.ValidationResult(false, "ring_damage_types(de.zalteto.procon.mobile.room.entity.RingDamageType).\n"
                  + " Expected:\n" + _infoRingDamageTypes + "\n"
                  + " Found:\n" + _existingRingDamageTypes);
        }
        // ring_damage_configurations expects 11 columns and two checked defaults.
        final HashMap<String, TableInfo.Column> _columnsRingDamageConfigurations = new HashMap<String, TableInfo.Column>(11);
        _columnsRingDamageConfigurations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageConfigurations.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageConfigurations.put("ringType", new TableInfo.Column("ringType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageConfigurations.put("minRing", new TableInfo.Column("minRing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageConfigurations.put("maxRing", new TableInfo.Column("maxRing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageConfigurations.put("ringSystem", new TableInfo.Column("ringSystem", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageConfigurations.put("keyStonePosImageMapper", new TableInfo.Column("keyStonePosImageMapper", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageConfigurations.put("ringList", new TableInfo.Column("ringList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingDamageConfigurations.put("imageDimensions", new TableInfo.Column("imageDimensions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isStandardRing is expected to be nullable with default 0.
        _columnsRingDamageConfigurations.put("isStandardRing", new TableInfo.Column("isStandardRing", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // showRingSequence is the one flag expected as NOT NULL, with default 1.
        _columnsRingDamageConfigurations.put("showRingSequence", new TableInfo.Column("showRingSequence", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRingDamageConfigurations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRingDamageConfigurations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRingDamageConfigurations = new TableInfo("ring_damage_configurations", _columnsRingDamageConfigurations, _foreignKeysRingDamageConfigurations, _indicesRingDamageConfigurations);
        final TableInfo _existingRingDamageConfigurations = TableInfo.read(db, "ring_damage_configurations");
        if (!_infoRingDamageConfigurations.equals(_existingRingDamageConfigurations)) {
          return new RoomOpenHelper.ValidationResult(false, "ring_damage_configurations(de.zalteto.procon.mobile.room.entity.RingDamageConfiguration).\n"
                  + " Expected:\n" + _infoRingDamageConfigurations + "\n"
                  + " Found:\n" + _existingRingDamageConfigurations);
        }
        // ring_key_stone_positions is checked without any index, so validation does not detect
        // duplicate ring rows either.
        final HashMap<String, TableInfo.Column> _columnsRingKeyStonePositions = new HashMap<String, TableInfo.Column>(5);
        _columnsRingKeyStonePositions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingKeyStonePositions.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingKeyStonePositions.put("ring", new TableInfo.Column("ring", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingKeyStonePositions.put("keyStonePosition", new TableInfo.Column("keyStonePosition", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingKeyStonePositions.put("ringType", new TableInfo.Column("ringType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRingKeyStonePositions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRingKeyStonePositions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRingKeyStonePositions = new TableInfo("ring_key_stone_positions", _columnsRingKeyStonePositions, _foreignKeysRingKeyStonePositions, _indicesRingKeyStonePositions);
        final TableInfo _existingRingKeyStonePositions = TableInfo.read(db, "ring_key_stone_positions");
        if (!_infoRingKeyStonePositions.equals(_existingRingKeyStonePositions)) {
          return new RoomOpenHelper.ValidationResult(false, "ring_key_stone_positions(de.zalteto.procon.mobile.room.entity.RingKeyStonePosition).\n"
                  + " Expected:\n" + _infoRingKeyStonePositions + "\n"
                  + " Found:\n" + _existingRingKeyStonePositions);
        }
        // sync_items expects seven columns, none with a default, so only name, type, nullability
        // and key position are compared.
        final HashMap<String, TableInfo.Column> _columnsSyncItems = new HashMap<String, TableInfo.Column>(7);
        _columnsSyncItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncItems.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncItems.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncItems.put("objectId", new TableInfo.Column("objectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncItems.put("dataType", new TableInfo.Column("dataType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncItems.put("operationType", new TableInfo.Column("operationType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncItems.put("additionalInformation", new TableInfo.Column("additionalInformation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncItems = new TableInfo("sync_items", _columnsSyncItems, _foreignKeysSyncItems, _indicesSyncItems);
        final TableInfo _existingSyncItems = TableInfo.read(db, "sync_items");
        if (!_infoSyncItems.equals(_existingSyncItems)) {
          return new RoomOpenHelper.ValidationResult(false, "sync_items(de.zalteto.procon.mobile.room.entity.SynchronizationItem).\n"
                  + " Expected:\n" + _infoSyncItems + "\n"
                  + " Found:\n" + _existingSyncItems);
        }
        // ring_segments expects six columns. segmentCode is the only nullable text column, and
        // isSynchronized has default 0.
        final HashMap<String, TableInfo.Column> _columnsRingSegments = new HashMap<String, TableInfo.Column>(6);
        _columnsRingSegments.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingSegments.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingSegments.put("segmentId", new TableInfo.Column("segmentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingSegments.put("segmentCode", new TableInfo.Column("segmentCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingSegments.put("dataJsonText", new TableInfo.Column("dataJsonText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingSegments.put("isSynchronized", new TableInfo.Column("isSynchronized", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRingSegments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRingSegments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRingSegments = new TableInfo("ring_segments", _columnsRingSegments, _foreignKeysRingSegments, _indicesRingSegments);
        final TableInfo _existingRingSegments = TableInfo.read(db, "ring_segments");
        if (!_infoRingSegments.equals(_existingRingSegments)) {
          return new RoomOpenHelper.ValidationResult(false, "ring_segments(de.zalteto.procon.mobile.room.entity.Segment).\n"
                  + " Expected:\n" + _infoRingSegments + "\n"
                  + " Found:\n" + _existingRingSegments);
        }
        // segment_tracking_configurations expects 16 columns, none with a default.
        final HashMap<String, TableInfo.Column> _columnsSegmentTrackingConfigurations = new HashMap<String, TableInfo.Column>(16);
        _columnsSegmentTrackingConfigurations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingConfigurations.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingConfigurations.put("tableName", new TableInfo.Column("tableName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingConfigurations.put("segmentIdColumn", new TableInfo.Column("segmentIdColumn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingConfigurations.put("statusColumn", new TableInfo.Column("statusColumn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingConfigurations.put("approvedStatusColumn", new TableInfo.Column("approvedStatusColumn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingConfigurations.put("statusVersionColumn", new TableInfo.Column("statusVersionColumn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingConfigurations.put("segmentCodeColumn", new TableInfo.Column("segmentCodeColumn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingConfigurations.put("approvedStatus", new TableInfo.Column("approvedStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingConfigurations.put("notApprovedStatus", new TableInfo.Column("notApprovedStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingConfigurations.put("tableColumnsAsJson", new TableInfo.Column("tableColumnsAsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingConfigurations.put("barcodeConfigAsJson", new TableInfo.Column("barcodeConfigAsJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingConfigurations.put("usersAsJson", new TableInfo.Column("usersAsJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingConfigurations.put("workflowAsJson", new TableInfo.Column("workflowAsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingConfigurations.put("exitStatusAsJson", new TableInfo.Column("exitStatusAsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingConfigurations.put("lastImageFileCheck", new TableInfo.Column("lastImageFileCheck", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSegmentTrackingConfigurations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSegmentTrackingConfigurations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSegmentTrackingConfigurations = new TableInfo("segment_tracking_configurations", _columnsSegmentTrackingConfigurations, _foreignKeysSegmentTrackingConfigurations, _indicesSegmentTrackingConfigurations);
        final TableInfo _existingSegmentTrackingConfigurations = TableInfo.read(db, "segment_tracking_configurations");
        if (!_infoSegmentTrackingConfigurations.equals(_existingSegmentTrackingConfigurations)) {
          return new RoomOpenHelper.ValidationResult(false, "segment_tracking_configurations(de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration).\n"
                  + " Expected:\n" + _infoSegmentTrackingConfigurations + "\n"
                  + " Found:\n" + _existingSegmentTrackingConfigurations);
        }
        // segment_tracking_status expects ten columns, with statusVersion as a required integer
        // and statusFrom as optional text.
        final HashMap<String, TableInfo.Column> _columnsSegmentTrackingStatus = new HashMap<String, TableInfo.Column>(10);
        _columnsSegmentTrackingStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingStatus.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingStatus.put("changedAt", new TableInfo.Column("changedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingStatus.put("statusVersion", new TableInfo.Column("statusVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingStatus.put("changedBy", new TableInfo.Column("changedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingStatus.put("segmentId", new TableInfo.Column("segmentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingStatus.put("statusFrom", new TableInfo.Column("statusFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingStatus.put("statusTo", new TableInfo.Column("statusTo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegmentTrackingStatus.put("changeInfoAsJson", new TableInfo.Column("changeInfoAsJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default is the text false, to match DEFAULT false in createAllTables.
        // Writing 0 here instead would fail against a file created by that statement.
        _columnsSegmentTrackingStatus.put("isSynchronized", new TableInfo.Column("isSynchronized", "INTEGER", false, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSegmentTrackingStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSegmentTrackingStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSegmentTrackingStatus = new TableInfo("segment_tracking_status", _columnsSegmentTrackingStatus, _foreignKeysSegmentTrackingStatus, _indicesSegmentTrackingStatus);
        final TableInfo _existingSegmentTrackingStatus = TableInfo.read(db, "segment_tracking_status");
        if (!_infoSegmentTrackingStatus.equals(_existingSegmentTrackingStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "segment_tracking_status(de.zalteto.procon.mobile.room.entity.SegmentStatusChange).\n"
                  + " Expected:\n" + _infoSegmentTrackingStatus + "\n"
                  + " Found:\n" + _existingSegmentTrackingStatus);
        }
        // ring_segment_backup expects six columns. createdAt is required and isSynchronized
        // defaults to 0.
        final HashMap<String, TableInfo.Column> _columnsRingSegmentBackup = new HashMap<String, TableInfo.Column>(6);
        _columnsRingSegmentBackup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingSegmentBackup.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingSegmentBackup.put("segmentId", new TableInfo.Column("segmentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingSegmentBackup.put("dataJsonText", new TableInfo.Column("dataJsonText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingSegmentBackup.put("isSynchronized", new TableInfo.Column("isSynchronized", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsRingSegmentBackup.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRingSegmentBackup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRingSegmentBackup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRingSegmentBackup = new TableInfo("ring_segment_backup", _columnsRingSegmentBackup, _foreignKeysRingSegmentBackup, _indicesRingSegmentBackup);
        final TableInfo _existingRingSegmentBackup = TableInfo.read(db, "ring_segment_backup");
        if (!_infoRingSegmentBackup.equals(_existingRingSegmentBackup)) {
          return new RoomOpenHelper.ValidationResult(false, "ring_segment_backup(de.zalteto.procon.mobile.room.entity.SegmentBackup).\n"
                  + " Expected:\n" + _infoRingSegmentBackup + "\n"
                  + " Found:\n" + _existingRingSegmentBackup);
        }
        // Reached only when all fourteen tables match, which lets RoomOpenHelper continue opening
        // the file.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7ea85e202318f75600f690c80f36bfec", "eef8717854ca24d962604cb23042d980");
    // The database name from config becomes the file name passed to the helper. The callback is
    // the RoomOpenHelper built above, so create, upgrade and open all go through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // Creating the helper does not open the file. That happens on the first request for a readable
    // or writable database, and the callback's steps run at that point.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose changes the tracker watches. A table missing here cannot be observed,
  // so every table added to createAllTables also needs to appear in this list.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // The schema has no FTS tables, so there are no shadow tables to map, and no database views,
    // so there are no view tables to expand.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These fourteen names match the tables in createAllTables one for one.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "configurations","projects","dashboards","procon_data","ring_damages","ring_damage_codes","ring_damage_types","ring_damage_configurations","ring_key_stone_positions","sync_items","ring_segments","segment_tracking_configurations","segment_tracking_status","ring_segment_backup");
  }

  // Deletes every row from all fourteen tables in one transaction. The tables, the unique index
  // and the identity row in room_master_table stay in place.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    // If the file is not open yet, getting the writable connection first runs the create, upgrade
    // and validation steps from createOpenHelper.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Using the RoomDatabase transaction rather than the raw connection lets the invalidation
      // tracker see the deletions, so observers of these tables are notified after the transaction
      // ends.
      super.beginTransaction();
      // A DELETE without WHERE keeps each table's structure. AUTOINCREMENT counters in
      // sqlite_sequence are not reset, so new ids continue above the old highest ones.
      _db.execSQL("DELETE FROM `configurations`");
      _db.execSQL("DELETE FROM `projects`");
      _db.execSQL("DELETE FROM `dashboards`");
      _db.execSQL("DELETE FROM `procon_data`");
      _db.execSQL("DELETE FROM `ring_damages`");
      _db.execSQL("DELETE FROM `ring_damage_codes`");
      _db.execSQL("DELETE FROM `ring_damage_types`");
      _db.execSQL("DELETE FROM `ring_damage_configurations`");
      _db.execSQL("DELETE FROM `ring_key_stone_positions`");
      _db.execSQL("DELETE FROM `sync_items`");
      _db.execSQL("DELETE FROM `ring_segments`");
      _db.execSQL("DELETE FROM `segment_tracking_configurations`");
      _db.execSQL("DELETE FROM `segment_tracking_status`");
      _db.execSQL("DELETE FROM `ring_segment_backup`");
      // If any DELETE throws, this line is skipped and endTransaction rolls back every deletion,
      // so either all tables are emptied or none are. The exception still propagates after the
      // finally block.
      super.setTransactionSuccessful();
    } finally {
      // If the caller already holds an outer transaction, this ends only the nested one, and the
      // outer transaction stays open.
      super.endTransaction();
      // A full WAL checkpoint writes the log back into the main file so the freed pages can be
      // reclaimed. The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. While an outer transaction is still open, the file
      // is therefore left at its current size.
      if (!_db.inTransaction()) {
        // Rebuilds the file so pages freed by the deletions are returned to the file system
        // instead of staying reserved inside it.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation needs. RoomDatabase uses
  // this map when it is initialized to check that every required converter was given to the
  // builder.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // There is one entry per DAO interface, fourteen in all, matching the fourteen getters below.
    // A new DAO needs an entry here too, or its converter requirements go unchecked.
    _typeConvertersMap.put(ConfigurationDAO.class, ConfigurationDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProjectDAO.class, ProjectDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(DashboardDAO.class, DashboardDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProconDataDAO.class, ProconDataDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(RingDamageCodeDAO.class, RingDamageCodeDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(RingDamageDAO.class, RingDamageDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(RingDamageTypeDAO.class, RingDamageTypeDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(RingDamageConfigurationDAO.class, RingDamageConfigurationDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(RingKeyStonePositionDAO.class, RingKeyStonePositionDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SynchronizationItemDAO.class, SynchronizationItemDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SegmentDAO.class, SegmentDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SegmentBackupDAO.class, SegmentBackupDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SegmentTrackingConfigurationDAO.class, SegmentTrackingConfigurationDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SegmentStatusChangeDAO.class, SegmentStatusChangeDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set because no auto-migration specs are needed, so none have to be passed to
  // the builder.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns no automatic migrations. Any path from an older version to 20 must come from
  // migrations added on the builder or from destructive fallback.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Returns the one ConfigurationDAO for this database and builds it on first use with
  // double-checked locking.
  @Override
  public ConfigurationDAO getConfigurationDAO() {
    // Once the field is set, callers return here without taking the lock. The volatile read
    // guarantees they get a fully built object.
    if (_configurationDAO != null) {
      return _configurationDAO;
    } else {
      // The lock is the database instance itself, shared by all fourteen getters, so first-time
      // creation of different DAOs happens one at a time.
      synchronized(this) {
        // Checked again under the lock because another thread may have stored the DAO between the
        // unlocked check and this point. Without this second check, two instances could be built
        // and one overwritten.
        if(_configurationDAO == null) {
          _configurationDAO = new ConfigurationDAO_Impl(this);
        }
        // Returned while still holding the lock, so the caller gets whichever instance this thread
        // or an earlier one stored.
        return _configurationDAO;
      }
    }
  }

  // Follows the same double-checked pattern as getConfigurationDAO and caches one ProjectDAO_Impl
  // in _projectDAO.
  @Override
  public ProjectDAO getProjectDAO() {
    if (_projectDAO != null) {
      return _projectDAO;
    } else {
      synchronized(this) {
        if(_projectDAO == null) {
          _projectDAO = new ProjectDAO_Impl(this);
        }
        return _projectDAO;
      }
    }
  }

  // The dashboard DAO is built once under the shared lock and reused for the database's lifetime.
  // clearAllTables empties rows but keeps this instance.
  @Override
  public DashboardDAO getDashboardDAO() {
    if (_dashboardDAO != null) {
      return _dashboardDAO;
    } else {
      synchronized(this) {
        if(_dashboardDAO == null) {
          _dashboardDAO = new DashboardDAO_Impl(this);
        }
        return _dashboardDAO;
      }
    }
  }

  // A first call can wait briefly if another thread is building a different DAO, because every
  // getter locks on this.
  @Override
  public ProconDataDAO getProconDataDAO() {
    if (_proconDataDAO != null) {
      return _proconDataDAO;
    } else {
      synchronized(this) {
        if(_proconDataDAO == null) {
          _proconDataDAO = new ProconDataDAO_Impl(this);
        }
        return _proconDataDAO;
      }
    }
  }

  // RingDamageCodeDAO_Impl is built at most once per database object. Later calls return the
  // cached field without locking.
  @Override
  public RingDamageCodeDAO getRingDamageCodeDAO() {
    if (_ringDamageCodeDAO != null) {
      return _ringDamageCodeDAO;
    } else {
      synchronized(this) {
        if(_ringDamageCodeDAO == null) {
          _ringDamageCodeDAO = new RingDamageCodeDAO_Impl(this);
        }
        return _ringDamageCodeDAO;
      }
    }
  }

  // The first caller, from whatever thread, pays the construction cost. Every later caller shares
  // the same RingDamageDAO instance.
  @Override
  public RingDamageDAO getRingDamageDAO() {
    if (_ringDamageDAO != null) {
      return _ringDamageDAO;
    } else {
      synchronized(this) {
        if(_ringDamageDAO == null) {
          _ringDamageDAO = new RingDamageDAO_Impl(this);
        }
        return _ringDamageDAO;
      }
    }
  }

  // Builds the DAO for damage types with the same unlocked check, locked re-check and store as the
  // getters above.
  @Override
  public RingDamageTypeDAO getRingDamageTypeDAO() {
    if (_ringDamageTypeDAO != null) {
      return _ringDamageTypeDAO;
    } else {
      synchronized(this) {
        if(_ringDamageTypeDAO == null) {
          _ringDamageTypeDAO = new RingDamageTypeDAO_Impl(this);
        }
        return _ringDamageTypeDAO;
      }
    }
  }

  // The ring damage configuration DAO is stored in its volatile field before being returned, so
  // other threads see it without locking.
  @Override
  public RingDamageConfigurationDAO getRingDamageConfigurationDAO() {
    if (_ringDamageConfigurationDAO != null) {
      return _ringDamageConfigurationDAO;
    } else {
      synchronized(this) {
        if(_ringDamageConfigurationDAO == null) {
          _ringDamageConfigurationDAO = new RingDamageConfigurationDAO_Impl(this);
        }
        return _ringDamageConfigurationDAO;
      }
    }
  }

  // The DAO for key stone positions is constructed with this database instance and cached on first
  // use.
  @Override
  public RingKeyStonePositionDAO getRingKeyStonePositionDAO() {
    if (_ringKeyStonePositionDAO != null) {
      return _ringKeyStonePositionDAO;
    } else {
      synchronized(this) {
        if(_ringKeyStonePositionDAO == null) {
          _ringKeyStonePositionDAO = new RingKeyStonePositionDAO_Impl(this);
        }
        return _ringKeyStonePositionDAO;
      }
    }
  }

  // SynchronizationItemDAO is created lazily like the others. Concurrent first callers still
  // receive one shared object.
  @Override
  public SynchronizationItemDAO getSynchronizationItemDAO() {
    if (_synchronizationItemDAO != null) {
      return _synchronizationItemDAO;
    } else {
      synchronized(this) {
        if(_synchronizationItemDAO == null) {
          _synchronizationItemDAO = new SynchronizationItemDAO_Impl(this);
        }
        return _synchronizationItemDAO;
      }
    }
  }

  // SegmentDAO is cached in _segmentDAO. Because the field is never cleared, a destructive
  // migration does not replace it.
  @Override
  public SegmentDAO getSegmentDAO() {
    if (_segmentDAO != null) {
      return _segmentDAO;
    } else {
      synchronized(this) {
        if(_segmentDAO == null) {
          _segmentDAO = new SegmentDAO_Impl(this);
        }
        return _segmentDAO;
      }
    }
  }

  // SegmentBackupDAO is created under the database lock only while the field is still null.
  @Override
  public SegmentBackupDAO getSegmentBackupDAO() {
    if (_segmentBackupDAO != null) {
      return _segmentBackupDAO;
    } else {
      synchronized(this) {
        if(_segmentBackupDAO == null) {
          _segmentBackupDAO = new SegmentBackupDAO_Impl(this);
        }
        return _segmentBackupDAO;
      }
    }
  }

  // SegmentTrackingConfigurationDAO follows the same two null checks. The inner check decides
  // whether this thread constructs the instance.
  @Override
  public SegmentTrackingConfigurationDAO getSegmentTrackingConfigurationDAO() {
    if (_segmentTrackingConfigurationDAO != null) {
      return _segmentTrackingConfigurationDAO;
    } else {
      synchronized(this) {
        if(_segmentTrackingConfigurationDAO == null) {
          _segmentTrackingConfigurationDAO = new SegmentTrackingConfigurationDAO_Impl(this);
        }
        return _segmentTrackingConfigurationDAO;
      }
    }
  }

  // The last DAO getter, for status changes, also locks on this. Together with the other thirteen
  // getters, it makes sure each DAO interface gets exactly one implementation object per database.
  @Override
  public SegmentStatusChangeDAO getSegmentStatusChangeDAO() {
    if (_segmentStatusChangeDAO != null) {
      return _segmentStatusChangeDAO;
    } else {
      synchronized(this) {
        if(_segmentStatusChangeDAO == null) {
          _segmentStatusChangeDAO = new SegmentStatusChangeDAO_Impl(this);
        }
        return _segmentStatusChangeDAO;
      }
    }
  }
}
