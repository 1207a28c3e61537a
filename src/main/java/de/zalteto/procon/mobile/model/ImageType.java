/*
 * Lists the image categories, each tied to a string resource id, and converts between a category
 * and its id.
 */
package de.zalteto.procon.mobile.model;

import de.zalteto.procon.mobile.R;

import java.util.ArrayList;
import java.util.List;

public enum ImageType {

    SEGMENT_TRACKING(R.string.menu_segment_tracking),
    RING_DAMAGE(R.string.menu_ring_damage);

    private int stringId;

    private ImageType(int stringId) {
        this.stringId = stringId;
    }

    /**
     * Builds a new mutable list on each call, in declaration order.
     */
    public static List<ImageType> getValues() {
        List<ImageType> items = new ArrayList<>();
        items.add(SEGMENT_TRACKING);
        items.add(RING_DAMAGE);
        return items;
    }

    /**
     * Inverse of getStringId; any id not listed yields null, so callers must check the result.
     */
    public static ImageType getByStringId(int id) {
        switch (id) {
            case R.string.menu_ring_damage:
                return RING_DAMAGE;
            case R.string.menu_segment_tracking:
                return SEGMENT_TRACKING;
            default:
                return null;
        }
    }

    public int getStringId() {
        return stringId;
    }
}
