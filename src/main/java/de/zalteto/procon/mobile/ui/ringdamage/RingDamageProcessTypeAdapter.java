/*
 * Backs a spinner with an array of RingDamageProcessType values and shows each entry as black
 * text. The wording comes from a string resource whose name is the type's description. getView and
 * getDropDownView both let ArrayAdapter build the TextView and then overwrite its text through
 * getText, so the closed spinner and its dropdown show the same label.
 */
package de.zalteto.procon.mobile.ui.ringdamage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.zalteto.procon.mobile.room.entity.RingDamageProcessType;

/**
 * Adapter to display the ring damage processing types in a spinner.
 */
public class RingDamageProcessTypeAdapter extends ArrayAdapter<RingDamageProcessType> {

    private Context context;
    /**
     * This is the same array handed to super; the count, item and id overrides read it directly,
     * and a null array yields zero rows.
     */
    private RingDamageProcessType[] processTypes;

    public RingDamageProcessTypeAdapter(Context context, int textViewResourceId, RingDamageProcessType[] objects) {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.processTypes = objects;
    }

    @Override
    public int getCount() {
        if (this.processTypes == null) {
            return 0;
        }

        return this.processTypes.length;
    }

    @Override
    public RingDamageProcessType getItem(int pos) {
        if (this.processTypes == null) {
            return null;
        }

        return this.processTypes[pos];
    }

    @Override
    public long getItemId(int pos) {
        if (this.processTypes == null) {
            return -1;
        }

        // The position doubles as the id.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the layout passed to the constructor to be a TextView.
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
        String text = processTypes[pos].toString();

        // Translate the text
        int id = this.context.getResources().getIdentifier(processTypes[pos].getDescription(),
                "string", this.context.getPackageName());

        // Each description must name an existing string resource, since an identifier of 0 makes
        // getString throw.
        text = this.context.getResources().getString(id);

        return text;
    }

}
