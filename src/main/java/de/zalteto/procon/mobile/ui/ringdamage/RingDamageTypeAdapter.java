package de.zalteto.procon.mobile.ui.ringdamage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.room.entity.RingDamageType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter to display the ring damage types in a spinner. The UI element can be updated when all
 * ring damage types are loaded and ready for display.
 */
public class RingDamageTypeAdapter extends ArrayAdapter<RingDamageType> {

    private Context context;
    private List<RingDamageType> damageTypes;
    private String language;

    public RingDamageTypeAdapter(Context context, int textViewResourceId,
                                 List<RingDamageType> objects, String language) {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.damageTypes = objects;
        this.language = language;
    }

    /**
     * Updates the spinner with the given ring damage list.
     *
     * @param newDamageList New list of ring damage types
     * @param mainActivity  Main activity used to keep the GUI thread free
     */
    public void updateTypeList(List<RingDamageType> newDamageList, MainActivity mainActivity) {
        // The same list given to the super constructor is changed in place, so it must be mutable.
        // The change and the notification are both posted to the UI thread.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                damageTypes.clear();
                // A null new list leaves the spinner empty.
                if (newDamageList != null) {
                    damageTypes.addAll(newDamageList);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        if (this.damageTypes == null) {
            return 0;
        }

        return this.damageTypes.size();
    }

    @Override
    public RingDamageType getItem(int pos) {
        if (this.damageTypes == null) {
            return null;
        }

        return this.damageTypes.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        if (this.damageTypes == null) {
            return -1;
        }

        // The item ID is the damage type's own ID, not its position.
        return this.damageTypes.get(pos).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);

        view.setTextColor(Color.BLACK);
        view.setText(this.getText(position));

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);

        view.setTextColor(Color.BLACK);
        view.setText(this.getText(position));

        return view;
    }

    private String getText(int pos) {
        // Text priority is the entry for the current language, then "en", then the default code.
        // For example, with {"de":"Riss","en":"Crack"} and language "fr" the text is "Crack";
        // without an "en" entry it is the default code.
        String text = damageTypes.get(pos).getDefaultCode();

        // If the description for this language is present, display this
        if(damageTypes.get(pos).getDescription() != null && !damageTypes.get(pos).getDescription().isEmpty()) {
            try {
                JSONObject description = new JSONObject(damageTypes.get(pos).getDescription());
                if(description.has(this.language)) {
                    text = description.getString(this.language);
                } else {
                    if(description.has("en")) {
                        text = description.getString("en");
                    }
                }
            } catch (JSONException e) {
                // Invalid JSON is only logged, and the default code is shown instead.
                ProconLogger.logError(e, getClass().getName());
            }
        }
        return text;
    }

}
