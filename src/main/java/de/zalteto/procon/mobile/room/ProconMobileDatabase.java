/*
 * Defines the app's Room database: a lazily built process-wide singleton, abstract accessors
 * through which Room supplies each DAO, and a chain of schema migrations from version 4 to 20.
 * When an older on-device database is opened, Room runs the registered migrations in sequence.
 * Each one moves the schema up by exactly one version, so an existing install keeps its rows. Each
 * step adds tables or columns with SQL that has to match what the entity classes expect after the
 * upgrade, because Room checks the resulting schema.
 */
package de.zalteto.procon.mobile.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import de.zalteto.procon.mobile.room.dao.ConfigurationDAO;
import de.zalteto.procon.mobile.room.dao.DashboardDAO;
import de.zalteto.procon.mobile.room.dao.ProconDataDAO;
import de.zalteto.procon.mobile.room.dao.ProjectDAO;
import de.zalteto.procon.mobile.room.dao.RingDamageCodeDAO;
import de.zalteto.procon.mobile.room.dao.RingDamageConfigurationDAO;
import de.zalteto.procon.mobile.room.dao.RingDamageDAO;
import de.zalteto.procon.mobile.room.dao.RingDamageTypeDAO;
import de.zalteto.procon.mobile.room.dao.RingKeyStonePositionDAO;
import de.zalteto.procon.mobile.room.dao.SegmentBackupDAO;
import de.zalteto.procon.mobile.room.dao.SegmentDAO;
import de.zalteto.procon.mobile.room.dao.SegmentStatusChangeDAO;
import de.zalteto.procon.mobile.room.dao.SegmentTrackingConfigurationDAO;
import de.zalteto.procon.mobile.room.dao.SynchronizationItemDAO;

public abstract class ProconMobileDatabase extends RoomDatabase {
    /**
     * Shared by every caller after the first getInstance call and never cleared in this class.
     */
    private static ProconMobileDatabase instance;
    /**
     * File name of the SQLite database; changing it would open a new empty database instead of the
     * existing one.
     */
    private static final String DB_NAME = "procon_db";

    /**
     * Synchronized so two threads calling at once cannot both see null and build two database
     * objects over the same file.
     */
    public static synchronized ProconMobileDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding whichever Activity or
            // component called first; every Migration defined below has to be listed here, or Room
            // has no path across that version step.
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    ProconMobileDatabase.class, DB_NAME)
                    .addMigrations(MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19, MIGRATION_19_20)
                    .build();
        }
        return instance;
    }

    /**
     * Room generates the implementations of these abstract accessors, each returning the DAO for
     * its tables.
     */
    public abstract ProjectDAO getProjectDAO();

    public abstract DashboardDAO getDashboardDAO();

    public abstract ProconDataDAO getProconDataDAO();

    public abstract RingDamageDAO getRingDamageDAO();

    public abstract RingDamageCodeDAO getRingDamageCodeDAO();

    public abstract RingDamageTypeDAO getRingDamageTypeDAO();

    public abstract SynchronizationItemDAO getSynchronizationItemDAO();

    public abstract ConfigurationDAO getConfigurationDAO();

    public abstract SegmentDAO getSegmentDAO();

    public abstract RingKeyStonePositionDAO getRingKeyStonePositionDAO();

    public abstract RingDamageConfigurationDAO getRingDamageConfigurationDAO();

    public abstract SegmentTrackingConfigurationDAO getSegmentTrackingConfigurationDAO();

    public abstract SegmentStatusChangeDAO getSegmentStatusChangeDAO();

    public abstract SegmentBackupDAO getSegmentBackupDAO();

    /**
     * Adds procon_data, which holds named values with an optional unit and sort key for each
     * project.
     */
    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("CREATE TABLE procon_data (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, value TEXT, unit TEXT, sortkey INTEGER, isRingData INTEGER NOT NULL DEFAULT null, projectId INTEGER NOT NULL)");
        }
    };

    /**
     * Runs no SQL; registering it still gives Room a path from version 5 to 6, so the chain from 4
     * to 20 has no gap.
     */
    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {

        }
    };

    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // A column added as NOT NULL needs a default because SQLite fills existing rows with
            // it; here every stored project gets the time zone UTC.
            db.execSQL("ALTER TABLE projects ADD projectTimeZone TEXT NOT NULL DEFAULT 'UTC'");

            // The new right flags start as 0, so existing projects read them as not granted.
            db.execSQL("ALTER TABLE projects ADD hasRingDamageViewRight INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE projects ADD hasRingDamageEditRight INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE projects ADD hasShiftReportViewRight INTEGER NOT NULL DEFAULT 0");

            // Creates the tables for damage types, damage codes and recorded ring damages, each
            // row scoped by projectId.
            db.execSQL("CREATE TABLE ring_damage_types (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, projectId INTEGER NOT NULL, ttype TEXT NOT NULL, description TEXT, fillColor TEXT, numEdges INTEGER, defaultCode TEXT)");
            db.execSQL("CREATE TABLE ring_damage_codes (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, projectId INTEGER NOT NULL, proconId INTEGER, name TEXT NOT NULL, description TEXT, code TEXT NOT NULL, damageType TEXT NOT NULL, ringName TEXT NOT NULL, segment TEXT NOT NULL, sortkey INTEGER, xPos INTEGER, yPos INTEGER, itemSize DOUBLE, isSynchronized INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE ring_damages (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, projectId INTEGER NOT NULL, proconId INTEGER, ring INTEGER NOT NULL, codeId INTEGER NOT NULL, damagedDuring TEXT NOT NULL, damageSize INTEGER, description TEXT, reportedBy TEXT, imagePaths TEXT, isRepaired INTEGER DEFAULT null, repairedAt TEXT, repairedBy TEXT, isApproved INTEGER DEFAULT null, approveddAt TEXT, approvedBy TEXT, isSynchronized INTEGER DEFAULT 0)");
        }
    };

    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Adds key stone positions per ring and damage configurations per ring type, both
            // scoped by project.
            db.execSQL("CREATE TABLE ring_key_stone_positions (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, projectId INTEGER NOT NULL, ring INTEGER NOT NULL, keyStonePosition TEXT NOT NULL, ringType TEXT)");
            db.execSQL("CREATE TABLE ring_damage_configurations (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, projectId INTEGER NOT NULL, ringType TEXT NOT NULL, minRing INTEGER, maxRing INTEGER, ringSystem TEXT, keyStonePosImageMapper TEXT, ringList TEXT, imageDimensions TEXT, isStandardRing INTEGER DEFAULT 0)");
        }
    };

    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Position and size are nullable, so existing damages get NULL and no default is
            // required.
            db.execSQL("ALTER TABLE ring_damages ADD posX INTEGER");
            db.execSQL("ALTER TABLE ring_damages ADD posY INTEGER");
            db.execSQL("ALTER TABLE ring_damages ADD itemSize DOUBLE");
        }
    };

    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Rebuilds ring_damages under a temporary name with approvedAt in place of
            // approveddAt, keeping every other column the same.
            db.execSQL("CREATE TABLE ring_damages_tmp (id INTEGER PRIMARY KEY AUTOINCREMENT " +
                    "NOT NULL, projectId INTEGER NOT NULL, proconId INTEGER, ring INTEGER NOT NULL, " +
                    "codeId INTEGER NOT NULL, damagedDuring TEXT NOT NULL, damageSize INTEGER, " +
                    "description TEXT, reportedBy TEXT, imagePaths TEXT, isRepaired INTEGER DEFAULT " +
                    "null, repairedAt TEXT, repairedBy TEXT, isApproved INTEGER DEFAULT null, " +
                    "approvedAt TEXT, approvedBy TEXT, posX INTEGER, posY INTEGER, " +
                    "itemSize DOUBLE, isSynchronized INTEGER DEFAULT 0);");
            // Copies every row by column position, so approveddAt lands in approvedAt; ids are
            // copied too, so each damage keeps its id.
            db.execSQL("INSERT INTO ring_damages_tmp(id, projectId, proconId, ring, codeId, " +
                    "damagedDuring, damageSize, description, reportedBy, imagePaths, " +
                    "isRepaired, repairedAt, repairedBy, isApproved, approvedAt, approvedBy, " +
                    "posX, posY, itemSize, isSynchronized) " +
                    "    SELECT id, projectId, proconId, ring, codeId, damagedDuring, damageSize, " +
                    "description, reportedBy, imagePaths, isRepaired, repairedAt, repairedBy, " +
                    "isApproved, approveddAt, approvedBy, posX, posY, itemSize, isSynchronized " +
                    "    FROM ring_damages;");
            // The old table is dropped only after the copy has finished, and the new one then
            // takes the original name, so queries on ring_damages see the migrated rows.
            db.execSQL("DROP TABLE ring_damages;");
            db.execSQL("ALTER TABLE ring_damages_tmp RENAME TO ring_damages");
        }
    };

    static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Creates sync_items, one row per object id with its source, data type and operation
            // type within a project.
            db.execSQL("CREATE TABLE sync_items (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, projectId INTEGER NOT NULL, source TEXT NOT NULL, objectId INTEGER NOT NULL, dataType TEXT NOT NULL, operationType TEXT NOT NULL, additionalInformation TEXT)");
        }
    };

    static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Segment tracking rights default to 0 for existing projects, like the other right
            // flags.
            db.execSQL("ALTER TABLE projects ADD hasSegmentTrackingViewRight INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE projects ADD hasSegmentTrackingEditRight INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE projects ADD hasSegmentTrackingAdminEditRight INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // ring_segments stores each segment's data as JSON text next to its segmentId and
            // project.
            db.execSQL("CREATE TABLE ring_segments (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, projectId INTEGER NOT NULL, segmentId TEXT NOT NULL, dataJsonText TEXT NOT NULL, isSynchronized INTEGER DEFAULT 0)");

            db.execSQL("CREATE TABLE segment_tracking_configurations (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, projectId INTEGER NOT NULL, tableName TEXT, segmentIdColumn TEXT NOT NULL, statusColumn TEXT NOT NULL, tableColumnsAsJson TEXT NOT NULL, decodersAsJson TEXT, usersAsJson TEXT, workflowAsJson TEXT NOT NULL)");
        }
    };

    static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Update decoders
            db.execSQL("ALTER TABLE segment_tracking_configurations RENAME COLUMN decodersAsJson TO barcodeConfigAsJson");
            // Update status handling
            db.execSQL("ALTER TABLE segment_tracking_configurations ADD approvedStatusColumn TEXT NOT NULL DEFAULT 'ApprovedStatus'");
            // These defaults give configurations created before this version a value for each new
            // NOT NULL column.
            db.execSQL("ALTER TABLE segment_tracking_configurations ADD statusVersionColumn TEXT NOT NULL DEFAULT 'StatusVersion'");
            db.execSQL("ALTER TABLE segment_tracking_configurations ADD approvedStatus TEXT NOT NULL DEFAULT 'APPROVED'");
            db.execSQL("ALTER TABLE segment_tracking_configurations ADD notApprovedStatus TEXT NOT NULL DEFAULT 'DAMAGED'");
            // An empty JSON array is the default list of exit statuses.
            db.execSQL("ALTER TABLE segment_tracking_configurations ADD exitStatusAsJson TEXT NOT NULL DEFAULT '[]'");

            //create table
            db.execSQL("CREATE TABLE segment_tracking_status (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, projectId INTEGER NOT NULL, changedAt TEXT NOT NULL, statusVersion INTEGER NOT NULL DEFAULT 1, changedBy TEXT, segmentId TEXT NOT NULL, statusFrom TEXT, statusTo TEXT NOT NULL, changeInfoAsJson TEXT, isSynchronized INTEGER DEFAULT false)");
        }
    };

    /**
     * Adds ring_segment_backup, the ring_segments layout plus a required createdAt column.
     */
    static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            //create table
            db.execSQL("CREATE TABLE ring_segment_backup (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, projectId INTEGER NOT NULL, segmentId TEXT NOT NULL, dataJsonText TEXT NOT NULL, isSynchronized INTEGER DEFAULT 0, createdAt TEXT NOT NULL)");
        }
    };

    static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Both new columns are nullable, so existing configurations and segments get NULL.
            db.execSQL("ALTER TABLE segment_tracking_configurations ADD segmentCodeColumn TEXT");
            db.execSQL("ALTER TABLE ring_segments ADD segmentCode TEXT");
        }
    };

    static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // A NULL default leaves the last image check time unset for existing configurations.
            db.execSQL("ALTER TABLE segment_tracking_configurations ADD lastImageFileCheck TEXT DEFAULT NULL");
        }
    };

    static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Five more right flags, all not granted for existing projects.
            db.execSQL("ALTER TABLE projects ADD hasDiscCutterViewRight INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE projects ADD hasScraperCutterViewRight INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE projects ADD hasBucketCutterViewRight INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE projects ADD hasCutterInventoryViewRight INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE projects ADD hasEmployeeActivityViewRight INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE projects ADD hasRingDamageDeleteRight INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Adds two nullable text columns to ring damages; in SQLite, ADD COLUMN and plain ADD are the
     * same statement.
     */
    static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE ring_damages ADD COLUMN repairDescription TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE ring_damages ADD COLUMN approveNote TEXT DEFAULT NULL");
            // showRingSequence defaults to 1, so it is switched on for existing damage
            // configurations.
            db.execSQL("ALTER TABLE ring_damage_configurations ADD showRingSequence INTEGER NOT NULL DEFAULT 1");
        }
    };
}
