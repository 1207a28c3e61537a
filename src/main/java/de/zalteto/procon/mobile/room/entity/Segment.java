/*
 * Holds a segment's data as the text of a JSON array of named entries, plus a map from each
 * entry's name to the entry; every constructor and setDataJsonText rebuild the map from the text.
 * updateData writes one entry into the map and then regenerates the text from the map, so map and
 * text stay in step as long as changes go through it. A segment can be restored from a
 * SegmentBackup, taking its segment code from one named data entry.
 */
package de.zalteto.procon.mobile.room.entity;

import de.zalteto.procon.mobile.io.ProconLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Segment implements Serializable
{
    public static final String STATUS_ERROR_STATE = "UNKNOWN";

    private Long id;
    private Long projectId;
    private String segmentId;
    private String dataJsonText;
    private Boolean isSynchronized;
    private String segmentCode;
    /**
     * Transient, so it is null after Java deserialization; getEntry then returns null, and
     * updateData rebuilds the map from the text first.
     */
    private  transient Map<String, JSONObject> dataMap;

    public Segment(Long id, Long projectId, String segmentId, String segmentCode, String dataJsonText, Boolean isSynchronized)
    {
        this.id = id;
        this.projectId = projectId;
        this.segmentId = segmentId;
        this.segmentCode = segmentCode;
        this.dataJsonText = dataJsonText;
        this.isSynchronized = isSynchronized;
        generateDataMap();
    }

    /**
     * Get the segment code from the segment data.
     * @param backup backup to restore from
     * @param code name of the data entry holding the segment code
     */
    public Segment(SegmentBackup backup, String code)
    {
        this.segmentId = backup.getSegmentId();
        this.projectId = backup.getProjectId();
        this.dataJsonText = backup.getDataJsonText();
        // The backup's id, flag and timestamp are not carried over; the restored segment starts as
        // unsynchronized.
        this.isSynchronized = false;
        generateDataMap();

        // The map must already be built for this lookup. A missing entry or value field leaves
        // segmentCode null, as does a JSON null value; e.g. the entry
        // {"name":"code","value":"A12"} with code "code" sets segmentCode to A12.
        if(code != null && code.length() > 0)
        {
            JSONObject dataEntry = this.dataMap.get(code);
            if(dataEntry != null && dataEntry.has("value"))
            {
                try
                {
                    if(dataEntry.isNull("value"))
                    {
                        this.segmentCode = null;

                    } else
                    {
                        this.segmentCode = dataEntry.getString("value");
                    }
                } catch (JSONException e)
                {
                    ProconLogger.logError(e, getClass().getName());
                }
            }
        }
    }

    public Segment(Long projectId, String segmentId, String segmentCode, String dataJsonText)
    {
        this.projectId = projectId;
        this.segmentId = segmentId;
        this.segmentCode = segmentCode;
        this.dataJsonText = dataJsonText;
        this.isSynchronized = false;
        generateDataMap();
    }

    /**
     * The copy has no id and starts unsynchronized, and its map is rebuilt from the copied text
     * rather than shared. projectId must be non-null, since Long.valueOf unboxes it.
     */
    public Segment getCopy()
    {
        return new Segment(Long.valueOf(this.projectId), "" + this.segmentId, this.segmentCode == null? null : "" + this.segmentCode, "" + this.dataJsonText);
    }

    public String getSegmentCode()
    {
        return segmentCode;
    }

    /**
     * Each array element must be an object with a string name; a later element with the same name
     * replaces an earlier one. On a parse error the error is logged and the map keeps only the
     * entries read before it, e.g. an element without a name stops the loop there. Null or empty
     * text gives an empty map.
     */
    private void generateDataMap()
    {
        this.dataMap = new HashMap<>();

        if(this.dataJsonText == null || "".equals(this.dataJsonText))
            return;

        try
        {
            JSONArray dataArray = new JSONArray(this.dataJsonText);
            for(int i = 0; i < dataArray.length(); i++)
            {
                JSONObject entry = dataArray.getJSONObject(i);
                String name = entry.getString("name");
                this.dataMap.put(name, entry);
            }
        } catch (JSONException e)
        {
            ProconLogger.logError(e, getClass().getName());
        }
    }

    public JSONObject getEntry(String name)
    {
        if(this.dataMap != null && this.dataMap.containsKey(name))
            return this.dataMap.get(name);
        else
            return null;
    }

    /**
     * The entry's own name field should equal the key: the regenerated text drops the keys, so a
     * later rebuild indexes entries by that field only.
     */
    public void updateData(String name, JSONObject entry)
    {
        if(this.dataMap == null)
            generateDataMap();

        this.dataMap.put(name, entry);
        this.dataJsonText = convertDataMapToArray();
    }

    /**
     * HashMap order decides the element order, so the text can come out reordered compared with
     * the input. A missing or empty map yields null rather than an empty array text.
     */
    private String convertDataMapToArray()
    {
        if(this.dataMap == null || this.dataMap.size() == 0)
            return null;

        JSONArray arrJson = new JSONArray();
        dataMap.forEach((key, value) -> {
            arrJson.put(value);
        });
        return arrJson.toString();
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

    public String getSegmentId()
    {
        return segmentId;
    }

    public String getDataJsonText()
    {
        return dataJsonText;
    }

    public Boolean getSynchronized()
    {
        return isSynchronized;
    }

    /**
     * Returns the live map; changes made through it do not reach dataJsonText until updateData
     * runs.
     */
    public Map<String, JSONObject> getDataMap()
    {
        return dataMap;
    }

    public void setSegmentId(String segmentId)
    {
        this.segmentId = segmentId;
    }

    /**
     * Rebuilds the map so that getEntry sees the new text.
     */
    public void setDataJsonText(String dataJsonText)
    {
        this.dataJsonText = dataJsonText;
        generateDataMap();
    }

    public void setSynchronized(Boolean aSynchronized)
    {
        isSynchronized = aSynchronized;
    }
}
