package de.zalteto.procon.mobile.ui.segmenttracking;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;
import de.zalteto.procon.mobile.util.SegmentDataInputUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the fields of one segment as name/value rows. Subclasses decide through allowAddImage
 * whether an image field without a value offers adding an image.
 */
public abstract class SegmentDataAdapter extends RecyclerView.Adapter<SegmentDataAdapter.ProconDataViewHolder> {
    private List<JSONObject> segmentData;
    private String language;
    private SegmentTrackingConfiguration trackingConfig;
    private Activity activity;
    private StSegmentDataFragment fragment;

    public SegmentDataAdapter(List<JSONObject> segmentData, SegmentTrackingConfiguration trackingConfig, String language, Activity activity, StSegmentDataFragment fragment) {
        this.segmentData = segmentData;
        this.language = language;
        this.trackingConfig = trackingConfig;
        this.activity = activity;
        this.fragment = fragment;

        // Sorts the caller's list in place, so the caller sees the new order. A null list becomes
        // an empty one so getItemCount and onBindViewHolder need no null checks.
        if (segmentData != null) {
            //Sort the segemntData by sortkey if given
            Collections.sort(segmentData, new Comparator<JSONObject>() {
                @Override
                public int compare(final JSONObject jsonObject1, final JSONObject jsonObject2) {
                    try {
                        // Items without a sortkey count as 99, so they come after every item with
                        // a lower key. Collections.sort is stable, so equal keys keep their
                        // incoming order.
                        int sortkey1 = jsonObject1.has("sortkey") ? jsonObject1.getInt("sortkey") : 99;
                        int sortkey2 = jsonObject2.has("sortkey") ? jsonObject2.getInt("sortkey") : 99;
                        return Integer.compare(sortkey1, sortkey2);
                    } catch (JSONException e) {
                        ProconLogger.logError(e, getClass().getName());;
                    }
                    // A sortkey that is not an int is logged and the pair counts as equal.
                    return 0;
                }
            });
        } else {
            this.segmentData = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public ProconDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.po_row_layout, parent, false);
        return new ProconDataViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull final ProconDataViewHolder holder, final int position) {
        final JSONObject object = segmentData.get(position);

        //Apply the name of the segment data field (in current language) to the view holder
        String name = "Configuration Error";
        if (object.has("label") && !object.isNull("label")) {
            // The segment data item is an object with a property "label" which is an object with all of the languages that can be used.
            // We need to find out which of those languages are currently selected and only use that label.
            try {
                //Get the objects and find the current language, else default to english
                JSONObject labelObject = object.getJSONObject("label");
                // Falls back to the English label when the current language is missing or null. If
                // "en" is also missing, getString throws and the row shows "Configuration Error".
                String languageToUse = "en";
			    if(labelObject.has(language) && !labelObject.isNull(language)){
					languageToUse = language;
				}
                name = labelObject.getString(languageToUse);
            } catch (JSONException e) {
                ProconLogger.logError(e, getClass().getName());;
            }
        }
        if (name == null) {
            name = "Configuration Error";
        }

        holder.nameText.setText(name);

        //Apply the value of the segment data field to the view holder
        //We need to get the "value" from the "object". But the value is just a string, which has to be reinterpreted as
        //its "real" datatype (e.g. in case that the value is a date)
        String valueStr = "";

        // Define variables outside try block to make them accessible after it
        boolean isImage = false;
        String columnName = null;

        try {
            //Check if fld is an image
            if (object.has("isImage") &&
                    !object.isNull("isImage") &&
                    object.getBoolean("isImage")) {
                isImage = true;
            }

            // Get the corresponding segment data column description of the field
            if (object.has("name") &&
                    !object.isNull("name")){
                columnName = object.getString("name");
            }

            // A value is only turned into text when the item has a name and trackingConfig has a
            // column description for it. Otherwise the row shows an empty value.
            if(object.has("value") &&
                    !object.isNull("value") && columnName != null) {

                JSONObject descriptionObj = trackingConfig.getColumn(columnName);
                if (descriptionObj != null) {
                    valueStr = SegmentDataInputUtil.getValueAsText(object, descriptionObj, holder.context, getClass());
                }
            }
        } catch (JSONException e) {
            ProconLogger.logError(e, getClass().getName());;
        }

        holder.valueText.setText(valueStr);
        holder.valueText.setPaintFlags(holder.valueText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        holder.valueText.setTextColor(holder.defaultValueColors);
        holder.valueText.setOnClickListener(null);
        holder.valueText.setClickable(false);

        if (isImage) {
            // An empty image field shows the "click to add" prompt only when the subclass allows
            // adding images to it.
            if (valueStr == null || (valueStr.length() == 0 && allowAddImage(columnName))) {
                //If there is no image, but can be added, set text to click to add the image
                valueStr = activity.getString(R.string.st_segment_data_image_click_add);
                holder.valueText.setText(valueStr);
            }
            // Only a non-empty text becomes a link. An empty image field that does not allow
            // adding stays plain and cannot be clicked.
            if (valueStr != null && valueStr.length() > 0) {
                //Change the text of the value to a link
                holder.valueText.setPaintFlags(holder.valueText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.valueText.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark, activity.getResources().newTheme()));

                //Add onclick listener to value text view that opens the image fragment
                holder.valueText.setOnClickListener(view -> {
                    //Link clicked
                    //Read Value
                    List<String> imagePaths = new ArrayList<>();
                    try {
                        // The value may be a JSONArray or a string holding a JSON array. Any other
                        // type gives no paths.
                        Object value = object.get("value");
                        JSONArray imagePathArray = null;
                        if (value instanceof JSONArray) {
                            imagePathArray = (JSONArray)value;
                        } else if (value instanceof String) {
                            imagePathArray = new JSONArray(value.toString());
                        }

                        //Add the value to the list of imagePaths
                        if (imagePathArray != null && imagePathArray.length() > 0) {
                            for (int i = 0; i < imagePathArray.length(); i++) {
                                String path = imagePathArray.getString(i);
                                if (path != null) {
                                    imagePaths.add(path);
                                }

                            }
                        }
                    } catch (JSONException e) {
                        // On a parse error the image fragment still opens, with the paths read up
                        // to that point, possibly none.
                        ProconLogger.logError(e, getClass().getName());;
                    }

                    ((MainActivity)activity).changeFragment(
                            R.id.nav_st_image,
                            StSegmentImageFragment.getConstructorArguments(
                                    fragment.getUser(),
                                    imagePaths,
                                    fragment.getSegment(),
                                    fragment.getSegmentStackNew(),
                                    fragment.getSegmentDataReturnFragment(),
                                    null,
                                    false));
                });
            }
        }
    }

    /**
     * Checks if the given field allows to add images
     * @param fieldName Name of the field
     * @return True, if an image can be added to the field. Else false
     */
    public abstract boolean allowAddImage(String fieldName);

    @Override
    public int getItemCount() {
        return segmentData.size();
    }

    // ViewHolder class
    public class ProconDataViewHolder extends RecyclerView.ViewHolder {

        Context context;
        TextView nameText;
        TextView valueText;
        ColorStateList defaultValueColors;

        /**
         * The parent's context is kept so binding code can format values with it.
         */
        public ProconDataViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.text_po_recycle_name);
            this.valueText = itemView.findViewById(R.id.text_po_recycle_value);
            this.defaultValueColors = this.valueText.getTextColors();
            this.context = context;
        }
    }

}
