package de.zalteto.procon.mobile.ui.segmenttracking;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;

import java.nio.file.Paths;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the file names of the images of one input field. Deleting an image asks for confirmation,
 * then updates both the field's JSON and the input adapter.
 */
public class SegmentDataInputImageNameAdapter extends RecyclerView.Adapter<SegmentDataInputImageNameAdapter.SegmentDataInputImageNameViewHolder> {

    private JSONArray imagePathArray;
    private StSegmentDataInputAdapter dataInputAdapter;
    private JSONObject dataJson;

    public SegmentDataInputImageNameAdapter(JSONObject dataJson, StSegmentDataInputAdapter dataInputAdapter) {
        this.dataJson = dataJson;
        this.dataInputAdapter = dataInputAdapter;
        // imagePathArray is the same array object stored under "value" in dataJson, so removals
        // and additions here change dataJson directly. If "value" is not an array, the error is
        // logged and the list stays empty.
        if (dataJson.has("value") && !dataJson.isNull("value")) {
            try {
                this.imagePathArray = dataJson.getJSONArray("value");
            } catch (JSONException e) {
                ProconLogger.logError(e, getClass().getName());;
            }
        }
    }

    @NonNull
    @Override
    public SegmentDataInputImageNameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.st_seg_data_input_image_list_row, parent, false);
        return new SegmentDataInputImageNameViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull SegmentDataInputImageNameViewHolder holder, int position) {

        // Get image name from given file path and show in temp segment damage image list
        String path = null;
        try {
            path = imagePathArray.getString(position);
        } catch (JSONException e) {
            ProconLogger.logError(e, getClass().getName());;
        }
        if (path != null) {
            //Shrink the string to just the images name
            String filename = Paths.get(path).getFileName().toString();
            holder.nameText.setText(filename);

            // Set onClick listener to delete button of image list and show confirmation dialog if click
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProconLogger.logDebug("Delete button clicked for segment data input image " + filename, getClass().getName());
                    // The position is the one captured when the row was bound.
                    AlertDialog confirmationDialog = generateConfirmationDialog(position, holder, filename);
                    confirmationDialog.show();
                }
            });
        }
    }

    /**
     * Generates a confirmation dialog to "confirm" the users input
     * @return Returns the dialog, which can be shown
     */
    private AlertDialog generateConfirmationDialog(final int position, final SegmentDataInputImageNameViewHolder holder, final String filename) {
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.context);
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ic_confirm_warning);
        builder.setTitle(R.string.st_confirm_delete_seg_image_title);
        builder.setMessage(holder.context.getResources().getString(R.string.st_confirm_delete_seg_image_message) + "\n" + filename);
        builder.setPositiveButton(R.string.global_remove, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ProconLogger.logDebug("Confirmed delete of image file " + filename, getClass().getName());
                // The input adapter receives only the file name, not the full path.
                dataInputAdapter.deleteImage(filename);
                // Removes by the position captured at bind time. notifyDataSetChanged rebinds
                // every row, so the captured positions match the shortened array again.
                imagePathArray.remove(position);
                notifyDataSetChanged();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(R.string.global_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ProconLogger.logDebug("Canceled delete", getClass().getName());
                dialogInterface.dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public int getItemCount() {
        // A missing or unreadable value counts as zero images.
        return (imagePathArray == null ? 0 : imagePathArray.length());
    }

    /**
     * Adds new images to the dataJson as well as to the list of images
     * @param imagePaths List of file paths to the new images
     */
    public void addImages(List<String> imagePaths) {
        if (imagePaths != null && imagePaths.size() != 0) {
            // The first image creates the array and stores it in dataJson. The "changed" flag is
            // only set in this branch.
            if (imagePathArray == null) {
                //If we have no images at all and we add the first one (the array will be null in this case)
                //we require to add a new JSONArray to the dataJson, which will contain all the images
                imagePathArray = new JSONArray();
                try {
                    dataJson.put("value", imagePathArray);
                    dataJson.put("changed", true);
                } catch (JSONException e) {
                    ProconLogger.logError(e, getClass().getName());;
                }
            }
            //Add the images to the array
            imagePaths.forEach(path -> imagePathArray.put(path));
        }
    }

    // ViewHolder class
    public class SegmentDataInputImageNameViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView nameText;
        ImageButton deleteButton;
        public SegmentDataInputImageNameViewHolder(@NonNull View itemView, Context context) {
            super(itemView);

            this.context = context;

            nameText = itemView.findViewById(R.id.text_st_seg_data_input_image_name);
            deleteButton = itemView.findViewById(R.id.button_st_seg_data_input_image_delete);
        }
    }


}
