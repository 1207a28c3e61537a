/*
 * Groups a project with the list of its ring damage types, read through getters over public
 * fields.
 */
package de.zalteto.procon.mobile.room.entity;

import java.util.List;

public class RingDamageTypeAndProject
{
    public List<RingDamageType> damageTypes;

    public Project project;

    public List<RingDamageType> getDamageTypes()
    {
        return damageTypes;
    }

    public Project getProject()
    {
        return project;
    }
}
