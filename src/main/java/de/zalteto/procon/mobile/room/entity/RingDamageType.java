/*
 * Holds a ring damage type of a project with its ttype, fill color, edge count, default code and a
 * description kept as JSON object text; the shorter constructor leaves id null. getAsJson turns it
 * into a JSON object with the description nested as a parsed object.
 */
package de.zalteto.procon.mobile.room.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RingDamageType implements Serializable
{
    private Long id;
    private Long projectId;
    private String ttype;
    /**
     * Must be JSON object text whenever it is non-empty, because getAsJson parses it.
     */
    private String description;
    private String fillColor;
    private Integer numEdges;
    private String defaultCode;


    public RingDamageType(Long id, Long projectId, String ttype, String description, String fillColor, Integer numEdges, String defaultCode)
    {
        this.id = id;
        this.projectId = projectId;
        this.ttype = ttype;
        this.description = description;
        this.fillColor = fillColor;
        this.numEdges = numEdges;
        this.defaultCode = defaultCode;
    }

    public RingDamageType(Long projectId, String ttype, String description, String fillColor, Integer numEdges, String defaultCode)
    {
        this.projectId = projectId;
        this.ttype = ttype;
        this.description = description;
        this.fillColor = fillColor;
        this.numEdges = numEdges;
        this.defaultCode = defaultCode;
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

    public String getTtype()
    {
        return ttype;
    }

    public void setTtype(String ttype)
    {
        this.ttype = ttype;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getFillColor()
    {
        return fillColor;
    }

    public void setFillColor(String fillColor)
    {
        this.fillColor = fillColor;
    }

    public Integer getNumEdges()
    {
        return numEdges;
    }

    public void setNumEdges(Integer numEdges)
    {
        this.numEdges = numEdges;
    }

    public String getDefaultCode()
    {
        return defaultCode;
    }

    public void setDefaultCode(String defaultCode)
    {
        this.defaultCode = defaultCode;
    }

    /**
     * Keys here match the field names, unlike RingDamageCode. Null fields are left out, since
     * org.json removes a key put with null. The description goes in as a nested object, e.g. the
     * text {"en":"Crack"} becomes an object under description; null or empty text leaves the key
     * out, and text that is not a JSON object makes the method throw JSONException.
     */
    public JSONObject getAsJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", this.id);
        json.put("ttype", this.ttype);
        json.put("fillColor", this.fillColor);
        json.put("numEdges", this.numEdges);
        json.put("defaultCode", this.defaultCode);
        json.put("description", this.description != null && this.description.length() > 0 ? (new JSONObject(this.description)) : null);
        return json;
    }
}
