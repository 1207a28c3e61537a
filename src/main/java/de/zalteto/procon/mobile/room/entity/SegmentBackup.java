/*
 * Keeps a snapshot of a segment's project, segment id, data text and synchronized flag with a
 * creation time; Segment's backup constructor restores a segment from it. The segment's id and
 * code are not stored here, and the code is read back from the data on restore.
 */
package de.zalteto.procon.mobile.room.entity;

import java.io.Serializable;
import java.util.Date;

public class SegmentBackup implements Serializable
{
    private Long id;
    private Long projectId;
    private String segmentId;
    private String dataJsonText;
    private Boolean isSynchronized;
    private Date createdAt;

    public SegmentBackup(Long id, Long projectId, String segmentId, String dataJsonText, Boolean isSynchronized, Date createdAt)
    {
        this.id = id;
        this.projectId = projectId;
        this.segmentId = segmentId;
        this.dataJsonText = dataJsonText;
        this.isSynchronized = isSynchronized;
        this.createdAt = createdAt;
    }

    /**
     * Stamps createdAt with the current time and leaves id null, so each call makes a new snapshot
     * without an id.
     */
    public SegmentBackup(Segment segment)
    {
        this.projectId = segment.getProjectId();
        this.segmentId = segment.getSegmentId();
        this.dataJsonText = segment.getDataJsonText();
        // Boxed value taken over as is, so it is null when the segment's flag is null.
        this.isSynchronized = segment.getSynchronized();
        this.createdAt = new Date();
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

    public void setSegmentId(String segmentId)
    {
        this.segmentId = segmentId;
    }

    public void setSynchronized(Boolean aSynchronized)
    {
        isSynchronized = aSynchronized;
    }

    public Date getCreatedAt()
    {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt)
    {
        this.createdAt = createdAt;
    }
}
