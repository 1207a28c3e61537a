/*
 * Declares database operations on ring damage types: adding one, listing or finding them by
 * project and name, checking a name across all projects, and deleting them per project or all at
 * once.
 */
package de.zalteto.procon.mobile.room.dao;

import de.zalteto.procon.mobile.room.entity.RingDamageType;

import java.util.List;

public interface RingDamageTypeDAO {
    void addRingDamageType(RingDamageType damageType);

    List<RingDamageType> getAllDamageTypes(Long projectId);

    RingDamageType getDamageTypeForTtypeAndProject(Long projectId, String damageType);

    boolean doesDamageTypeExist(String damageType);

    void deleteDamageTypesByProject(Long id);

    void deleteAllDamageTypes();
}
