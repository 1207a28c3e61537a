/*
 * Shows one button per status JSON object in a RecyclerView, labelled with the status description
 * in the current language, and hands the tapped status to selectStatus, which a subclass supplies.
 * The list and language are fixed at construction, and binding reads the list by position.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StStatusAdapter extends RecyclerView.Adapter<StStatusAdapter.StatusViewHolder> {

    private List<JSONObject> statusList;
    /**
     * Key looked up in each description object, such as "de"; "en" is the fallback.
     */
    private String language;

    private Context context;

    public class StatusViewHolder extends RecyclerView.ViewHolder {

        Button statusButton;
        public StatusViewHolder(View view) {
            super(view);
            statusButton = view.findViewById(R.id.button_st_user_list);

        }
    }

    public StStatusAdapter(List<JSONObject> statusList, String language, Context context) {
        this.statusList = statusList;
        this.context = context;
        this.language = language;
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.st_user_list_row, parent, false);

        return new StatusViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final StatusViewHolder holder, final int position) {
        final JSONObject status = statusList.get(position);

        // Use the localized status description as button label, falling back to English
        String buttonVal = "Configuration Error";
        // A missing or JSON-null description keeps the label "Configuration Error".
        if (status.has("description") && !status.isNull("description")) {
            try {
                JSONObject descriptionObject = status.getJSONObject("description");
                String originalNameVal = (descriptionObject.has(language) &&
                        !descriptionObject.isNull(language)) ? descriptionObject
                        .getString(language) : descriptionObject
                        .getString("en");
                if (originalNameVal != null) {
                    buttonVal = originalNameVal;
                }
            } catch (JSONException e) {
                ProconLogger.logError(e, getClass().getName());
            }
        }
        holder.statusButton.setText(buttonVal);

        // The anonymous listener can capture only a final variable, hence this copy of the label.
        final String buttonValFinal = buttonVal;


        holder.statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProconLogger.logDebug("Status button clicked for value " + buttonValFinal,
                        getClass().getName());
                // Passes the whole JSON object, not the label, so the subclass receives every
                // field of the status.
                selectStatus(status);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return statusList == null ? 0 : statusList.size();
    }

    /**
     * Called from the click listener each time a status button is tapped.
     */
    public abstract void selectStatus(JSONObject status);

}
