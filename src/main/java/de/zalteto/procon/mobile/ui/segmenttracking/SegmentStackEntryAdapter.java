/*
 * Shows a list of Segment objects as rows, each with its segment id, a view button and a delete
 * button. The view button hands the row's segment to the abstract viewSegment, so subclasses
 * decide what viewing means. The delete button opens a confirmation dialog whose positive choice
 * removes the segment from the list this adapter was given and refreshes every row. Delete buttons
 * are hidden when the active project lacks the ring damage edit right.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.room.entity.Segment;

import java.util.List;

public abstract class SegmentStackEntryAdapter extends RecyclerView.Adapter<SegmentStackEntryAdapter.SegmentIdViewHolder> {
    /**
     * Held by reference, not copied, so deletions also shrink the caller's list. May be null,
     * which getItemCount treats as empty.
     */
    private List<Segment> segments;
    /**
     * Owner of the confirmation dialogs and source of their message text.
     */
    private MainActivity mainActivity;

    public SegmentStackEntryAdapter(List<Segment> segments, MainActivity mainActivity) {
        this.segments = segments;
        this.mainActivity = mainActivity;
    }

    @NonNull
    @Override
    public SegmentStackEntryAdapter.SegmentIdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.st_segment_id_row, parent, false);
        return new SegmentStackEntryAdapter.SegmentIdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SegmentStackEntryAdapter.SegmentIdViewHolder holder, final int position) {
        Segment segment = segments.get(position);

        holder.nameText.setText(segment.getSegmentId());

        // The segment captured here is the one bound to this row at bind time.
        holder.viewButton.setOnClickListener((view -> viewSegment(segment)));

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Delete button clicked for stack segment " + segment.getSegmentId(), getClass().getName());
                // Passes the position captured at bind time; because deletion triggers a full
                // refresh, every row is rebound and gets a current position again.
                AlertDialog confirmationDialog = generateConfirmationDialog(position, holder);
                confirmationDialog.show();
            }
        });
    }

    /**
     * Generates the confirmation dialog for the deletion of the segment from the stack
     * @param position The position in the list
     * @param holder The view of the recycler view
     * @return The alert dialof to show
     */
    private AlertDialog generateConfirmationDialog(final int position, final SegmentIdViewHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ic_confirm_warning);
        builder.setTitle(R.string.confirm_delete_damage_title);
        builder.setMessage(mainActivity.getResources().getString(R.string.confirm_delete_damage_message));
        builder.setPositiveButton(R.string.global_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Logged before removal, while the position still points at the segment being
                // deleted.
                ProconLogger.logDebug("Confirmed delete of stack segment " + segments.get(position).getSegmentId(), getClass().getName());
                // Removing shifts later items down by one: deleting index 1 of [A, B, C] leaves
                // [A, C], so C moves from index 2 to 1.
                segments.remove(position);
                // A full refresh rebinds all rows, so listeners that captured the old positions
                // are replaced before they can act on the shifted list.
                SegmentStackEntryAdapter.this.notifyDataSetChanged();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(R.string.global_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ProconLogger.logDebug("Canceled delete of stack segment ", getClass().getName());
                dialogInterface.dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return segments == null ? 0 : segments.size();
    }

    /**
     * Implements the behavior for clicking the view button
     */
    public abstract void viewSegment(Segment segment);

    public class SegmentIdViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageButton viewButton;
        ImageButton deleteButton;

        public SegmentIdViewHolder(@NonNull View itemView) {
            super(itemView);

            this.nameText = itemView.findViewById(R.id.text_st_segment_list_title);
            this.viewButton = itemView.findViewById(R.id.button_set_segment_list_view);
            this.deleteButton = itemView.findViewById(R.id.button_st_segment_list_delete);

            //Hide delete buttons if the edit right for ring damages is not enabled
            if (!MainActivity.activeProject.getProject().isHasRingDamageEditRight()) {
                // Checked only when a holder is created, not on bind, so recycled holders keep the
                // visibility they got then.
                this.deleteButton.setVisibility(View.GONE);
            }
        }
    }
}
