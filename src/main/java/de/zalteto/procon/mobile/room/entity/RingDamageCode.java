/*
 * Holds one ring damage code of a project: its name, description and code text, the damage type
 * and ring it belongs to, a segment, a sort key, a position, an item size and a synchronized flag.
 * A record is built either with a known id or without one, changed through setters, and turned
 * into a JSON object by getAsJson, whose key names differ from the field names.
 */
package de.zalteto.procon.mobile.room.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so every field has to stay serializable; all current fields are boxed numbers,
 * strings or a Boolean.
 */
public class RingDamageCode implements Serializable
{
    private Long id;
    private Long projectId;
    private Long proconId;
    private String name;
    private String description;
    private String code;
    private String damageType;
    /**
     * Exported by getAsJson under the key ring_type, not ring_name.
     */
    private String ringName;
    private String segment;
    private Integer sortkey;
    /**
     * Together with yPos this gives the code's position; getAsJson writes them as code_pos_x and
     * code_pos_y.
     */
    private Integer xPos;
    private Integer yPos;
    private Double itemSize;
    /**
     * Null only when the full constructor is given null; the shorter constructor always sets it to
     * false.
     */
    private Boolean isSynchronized;

    /**
     * Full constructor for a stored record: id and synchronized flag are taken as given, nulls
     * included.
     */
    public RingDamageCode(Long id, Long projectId, Long proconId, String name, String description, String code, String damageType, String ringName, String segment, Integer sortkey, Integer xPos, Integer yPos, Double itemSize, Boolean isSynchronized)
    {
        this.id = id;
        this.projectId = projectId;
        this.proconId = proconId;
        this.name = name;
        this.description = description;
        this.code = code;
        this.damageType = damageType;
        this.ringName = ringName;
        this.segment = segment;
        this.sortkey = sortkey;
        this.xPos = xPos;
        this.yPos = yPos;
        this.itemSize = itemSize;
        this.isSynchronized = isSynchronized;
    }

    /**
     * Constructor for a record without an id: id stays null and isSynchronized starts as false.
     */
    public RingDamageCode(Long projectId, Long proconId, String name, String description, String code, String damageType, String ringName, String segment, Integer sortkey, Integer xPos, Integer yPos, Double itemSize)
    {
        this.projectId = projectId;
        this.proconId = proconId;
        this.name = name;
        this.description = description;
        this.code = code;
        this.damageType = damageType;
        this.ringName = ringName;
        this.segment = segment;
        this.sortkey = sortkey;
        this.xPos = xPos;
        this.yPos = yPos;
        this.itemSize = itemSize;
        this.isSynchronized = false;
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

    public Long getProconId() {
        return proconId;
    }

    public void setProconId(Long proconId) {
        this.proconId = proconId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getDamageType()
    {
        return damageType;
    }

    public void setDamageType(String damageType)
    {
        this.damageType = damageType;
    }

    public String getRingName()
    {
        return ringName;
    }

    public void setRingName(String ringName)
    {
        this.ringName = ringName;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public Integer getSortkey()
    {
        return sortkey;
    }

    public void setSortkey(Integer sortkey)
    {
        this.sortkey = sortkey;
    }

    public Integer getXPos()
    {
        return xPos;
    }

    public void setXPos(Integer xPos)
    {
        this.xPos = xPos;
    }

    public Integer getYPos()
    {
        return yPos;
    }

    public void setYPos(Integer yPos)
    {
        this.yPos = yPos;
    }

    public Double getItemSize() {
        return itemSize;
    }

    public void setItemSize(Double itemSize) {
        this.itemSize = itemSize;
    }

    /**
     * Returns the boxed flag, so a caller that unboxes it gets a NullPointerException when the
     * full constructor was given null.
     */
    public Boolean isSynchronized()
    {
        return isSynchronized;
    }

    public void setSynchronized(Boolean aSynchronized)
    {
        isSynchronized = aSynchronized;
    }

    /**
     * Renames fields to the JSON keys, e.g. id becomes code_id and sortkey becomes code_sortkey.
     * With org.json a put of a null value removes the key, so every null field is left out of the
     * result, and procon_id is only written when set. A NaN or infinite itemSize makes put throw
     * JSONException.
     */
    public JSONObject getAsJson() throws JSONException {
        JSONObject json = new JSONObject();
        if(this.proconId != null)
            json.put("procon_id", this.proconId);
        json.put("code_id", this.id);
        json.put("code_name", this.name);
        json.put("code_description", this.description);
        json.put("code", this.code);
        json.put("damage_type", this.damageType);
        json.put("ring_type", this.ringName);
        json.put("segment", this.segment);
        json.put("code_sortkey", this.sortkey);
        json.put("code_pos_x", this.xPos);
        json.put("code_pos_y", this.yPos);
        json.put("code_item_size", this.itemSize);
        return json;
    }
}
