/*
 * Pairs a project with a configuration; both fields are public and start null until a caller sets
 * them.
 */
package de.zalteto.procon.mobile.room.entity;

/**
 * Combination of project and configuration.
 */
public class ProjectConfiguration {

    public Project project;

    public Configuration configuration;

    public Project getProject() {
        return project;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }
}
