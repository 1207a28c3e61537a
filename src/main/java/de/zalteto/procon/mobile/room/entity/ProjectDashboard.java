package de.zalteto.procon.mobile.room.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Project with all its dashboards.
 */
public class ProjectDashboard {

    public Project project;

    public List<Dashboard> dashboards;

    public Project getProject() {
        return project;
    }

    public List<Dashboard> getDashboards() {
        return dashboards;
    }

    /**
     * Return the dashboards for a specific group.
     * @param groupName name of the group for which the dashboards should be returned.
     * @return The dashboards of the given group.
     */
    public List<Dashboard> getDashboardsForGroup(String groupName) {
        // This is always a new list, never null. It is empty when there are no dashboards or
        // groupName is null, and changing it does not change the stored list.
        List<Dashboard> dashboards = new ArrayList<>();
        if (this.dashboards != null && this.dashboards.size() > 0 && groupName != null) {
            for (Dashboard dashboard : this.dashboards) {
                // Exact, case-sensitive match on the group name.
                if (dashboard.getGroupName().equals(groupName)) {
                    dashboards.add(dashboard);
                }
            }
        }

        return dashboards;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public void setDashboards(List<Dashboard> dashboards) {
        this.dashboards = dashboards;
    }
}
