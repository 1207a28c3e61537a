/*
 * Records the key stone position, as a string, for one ring number and ring type of a project. The
 * first constructor takes a stored id; the second leaves id null.
 */
package de.zalteto.procon.mobile.room.entity;

/**
 * Does not implement Serializable, so it cannot go through Java serialization as it is.
 */
public class RingKeyStonePosition
{
    private Long projectId;
    private Integer ring;
    /**
     * Kept as free text; no format is checked here.
     */
    private String keyStonePosition;
    private String ringType;
    private Long id;

    /**
     * Constructor for a stored record, taking the id as given.
     */
    public RingKeyStonePosition(Long id, Long projectId, Integer ring, String keyStonePosition,
        String ringType)
    {
        this.id = id;
        this.projectId = projectId;
        this.ring = ring;
        this.keyStonePosition = keyStonePosition;
        this.ringType = ringType;
    }

    /**
     * Constructor for a record without an id; id stays null.
     */
    public RingKeyStonePosition(Long projectId, Integer ring, String keyStonePosition,
        String ringType)
    {
        this.projectId = projectId;
        this.ring = ring;
        this.keyStonePosition = keyStonePosition;
        this.ringType = ringType;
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

    public Integer getRing()
    {
        return ring;
    }

    public void setRing(Integer ring)
    {
        this.ring = ring;
    }

    public String getKeyStonePosition()
    {
        return keyStonePosition;
    }

    public void setKeyStonePosition(String keyStonePosition)
    {
        this.keyStonePosition = keyStonePosition;
    }

    public String getRingType()
    {
        return ringType;
    }

    public void setRingType(String ringType)
    {
        this.ringType = ringType;
    }
}
