/*
 * Shows one status change's detail rows as label/value pairs, taking each row from a String array.
 * When a row also carries a JSON list of image paths, the value is styled as a link. Tapping the
 * link makes the hosting MainActivity switch to the image fragment for those paths, for the same
 * user and segment.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.room.entity.SimpleUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StStatusChangeEntryAdapter extends RecyclerView.Adapter<StStatusChangeEntryAdapter.StatusChangeEntryViewHolder>{

    /**
     * Each row holds the label at index 0, the value at index 1 and, optionally, a JSON array text
     * of image paths at index 2.
     */
    private List<String[]> itemList;
    private Activity activity;
    private SimpleUser user;
    private String segmentId;
    /**
     * Not used for display here; passed on unchanged to the image fragment together with segmentId
     * and user.
     */
    private boolean isIdValue;

    public StStatusChangeEntryAdapter(List<String[]> itemList, Activity activity, SimpleUser user, String segmentId, boolean isIdValue) {
        this.itemList = itemList;
        this.activity = activity;
        this.user = user;
        this.segmentId = segmentId;
        this.isIdValue = isIdValue;
        Log.d("StStatusChangeEntryAdapter", "Constructor called with " + (itemList == null ? 0 : itemList.size()) + " status changes");
    }

    @Override
    public StatusChangeEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.st_sc_entries_row_layout, parent, false);
        StatusChangeEntryViewHolder holder = new StatusChangeEntryViewHolder(view);
        Log.d("StStatusChangeEntryAdapter", "onCreateViewHolder called ");
        return  holder;
    }

    @Override
    public void onBindViewHolder(final StatusChangeEntryViewHolder holder, final int position) {
        Log.d("StStatusChangeEntryAdapter", "onBindViewHolder called and generate value for position " + position);

        // A row may be null or shorter than three entries. Each field below is cleared when
        // its index is missing.
        final String[] row = itemList.get(position);

        //key
        if(row != null && row.length > 0) {
            holder.description.setText(row[0]);
            Log.d("StStatusChangeEntryAdapter", "Writing description " + row[0]);
        } else {
            holder.description.setText("");
        }

        //Value
        holder.value.setPaintFlags(holder.value.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        holder.value.setTextColor(holder.defaultValueColors);
        holder.value.setOnClickListener(null);
        holder.value.setClickable(false);
        if(row != null && row.length > 1) {
            holder.value.setText(row[1]);

            final String valueText = row[1];
            // A link needs a non-empty value and a non-empty third entry, e.g. {"State", "Done",
            // "[\"a.jpg\",\"b.jpg\"]"} becomes a link, while {"State", "Done", ""} or {"State",
            // "", "[...]"} stays plain text.
            if (valueText != null && valueText.length() > 0 && row.length > 2 && row[2] !=null && row[2].length()>0){
                holder.value.setPaintFlags(holder.value.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.value.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark, activity.getResources().newTheme()));
                // The JSON is parsed only on click, not during binding. If parsing throws, the
                // error is logged and the image fragment still opens with the paths collected
                // before the exception, possibly none.
                holder.value.setOnClickListener((v) -> {
                    List<String> imagePathList = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(row[2]);
                        if(jsonArray != null && jsonArray.length() > 0){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String value = jsonArray.getString(i);
                                if(value != null){
                                    imagePathList.add(value);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        ProconLogger.logError(e,getClass().getName());
                    }
                    ((MainActivity) activity).changeFragment(R.id.nav_st_image, StSegmentImageFragment.getConstructorArguments(user,imagePathList,null,null,null,segmentId,isIdValue));
                });
            }
            Log.d("StStatusChangeEntryAdapter", "Writing value " + row[1]);
        } else {
            holder.value.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a row.
        return itemList == null ? 0 : itemList.size();
    }

    public class StatusChangeEntryViewHolder extends RecyclerView.ViewHolder{

        TextView description;
        TextView value;
        ColorStateList defaultValueColors;

        public StatusChangeEntryViewHolder(View itemView) {
            super(itemView);
            this.description = itemView.findViewById(R.id.text_st_sc_recycle_name);
            this.value = itemView.findViewById(R.id.text_st_sc_recycle_value);
            // Captured once from the inflated layout so binding can restore the original value
            // color after a row was shown as a link.
            this.defaultValueColors = this.value.getTextColors();
        }
    }
}
