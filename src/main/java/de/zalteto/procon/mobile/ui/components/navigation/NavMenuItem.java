/*
 * Holds one entry of a two-level navigation menu: its position, id, display name, icon resource
 * and whether it is a header. Header items collect child entries through addChildMenu, which
 * creates the child list on first use, so getChildMenus returns null until a child is added. The
 * count and position lookups treat that missing list as empty.
 */
package de.zalteto.procon.mobile.ui.components.navigation;

import java.util.ArrayList;
import java.util.List;

public class NavMenuItem {
    /**
     * The four-argument constructor stores this as iconDrawable when no icon is given.
     */
    public static final int ICON_DRAWABLE_EMPTY = -999999;

    private int position;

    private long id;
    private String name;
    // If this item is only a menu header, it can have 1..n subMenus
    private List<NavMenuItem> childMenus;
    private boolean isHeaderItem;
    private int iconDrawable;


    public NavMenuItem(int position, long id, String name, int iconDrawable, boolean isHeaderItem) {
        this.position = position;
        this.id = id;
        this.name = name;
        this.iconDrawable = iconDrawable;
        this.isHeaderItem = isHeaderItem;
    }

    public NavMenuItem(int position, long id, String name, boolean isHeaderItem) {
        this.position = position;
        this.id = id;
        this.name = name;
        this.isHeaderItem = isHeaderItem;
        this.iconDrawable = ICON_DRAWABLE_EMPTY;
    }

    public int getPosition() {
        return position;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIconDrawable() {
        return iconDrawable;
    }

    public boolean isHeaderItem() {
        return isHeaderItem;
    }

    public List<NavMenuItem> getChildMenus() {
        return childMenus;
    }

    public void addChildMenu(NavMenuItem childMenuItem) {
        if (childMenus == null) {
            childMenus = new ArrayList<>();
        }
        childMenus.add(childMenuItem);
    }

    /**
     * Only header items report children, so a non-header item that was given children still
     * returns false here.
     */
    public boolean hasChildren() {
        return (isHeaderItem && childMenus != null && childMenus.size() > 0);
    }

    /**
     * Returns null when no child was ever added or when the position is at or past the list's
     * size.
     */
    public NavMenuItem getChildAtPosition(int position) {
        if (childMenus != null && childMenus.size() > position) {
            return childMenus.get(position);
        }
        return null;
    }

    public int getChildCount() {
        if (childMenus != null) {
            return childMenus.size();
        }
        return 0;
    }
}
