/*
 * Shows one RecyclerView row per image file name. For each name it asks the image handler for a
 * local path built from the project configuration, the project and the segment id. When a path
 * comes back, the row shows the picture in a zoomable PhotoView with the file name as subtitle.
 * When none comes back, it shows a download row whose button calls the abstract downloadImage, so
 * a subclass decides how the file is fetched. setFileList swaps the list but does not notify the
 * RecyclerView, so rows change only after a notify call.
 */
package de.zalteto.procon.mobile.ui.segmenttracking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.SegmentTrackingConfigurationImageHandler;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;

import java.util.List;

public abstract class StSegmentImageAdapter extends RecyclerView.Adapter<StSegmentImageAdapter.SegmentImageViewHolder>{

    /**
     * The list may be null; getItemCount then reports zero rows, so no bind happens.
     */
    private List<String> fileList;

    private Context context;

    private MainActivity mainActivity;

    private String segmentId;

    private ProjectConfiguration projectConfig;

    private SegmentTrackingConfigurationImageHandler imageHandler;

    public StSegmentImageAdapter(List<String> fileList, Context context, MainActivity mainActivity, String segmentId,
                                 ProjectConfiguration projectConfig, SegmentTrackingConfigurationImageHandler imageHandler) {
        this.fileList = fileList;
        this.context = context;
        this.mainActivity = mainActivity;
        this.segmentId = segmentId;
        this.projectConfig = projectConfig;
        this.imageHandler = imageHandler;
    }

    public void setFileList(List<String> images) {
        this.fileList = images;
    }

    @Override
    public SegmentImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rd_image_list_row, parent, false);
        return new SegmentImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SegmentImageViewHolder holder, int position) {
        // Each branch below sets both layouts because holders are recycled. A row that last showed
        // an image can be reused for a missing file, and setting only one layout would leave the
        // old one visible.
        final String filename = fileList.get(position);
        // A null path selects the download row. Any non-null path selects the image row, even if
        // no file can be decoded there.
        String filePath = imageHandler.generateFilePathForSegmentTrackingFile(projectConfig.getConfiguration(),
                projectConfig.getProject(), segmentId, filename);
        ProconLogger.logDebug("File path generated for segment file " + filePath, getClass().getName());
        if (filePath != null) {
            holder.downloadLayout.setVisibility(View.GONE);
            holder.subtitleText.setText(filename);
            holder.imageLayout.setVisibility(View.VISIBLE);
            // decodeFile returns null for a missing or undecodable file, and in that case the
            // image view is cleared.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (null != bitmap) {
                holder.imageView.setImageBitmap(bitmap);
            } else {
                holder.imageView.setImageDrawable(null);
            }
        } else {
            holder.imageLayout.setVisibility(View.GONE);
            holder.downloadLayout.setVisibility(View.VISIBLE);
            holder.nameText.setText(filename);
            // A new listener is set on every bind and replaces the old one, so the button always
            // downloads the file name of the row it currently shows. The adapter does nothing to
            // refresh the row after the call.
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProconLogger.logDebug("Downloading image for file name " + filename, getClass().getName());
                    downloadImage(filename);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With a null list this yields zero rows, as in the case of an empty list.
        return fileList == null ? 0 : fileList.size();
    }

    /**
     * Views are looked up once per holder here, not on every bind.
     */
    public class SegmentImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Layout for image
         */
        public LinearLayout imageLayout;

        /**
         * Image view for image
         */
        public PhotoView imageView;

        /**
         * Subtitle text
         */
        public TextView subtitleText;

        /**
         * Delete button
         */
        public ImageButton deleteButton;

        /**
         * Layout for download button
         */
        public LinearLayout downloadLayout;

        /**
         * Name text
         */
        public TextView nameText;

        /**
         * Download button
         */
        public ImageButton downloadButton;

        public SegmentImageViewHolder(View view) {
            super(view);
            imageLayout = view.findViewById(R.id.layout_rd_image);
            imageView = view.findViewById(R.id.imageView_rd_image);
            subtitleText = view.findViewById(R.id.text_rd_image_subtitle);
            deleteButton = view.findViewById(R.id.button_rd_image_delete);
            // The delete button is hidden as soon as each holder is created, and no bind shows it
            // again, so rows from this adapter never offer deletion.
            deleteButton.setVisibility(View.GONE);
            downloadLayout = view.findViewById(R.id.layout_rd_image_download);
            nameText = view.findViewById(R.id.text_rd_image_download);
            downloadButton = view.findViewById(R.id.button_rd_image_download);
        }
    }

    /**
     * Subclasses supply the download. Any later rebind that should show the fetched image must
     * come from outside this adapter.
     */
    public abstract void downloadImage(String filename);
}
