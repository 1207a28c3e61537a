/*
 * Lists a segment's status changes in a RecyclerView; each row shows the from and to status plus a
 * nested RecyclerView of label/value rows built from that change. generateStatusChangeItemList
 * builds those rows: three fixed ones for version, change date and author, then one for each
 * changeInfo entry that the tracking configuration can label in the current language. Each bind
 * passes them to a new StStatusChangeEntryAdapter along with the activity, user, segment id and id
 * flag. All nested lists share one RecycledViewPool, so entry views can be reused across parent
 * rows.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.room.entity.SegmentStatusChange;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;
import de.zalteto.procon.mobile.room.entity.SimpleUser;
import de.zalteto.procon.mobile.util.SegmentDataInputUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StStatusChangeAdapter
        extends RecyclerView.Adapter<StStatusChangeAdapter.StatusChangeViewHolder> {

    private List<SegmentStatusChange> statusChangeList;

    private SegmentTrackingConfiguration trackingConfig;
    private Activity activity;
    private String language;
    /**
     * One pool shared by every nested entry list, so their item views are reused between parent
     * rows instead of each nested RecyclerView keeping its own.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    private SimpleUser user;
    private String segmentId;
    /**
     * Not read here; passed through unchanged to each entry adapter.
     */
    private boolean isIdValue;

    public class StatusChangeViewHolder extends RecyclerView.ViewHolder {

        TextView statusChangeFrom;
        TextView statusChangeTo;

        RecyclerView statusChangeEntries;

        /**
         * Context of the parent view, used to resolve string resources and to create the nested
         * layout manager.
         */
        Context context;

        public StatusChangeViewHolder(View view, Context context) {
            super(view);
            statusChangeFrom = view.findViewById(R.id.text_st_status_change_from);
            statusChangeTo = view.findViewById(R.id.text_st_status_change_to);
            statusChangeEntries = view.findViewById(R.id.recyclerView_st_status_change_entries);
            this.context = context;
        }
    }

    public StStatusChangeAdapter(List<SegmentStatusChange> statusChangeList,
                                 SegmentTrackingConfiguration trackingConfig, String language,
                                 Activity activity, SimpleUser user, String segmentId,
                                 boolean isIdValue) {
        this.statusChangeList = statusChangeList;
        this.trackingConfig = trackingConfig;
        this.language = language;
        this.activity = activity;
        this.user = user;
        this.segmentId = segmentId;
        this.isIdValue = isIdValue;
        Log.d("StStatusChangeAdapter", "Constructor called with "
                + ((statusChangeList == null) ? 0 : statusChangeList.size()) + " status changes");
    }

    // Set the status change list of this view
    public void setStatusChangeList(List<SegmentStatusChange> statusChangeList) {
        // No notify method is called here, so the displayed rows change only once the caller
        // notifies the adapter.
        this.statusChangeList = statusChangeList;
    }

    @Override
    public StatusChangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.st_status_change_list_row, parent, false);

        Log.d("StStatusChangeAdapter", "onCreateViewHolder called ");

        return new StatusChangeViewHolder(itemView, parent.getContext());
    }

    @Override
    public void onBindViewHolder(final StatusChangeViewHolder holder, final int position) {
        Log.d("StStatusChangeAdapter", "onBindViewHolder called and generate value for position "
                + position);

        // A null entry at this position skips all binding for the row.
        final SegmentStatusChange statusChange = statusChangeList.get(position);

        if(statusChange != null) {
            holder.statusChangeFrom.setText((statusChange.getStatusFrom() == null) ?
                    "" : statusChange.getStatusFrom());
            holder.statusChangeTo.setText((statusChange.getStatusTo() == null) ?
                    "" : statusChange.getStatusTo());

            // Get status change attributes to be displayed
            List<String[]> statusChangeItemList = generateStatusChangeItemList(statusChange, holder.context);
            Log.d("StStatusChangeAdapter", "Handling segment status change for position "
                    + position + " with "
                    + ((statusChangeItemList == null) ? 0 : statusChangeItemList.size())
                    + "status change entries");

            // A new layout manager and entry adapter are created on every bind, because the holder
            // may be reused for a different status change.
            holder.statusChangeEntries
                    .setLayoutManager(new LinearLayoutManager(holder.context));

            StStatusChangeEntryAdapter entryAdapter =
                    new StStatusChangeEntryAdapter(statusChangeItemList, activity, user,
                            segmentId, isIdValue);
            holder.statusChangeEntries.setAdapter(entryAdapter);
            holder.statusChangeEntries.setRecycledViewPool(viewPool);
        }
    }

    // Generate the list of status change items to be displayed
    private List<String[]> generateStatusChangeItemList(SegmentStatusChange statusChange,
                                                        Context context) {
        // Each row is a String array of label and value, with an optional third element holding
        // image names as JSON text.
        List<String[]> statusChangeItemList = new ArrayList<>();
        // Add version row
        statusChangeItemList.add(new String[] {
                context.getResources().getString(R.string.st_sc_version),
                String.valueOf(statusChange.getStatusVersion())
        });
        // Add change date row
        SimpleDateFormat df =
                new SimpleDateFormat(context.getResources()
                        .getString(R.string.global_date_time_format_minute));

        // The date pattern comes from resources and the formatter uses the default locale; a null
        // change date gives an empty value.
        statusChangeItemList.add(new String[] {
                context.getResources().getString(R.string.st_sc_change_date),
                (statusChange.getChangedAt() == null) ?
                        "" : df.format(statusChange.getChangedAt())
        });
        // Add changed by row
        statusChangeItemList.add(new String[] {
                context.getResources().getString(R.string.st_sc_changed_by),
                (statusChange.getChangedBy() == null) ?
                        "" : statusChange.getChangedBy()
        });

        // Add additional status change entries based on info in changeInfo JSON:
        try {
            // A null or empty changeInfo string leaves only the three fixed rows.
            if (statusChange.getChangeInfoAsJson() != null && !"".equals(statusChange.getChangeInfoAsJson())) {
                JSONArray changeInfoJson = new JSONArray(statusChange.getChangeInfoAsJson());
                // If changeInfoJson is empty, do nothing
                if (changeInfoJson.length() == 0) {
                    return statusChangeItemList;
                }

                // Cycle through entries and split into name and value
                for (int i = 0; i < changeInfoJson.length(); i++) {
                    JSONObject item = changeInfoJson.getJSONObject(i);

                    // Entries lacking a name or value, or holding JSON null in either, are skipped
                    // silently.
                    if (item.has("name") && !item.isNull("name") && item.has("value") && !item.isNull("value")) {
                        String itemName = item.getString("name");

                        // Get key for language support
                        JSONObject sourceDataColumn =
                                trackingConfig.getColumn(itemName);

                        // Names with no matching column in the tracking configuration are skipped.
                        if (sourceDataColumn != null) {
                            // getJSONObject throws when the column has no label object, and the
                            // resulting JSONException ends processing of the remaining entries
                            // while keeping the rows already added.
                            JSONObject label = sourceDataColumn.getJSONObject("label");

                            // Get the localized label from the column configuration
                            if (label != null && (label.has(language) && !label.isNull(language))) {
                                String key = label.getString(language);

                                // Determine value to be displayed
                                String value = SegmentDataInputUtil
                                        .getValueAsText(item, sourceDataColumn, context, getClass());

                                // Handle images, if this is an image column
                                if (sourceDataColumn.has("isImage") && !sourceDataColumn.isNull("isImage") &&
                                        sourceDataColumn.getBoolean("isImage")) {
                                    // For image columns the value must be a JSON array, and its
                                    // text form becomes the third element; e.g. an array holding
                                    // one name a.jpg is stored as the text ["a.jpg"].
                                    JSONArray imageNames = item.getJSONArray("value");
                                    statusChangeItemList.add(new String[] { key, value, imageNames.toString() });
                                } else {
                                    statusChangeItemList.add(new String[] { key, value });
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Logged, not rethrown, so binding continues with whatever rows were built before the
            // failure.
            ProconLogger.logError(e, getClass().getName());
        }

        return statusChangeItemList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return statusChangeList == null ? 0 : statusChangeList.size();
    }
}
