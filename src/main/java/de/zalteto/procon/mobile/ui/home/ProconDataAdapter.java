/*
 * Shows each entry of a ProjectData's data list as a RecyclerView row with a name label and a
 * value-plus-unit label. onCreateViewHolder inflates the row layout, and the holder looks up its
 * two text views once. onBindViewHolder then fills those views from the entry at the given
 * position. getItemCount reports zero when the project data or its list is null, so an unloaded
 * project draws no rows.
 */
package de.zalteto.procon.mobile.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.room.entity.ProjectData;

public class ProconDataAdapter extends RecyclerView.Adapter<ProconDataAdapter.ProconDataViewHolder> {

    private ProjectData projectData;

    private Context context;

    private MainActivity mainActivity;

    public ProconDataAdapter(ProjectData projectData, Context context, MainActivity mainActivity) {
        this.projectData = projectData;
        this.context = context;
        this.mainActivity = mainActivity;
    }

    @Override
    public ProconDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.po_row_layout, parent, false);
        return new ProconDataViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ProconDataViewHolder holder, final int position) {
        holder.nameText.setText(projectData.getData().get(position).getName());
        // Adds the unit after a space only when it is non-null: value 12 with unit "kg" shows "12
        // kg", and with a null unit shows "12".
        holder.valueText.setText(projectData.getData().get(position).getValue() + (projectData.getData().get(position).getUnit() != null ? " " + projectData.getData().get(position).getUnit() : ""));
    }

    @Override
    public int getItemCount() {
        if (projectData != null && projectData.getData() != null) {
            return projectData.getData().size();
        } else {
            return 0;
        }
    }

    public class ProconDataViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView valueText;

        public ProconDataViewHolder(View itemView) {
            super(itemView);
            // The views are found once per holder, so each later bind only sets their text.
            nameText = itemView.findViewById(R.id.text_po_recycle_name);
            valueText = itemView.findViewById(R.id.text_po_recycle_value);
        }
    }
}
