/*
 * Groups a project with its ring damages, each paired with its code and type.
 */
package de.zalteto.procon.mobile.room.entity;

import java.util.List;

public class RingDamageWithCodeAndProject
{
    public List<RingDamageWithCode> damages;

    public Project project;

    public List<RingDamageWithCode> getDamages()
    {
        return damages;
    }

    public Project getProject()
    {
        return project;
    }
}
