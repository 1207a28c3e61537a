/*
 * One reported damage on a ring: who reported it, where it sits (posX, posY, itemSize), a
 * semicolon-separated string of image paths, repair and approval details, and a flag saying
 * whether it has been synchronized. getAsJson turns the object into a JSONObject with snake_case
 * keys and formats dates with a formatter the caller passes in. Two nested static helpers convert
 * values to and from strings. TimestampConverter shifts Date values by the active project's time
 * zone offset, and RingDamageProcessConverter maps the process type to and from text. Both
 * timestamp conversions read MainActivity.activeProject and return null while no project is
 * active.
 */
package de.zalteto.procon.mobile.room.entity;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.io.ProconLogger;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ring damages.
 */
public class RingDamage implements Serializable {

    private Long id;

    private Long projectId;

    private Long proconId;

    private Integer ring;

    private String description;

    private Long codeId;

    private RingDamageProcessType damagedDuring;

    private Integer damageSize;

    private String reportedBy;

    /**
     * Several paths joined by semicolons in one string; getImagePathsAsList splits it.
     */
    private String imagePaths;

    private Boolean isRepaired;

    private Date repairedAt;

    private String repairedBy;

    private String repairDescription;

    private Boolean isApproved;

    private Date approvedAt;

    private String approvedBy;

    private String approveNote;

    /**
     * Position values are stored and sent unchanged as damage_pos_x and damage_pos_y, with no
     * range check here.
     */
    private Integer posX;

    private Integer posY;

    private Double itemSize;

    /**
     * Set to false by the constructor without id; the full constructor takes it as given.
     */
    private Boolean isSynchronized;

    /**
     * Full constructor for records that already have an id. Its parameter order puts codeId,
     * damagedDuring and damageSize before description, unlike the field order.
     */
    public RingDamage(Long id, Long projectId, Long proconId, Integer ring, Long codeId, RingDamageProcessType damagedDuring, Integer damageSize, String description, String reportedBy, String imagePaths,
                      Boolean isRepaired, Date repairedAt, String repairedBy, String repairDescription, Boolean isApproved, Date approvedAt, String approvedBy, String approveNote,
                      Integer posX, Integer posY, Double itemSize, Boolean isSynchronized) {
        this.id = id;
        this.projectId = projectId;
        this.proconId = proconId;
        this.ring = ring;
        this.description = description;
        this.codeId = codeId;
        this.damagedDuring = damagedDuring;
        this.damageSize = damageSize;
        this.reportedBy = reportedBy;
        this.imagePaths = imagePaths;
        this.isRepaired = isRepaired;
        this.repairedAt = repairedAt;
        this.repairedBy = repairedBy;
        this.repairDescription = repairDescription;
        this.isApproved = isApproved;
        this.approvedAt = approvedAt;
        this.approvedBy = approvedBy;
        this.approveNote = approveNote;
        this.posX = posX;
        this.posY = posY;
        this.itemSize = itemSize;
        this.isSynchronized = isSynchronized;
    }

    // use this one when creating new entity --> no id
    public RingDamage(Long projectId, Long proconId, Integer ring, Long codeId, RingDamageProcessType damagedDuring, Integer damageSize, String description, String reportedBy, String imagePaths,
                      Boolean isRepaired, Date repairedAt, String repairedBy, String repairDescription, Boolean isApproved, Date approvedAt, String approvedBy, String approveNote, Integer posX,
                      Integer posY, Double itemSize) {
        this.projectId = projectId;
        this.proconId = proconId;
        this.ring = ring;
        this.description = description;
        this.codeId = codeId;
        this.damagedDuring = damagedDuring;
        this.damageSize = damageSize;
        this.reportedBy = reportedBy;
        this.imagePaths = imagePaths;
        this.isRepaired = isRepaired;
        this.repairedAt = repairedAt;
        this.repairedBy = repairedBy;
        this.repairDescription = repairDescription;
        this.isApproved = isApproved;
        this.approvedAt = approvedAt;
        this.approvedBy = approvedBy;
        this.approveNote = approveNote;
        this.posX = posX;
        this.posY = posY;
        this.itemSize = itemSize;
        // A newly created record always starts as not yet synchronized, whatever its other values.
        this.isSynchronized = false;
    }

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

    public Long getProconId() {
        return proconId;
    }

    public void setProconId(Long proconId) {
        this.proconId = proconId;
    }

    public Integer getRing() {
        return ring;
    }

    public void setRing(Integer ring) {
        this.ring = ring;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getCodeId() {
        return codeId;
    }

    public void setCodeId(Long codeId) {
        this.codeId = codeId;
    }

    public RingDamageProcessType getDamagedDuring() {
        return damagedDuring;
    }

    public void setDamagedDuring(RingDamageProcessType damagedDuring) {
        this.damagedDuring = damagedDuring;
    }

    public Integer getDamageSize() {
        return damageSize;
    }

    public void setDamageSize(Integer damageSize) {
        this.damageSize = damageSize;
    }

    public String getReportedBy() {
        return reportedBy;
    }

    public void setReportedBy(String reportedBy) {
        this.reportedBy = reportedBy;
    }

    public String getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(String imagePaths) {
        this.imagePaths = imagePaths;
    }

    /**
     * Splits the trimmed string at each semicolon, so "a.jpg;b.jpg " gives two entries and a null
     * string gives an empty list. Java's split drops trailing empty pieces, so "a.jpg;" gives one
     * entry. Whitespace around inner pieces is not trimmed.
     */
    public List<String> getImagePathsAsList() {
        List<String> paths = new ArrayList<>();
        if (imagePaths != null) {
            String[] uris = imagePaths.trim().split(";");
            if (uris != null && uris.length > 0) {
                Collections.addAll(paths, uris);
            }
        }
        return paths;
    }

    public Boolean isRepaired() {
        return isRepaired;
    }

    public void setRepaired(Boolean repaired) {
        isRepaired = repaired;
    }

    public Date getRepairedAt() {
        return repairedAt;
    }

    public void setRepairedAt(Date repairedAt) {
        this.repairedAt = repairedAt;
    }

    public String getRepairedBy() {
        return repairedBy;
    }

    public void setRepairedBy(String repairedBy) {
        this.repairedBy = repairedBy;
    }

    public String getRepairDescription() {
        return repairDescription;
    }

    public void setRepairDescription(String repairDescription) {
        this.repairDescription = repairDescription;
    }

    public Boolean isApproved() {
        return isApproved;
    }

    public void setApproved(Boolean approved) {
        isApproved = approved;
    }

    public Date getApprovedAt() {
        return approvedAt;
    }

    public void setApprovedAt(Date approveddAt) {
        this.approvedAt = approveddAt;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public String getApproveNote() {
        return approveNote;
    }

    public void setApproveNote(String approveNote) {
        this.approveNote = approveNote;
    }

    public Boolean isSynchronized() {
        return isSynchronized;
    }

    public void setSynchronized(Boolean aSynchronized) {
        isSynchronized = aSynchronized;
    }

    public Integer getPosX() {
        return posX;
    }

    public void setPosX(Integer posX) {
        this.posX = posX;
    }

    public Integer getPosY() {
        return posY;
    }

    public void setPosY(Integer posY) {
        this.posY = posY;
    }

    public Double getItemSize() {
        return itemSize;
    }

    public void setItemSize(Double itemSize) {
        this.itemSize = itemSize;
    }

    /**
     * Builds a fresh JSONObject on each call. With the JSON library in use, put with a null value
     * removes the key, so a null field is left out of the result rather than written as null;
     * procon_id gets the same result through its explicit check.
     */
    public JSONObject getAsJson(SimpleDateFormat sdf) throws JSONException {
        JSONObject json = new JSONObject();
        if (proconId != null) {
            json.put("procon_id", proconId);
        }
        json.put("damage_id", id);
        json.put("ring", ring);
        json.put("code_id", codeId);
        // The process type is written as its toString text, the same form
        // RingDamageProcessConverter.toProcessType produces.
        json.put("damaged_at", damagedDuring == null ? null : damagedDuring.toString());
        json.put("damaged_size", damageSize);
        json.put("damage_description", description);
        json.put("reported_by", reportedBy);
        json.put("image_path", imagePaths);
        json.put("is_repaired", isRepaired);
        // The passed formatter's pattern and time zone decide the date text. sdf is only used when
        // the date is non-null.
        json.put("repaired_at", repairedAt == null ? null : sdf.format(repairedAt));
        json.put("repaired_by", repairedBy);
        json.put("repair_description", repairDescription);
        json.put("is_approved", isApproved);
        json.put("approved_at", approvedAt == null ? null : sdf.format(approvedAt));
        json.put("approved_by", approvedBy);
        json.put("approve_note", approveNote);
        json.put("damage_pos_x", posX);
        json.put("damage_pos_y", posY);
        json.put("damage_item_size", itemSize);
        return json;
    }

    /**
     * Converts between "yyyy-MM-dd HH:mm:ss" strings and Date values, shifting by the active
     * project's zone offset. The shared df has no time zone set, so it parses and formats in the
     * JVM default zone.
     */
    public static class TimestampConverter {
        static DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public static Date fromTimestamp(String value) {
            // Without an active project there is no zone to apply, so null is returned instead of
            // an unshifted date.
            if (value == null || MainActivity.activeProject == null) {
                return null;
            }

            try {
                // The text is parsed, then the project zone's offset at that instant is added. For
                // a zone at +1 hour the offset is 3,600,000 ms, which moves the result one hour
                // later.
                Long utc = df.parse(value).getTime();
                // forID throws IllegalArgumentException for an unknown ID, and that exception is
                // not caught here; only ParseException is.
                DateTimeZone timeZone = DateTimeZone.forID(MainActivity.activeProject.getProject().getProjectTimeZone());
                int timezoneMillis = timeZone.getOffset(utc);
                utc += timezoneMillis;
                return new Date(utc);
            } catch (ParseException e) {
                // Unparseable text is logged, and the method returns null rather than throwing.
                ProconLogger.logError(e, TimestampConverter.class.getName());
            }

            return null;
        }

        public static String toTimestamp(Date timestamp) {
            if (timestamp == null || MainActivity.activeProject == null) {
                return null;
            }

            Long utc = timestamp.getTime();
            DateTimeZone timeZone = DateTimeZone.forID(MainActivity.activeProject.getProject().getProjectTimeZone());
            int timezoneMillis = timeZone.getOffset(utc);
            // Subtracts the offset, undoing the shift that fromTimestamp applies: a Date moved one
            // hour later for a +1 hour zone formats back to the text it was parsed from.
            utc -= timezoneMillis;

            return df.format(new Date(utc));
        }
    }

    /**
     * Maps the process type to and from its text form.
     */
    public static class RingDamageProcessConverter {

        /**
         * Converts a RingDamageProcessType string into RingDamageProcessType enum.
         */
        public static RingDamageProcessType fromProcessType(String value) {
            // What unknown or null text yields is up to RingDamageProcessType.getType.
            return RingDamageProcessType.getType(value);
        }

        /**
         * Convert a RingDamageProcessType enum into a string.
         */
        public static String toProcessType(RingDamageProcessType source) {
            // Null maps to null; any other value maps to its toString.
            return source == null ? null : source.toString();
        }
    }
}
