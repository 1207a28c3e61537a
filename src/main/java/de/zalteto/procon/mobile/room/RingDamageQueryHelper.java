/*
 * Wraps ring-damage DAO lookups and repairs the damage type on each result when that type belongs
 * to a different project than the damage or code. The repair looks up the type with the same ttype
 * in the damage's or code's project and sets it on the returned object; no DAO write is made here.
 * Null lookups are passed through unchanged.
 */
package de.zalteto.procon.mobile.room;

import de.zalteto.procon.mobile.room.dao.RingDamageCodeDAO;
import de.zalteto.procon.mobile.room.dao.RingDamageDAO;
import de.zalteto.procon.mobile.room.entity.RingDamageCodeAndType;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;

import java.util.List;

public class RingDamageQueryHelper {

    /**
     * Returns null when no damage has the given id.
     */
    public static synchronized RingDamageWithCode getRingDamage(RingDamageDAO service, ProconMobileDatabase database, Long id) {
        RingDamageWithCode damage = service.getRingDamage(id);
        if (damage == null) {
            return null;
        }
        checkRingDamageType(damage, database);
        return damage;
    }

    private static synchronized void checkRingDamageType(RingDamageWithCode damage, ProconMobileDatabase database) {
        // Both project ids must be non-null before comparing; longValue compares values, not boxed
        // references. E.g. a damage in project 7 whose type is from project 3 gets project 7's
        // type with the same ttype.
        if (damage.getDamage().getProjectId() != null && damage.getCode().getDamageType().getProjectId() != null) {
            if (damage.getDamage().getProjectId().longValue() != damage.getCode().getDamageType().getProjectId().longValue()) {
                // Wrong damage type assigned -> update damage type
                damage.getCode().setDamageType(database.getRingDamageTypeDAO().getDamageTypeForTtypeAndProject(damage.getDamage().getProjectId(), damage.getCode().getDamageType().getTtype()));
            }
        }
    }

    public static synchronized List<RingDamageWithCode> getDamagesForRing(RingDamageDAO service, ProconMobileDatabase database, Long projectId, int nRing) {
        List<RingDamageWithCode> damages = service.getDamagesForRing(projectId, nRing);
        // A null list is passed through; otherwise each damage in the list is checked and adjusted
        // in place.
        if (damages == null) {
            return null;
        }
        damages.stream().forEach(damage -> checkRingDamageType(damage, database));
        return damages;
    }

    public static synchronized RingDamageCodeAndType findRingDamageCode(RingDamageCodeDAO service, ProconMobileDatabase database, String ringName, String segment, String code, Long projectId) {
        RingDamageCodeAndType result = service.findRingDamageCode(ringName, segment, code, projectId);
        if (result == null) {
            return null;
        }
        checkRingDamageType(result, database);
        return result;
    }

    /**
     * Same repair as for a damage, but here the code's project is compared with its type's
     * project.
     */
    private static void checkRingDamageType(RingDamageCodeAndType codeAndType, ProconMobileDatabase database) {
        if (codeAndType.getCode().getProjectId() != null && codeAndType.getDamageType().getProjectId() != null) {
            if (codeAndType.getCode().getProjectId().longValue() != codeAndType.getDamageType().getProjectId().longValue()) {
                // Wrong damage type assigned -> update damage type
                codeAndType.setDamageType(database.getRingDamageTypeDAO().getDamageTypeForTtypeAndProject(codeAndType.getCode().getProjectId(), codeAndType.getDamageType().getTtype()));
            }
        }
    }
}
