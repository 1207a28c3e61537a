package de.zalteto.procon.mobile.room.entity;

/**
 * A dashboard of a project, shown in the navigation menu under its group.
 */
public class Dashboard {

    private Long id;

    private String name;

    /**
     * the menu group the dashboard belongs to.
     */
    private String groupName;

    /**
     * id of the dashboard on the server.
     */
    private Long proconId;

    /**
     * The project the dashboard is linked to.
     */
    private Long projectId;

    public Dashboard(Long id, String name, String groupName, Long proconId, Long projectId) {
        this.id = id;
        this.name = name;
        this.groupName = groupName;
        this.proconId = proconId;
        this.projectId = projectId;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroupName() {
        return groupName;
    }

    public Long getProconId() {
        return proconId;
    }

    public Long getProjectId() {
        return projectId;
    }
}
