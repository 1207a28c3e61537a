/*
 * Fills a dropdown-style list with column definitions given as JSON objects, showing each as black
 * text. The text is taken from the column's "label" object under the adapter's language key. If
 * the label or that key is missing, the text "Error" is shown and the JSONException is logged.
 * getView and getDropDownView share these steps. getCount and getItem read the constructor's list
 * directly, so a null list gives no rows.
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SqlColumnAdapter extends ArrayAdapter<JSONObject> {

    private Context context;
    private List<JSONObject> columns;
    /**
     * Key looked up inside each column's "label" object, for example "en".
     */
    private String language;

    public SqlColumnAdapter(
            @NonNull Context context, int resource,
            List<JSONObject> columns, String language) {
        super(context, resource, columns);

        this.context = context;
        this.columns = columns;
        this.language = language;
    }

    @Override
    public int getCount(){
        return columns == null ? 0 : columns.size();
    }

    @Override
    public JSONObject getItem(int position){
        return columns == null ? null : columns.get(position);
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
        // requires that resource's root to be a TextView.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTextColor(Color.BLACK);

        JSONObject column = null;
        // Positions outside the list bounds, or a null list, leave column as null.
        if(this.columns != null && this.columns.size() > position && position >= 0)
            column = this.columns.get(position);

        // Shown when no label can be read. For {"label":{"en":"Depth"}} with language "en" the
        // text becomes "Depth". If the "en" key is absent, getString throws JSONException and
        // "Error" stays.
        String columnString = "Error";
        try{
            JSONObject label = column.getJSONObject("label");
            columnString = label.getString(language);
        } catch (JSONException error){
            ProconLogger.logError(error, this.getClass().getName());
        }

        textView.setText(columnString);

        return textView;
    }

    @Override
    public View getDropDownView (int position, @Nullable View convertView, @NonNull ViewGroup parent){
        // Same labelling as getView, applied to the rows of the opened dropdown.
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setTextColor(Color.BLACK);

        JSONObject column = null;
        if(this.columns != null && this.columns.size() > position && position >= 0)
            column = this.columns.get(position);

        String columnString = "Error";
        try{
            JSONObject label = column.getJSONObject("label");
            columnString = label.getString(language);
        } catch (JSONException error){
            ProconLogger.logError(error, this.getClass().getName());
        }

        textView.setText(columnString);

        return textView;
    }
}
