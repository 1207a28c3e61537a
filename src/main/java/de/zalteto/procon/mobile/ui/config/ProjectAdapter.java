/*
 * ArrayAdapter that lists project configurations by project name in black text. It keeps the list
 * given to its constructor, which ArrayAdapter also holds. updateProjectList replaces that list's
 * contents in place on the UI thread, so the superclass and these overrides both see the change
 * before notifyDataSetChanged.
 */
package de.zalteto.procon.mobile.ui.config;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ProjectAdapter extends ArrayAdapter<ProjectConfiguration> {

    private Context context;
    private List<ProjectConfiguration> projects;


    public ProjectAdapter(@NonNull Context context, int resource, @NonNull List<ProjectConfiguration> objects) {
        super(context, resource, objects);
        this.context = context;
        this.projects = objects;
    }

    /**
     * The list is changed and the change notified on the UI thread. Passing the adapter's own
     * list leaves it empty, since it is cleared before being copied.
     */
    public void updateProjectList(final List<ProjectConfiguration> projectList, MainActivity ma) {
        // MainActivity -> run on UI thread
        ma.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing in place, rather than assigning projectList, keeps this list the same
                // one the superclass holds.
                if (projects != null) {
                    projects.clear();
                } else {
                    projects = new ArrayList<>();
                }
                if (projectList != null) {
                    projects.addAll(projectList);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return (projects == null) ? 0 : projects.size();
    }

    @Override
    public ProjectConfiguration getItem(int position) {
        return (projects == null) ? null : projects.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The item id is the project's own id, so ids stay tied to projects when the list order
        // changes.
        return (projects == null) ? -1 : projects.get(position).getProject().getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the layout resource to be a bare TextView; the text is the project
        // name, not the superclass's toString label.
        TextView v = (TextView) super.getView(position, convertView, parent);
        v.setTextColor(Color.BLACK);

        v.setText(projects.get(position).getProject().getName());
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);
        v.setTextColor(Color.BLACK);
        v.setText(projects.get(position).getProject().getName());
        return v;
    }

}
