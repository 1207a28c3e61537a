/*
 * Shows ring damages as rows in a RecyclerView, each labelled with a damage-type name and its
 * segment in parentheses. The name comes from a JSON description keyed by the app language, or
 * from the code name if that lookup fails. Tapping the label or the edit button opens the
 * add-damage screen through mainActivity.changeFragment. The delete button opens a confirmation
 * dialog. On confirm, the dialog removes the entry from the shared list, refreshes every row and
 * passes the entry to the subclass hook deletedItem. The delete button is hidden when the active
 * project lacks the ring-damage delete right.
 */
package de.zalteto.procon.mobile.ui.ringdamage;

import android.content.Context;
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
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RingDamageAdapter
        extends RecyclerView.Adapter<RingDamageAdapter.ProconDataViewHolder> {

    /**
     * Stored as passed, not copied, so a confirmed delete removes the entry from the very list
     * object the caller handed in.
     */
    private List<RingDamageWithCode> damageList;
    private Context context;
    private MainActivity mainActivity;
    /**
     * Used as the key into each damage type's JSON description, so it must match the keys stored
     * there.
     */
    private String language;
    private ProconMobileDatabase database;

    /**
     * Constructor for the ListAdapter
     *
     * @param damageList   List of ring damages
     * @param context      Current application context of the activity
     * @param mainActivity Current main activity
     * @param language     App language
     */

    public RingDamageAdapter(List<RingDamageWithCode> damageList,
                             Context context,
                             MainActivity mainActivity,
                             String language) {

        this.damageList = damageList;
        this.context = context;
        this.mainActivity = mainActivity;
        this.language = language;
        this.database = ProconMobileDatabase.getInstance(context);
    }

    /**
     * Inflates a list row and wraps it in a view holder.
     *
     * @param parent   ViewGroup
     * @param viewType Int
     * @return the new view holder
     */

    @NonNull
    @Override
    public RingDamageAdapter.ProconDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row to itself when it lays out
        // the list.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.rd_ring_list_row, parent, false);
        return new RingDamageAdapter.ProconDataViewHolder(listItem);
    }

    /**
     * Fills a list row with the damage at the given position.
     * <p>
     * Listeners are implemented for the edit and delete buttons
     *
     * @param holder   ViewHolder
     * @param position Int
     */

    @Override
    public void onBindViewHolder(@NonNull final RingDamageAdapter.ProconDataViewHolder holder, final int position) {

        final RingDamageWithCode damage = damageList.get(position);

        // Stays null if the description is not valid JSON or has no entry for the language,
        // because getString then throws JSONException, which is only logged.
        String damageType = null;

        //get damage type in correct language
        try {
            // The description is a JSON object with one name per language, e.g.
            // {"en":"Crack","de":"Riss"}, which with language "de" gives "Riss".
            JSONObject jsonObject = new JSONObject(damage.getCode().getDamageType().getDescription());
            damageType = jsonObject.getString(language);
        } catch (JSONException e) {
            ProconLogger.logError(e, getClass().getName());
        }

        if (damageType == null) {
            // Fallback when no localized name was found, so the row never shows an empty label or
            // the text "null".
            damageType = damage.getCode().getCode().getName();
        }

        // Appended after the fallback, so both paths end with the segment, e.g. name "Riss" and
        // segment 3 give "Riss (3)".
        damageType += " (" + damage.getCode().getCode().getSegment() + ")";

        holder.nameText.setText(damageType);

        //OnClick listeners
        final String finalDamageType = damageType;
        // The edit button and the label both open the same screen; the flag only changes the log
        // text.
        holder.editButton.setOnClickListener((view) -> {
            openRingDamageAddDataFragment(damage, false);
        });

        holder.nameText.setOnClickListener((view) -> {
            openRingDamageAddDataFragment(damage, true);
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProconLogger.logDebug("Delete button clicked for damage " + damage.getDamage().getRing() + " " + damage.getCode().getCode().getCode(), getClass().getName());
                // The dialog is built fresh on each click and uses the position captured when this
                // row was last bound.
                generateConfirmationDialog(position, holder, finalDamageType).show();
            }
        });
    }

    /**
     * comeFromText only selects the log wording. Navigation always goes to nav_rd_data, with
     * arguments built by RingDamageAddDamageFragment.getConstructorArguments.
     */
    private void openRingDamageAddDataFragment(RingDamageWithCode damage, boolean comeFromText) {
        ProconLogger.logDebug((comeFromText ? "Text field" : "Edit button") + " clicked for damage " + damage.getDamage().getRing() + " " + damage.getCode().getCode().getCode(), getClass().getName());
        mainActivity.changeFragment(R.id.nav_rd_data, RingDamageAddDamageFragment.getConstructorArguments(damage, null, null, R.id.nav_rd_data_add));
    }

    /**
     * Returns the dialog unshown; the caller calls show(). Neither button does anything until the
     * user confirms or cancels.
     */
    private AlertDialog generateConfirmationDialog(final int position, final RingDamageAdapter.ProconDataViewHolder holder, final String damageType) {
        AlertDialog.Builder confirmDelete = new AlertDialog.Builder(mainActivity);
        confirmDelete.setCancelable(true);
        confirmDelete.setIcon(R.drawable.ic_confirm_warning);
        confirmDelete.setTitle(R.string.confirm_delete_damage_title);
        confirmDelete.setMessage(mainActivity.getResources().getString(R.string.confirm_delete_damage_message) + " " + damageType);
        confirmDelete.setPositiveButton(R.string.global_delete,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The entry is read before it is removed so it can still be logged and
                        // handed to deletedItem afterwards.
                        RingDamageWithCode toDelete = damageList.get(position);
                        ProconLogger.logDebug("Confirmed delete of " + toDelete.getDamage().getRing() + " " + toDelete.getCode().getCode().getCode(), getClass().getName());
                        damageList.remove(position);
                        // A full refresh rebinds every row, so rows after the removed one capture
                        // their new, shifted positions in their delete listeners.
                        notifyDataSetChanged();
                        // Called only after the list and view are updated; what happens to the
                        // removed entry is left to the subclass.
                        deletedItem(toDelete);
                        dialog.dismiss();
                    }
                });
        confirmDelete.setNegativeButton(R.string.global_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProconLogger.logDebug("Canceled delete", getClass().getName());
                        dialog.dismiss();
                    }
                });
        return confirmDelete.create();
    }

    /**
     * Returns the number of list items
     *
     * @return Int List size
     */

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return damageList == null ? 0 : damageList.size();
    }

    /**
     * Hook run on each confirmed delete with the entry already taken out of the list.
     */
    public abstract void deletedItem(RingDamageWithCode toDelete);

    /**
     * ViewHolder class for the list items to access their children and to use their properties.
     */

    public class ProconDataViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageButton editButton;
        ImageButton deleteButton;

        /**
         * The delete right is read from the static MainActivity.activeProject only when a holder
         * is created. Recycled holders keep the visibility they got then.
         */
        public ProconDataViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text_rd_list_title);

            editButton = itemView.findViewById(R.id.button_rd_list_edit);
            deleteButton = itemView.findViewById(R.id.button_rd_list_delete);

            //hide delete button if the project has no delete right
            if (!MainActivity.activeProject.getProject().isHasRingDamageDeleteRight())
                deleteButton.setVisibility(View.GONE);
        }
    }
}
