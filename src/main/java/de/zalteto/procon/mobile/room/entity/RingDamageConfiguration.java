/*
 * Holds a project's ring damage configuration: ring type, ring number range, two flags and four
 * values kept as JSON text (ring system, key stone position image mapper, ring list, image
 * dimensions). Each of the four has a plain string getter and setter plus an AsJson pair that
 * parses the text on every read and writes it back with toString. Parse errors are logged through
 * ProconLogger and give a null result, so callers cannot tell malformed text from absent text by
 * the return value alone.
 */
package de.zalteto.procon.mobile.room.entity;

import de.zalteto.procon.mobile.io.ProconLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingDamageConfiguration
{
    private Long id;
    private Long projectId;
    private String ringType;
    /**
     * No check ties minRing to maxRing; either may be null.
     */
    private Integer minRing;
    private Integer maxRing;
    /**
     * Text of a JSON array; read back through getRingSystemAsJson.
     */
    private String ringSystem;
    /**
     * Text of a JSON object; read back through getKeyStonePosImageMapperAsJson.
     */
    private String keyStonePosImageMapper;
    /**
     * Text of a JSON array; read back through getRingListAsJson.
     */
    private String ringList;
    /**
     * Text of a JSON object; read back through getImageDimensionsAsJson.
     */
    private String imageDimensions;
    private Boolean isStandardRing;
    private Boolean showRingSequence;

    public RingDamageConfiguration(Long id, Long projectId, String ringType,  Integer minRing, Integer maxRing, String ringSystem, String keyStonePosImageMapper, String ringList, String imageDimensions, Boolean isStandardRing, Boolean showRingSequence)
    {
        this.id = id;
        this.projectId = projectId;
        this.ringType = ringType;
        this.minRing = minRing;
        this.maxRing = maxRing;
        this.ringSystem = ringSystem;
        this.keyStonePosImageMapper = keyStonePosImageMapper;
        this.ringList = ringList;
        this.imageDimensions = imageDimensions;
        this.isStandardRing = isStandardRing;
        this.showRingSequence = showRingSequence;
    }

    /**
     * Constructor for a record without an id: id stays null, all other values are taken as given.
     */
    public RingDamageConfiguration(Long projectId,  String ringType, Integer minRing, Integer maxRing, String ringSystem, String keyStonePosImageMapper, String ringList, String imageDimensions, Boolean isStandardRing, Boolean showRingSequence)
    {
        this.projectId = projectId;
        this.ringType = ringType;
        this.minRing = minRing;
        this.maxRing = maxRing;
        this.ringSystem = ringSystem;
        this.keyStonePosImageMapper = keyStonePosImageMapper;
        this.ringList = ringList;
        this.imageDimensions = imageDimensions;
        this.isStandardRing = isStandardRing;
        this.showRingSequence = showRingSequence;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public Long getProjectId()
    {
        return projectId;
    }

    public void setProjectId(Long projectId)
    {
        this.projectId = projectId;
    }

    public String getRingType()
    {
        return ringType;
    }

    public void setRingType(String ringType)
    {
        this.ringType = ringType;
    }

    public Integer getMinRing()
    {
        return minRing;
    }

    public void setMinRing(Integer minRing)
    {
        this.minRing = minRing;
    }

    public Integer getMaxRing()
    {
        return maxRing;
    }

    public void setMaxRing(Integer maxRing)
    {
        this.maxRing = maxRing;
    }

    public String getRingSystem()
    {
        return ringSystem;
    }

    /**
     * Builds a new JSONArray on each call, so edits to the returned array are lost unless passed
     * back through setRingSystemAsJson. Returns null both when no text is set and when the text is
     * not an array, e.g. the object text {"a":1} is logged and yields null.
     */
    public JSONArray getRingSystemAsJson()
    {
        try
        {
            return this.ringSystem != null? new JSONArray(ringSystem) : null;

        } catch (JSONException e)
        {
            ProconLogger.logError(e, RingDamageConfiguration.class.getName());
            return null;
        }
    }

    public void setRingSystem(String ringSystem)
    {
        this.ringSystem = ringSystem;
    }

    /**
     * Stores the array's compact toString text; a null array clears the field.
     */
    public void setRingSystemAsJson(JSONArray ringSystem)
    {
        this.ringSystem = ringSystem == null? null : ringSystem.toString();
    }

    public String getKeyStonePosImageMapper()
    {
        return keyStonePosImageMapper;
    }

    /**
     * Same parse-on-every-call and null-on-error behaviour as getRingSystemAsJson, but the text
     * must hold a JSON object.
     */
    public JSONObject getKeyStonePosImageMapperAsJson()
    {
        try
        {
            return this.keyStonePosImageMapper != null? new JSONObject(this.keyStonePosImageMapper) : null;

        } catch (JSONException e)
        {
            ProconLogger.logError(e, RingDamageConfiguration.class.getName());
            return null;
        }
    }

    public void setKeyStonePosImageMapper(String keyStonePosImageMapper)
    {
        this.keyStonePosImageMapper = keyStonePosImageMapper;
    }

    /**
     * Stores the object's toString text; a null object clears the field.
     */
    public void setKeyStonePosImageMapperAsJson(JSONObject keyStonePosImageMapper)
    {
        this.keyStonePosImageMapper = keyStonePosImageMapper == null? null : keyStonePosImageMapper.toString();
    }

    public String getRingList() {
        return ringList;
    }

    /**
     * Parses a fresh array on each call; missing or malformed text gives null, the latter after
     * logging.
     */
    public JSONArray getRingListAsJson() {
        try
        {
            return this.ringList != null? new JSONArray(ringList) : null;

        } catch (JSONException e)
        {
            ProconLogger.logError(e, RingDamageConfiguration.class.getName());
            return null;
        }
    }

    public void setRingList(String ringList) {
        this.ringList = ringList;
    }

    /**
     * Stores the array's toString text; a null array clears the field.
     */
    public void setRingListAsJson(JSONArray ringList)
    {
        this.ringList = ringList == null? null : ringList.toString();
    }

    public String getImageDimensions()
    {
        return imageDimensions;
    }

    /**
     * Parses a fresh object on each call; missing or malformed text gives null, the latter after
     * logging.
     */
    public JSONObject getImageDimensionsAsJson()
    {
        try
        {
            return this.imageDimensions != null? new JSONObject(this.imageDimensions) : null;

        } catch (JSONException e)
        {
            ProconLogger.logError(e, RingDamageConfiguration.class.getName());
            return null;
        }
    }

    public void setImageDimensions(String imageDimensions)
    {
        this.imageDimensions = imageDimensions;
    }

    /**
     * Stores the object's toString text; a null object clears the field.
     */
    public void setImageDimensionsAsJson(JSONObject imageDimensions)
    {
        this.imageDimensions = imageDimensions == null? null : imageDimensions.toString();
    }

    /**
     * Boxed and possibly null, as passed to the constructor.
     */
    public Boolean getStandardRing() {
        return isStandardRing;
    }

    public void setStandardRing(Boolean standardRing) {
        isStandardRing = standardRing;
    }

    public Boolean getShowRingSequence() {
        return showRingSequence;
    }

    public void setShowRingSequence(Boolean showRingSequence) {
        this.showRingSequence = showRingSequence;
    }
}
