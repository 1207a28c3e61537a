/*
 * One row of displayable data: a named value with its unit, tagged with the project it belongs to,
 * a sort key and a flag that splits rows into ring data and other data. The fields are plain
 * mutable state with no checks; ProjectData.getProconData reads isRingData to filter rows and
 * sortkey to order them.
 */
package de.zalteto.procon.mobile.room.entity;

/**
 * Data which can be shown on the dashboards.
*/
public class ProconData {

    /**
     * Stays null when the six-argument constructor is used, until setId assigns one.
     */
    private Long id;

    /**
     * alias of the data row.
     */
    private String name;

    /**
     * the data value.
     */
    private String value;

    /**
     * the unit of the data value
     */
    private String unit;

    /**
     * For order in dashboard.
     */
    private Long sortkey;

    /**
     * Decides which of the two lists built by ProjectData.getProconData the row lands in.
     */
    private boolean isRingData;

    /**
     * The project the data is linked to.
     */
    private Long projectId;

    /**
     * Full constructor, for rows that already carry an id.
     */
    public ProconData(Long id, String name, String value, String unit, Long sortkey, boolean isRingData, Long projectId) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.unit = unit;
        this.sortkey = sortkey;
        this.isRingData = isRingData;
        this.projectId = projectId;
    }

    /**
     * Same as the full constructor but without id, so id is left null.
     */
    public ProconData(String name, String value, String unit, Long sortkey, boolean isRingData, Long projectId) {
        this.name = name;
        this.value = value;
        this.unit = unit;
        this.sortkey = sortkey;
        this.isRingData = isRingData;
        this.projectId = projectId;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Long getSortkey() {
        return sortkey;
    }

    public void setSortkey(Long sortkey) {
        this.sortkey = sortkey;
    }

    public boolean isRingData() {
        return isRingData;
    }

    public void setRingData(boolean ringData) {
        isRingData = ringData;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }
}
