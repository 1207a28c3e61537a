/*
 * Feeds an ExpandableListView of navigation entries by handing every count, item and id lookup to
 * a NavigationMenuManager, and inflates a header row for each group and a submenu row for each
 * child. Rows are filled from NavMenuItem objects cast from the manager's results, so the manager
 * must return NavMenuItem instances for both groups and children. The manager can be replaced
 * later through setNavigationMenuManager, which swaps it on the UI thread and makes the list
 * reread everything from the new manager.
 */
package de.zalteto.procon.mobile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.ui.components.navigation.NavMenuItem;
import de.zalteto.procon.mobile.ui.components.navigation.NavigationMenuManager;

public class DashboardExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Source of all group and child counts, items and ids; swapped only on the UI thread through
     * setNavigationMenuManager.
     */
    private NavigationMenuManager manager;
    private ExpandableListView expandableView;
    private Context context;

    public DashboardExpandableListAdapter(Context context, NavigationMenuManager manager, ExpandableListView expandableView) {
        super();
        this.context = context;
        this.manager = manager;
        this.expandableView = expandableView;
    }

    /**
     * Posts the manager swap and notifyDataSetChanged to the UI thread, so this can be called
     * from a worker thread; the list then rereads everything from the new manager.
     */
    public void setNavigationMenuManager(NavigationMenuManager manager, MainActivity ma){
        // Captured so the anonymous Runnable can assign the adapter's private field, because
        // `this` inside run() refers to the Runnable.
        final DashboardExpandableListAdapter adapter = this;
        ma.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.manager = manager;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getGroupCount() {
        return this.manager.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.manager.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.manager.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.manager.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return this.manager.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return this.manager.getChildId(groupPosition, childPosition);
    }

    /**
     * Ids come from the manager; returning true lets the list keep expansion and selection state
     * keyed by those ids across notifyDataSetChanged, so the manager must give the same entry the
     * same id each time.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        NavMenuItem menuItem = (NavMenuItem) getGroup(groupPosition);

        // Inflate only when the list offers no recycled row; a recycled row is reused, and every
        // field below is overwritten so nothing from an earlier group shows through.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.nav_dashboard_header, null);
        }

        TextView headerText = convertView.findViewById(R.id.text_nav_header);
        ImageView menuIconImageView = convertView.findViewById(R.id.image_nav_header);

        headerText.setText(menuItem.getName());
        // getIconDrawable is used as a drawable resource id and resolved against the app's
        // resources.
        menuIconImageView.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), menuItem.getIconDrawable(), null));

        // Both branches set a color, expanded groups navHeaderSelected and collapsed ones
        // navHeaderUnselected, so a recycled row never keeps the color of its former state.
        if(isExpanded) {
            convertView.setBackgroundColor(this.context.getResources().getColor(R.color.navHeaderSelected, null));
        } else {
            convertView.setBackgroundColor(this.context.getResources().getColor(R.color.navHeaderUnselected, null));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        NavMenuItem menuItem = (NavMenuItem) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.nav_dashboard_submenu, null);
        }

        TextView txtListChild = convertView.findViewById(R.id.text_nav_submenu);
        txtListChild.setText(menuItem.getName());
        // ICON_DRAWABLE_EMPTY marks a child without an icon; only other values are set as the left
        // compound drawable.
        if (menuItem.getIconDrawable() != NavMenuItem.ICON_DRAWABLE_EMPTY) {
            txtListChild.setCompoundDrawablesWithIntrinsicBounds(menuItem.getIconDrawable(),0, 0,0);
        } else {
            // Clearing explicitly matters because convertView may be a recycled row that still
            // shows another child's icon.
            txtListChild.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child clicks reach the list's child click listener.
        return true;
    }
}
