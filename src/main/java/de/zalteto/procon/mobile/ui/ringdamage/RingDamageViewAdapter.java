/*
 * Binds a list of rings to rows in a RecyclerView. A header row is marked by a sentinel ring
 * number and shows the header image; every other row shows a background image chosen through its
 * key stone position. For each row, the adapter decodes the image from a path built by the image
 * handler and computes a height-to-width ratio. It then posts a sizing task to a reference view,
 * which is the header view once one has been bound. That task sets row sizes, records header and
 * ring image heights and draws or clears damages. Once both heights are known it calls the
 * abstract imageHeightChanged, and resetHeights makes it wait for both heights again.
 */
package de.zalteto.procon.mobile.ui.ringdamage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.io.RingDamageConfigurationImageHandler;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.RingDamageConfiguration;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;
import de.zalteto.procon.mobile.room.entity.RingKeyStonePosition;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.components.canvas.CirclesDrawingView;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement imageHeightChanged to react to the measured header and ring image
 * heights.
 */
public abstract class RingDamageViewAdapter extends RecyclerView.Adapter<RingDamageViewAdapter.RingDamageImageViewHolder>{

    /**
     * Damages keyed by ring number; a ring with no entry yields null, so its row gets its damages
     * cleared instead of drawn.
     */
    private Map<Integer, List<RingDamageWithCode>> damageMap;

    /**
     * Ring numbers in display order, possibly including HEADER_IMAGE_RING_NUMBER; a null list
     * gives zero items.
     */
    private List<Integer> ringList;

    private List<RingKeyStonePosition> keyStonePositions;

    private RingDamageConfigurationImageHandler imageHandler;

    private Context context;

    /**
     * Ring shown in the primary colour and the only ring whose damage inputs are left unlocked; it
     * is unboxed with intValue, so it must be non-null when a ring row is bound or sized.
     */
    private Integer currentRing;

    private ProconMobileDatabase database;

    private ProjectConfiguration projectConfiguration;

    private String ringType;

    private RingDamageConfiguration damageConfig;

    private TextView selectedIconView;

    private String language;

    private TaskRunner runner;

    private MainActivity mainActivity;

    /**
     * Sentinel value in ringList that marks the header row; comparing it with an Integer ring
     * unboxes the ring, so values are compared rather than object identity.
     */
    public static final int HEADER_IMAGE_RING_NUMBER = -1111;

    /**
     * Image view of the last bound header row, used as the width reference for ring rows; while it
     * is null, each ring row sizes itself from its own width.
     */
    private CirclesDrawingView headerImage;

    /**
     * -1 means not yet measured; imageHeightChanged is only called once this and damageImageHeight
     * are both at least 0.
     */
    private int headerImageHeight = -1;

    private int damageImageHeight = -1;

    public RingDamageViewAdapter(List<Integer> ringList,
                                 Map<Integer, List<RingDamageWithCode>> damageMap,
                                 Context context,
                                 MainActivity mainActivity,
                                 RingDamageConfigurationImageHandler imageHandler,
                                 Integer currentRing,
                                 ProjectConfiguration projectConfiguration,
                                 String ringType,
                                 RingDamageConfiguration damageConfig,
                                 TextView selectedIconView,
                                 String language,
                                 TaskRunner runner,
                                 List<RingKeyStonePosition> keyStonePositions){
        this.ringList = ringList;
        this.damageMap = damageMap;
        this.currentRing = currentRing;
        this.context = context;
        this.mainActivity = mainActivity;
        this.imageHandler = imageHandler;
        this.projectConfiguration = projectConfiguration;
        this.ringType = ringType;
        this.damageConfig = damageConfig;
        this.selectedIconView = selectedIconView;
        this.language = language;
        this.runner = runner;
        this.keyStonePositions = keyStonePositions;

        database = ProconMobileDatabase.getInstance(this.context);
    }

    /**
     * Returns both heights to the unknown state, so no height callback fires until a header row
     * and a ring row have both been sized again.
     */
    public void resetHeights() {
        headerImageHeight = -1;
        damageImageHeight = -1;
    }

    @Override
    public RingDamageImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rd_details_image_list_row, parent, false);
        return new RingDamageImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RingDamageImageViewHolder holder, final int position) {

        // Without the handler no file paths can be built, so the holder is returned as is and
        // keeps whatever it showed before.
        if(imageHandler == null){
            ProconLogger.logWarn("Image Handler is null. Cannot create ring damage image view.", getClass().getName());
            return;
        }

        Integer ring = ringList.get(position);
        Bitmap image;
        List<RingDamageWithCode> damages;
        // -1 marks that no image ratio was obtained; it is swapped for the configured default
        // ratio before sizing.
        double dimRatio = -1;

        if(ring == HEADER_IMAGE_RING_NUMBER){
            ProconLogger.logDebug("Handling header image", getClass().getName());
            // Show header image
            String fileName = imageHandler.generateFilePathForHeaderFile(projectConfiguration.getConfiguration(), projectConfiguration.getProject(), ringType);
            ProconLogger.logDebug("Extracted filename from image handler: " + fileName, getClass().getName());
            if(fileName != null){
                image = BitmapFactory.decodeFile(fileName);
                // decodeFile yields null for an unreadable file, and the ratio helper then falls
                // back to the configured dimensions.
                dimRatio = this.getImageDimensionRatio(image);
                if(image != null){
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView.setBackgroundImage(image);
                }
            }else{
                holder.imageView.setVisibility(View.INVISIBLE);
            }

            // Set ringtext and disable damages
            holder.ringText.setText(R.string.general_ring);
            holder.ringText.setTextColor(context.getResources().getColor(R.color.mtcDarkGray, null));
            damages = null;
            // The header row is its own reference, and later ring rows measure against this view's
            // width.
            headerImage = holder.imageView;

            // Correct dimension ratio to default size if no header image available
            if(dimRatio == -1.0)
                dimRatio = this.getImageDimensionRatio(null);

            setSegmentViewSize(headerImage, headerImage, holder.ringText, dimRatio,  false, damages, ring);

        }else{
            ProconLogger.logDebug("Handling background image for ring " + ring, getClass().getName());
            // If not, handle ring image
            damages = damageMap.get(ring);

            // Rings without a key stone position get no background image, but their damages are
            // still drawn.
            RingKeyStonePosition keyStonePosition = this.getKeyStonePosition(ring);

            ProconLogger.logDebug("Extracted key stone position: " + (keyStonePosition == null ? "Empty" : keyStonePosition.getKeyStonePosition()), getClass().getName());

            // Get background image mapped to the key stone position
            if(keyStonePosition != null){
                // Null when the mapper is absent or has no entry for this position, which hides
                // the image.
                String imageFile = this.getBackgroundImageForRing(keyStonePosition);
                ProconLogger.logDebug("Extracted back ground image filename: " + imageFile, getClass().getName());
                if(imageFile != null){
                    String fileName = imageHandler.generateFilePathForBackgroundFile(projectConfiguration.getConfiguration(), projectConfiguration.getProject(), keyStonePosition.getRingType(), imageFile);
                    ProconLogger.logDebug("Extracted file path from image handler: " + fileName, getClass().getName());
                    if(fileName != null){
                        image = BitmapFactory.decodeFile(fileName);
                        dimRatio = this.getImageDimensionRatio(image);
                        if(image != null){
                            holder.imageView.setVisibility(View.VISIBLE);
                            holder.imageView.setBackgroundImage(image);
                        }
                    }else{
                        holder.imageView.setVisibility(View.INVISIBLE);
                    }
                }else{
                    holder.imageView.setVisibility(View.INVISIBLE);
                }
            }else{
                holder.imageView.setVisibility(View.INVISIBLE);
            }

            // Set ring text and text color
            holder.ringText.setText("" + ring);
            // intValue avoids comparing Integer objects by identity.
            if(ring.intValue() == currentRing.intValue()){
                ProconLogger.logDebug("Identified current ring", getClass().getName());
                holder.ringText.setTextColor(context.getResources().getColor(R.color.colorPrimary, null));
            }else{
                holder.ringText.setTextColor(context.getResources().getColor(R.color.mtcDarkGray, null));
                ProconLogger.logDebug("Ring is not current ring", getClass().getName());
            }

            // Correct dimension ratio to default size if no background image available
            if(dimRatio == -1.0)
                dimRatio = this.getImageDimensionRatio(null);

            // Size the ring image relative to the header image if available
            CirclesDrawingView referenceView = headerImage == null ? holder.imageView : headerImage;

            // Both a missing and an empty damage list lead to clearing the view, so a recycled row
            // never keeps another ring's damages.
            if(damages == null || damages.size() == 0){
                setSegmentViewSize(referenceView, holder.imageView, holder.ringText, dimRatio,  false, damages, ring);
            }else {
                setSegmentViewSize(referenceView, holder.imageView, holder.ringText, dimRatio,  true, damages, ring);
            }
        }
    }

    /**
     * Looks up the image file name in the configuration's mapper JSON, keyed by the key stone
     * position string; a missing key throws JSONException, which is logged and gives null.
     */
    private String getBackgroundImageForRing(RingKeyStonePosition keyStonePosition){
        String imageFile = null;
        if(keyStonePosition != null){
            JSONObject keyStonePosToImageFileMappingJson = null;
            if(damageConfig.getKeyStonePosImageMapper() != null){
                keyStonePosToImageFileMappingJson = damageConfig.getKeyStonePosImageMapperAsJson();
            }
            if(keyStonePosToImageFileMappingJson != null){
                try {
                    imageFile = keyStonePosToImageFileMappingJson.getString(keyStonePosition.getKeyStonePosition());
                } catch (JSONException e) {
                    ProconLogger.logError(e, getClass().getName());
                }
            }
        }
        return imageFile;
    }

    /**
     * Linear search that returns the first position whose ring matches, or null when none does.
     */
    private RingKeyStonePosition getKeyStonePosition(Integer ring) {
        RingKeyStonePosition currentKeyStonePosition = null;
        for(RingKeyStonePosition position : keyStonePositions){
            if(position.getRing().intValue() == ring.intValue()){
                currentKeyStonePosition = position;
                break;
            }
        }
        return currentKeyStonePosition;
    }

    /**
     * Height divided by width as a double; e.g. a 1500×300 bitmap gives 0.2. Without a bitmap, the
     * configured height and width are used, e.g. 100 and 1500 give about 0.0667. If that JSON
     * cannot be read, a fixed constant ratio is returned instead.
     */
    private double getImageDimensionRatio(Bitmap image){

        double dimRatio;

        if(image != null){
            dimRatio = (image.getHeight() * 1.0) / image.getWidth();
        }else{
            // If no image was available, use defined default dimensions
            try {
                JSONObject imageDimensions = damageConfig.getImageDimensionsAsJson();
                dimRatio = (imageDimensions.getInt("height") * 1.0) / imageDimensions.getInt("width");
            } catch (JSONException e) {
                ProconLogger.logError(e, getClass().getName());
                dimRatio = 0.06666666666666667;
            }
        }

        return  dimRatio;
    }

    private void setSegmentViewSize(final CirclesDrawingView referenceView,
                                    final CirclesDrawingView currentView,
                                    final TextView textView,
                                    final double dimRatio,
                                    final boolean addDamages,
                                    final List<RingDamageWithCode> damages,
                                    final Integer ring){
        // Only the post call is inside the lock; the runnable runs later on the view's queue, so
        // getWidth is read after layout rather than during binding.
        synchronized (referenceView) {
            referenceView.post(new Runnable() {
                @Override
                public void run() {
                    int width = referenceView.getWidth();
                    // The ring label gets a fifth of the reference width minus 10 pixels, with
                    // integer division: a width of 1000 gives 190.
                    textView.setLayoutParams(new LinearLayout.LayoutParams((int) ((width / 5) - 10), LinearLayout.LayoutParams.WRAP_CONTENT));

                    JSONObject imageDimensions = damageConfig.getImageDimensionsAsJson();
                    int imageHeight;
                    try {
                        // Truncated to an int, so a ratio of 0.2 and a width of 1000 give 200
                        // pixels.
                        imageHeight = (int) (dimRatio * width);
                        LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(width, imageHeight);
                        currentView.setLayoutParams(imageLayout);

                        // The header row is recognised by its ring number, not by view identity.
                        if(ring == HEADER_IMAGE_RING_NUMBER){
                            headerImageHeight = imageHeight;
                            ProconLogger.logDebug("RECYCLE VIEW -> reference view is Header image with height " + imageHeight, getClass().getName());
                        }else{
                            damageImageHeight = imageHeight;
                            ProconLogger.logDebug("RECYCLE VIEW -> reference view is Damage image with height " + imageHeight, getClass().getName());
                        }

                        // Notify once both header and damage image heights are known
                        if(headerImageHeight >= 0 && damageImageHeight >= 0){
                            ProconLogger.logDebug("Calling image height changed for header image height " + headerImageHeight + " and damage image height " + damageImageHeight, getClass().getName());
                            imageHeightChanged(headerImageHeight, damageImageHeight);
                        }

                        if(addDamages){
                            // Scale from configured image coordinates to view pixels; a width of
                            // 1000 against a configured width of 1500 gives about 0.667. A JSON
                            // error here skips drawing, but the layout set above stays.
                            double imageDimensionRatio = (width * 1.0) / imageDimensions.getInt("width");
                            // Only the current ring accepts damage input; the other rings are
                            // drawn locked.
                            boolean lockDamageInputs = currentRing.intValue() != ring.intValue();
                            currentView.drawDamages(damages, imageDimensionRatio, imageHeight, selectedIconView, language, runner, mainActivity, projectConfiguration, lockDamageInputs);
                        }else{
                            // Clearing and then invalidating forces a redraw without damages a
                            // recycled view may have held.
                            currentView.clearDamages();
                            currentView.invalidate();
                        }
                    } catch (JSONException e) {
                        ProconLogger.logError(e, getClass().getName());
                    }
                }
            });
        }
    }

    /**
     * Called from the main-thread sizing task with the latest header height and the height of the
     * most recently sized ring row.
     */
    public abstract void imageHeightChanged(int headerImageHeight, int damageImageHeight);

    @Override
    public int getItemCount() {
        return ringList == null ? 0 : ringList.size();
    }


    /**
     * Caches the ring label and the drawing view of one row, so binding does not repeat
     * findViewById.
     */
    public class RingDamageImageViewHolder extends RecyclerView.ViewHolder{

        TextView ringText;
        CirclesDrawingView imageView;

        public RingDamageImageViewHolder(final View v) {
            super(v);

            ringText = v.findViewById(R.id.text_rd_ring_number);
            imageView = v.findViewById(R.id.image_rd_adapter);
        }

    }

}
