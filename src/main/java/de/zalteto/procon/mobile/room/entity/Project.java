/*
 * Plain holder for one project: its id and name, the id of its active configuration, a time zone
 * ID, and twelve nullable Boolean flags that grant viewing, editing or deleting rights per
 * feature. Nothing is validated or derived; every value comes straight from a constructor or
 * setter. The time zone string is read by RingDamage.TimestampConverter through
 * MainActivity.activeProject to shift stored timestamps, so it has to be a zone ID that
 * Joda-Time's DateTimeZone.forID accepts.
 */
package de.zalteto.procon.mobile.room.entity;

/**
 * Contains information about the project like the active configuration, timezone, ...
 */
public class Project {

    /**
     * Null when built with the constructor that takes no id, until setId is called.
     */
    private Long id;

    private String name;

    /**
     * Active configuration id.
     */
    private Long configId;

    /**
     * The timezone of the project. Used for correct display of local time.
     */
    private String projectTimeZone;

    /**
     * The twelve rights flags are boxed Booleans and may be null, which is not the same as false:
     * unboxing a null one in an if or an && throws NullPointerException, so callers should compare
     * with Boolean.TRUE or check for null first.
     */
    private Boolean hasRingDamageViewRight;

    private Boolean hasRingDamageEditRight;

    private Boolean hasRingDamageDeleteRight;

    private Boolean hasShiftReportViewRight;

    private Boolean hasSegmentTrackingViewRight;

    private Boolean hasSegmentTrackingEditRight;

    private Boolean hasSegmentTrackingAdminEditRight;

    /**
     * This flag and the four after it have getters but no setters, so after construction they can
     * only change by building a new Project.
     */
    private Boolean hasDiscCutterViewRight;

    private Boolean hasScraperCutterViewRight;

    private Boolean hasBucketCutterViewRight;

    private Boolean hasCutterInventoryViewRight;

    private Boolean hasEmployeeActivityViewRight;

    /**
     * Constructor with id: configId is the seventh parameter, after hasShiftReportViewRight, and
     * hasRingDamageDeleteRight is the last one. Many neighbouring parameters share the Boolean
     * type, so a swapped argument still compiles and silently grants the wrong right.
     */
    public Project(Long id, String name, String projectTimeZone, Boolean hasRingDamageViewRight, Boolean hasRingDamageEditRight, Boolean hasShiftReportViewRight, Long configId,
                   Boolean hasSegmentTrackingViewRight, Boolean hasSegmentTrackingEditRight, Boolean hasSegmentTrackingAdminEditRight, Boolean hasDiscCutterViewRight,
                   Boolean hasScraperCutterViewRight, Boolean hasBucketCutterViewRight, Boolean hasCutterInventoryViewRight, Boolean hasEmployeeActivityViewRight, Boolean hasRingDamageDeleteRight) {
        this.id = id;
        this.name = name;
        this.projectTimeZone = projectTimeZone;
        this.hasRingDamageViewRight = hasRingDamageViewRight;
        this.hasRingDamageEditRight = hasRingDamageEditRight;
        this.hasShiftReportViewRight = hasShiftReportViewRight;
        this.configId = configId;
        this.hasSegmentTrackingViewRight = hasSegmentTrackingViewRight;
        this.hasSegmentTrackingEditRight = hasSegmentTrackingEditRight;
        this.hasSegmentTrackingAdminEditRight = hasSegmentTrackingAdminEditRight;
        this.hasDiscCutterViewRight = hasDiscCutterViewRight;
        this.hasScraperCutterViewRight = hasScraperCutterViewRight;
        this.hasBucketCutterViewRight = hasBucketCutterViewRight;
        this.hasCutterInventoryViewRight = hasCutterInventoryViewRight;
        this.hasEmployeeActivityViewRight = hasEmployeeActivityViewRight;
        this.hasRingDamageDeleteRight = hasRingDamageDeleteRight;
    }

    /**
     * Constructor without id, which leaves id null; unlike the other constructor it takes
     * hasRingDamageDeleteRight fifth, right after hasRingDamageEditRight, so code switching
     * between the two constructors must reorder its arguments.
     */
    public Project(String name, String projectTimeZone, Boolean hasRingDamageViewRight, Boolean hasRingDamageEditRight, Boolean hasRingDamageDeleteRight, Boolean hasShiftReportViewRight, Long configId,
                   Boolean hasSegmentTrackingViewRight, Boolean hasSegmentTrackingEditRight, Boolean hasSegmentTrackingAdminEditRight, Boolean hasDiscCutterViewRight,
                   Boolean hasScraperCutterViewRight, Boolean hasBucketCutterViewRight, Boolean hasCutterInventoryViewRight, Boolean hasEmployeeActivityViewRight) {
        this.name = name;
        this.projectTimeZone = projectTimeZone;
        this.hasRingDamageViewRight = hasRingDamageViewRight;
        this.hasRingDamageEditRight = hasRingDamageEditRight;
        this.hasRingDamageDeleteRight = hasRingDamageDeleteRight;
        this.hasShiftReportViewRight = hasShiftReportViewRight;
        this.configId = configId;
        this.hasSegmentTrackingViewRight = hasSegmentTrackingViewRight;
        this.hasSegmentTrackingEditRight = hasSegmentTrackingEditRight;
        this.hasSegmentTrackingAdminEditRight = hasSegmentTrackingAdminEditRight;
        this.hasDiscCutterViewRight = hasDiscCutterViewRight;
        this.hasScraperCutterViewRight = hasScraperCutterViewRight;
        this.hasBucketCutterViewRight = hasBucketCutterViewRight;
        this.hasCutterInventoryViewRight = hasCutterInventoryViewRight;
        this.hasEmployeeActivityViewRight = hasEmployeeActivityViewRight;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getConfigId() {
        return configId;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    /**
     * Returns the zone ID string as stored; nothing here checks that it names a real zone.
     */
    public String getProjectTimeZone() {
        return projectTimeZone;
    }

    public void setProjectTimeZone(String projectTimeZone) {
        this.projectTimeZone = projectTimeZone;
    }

    /**
     * Returns the raw flag, possibly null; see the note on the flag fields before using it as a
     * primitive boolean.
     */
    public Boolean isHasRingDamageViewRight() {
        return hasRingDamageViewRight;
    }

    public void setHasRingDamageViewRight(Boolean hasRingDamageViewRight) {
        this.hasRingDamageViewRight = hasRingDamageViewRight;
    }

    public Boolean isHasRingDamageEditRight() {
        return hasRingDamageEditRight;
    }

    public void setHasRingDamageEditRight(Boolean hasRingDamageEditRight) {
        this.hasRingDamageEditRight = hasRingDamageEditRight;
    }

    public Boolean isHasRingDamageDeleteRight() {
        return hasRingDamageDeleteRight;
    }

    public void setHasRingDamageDeleteRight(Boolean hasRingDamageDeleteRight) {
        this.hasRingDamageDeleteRight = hasRingDamageDeleteRight;
    }

    public Boolean isHasShiftReportViewRight() {
        return hasShiftReportViewRight;
    }

    public void setHasShiftReportViewRight(Boolean hasShiftReportViewRight) {
        this.hasShiftReportViewRight = hasShiftReportViewRight;
    }

    public Boolean isHasSegmentTrackingViewRight() {
        return hasSegmentTrackingViewRight;
    }

    public Boolean isHasSegmentTrackingEditRight() {
        return hasSegmentTrackingEditRight;
    }

    public Boolean isHasSegmentTrackingAdminEditRight() {
        return hasSegmentTrackingAdminEditRight;
    }
    public void setHasSegmentTrackingViewRight(Boolean hasSegmentTrackingViewRight) {
        this.hasSegmentTrackingViewRight = hasSegmentTrackingViewRight;
    }

    public void setHasSegmentTrackingEditRight(Boolean hasSegmentTrackingEditRight) {
        this.hasSegmentTrackingEditRight = hasSegmentTrackingEditRight;
    }

    public void setHasSegmentTrackingAdminEditRight(Boolean hasSegmentTrackingAdminEditRight) {
        this.hasSegmentTrackingAdminEditRight = hasSegmentTrackingAdminEditRight;
    }

    /**
     * The last five flags use a get prefix instead of is, and they can also return null.
     */
    public Boolean getHasDiscCutterViewRight() {
        return hasDiscCutterViewRight;
    }

    public Boolean getHasScraperCutterViewRight() {
        return hasScraperCutterViewRight;
    }

    public Boolean getHasBucketCutterViewRight() {
        return hasBucketCutterViewRight;
    }

    public Boolean getHasCutterInventoryViewRight() {
        return hasCutterInventoryViewRight;
    }

    public Boolean getHasEmployeeActivityViewRight() {
        return hasEmployeeActivityViewRight;
    }
}
