/*
 * Builds the navigation drawer's top-level entries once, at construction, then answers the group
 * and child lookups an expandable list asks for. Header items go into a map keyed by display
 * position, in a fixed order. The project overview comes first, then one header per dashboard
 * group with its dashboards as children. Next come entries that appear only when the active
 * project grants the matching view right, some of them only on tablets, and configuration comes
 * last. Every lookup indexes that map by group position, so positions must run without gaps from
 * zero for getGroupCount and the lookups to agree.
 */
package de.zalteto.procon.mobile.ui.components.navigation;

import android.content.Context;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.room.entity.Dashboard;
import de.zalteto.procon.mobile.ui.DashboardExpandableListAdapter;
import de.zalteto.procon.mobile.util.ProconMobileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NavigationMenuManager {
    /**
     * Fixed negative ids identify the built-in entries; dashboard children carry their own
     * dashboard id instead.
     */
    public static final Long CONFIGURATION_MENU_ID = -5L;
    public static final Long SHIFT_REPORT_MENU_ID = -7L;
    public static final Long RING_DAMAGE_MENU_ID = -9L;
    public static final Long SEGMENT_TRACKING_MENU_ID = -11L;
    public static final Long DASHBOARD_GROUP_MENU_ID = -3L;
    public static final Long PROJECT_OVERVIEW_MENU_ID = -1L;
    public static final Long CUTTER_GROUP_MENU_ID = -13L;
    public static final Long CUTTER_DISC_MENU_ID = -15L;
    public static final Long CUTTER_SCRAPER_MENU_ID = -17L;
    public static final Long CUTTER_BUCKET_MENU_ID = -19L;
    public static final Long CUTTER_INVENTORY_MENU_ID = -21L;
    public static final Long EMPLOYEE_ACTIVITIES_MENU_ID = -23L;

    /**
     * Keyed by display position from 0 upward; each value's own position field holds the same
     * number.
     */
    private Map<Integer, NavMenuItem> headerItems;
    private Context context;
    private MainActivity activity;

    public NavigationMenuManager(MainActivity activity, List<Dashboard> dashboards) {
        this.context = activity.getBaseContext();
        this.activity = activity;
        generateHeaderItems(dashboards);
    }

    private void generateHeaderItems(List<Dashboard> dashboards) {
        headerItems = new HashMap<>();

        // In each put the key is evaluated before itemPosition++ runs in the constructor argument,
        // so key and stored position match; the overview goes in at 0 and itemPosition becomes 1.
        int itemPosition = 0;
        headerItems.put(itemPosition, new NavMenuItem(itemPosition++, PROJECT_OVERVIEW_MENU_ID, context.getResources().getString(R.string.menu_project_overview), R.drawable.ic_menu_project, true));
        // group dashboards by group name, groups are ordered by the number in their name
        HashMap<String, List<Dashboard>> dashboardGroups = setupDashboardMap(dashboards);
        if (dashboardGroups.size() > 0) {
            TreeMap<Integer, String> dashboardGroupsOrdered = new TreeMap<>();
            for (String key : dashboardGroups.keySet()) {
                // The third underscore-separated part is read as a 1-based group number, so a key
                // like "dashboard_group_2" lands in TreeMap slot 1. A key with too few parts, a
                // non-numeric part or a null value (trim throws) is logged and left out of the
                // menu.
                String[] keySplit = key.trim().split("_");
                try {
                    // The TreeMap only orders the groups. Two names with the same number share one
                    // slot, and the one iterated last replaces the other.
                    dashboardGroupsOrdered.put((Integer.parseInt(keySplit[2]) - 1), key);
                } catch (NumberFormatException | NullPointerException | ArrayIndexOutOfBoundsException e) {
                    ProconLogger.logError(e, DashboardExpandableListAdapter.class.getName());
                }
            }

            // Header positions continue from itemPosition, not from the TreeMap key, so gaps in
            // group numbers leave no gaps in the menu.
            for (Integer position : dashboardGroupsOrdered.keySet()) {
                // add a header item with children
                NavMenuItem navMenuItem = new NavMenuItem(itemPosition++, DASHBOARD_GROUP_MENU_ID, getDashboardGroupString(dashboardGroupsOrdered.get(position)), R.drawable.ic_baseline_dashboard_24, true);
                // itemPosition was already incremented inside the constructor call, so this
                // header's position is itemPosition - 1.
                headerItems.put((itemPosition - 1), navMenuItem);

                // add children menu item for this group item
                List<Dashboard> childList = dashboardGroups.get(dashboardGroupsOrdered.get(position));
                if (childList != null && childList.size() > 0) {
                    // Children are numbered from 0 within each group, in the order the dashboards
                    // appear in the input list.
                    int tempChildPos = 0;
                    for (Dashboard dashboard : childList) {
                        navMenuItem.addChildMenu(new NavMenuItem(tempChildPos++, dashboard.getId(), dashboard.getName(), false));
                    }
                }
            }
        }
        // activeProject is checked first because each right is read from it; with no active
        // project none of the optional entries appear.
        if(MainActivity.activeProject != null && MainActivity.activeProject.getProject().isHasSegmentTrackingViewRight()){
            headerItems.put(itemPosition, new NavMenuItem(itemPosition++, SEGMENT_TRACKING_MENU_ID, context.getResources().getString(R.string.menu_segment_tracking), R.drawable.ic_menu_segment_tracking, true));
        }

        if(MainActivity.activeProject != null && MainActivity.activeProject.getProject().isHasRingDamageViewRight()){
            headerItems.put(itemPosition, new NavMenuItem(itemPosition++, RING_DAMAGE_MENU_ID, context.getResources().getString(R.string.menu_ring_damage), R.drawable.ic_menu_ring_damage, true));
        }

        // Shift reports, cutter data and employee activities additionally require a tablet.
        if(ProconMobileUtil.isTablet(activity) && MainActivity.activeProject != null && MainActivity.activeProject.getProject().isHasShiftReportViewRight()){
            headerItems.put(itemPosition, new NavMenuItem(itemPosition++, SHIFT_REPORT_MENU_ID, context.getResources().getString(R.string.menu_shift_reporting), R.drawable.ic_shift_menu, true));
        }

        // The cutter header appears when any of the four rights is granted. It gets one child per
        // granted right, numbered from 0 in the fixed order disc, scraper, bucket, inventory.
        if(ProconMobileUtil.isTablet(activity) && MainActivity.activeProject != null && (
                MainActivity.activeProject.getProject().getHasDiscCutterViewRight()
                        || MainActivity.activeProject.getProject().getHasScraperCutterViewRight()
                        || MainActivity.activeProject.getProject().getHasBucketCutterViewRight()
                        || MainActivity.activeProject.getProject().getHasCutterInventoryViewRight())){
            // add menu header item and his children
            NavMenuItem cutterMenuHeaderItem = new NavMenuItem(itemPosition++, CUTTER_GROUP_MENU_ID, context.getResources().getString(R.string.menu_cutter_data), R.drawable.ic_menu_cutter_data, true);
            headerItems.put((itemPosition - 1), cutterMenuHeaderItem);
            int tempChildPos = 0;
            if(MainActivity.activeProject.getProject().getHasDiscCutterViewRight()){
                cutterMenuHeaderItem.addChildMenu(new NavMenuItem(tempChildPos++, CUTTER_DISC_MENU_ID, context.getResources().getString(R.string.menu_cutter_disc), R.drawable.ic_menu_cutter_disc, false));
            }
            if(MainActivity.activeProject.getProject().getHasScraperCutterViewRight()){
                cutterMenuHeaderItem.addChildMenu(new NavMenuItem(tempChildPos++, CUTTER_SCRAPER_MENU_ID, context.getResources().getString(R.string.menu_cutter_scraper), R.drawable.ic_menu_cutter_scraper, false));
            }
            if(MainActivity.activeProject.getProject().getHasBucketCutterViewRight()){
                cutterMenuHeaderItem.addChildMenu(new NavMenuItem(tempChildPos++, CUTTER_BUCKET_MENU_ID, context.getResources().getString(R.string.menu_cutter_bucket), R.drawable.ic_menu_cutter_bucket, false));
            }
            if(MainActivity.activeProject.getProject().getHasCutterInventoryViewRight()){
                // The last child does not increment tempChildPos because no child follows it.
                cutterMenuHeaderItem.addChildMenu(new NavMenuItem(tempChildPos, CUTTER_INVENTORY_MENU_ID, context.getResources().getString(R.string.menu_cutter_inventory), R.drawable.ic_menu_cutter_inventory, false));
            }
        }

        if(ProconMobileUtil.isTablet(activity) && MainActivity.activeProject != null && MainActivity.activeProject.getProject().getHasEmployeeActivityViewRight()){
            headerItems.put(itemPosition, new NavMenuItem(itemPosition++, EMPLOYEE_ACTIVITIES_MENU_ID, context.getResources().getString(R.string.menu_employee_activities), R.drawable.ic_menu_employee_activities, true));
        }



        // Configuration is always added last; itemPosition is not incremented because no entry
        // follows.
        headerItems.put(itemPosition, new NavMenuItem(itemPosition, CONFIGURATION_MENU_ID, context.getResources().getString(R.string.menu_config), R.drawable.ic_menu_config, true));
    }

    /**
     * Treats the group name as a string resource name and returns that resource's text.
     * getIdentifier gives 0 when no such resource exists, and getString(0) then throws
     * Resources.NotFoundException.
     */
    private String getDashboardGroupString(String dashboardGroupName) {
        // parse the String ID to an int ID
        int groupStringId = context.getResources().getIdentifier(dashboardGroupName, "string", context.getPackageName());
        return context.getResources().getString(groupStringId);
    }

    /**
     * Groups dashboards by group name, keeping their input order within each group. A null list
     * yields an empty map, so only the fixed entries are built.
     */
    private HashMap<String, List<Dashboard>> setupDashboardMap(List<Dashboard> dashboards) {
        HashMap<String, List<Dashboard>> result = new HashMap<>();
        if (dashboards != null) {
            for (Dashboard item : dashboards) {
                if (!result.containsKey(item.getGroupName())) {
                    result.put(item.getGroupName(), new ArrayList<>());
                }
                result.get(item.getGroupName()).add(item);
            }
        }
        return result;
    }


    /**
     * The map size equals the highest position plus one only because positions are assigned
     * without gaps.
     */
    public int getGroupCount() {
        return headerItems.size();
    }

    /**
     * An unknown group position gets null from the map, and the dereference then throws.
     */
    public int getChildrenCount(int groupPosition) {
        return headerItems.get(groupPosition).getChildCount();
    }

    public Object getGroup(int groupPosition) {
        return headerItems.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return headerItems.get(groupPosition).getChildAtPosition(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return headerItems.get(groupPosition).getId();
    }

    public long getChildId(int groupPosition, int childPosition) {
        // getChildAtPosition returns null past the end of the child list, so an out-of-range child
        // position throws here.
        return headerItems.get(groupPosition).getChildAtPosition(childPosition).getId();
    }
}
