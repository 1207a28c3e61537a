/*
 * Declares the database operations for ring damages, mostly scoped by project id: adding (which
 * returns a long), updating and deleting one, and lookups by id, ring number or ring number plus
 * name. It also declares an existence check, a procon id update, a project-wide delete and a list
 * of damaged ring numbers.
 */
package de.zalteto.procon.mobile.room.dao;

import de.zalteto.procon.mobile.room.entity.RingDamage;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;

import java.util.List;

public interface RingDamageDAO {
    long addRingDamage(RingDamage ringDamage);

    void updateRingDamage(RingDamage ringDamage);

    void deleteRingDamage(RingDamage ringDamage);

    List<RingDamage> getExistingRingDamages(Long projectId);

    RingDamageWithCode getRingDamage(Long id);

    List<RingDamageWithCode> getDamagesForRing(Long projectId, int number);

    RingDamageWithCode getDamagesForImage(Long projectId, int number, String name);

    boolean damageWithRingExists(Long projectId, int number);

    void updateProconId(Long id, Long proconId);

    void deleteDamagesForProject(Long projectId);

    List<Integer> getDamagedRings(Long projectId);
}
