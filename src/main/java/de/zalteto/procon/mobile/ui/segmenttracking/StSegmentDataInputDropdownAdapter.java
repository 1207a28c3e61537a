/*
 * Supplies the labels for a dropdown whose options are arbitrary objects: a RingDamageType option
 * shows its description text for the configured language, taken from JSON, and any other option
 * shows its toString. Both the closed view and the popup rows let ArrayAdapter inflate or reuse
 * the row, then overwrite its text and colour through one shared labelling method, so the two
 * always match.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.room.entity.RingDamageType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StSegmentDataInputDropdownAdapter extends ArrayAdapter<Object> {

    private Context context;
    private List<Object> options;
    /**
     * Language code used as the key into the description JSON; null or empty falls back to "en".
     */
    private String language;

    public StSegmentDataInputDropdownAdapter(Context context, int textViewResourceId, List<Object> options, String language){
        super(context, textViewResourceId, options);
        this.context = context;
        this.options = options;
        this.language = language;
    }

    @Override
    public int getCount(){
        if (options == null){
            return 0;
        }
        return options.size();
    }

    public Object getItem(int position){
        if (options == null){
            return null;
        }
        return options.get(position);
    }

    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the row layout's root to be a TextView.
        TextView label = (TextView) super.getView(position, convertView, parent );
        setLabelOfTextView(label, position);
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView,@NonNull ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent );
        setLabelOfTextView(label, position);
        return label;
    }

    private void setLabelOfTextView(TextView label, int position){
        label.setTextColor(Color.BLACK);
        Object option = options.get(position);
        if (option instanceof RingDamageType){
            RingDamageType type = (RingDamageType) option;
            // the description is a JSON object mapping language codes to texts
            String description = type.getDescription();
            String text = "";
            if (description != null && description.length() > 0){
                try {
                    JSONObject jo = new JSONObject(description);
                    // Example: description {"en":"Crack","de":"Riss"} shows Riss for language "de"
                    // and Crack for null. Invalid JSON or a missing key throws JSONException,
                    // which is logged and leaves the label empty.
                    text = jo.getString(this.language != null && this.language.length() != 0 ? this.language : "en");
                    if (text == null){
                        text = "";
                    }
                } catch (JSONException ex){
                    ProconLogger.logError(ex, this.getClass().getName());
                }
            }
            label.setText(text);
        }
        else {
            label.setText(options.get(position).toString());
        }
    }
}
