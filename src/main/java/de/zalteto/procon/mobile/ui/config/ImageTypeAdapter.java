/*
 * Adapter for a selection list that shows each ImageType as the localized string its getStringId
 * names, in black, in both the closed view and the dropdown. It keeps its own reference to the
 * list passed in, and the count and item lookups read that list.
 */
package de.zalteto.procon.mobile.ui.config;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.zalteto.procon.mobile.model.ImageType;

import java.util.List;

public class ImageTypeAdapter extends ArrayAdapter<ImageType> {

    private Context context;
    private List<ImageType> imageTypes;


    public ImageTypeAdapter(@NonNull Context context, int resource, @NonNull List<ImageType> objects) {
        super(context, resource, objects);
        this.context = context;
        this.imageTypes = objects;
    }

    @Override
    public int getCount() {
        return (imageTypes == null ? 0 : imageTypes.size());
    }

    @Override
    public ImageType getItem(int position) {
        return (imageTypes == null) ? null : imageTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, -1, so ids cannot tell items apart.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the view for the layout resource given to the
        // constructor. The cast requires that layout to be a bare TextView.
        TextView v = (TextView) super.getView(position, convertView, parent);

        v.setTextColor(Color.BLACK);
        // A null list or an out-of-range position yields an empty label instead of an exception.
        ImageType type = (imageTypes == null || imageTypes.size() <= position || position < 0) ? null : imageTypes.get(position);
        v.setText((type == null) ? "" : getContext().getResources().getString(type.getStringId()));

        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);
        v.setTextColor(Color.BLACK);
        ImageType type = (imageTypes == null || imageTypes.size() <= position || position < 0) ? null : imageTypes.get(position);
        v.setText((type == null) ? "" : getContext().getResources().getString(type.getStringId()));
        return v;
    }
}
