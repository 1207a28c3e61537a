package de.zalteto.procon.mobile.ui.ringdamage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.RingDamageConfigurationImageHandler;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;

import java.util.List;

/**
 * Handles the download and display of ring damage images.
 */
public abstract class RingDamageImageAdapter extends RecyclerView.Adapter<RingDamageImageAdapter.RingDamageImageViewHolder> {

    private List<String> fileList;
    private Context context;
    private MainActivity mainActivity;

    private int ring;
    private String segmentType;
    private ProjectConfiguration projectConfig;
    private RingDamageConfigurationImageHandler imageHandler;

    /**
     * The list is held, not copied; getItemCount and binding always read this same instance.
     */
    public RingDamageImageAdapter(List<String> fileList,
                                  Context context,
                                  MainActivity mainActivity,
                                  int ring, String segmentType,
                                  ProjectConfiguration projectConfiguration,
                                  RingDamageConfigurationImageHandler imageHandler) {
        this.fileList = fileList;
        this.context = context;
        this.mainActivity = mainActivity;
        this.ring = ring;
        this.segmentType = segmentType;
        this.projectConfig = projectConfiguration;
        this.imageHandler = imageHandler;
    }

    @NonNull
    @Override
    public RingDamageImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.rd_image_list_row, parent, false);

        return new RingDamageImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RingDamageImageViewHolder holder, int position) {
        // Each row is keyed by file name; the file path is derived from project, configuration,
        // ring, segment type and this name.
        final String filename = fileList.get(position);

        // Check the local storage if the image was already downloaded
        String filePath = this.imageHandler.generateFilePathForDamageFile(this.projectConfig.getConfiguration(),
                this.projectConfig.getProject(), this.ring, this.segmentType, filename);
        ProconLogger.logDebug("File path generated for damage file " + filePath, getClass().getName());

        // If the file exists, display the image
        if (filePath != null) {
            // Hide the download parts
            holder.downloadLayout.setVisibility(View.GONE);

            // Apply the text and image to the view holder
            holder.subtitleText.setText(filename);

            // Display the image file
            holder.imageLayout.setVisibility(View.VISIBLE);
            // If decoding yields null, the view is cleared so no earlier bitmap stays visible.
            Bitmap imageBitmap = BitmapFactory.decodeFile(filePath);
            if (imageBitmap != null) {
                holder.imageView.setImageBitmap(imageBitmap);
            } else {
                holder.imageView.setImageDrawable(null);
            }

            // Set the function for the delete button
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // follows later inserts and removals; it can be RecyclerView.NO_POSITION (-1)
                    // while the item is being removed.
                    ProconLogger.logDebug("Deleting image for position " + holder.getAdapterPosition(),
                            getClass().getName());
                    deleteImage(holder.getAdapterPosition());
                }
            });
        } else {
            // If not, display the download button

            // Hide the image parts
            holder.imageLayout.setVisibility(View.GONE);

            // Display and apply the text for the download button
            holder.downloadLayout.setVisibility(View.VISIBLE);
            holder.nameText.setText(filename);

            // Set the function for the button
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProconLogger.logDebug("Downloading image for file name " + filename,
                            getClass().getName());
                    // The file name is captured at bind time, unlike the delete path, which
                    // resolves the position on click.
                    downloadImage(filename);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (fileList == null) {
            return 0;
        }
        return fileList.size();
    }

    /**
     * Deletes an image from the list and local storage.
     * This function needs to be implemented when the list is created.
     *
     * @param position Position of the image to delete
     */
    public abstract void deleteImage(int position);

    /**
     * Downloads an image from the remote directory.
     * This function needs to be implemented when the list is created.
     * @param filename Name of the remote file
     */
    public abstract void downloadImage(String filename);

    /**
     * Each row holds both the image part and the download part; binding makes exactly one of them
     * visible.
     */
    public class RingDamageImageViewHolder extends RecyclerView.ViewHolder {

        // Elements of the holder when the image is already downloaded
        public LinearLayout imageLayout;
        public PhotoView imageView;
        public TextView subtitleText;
        public ImageButton deleteButton;

        // Elements of the holder when the image still needs to be downloaded
        public LinearLayout downloadLayout;
        public TextView nameText;
        public ImageButton downloadButton;

        public RingDamageImageViewHolder(@NonNull View itemView) {
            super(itemView);

            // Create the elements for displaying the image
            this.imageLayout = itemView.findViewById(R.id.layout_rd_image);
            this.imageView = itemView.findViewById(R.id.imageView_rd_image);
            this.subtitleText = itemView.findViewById(R.id.text_rd_image_subtitle);
            this.deleteButton = itemView.findViewById(R.id.button_rd_image_delete);

            // Hide the deleteButton if the user has no delete right
            if (!MainActivity.activeProject.getProject().isHasRingDamageDeleteRight()) {
                // The right is read once, when the holder is created, from
                // MainActivity.activeProject, not from the adapter's projectConfig.
                // onBindViewHolder never sets this visibility again, so a recycled holder keeps
                // it.
                this.deleteButton.setVisibility(View.GONE);
            }

            // Create the elements for image download
            this.downloadLayout = itemView.findViewById(R.id.layout_rd_image_download);
            this.nameText = itemView.findViewById(R.id.text_rd_image_download);
            this.downloadButton = itemView.findViewById(R.id.button_rd_image_download);
        }
    }
}
