/*
 * RecyclerView adapter that shows one card per local image and hands upload and delete clicks to
 * subclasses through two abstract methods. Each image is a String array holding a file path
 * followed by descriptive texts. The row's text layout depends on the current ImageType, and an
 * optional server-status map sets each card's color. updateInputData replaces the list and type,
 * setServerStatusMap replaces the status map, and both can trigger a full rebind.
 */
package de.zalteto.procon.mobile.ui.config;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.model.ImageOnServerStatus;
import de.zalteto.procon.mobile.model.ImageType;

import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

public abstract class ConfigurationImageTypeAdapter extends RecyclerView.Adapter<ConfigurationImageTypeAdapter.ConfigurationImageTypeViewHolder> {

    /**
     * Entry layout: [0] file path, [1] top text, and for ring-damage images [2] the middle text.
     */
    private List<String[]> imageList;
    /**
     * Keys are looked up by identity, because arrays use Object equals and hashCode. Only the same
     * array instances held in imageList match, not arrays with equal contents.
     */
    private Map<String[], ImageOnServerStatus> serverStatusMap;
    private Activity activity;
    private ImageType imageType;


    public ConfigurationImageTypeAdapter(List<String[]> imageList, Activity activity, ImageType imageType) {
        this.imageList = imageList;
        this.activity = activity;
        this.imageType = imageType;
    }

    @NonNull
    @Override
    public ConfigurationImageTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.config_clean_image_row, parent, false);
        return new ConfigurationImageTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ConfigurationImageTypeViewHolder holder, int position) {
        final String[] entry = imageList.get(position);
        // decodeFile returns null for a missing or unreadable file; the view is then cleared.
        Bitmap bmp = BitmapFactory.decodeFile(entry[0]);
        if (bmp != null) {
            holder.image.setImageBitmap(bmp);
        } else {
            holder.image.setImageDrawable(null);
        }
        // Only the last path element is shown as the file name.
        String fileName = Paths.get(entry[0]).getFileName().toString();
        holder.textTop.setText(entry[1]);

        if (imageType == ImageType.SEGMENT_TRACKING) {
            holder.textMid.setText(fileName);
            // Visibility is set in both branches because holders are recycled; a holder reused
            // from a ring-damage row must hide the bottom text again, and the reverse must show
            // it.
            holder.textBottom.setVisibility(View.GONE);
        } else if (imageType == ImageType.RING_DAMAGE) {
            holder.textMid.setText(entry[2]);
            holder.textBottom.setText(fileName);
            holder.textBottom.setVisibility(View.VISIBLE);
        }

        // The listeners capture the entry array rather than the position, so a click acts on the
        // array bound here. No confirmation is shown; the subclass decides what happens.
        holder.uploadButton.setOnClickListener(view -> {
            ProconLogger.logDebug("Uploading image for file name " + entry[0], this.getClass().getName());
            uploadImage(entry, imageType);
        });

        holder.deleteButton.setOnClickListener(view -> {
            ProconLogger.logDebug("Deleting image for file name " + entry[0], this.getClass().getName());
            deleteImage(entry, imageType);
        });

        // findViewById returns null when the inflated layout has no such id, hence the check.
        if (holder.cardView != null) {
            // With no map set, or no status for this entry, the card gets the neutral gray.
            if (serverStatusMap != null && serverStatusMap.containsKey(entry)) {
                switch (serverStatusMap.get(entry)) {
                    case AVAILABLE:
                        holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.imageStatusAvailable, null));
                        break;
                    case UNAVAILABLE:
                        holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.imageStatusUnavailable, null));
                        break;
                    default:
                        holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.mtclightGray, null));
                        break;
                }
            } else {
                holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.mtclightGray, null));
            }
        }
    }


    public abstract void deleteImage(String[] imagePathAndDescription, ImageType type);

    public abstract void uploadImage(String[] imagePathAndDescription, ImageType type);


    /**
     * Builds a delete confirmation dialog. Confirming removes the entry at the given position,
     * passes it to deleteImage and rebinds all rows; cancelling only logs and closes the dialog.
     */
    private AlertDialog generateConfirmationDialog(final int position, final ConfigurationImageTypeViewHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ic_confirm_warning);
        builder.setTitle(R.string.global_delete);
        builder.setMessage(activity.getResources().getString(R.string.config_clean_image_delete_confirm_message));
        builder.setPositiveButton(R.string.global_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // delete on Adapter and refresh View
                final String[] entry = imageList.get(position);
                // The entry is removed before deleteImage runs, so the subclass already sees a
                // list without it.
                imageList.remove(position);
                ProconLogger.logDebug("Confirmed delete of image " + entry[0], this.getClass().getName());
                deleteImage(entry, imageType);
                // Rebinding everything is needed because every later entry has shifted up by one
                // position.
                notifyDataSetChanged();
                // close dialog
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(R.string.global_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // close dialog
                ProconLogger.logDebug("Canceled delete of image of type " + imageType.toString(), this.getClass().getName());
                dialogInterface.dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return imageList == null ? 0 : imageList.size();
    }


    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ConfigurationImageTypeViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView textTop;
        public TextView textMid;
        public TextView textBottom;
        public ImageButton deleteButton;
        public ImageButton uploadButton;
        public CardView cardView;

        public ConfigurationImageTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.config_clean_row_image);
            this.textTop = itemView.findViewById(R.id.config_clean_row_text_top);
            this.textMid = itemView.findViewById(R.id.config_clean_row_text_mid);
            this.textBottom = itemView.findViewById(R.id.config_clean_row_text_bottom);
            this.deleteButton = itemView.findViewById(R.id.button_config_clean_image_delete);
            this.uploadButton = itemView.findViewById(R.id.button_config_clean_image_upload);
            this.cardView = itemView.findViewById(R.id.config_clean_card_view);
        }
    }


    /**
     * With updateUi false the map is only stored, and rows pick up the new colors at their next
     * bind.
     */
    public void setServerStatusMap(Map<String[], ImageOnServerStatus> checkedImageMap, boolean updateUi) {
        this.serverStatusMap = checkedImageMap;
        if (updateUi) {
            notifyDataSetChanged();
        }
    }

    /**
     * All rows are rebound, because a change of type alters the text layout of every row.
     */
    public void updateInputData(List<String[]> imageList, ImageType imageType) {
        this.imageList = imageList;
        this.imageType = imageType;
        notifyDataSetChanged();
    }

    /**
     * Returns the same map instance that was set, not a copy.
     */
    public Map<String[], ImageOnServerStatus> getServerStatusMap() {
        return this.serverStatusMap;
    }
}
