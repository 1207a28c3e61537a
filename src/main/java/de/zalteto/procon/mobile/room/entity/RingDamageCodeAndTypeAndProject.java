/*
 * Groups a project with the list of its ring damage codes, each paired with its type.
 */
package de.zalteto.procon.mobile.room.entity;

import java.util.List;

public class RingDamageCodeAndTypeAndProject
{
    public List<RingDamageCodeAndType> codes;

    public Project project;

    public List<RingDamageCodeAndType> getCodes()
    {
        return codes;
    }

    public Project getProject()
    {
        return project;
    }
}
