package de.zalteto.procon.mobile.ui.ringdamage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.RingDamageQueryHelper;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;

import java.util.List;

/**
 * Adapter for the list of all ring numbers with reported damages.
 */
public class RingDamageListAdapter extends RecyclerView.Adapter<RingDamageListAdapter.ProconDataViewHolder> {

    private List<Integer> ringList;
    private Context context;
    private MainActivity mainActivity;

    private ProconMobileDatabase database;

    public RingDamageListAdapter(List<Integer> ringList, Context context, MainActivity mainActivity) {
        this.ringList = ringList;
        this.context = context;
        this.mainActivity = mainActivity;

        // The database instance is fetched once and reused for every row query.
        this.database = ProconMobileDatabase.getInstance(context);
    }

    /**
     * ViewHolder for one row in the recycler view.
     */
    public class ProconDataViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        ImageButton editButton;

        public ProconDataViewHolder(@NonNull View itemView) {
            super(itemView);

            this.nameText = itemView.findViewById(R.id.text_rd_list_title);

            // Create the edit button
            this.editButton = itemView.findViewById(R.id.button_rd_list_edit);

            // Hide the deleteButton button
            ImageButton deleteButton = itemView.findViewById(R.id.button_rd_list_delete);
            // This list offers no delete action, so the button is hidden in every row.
            deleteButton.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ProconDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rd_ring_list_row, parent, false);

        return new ProconDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProconDataViewHolder holder, final int position) {
        // Get the ring ID
        final Integer ringId = ringList.get(position);

        final ProconDataViewHolder holderFinal = holder;
        holder.nameText.setTag(ringId);

        // Get the damages for this project and this ring
        Thread asyncThread = new Thread() {
            public void run() {
                // The query runs on a new thread for every bind, because Room rejects queries on
                // the main thread by default. The holder text is only filled once the query
                // returns.
                List<RingDamageWithCode> damages = RingDamageQueryHelper.getDamagesForRing(database.getRingDamageDAO(),
                        database, MainActivity.activeProject.getProject().getId(), ringId);

                // Get the ring text
                String ringText = context.getResources().getString(R.string.general_ring) + " " + ringId
                        + " (" + damages.size() + " " + context.getResources().getString(damages.size() == 1 ? R.string.rd_list_damage : R.string.rd_list_damages) + ")";

                // The UI elements must be updated by the main activity
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ringId.equals(holderFinal.nameText.getTag())) {
                            holderFinal.nameText.setText(ringText);
                        }
                    }
                });
            }
        };

        asyncThread.start();

        // Button listener for opening the ring damage detail view
        holder.editButton.setOnClickListener(view -> {
            // comeFromText only changes the log message; both listeners open the same fragment with
            // the same arguments.
            openRingDamageDetailsFragment(ringId, false);
        });

        // Text listener for opening the ring damage detail view
        holder.nameText.setOnClickListener(view -> {
            openRingDamageDetailsFragment(ringId, true);
        });
    }

    /**
     * Helper method to open the ring damage detail fragment
     *
     * @param ringId   ID of the ring for which the fragment should be opened
     * @param comeFromText True if the text field was clicked, false if the edit button was clicked
     */
    private void openRingDamageDetailsFragment(int ringId, boolean comeFromText) {
        ProconLogger.logDebug((comeFromText ? "Text field" : "Edit button") + " clicked. Opening ring damage " +
                "details fragment for ring " + ringId, getClass().getName());
        mainActivity.changeFragment(R.id.nav_rd_view_details,
                RingDamageDetailsFragment.getConstructorArguments(ringId, null, null));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (ringList == null) {
            return 0;
        }

        return ringList.size();
    }
}
