/*
 * Describes one synchronization entry: the project it belongs to, which kind of record it points
 * at, that record's id, whether data or an image is concerned, and whether it was created, updated
 * or deleted, plus a free-text note. Each of the three nested enums pairs a to-string helper with
 * a from-string helper, so the values can be held as plain strings and read back. Both helpers map
 * null to null. The from-string side also maps an empty or unknown string to null instead of
 * throwing.
 */
package de.zalteto.procon.mobile.room.entity;

public class SynchronizationItem {

    private Long id;
    private Long projectId; // see SegmentTrackingConfiguration -> projectId
    private SyncItemDataSource source;
    private Long objectId;
    private SyncItemDataType dataType;
    private SyncItemOperationType operationType;
    /**
     * Optional free text carried with the entry; nothing in this class reads or checks it.
     */
    private String additionalInformation;

    /**
     * Constructor without ID (to insert a new Object)
     */
    public SynchronizationItem(Long projectId, SyncItemDataSource source, Long objectId, SyncItemDataType dataType, SyncItemOperationType operationType,
                               String additionalInformation ) {
        this.projectId = projectId;
        this.source = source;
        this.objectId = objectId;
        this.dataType = dataType;
        this.operationType = operationType;
        this.additionalInformation = additionalInformation;
    }

    /**
     * Constructor with ID and all fields
     */
    public SynchronizationItem(Long id, Long projectId, SyncItemDataSource source, Long objectId, SyncItemDataType dataType, SyncItemOperationType operationType,
                               String additionalInformation ) {
        this.id = id;
        this.projectId = projectId;
        this.source = source;
        this.objectId = objectId;
        this.dataType = dataType;
        this.operationType = operationType;
        this.additionalInformation = additionalInformation;
    }

/* ====== GETTER/SETTER ======= */

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public SyncItemDataSource getSource() {
        return source;
    }

    public void setSource(SyncItemDataSource source) {
        this.source = source;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public SyncItemDataType getDataType() {
        return dataType;
    }

    public void setDataType(SyncItemDataType dataType) {
        this.dataType = dataType;
    }

    public SyncItemOperationType getOperationType() {
        return operationType;
    }

    public void setOperationType(SyncItemOperationType operationType) {
        this.operationType = operationType;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public enum SyncItemDataSource {
        RING_DAMAGE,
        SEGMENT_TRACKING,
        SEGMENT_STATUS_CHANGE;

        /**
         * Gives the constant's name, since these constants do not override toString, or null for
         * null.
         */
        public static String fromDataSourceToString(SyncItemDataSource source) {
            if (source == null) {
                return null;
            }
            return source.toString();
        }

        /**
         * Compares case-sensitively against each constant's name, so a lower-case or padded name
         * gives null. Unlike valueOf, it throws no exception for unknown input.
         */
        public static SyncItemDataSource fromStringToDataSource(String source) {
            if (source == null || source.isEmpty()) {
                return null;
            }

            if (source.equals(RING_DAMAGE.toString())) {
                return RING_DAMAGE;
            } else if (source.equals(SEGMENT_TRACKING.toString())) {
                return SEGMENT_TRACKING;
            } else if (source.equals(SEGMENT_STATUS_CHANGE.toString())) {
                return SEGMENT_STATUS_CHANGE;
            }
            return null;
        }
    }

    public enum SyncItemDataType {
        DATA,
        IMAGE;

        public static String fromDataTypeToString(SyncItemDataType dataType) {
            if (dataType == null) {
                return null;
            }
            return dataType.toString();
        }

        /**
         * Same rules as the data source lookup: exact name match, and null for null, empty or
         * unknown text.
         */
        public static SyncItemDataType fromStringToDataType(String dataType) {
            if (dataType == null || dataType.isEmpty()) {
                return null;
            }

            if (dataType.equals(DATA.toString())) {
                return DATA;
            } else if (dataType.equals(IMAGE.toString())) {
                return IMAGE;
            }
            return null;
        }
    }

    public enum SyncItemOperationType {
        CREATE,
        UPDATE,
        DELETE;

        public static String fromOperationTypeToString(SyncItemOperationType operation) {
            if (operation == null) {
                return null;
            }
            return operation.toString();
        }

        /**
         * Exact, case-sensitive match against CREATE, UPDATE and DELETE; any other string,
         * including null or empty, returns null.
         */
        public static SyncItemOperationType fromStringToOperationType(String operationType) {
            if (operationType == null || operationType.isEmpty()) {
                return null;
            }

            if (operationType.equals(CREATE.toString())) {
                return CREATE;
            } else if (operationType.equals(UPDATE.toString())) {
                return UPDATE;
            } else if (operationType.equals(DELETE.toString())) {
                return DELETE;
            }
            return null;
        }
    }
}
