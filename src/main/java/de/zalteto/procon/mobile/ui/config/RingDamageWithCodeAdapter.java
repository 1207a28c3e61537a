/*
 * Fills a dropdown-style list with ring damage entries, showing each as black text: the damage
 * type's localized label followed by the code's segment in parentheses. The label comes from the
 * damage type description, which is parsed as a JSON object keyed by language code; if that fails,
 * the code's name is shown instead. getView and getDropDownView run the same labelling steps on
 * the view that ArrayAdapter builds from the layout resource. getCount and getItem read the list
 * given to the constructor, so a null list shows no rows.
 */
package de.zalteto.procon.mobile.ui.config;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RingDamageWithCodeAdapter extends ArrayAdapter<RingDamageWithCode> {

    private Context context;
    /**
     * Key used to pick this adapter's text out of each damage type's JSON description, for example
     * "en".
     */
    private String language;
    /**
     * getCount and getItem read this reference rather than asking the superclass, so a null list
     * gives a count of 0 and getItem returns null.
     */
    private List<RingDamageWithCode> damages;

    public RingDamageWithCodeAdapter(
            @NonNull Context context, int resource,
            List<RingDamageWithCode> objects, String language) {
        super(context, resource, objects);

        this.context = context;
        this.damages = objects;
        this.language = language;
    }

    @Override
    public int getCount(){
        return damages == null ? 0 : damages.size();
    }

    @Override
    public RingDamageWithCode getItem(int position){
        return damages == null ? null : damages.get(position);
    }

    @Override
    public long getItemId(int position){
        // Every row reports the same id, so ids cannot tell rows apart.
        return -1;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent){
        // The superclass inflates or reuses the row view from the constructor's resource; the cast
        // requires that resource's root view to be a TextView.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTextColor(Color.BLACK);

        // Positions outside the list bounds, or a null list, leave item as null.
        RingDamageWithCode item = null;
        if(this.damages != null && this.damages.size() > position && position >= 0)
            item = this.damages.get(position);

        String damageTypeString = null;
        try{
            // A description that is not a JSON object, or that has no entry for the language,
            // throws JSONException; the error is logged and damageTypeString stays null.
            JSONObject damageType = new JSONObject(item.getCode().getDamageType().getDescription());
            damageTypeString = damageType.getString(language);
        } catch (JSONException error){
            ProconLogger.logError(error, getClass().getName());
        }

        // With description {"en":"Crack"}, language "en" and segment 12, the text is "Crack (12)";
        // without an "en" key, the code's name replaces "Crack".
        textView.setText((damageTypeString == null ? item.getCode().getCode().getName() : damageTypeString) + " (" + item.getCode().getCode().getSegment() + ")");

        return textView;
    }

    @Override
    public View getDropDownView (int position, @Nullable View convertView, @NonNull ViewGroup parent){
        // Same labelling as getView, applied to the rows of the opened dropdown.
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setTextColor(Color.BLACK);

        RingDamageWithCode item = null;
        if(this.damages != null && this.damages.size() > position && position >= 0)
            item = this.damages.get(position);

        String damageTypeString = null;
        try{
            JSONObject damageType = new JSONObject(item.getCode().getDamageType().getDescription());
            damageTypeString = damageType.getString(language);
        } catch (JSONException error){
            ProconLogger.logError(error, getClass().getName());
        }

        textView.setText((damageTypeString == null ? item.getCode().getCode().getName() : damageTypeString) + " (" + item.getCode().getCode().getSegment() + ")" );

        return textView;
    }
}
