/*
 * An image view that draws a background bitmap with damage markers on top and lets the user drag
 * markers with one or more fingers, then saves the new position locally and uploads it.
 * drawDamages builds a DamageIcon for each damage and keeps the helpers used later; onTouchEvent
 * maps pointer ids to touched icons, moves those icons on ACTION_MOVE, and on ACTION_UP or
 * ACTION_CANCEL calls updateRingDamage for the last moved icon. updateRingDamage writes a
 * synchronization item and the damage on a background thread, starts an upload task and deletes
 * the synchronization item once the upload succeeds. Dragging works only with a project
 * configuration that grants ring damage edit right and with blockDamageMovement false.
 */
package de.zalteto.procon.mobile.ui.components.canvas;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.room.ProconMobileDatabase;
import de.zalteto.procon.mobile.room.dao.RingDamageDAO;
import de.zalteto.procon.mobile.room.dao.SynchronizationItemDAO;
import de.zalteto.procon.mobile.room.entity.ProjectConfiguration;
import de.zalteto.procon.mobile.room.entity.RingDamage;
import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;
import de.zalteto.procon.mobile.room.entity.SynchronizationItem;
import de.zalteto.procon.mobile.task.BaseTask;
import de.zalteto.procon.mobile.task.RingDamageDataUploadTask;
import de.zalteto.procon.mobile.task.TaskRunner;
import de.zalteto.procon.mobile.ui.components.canvas.damageIcon.DamageIcon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CirclesDrawingView extends AppCompatImageView {
    private static final String TAG = "CirclesDrawingView";

    /**
     * Maps a pointer id to the icon that pointer grabbed; pointers that went down on empty space
     * have no entry.
     */
    private SparseArray<DamageIcon> damagePointers;
    /**
     * Drawn stretched into mMeasuredRect in onDraw, so it must be set before the first draw.
     */
    private Bitmap mBitmap = null;
    // Rect which the Bitmap should be set
    private Rect mMeasuredRect;
    /**
     * A HashSet has no defined order, so where icons overlap, which one getTouchedCircle returns
     * and which one is drawn on top does not follow the order of the damage list.
     */
    private HashSet<DamageIcon> damageIcons = null;
    private TextView selectedIconView = null;
    private String language;
    private TaskRunner taskRunner;
    private List<RingDamageWithCode> damages;
    private ProjectConfiguration projectConfiguration;
    private Activity activity;
    /**
     * Icon moved most recently by any pointer since the last down; updateRingDamage persists only
     * this icon.
     */
    private DamageIcon lastMovedIcon;
    private RingDamageDAO damageService;
    private SynchronizationItemDAO syncService;
    /**
     * When true, move, up and cancel events are ignored, so icons can still be selected but not
     * dragged.
     */
    private boolean blockDamageMovement;

    public CirclesDrawingView(final Context ct) {
        super(ct);
        damageIcons = new HashSet<>();
        damagePointers = new SparseArray<>();
    }

    public CirclesDrawingView(final Context ct, final AttributeSet attrs) {
        super(ct, attrs);
        damageIcons = new HashSet<>();
        damagePointers = new SparseArray<>();
    }

    public CirclesDrawingView(final Context ct, final AttributeSet attrs, final int defStyle) {
        super(ct, attrs, defStyle);
        damageIcons = new HashSet<>();
        damagePointers = new SparseArray<>();
    }

    public void setBackgroundImage(Bitmap image) {
        this.mBitmap = image;
    }

    /**
     * sizeScale and heightPixels go to each DamageIcon; the icon keeps sizeScale, which
     * updateRingDamage later uses to turn screen coordinates back into image coordinates.
     */
    public void drawDamages(List<RingDamageWithCode> damages, double sizeScale, int heightPixels, TextView selectedIconView, String language, TaskRunner taskRunner, Activity activity, ProjectConfiguration projectConfiguration, boolean blockDamageMovement) {
        this.damages = damages;
        this.selectedIconView = selectedIconView;
        this.language = language;
        this.taskRunner = taskRunner;
        this.projectConfiguration = projectConfiguration;
        this.activity = activity;
        this.blockDamageMovement = blockDamageMovement;

        ProconLogger.logDebug("Damage Image Handling: Draw damages with language " + language +
                        " number of damages " + (damages == null ? 0 : damages.size()) +
                        " size scale " + sizeScale + " view Height " + heightPixels +
                        " project " + (projectConfiguration == null ? "Unknown" : projectConfiguration.getProject().getName()),
                getClass().getName());

        ProconMobileDatabase pmdb = ProconMobileDatabase.getInstance(this.getContext());
        this.damageService = pmdb.getRingDamageDAO();
        this.syncService = pmdb.getSynchronizationItemDAO();

        // The icon set is rebuilt from scratch on each call; damages must be non-null for the loop
        // below.
        this.damageIcons.clear();

        for (RingDamageWithCode damage : damages) {
            DamageIcon damageIcon = DamageIcon.getInstance(damage, sizeScale, heightPixels);

            this.damageIcons.add(damageIcon);
        }

        // Invoke the drawing
        this.invalidate();
    }

    public void clearDamages() {
        ProconLogger.logDebug("Damage Image Handling: Clearing damages", getClass().getName());

        if (this.damages != null) {
            this.damages = null;
        }

        if (this.damageIcons != null) {
            this.damageIcons.clear();
        }

        if (this.lastMovedIcon != null) {
            this.lastMovedIcon = null;
        }

        if (this.damagePointers != null) {
            this.damagePointers.clear();
        }
    }

    @Override
    public void onDraw(final Canvas canv) {
        // Draw background image
        canv.drawBitmap(mBitmap, null, mMeasuredRect, null);

        // Each icon recomputes its path from its current midpoint before drawing; the fill is
        // optional, while the border is drawn for every icon.
        for (DamageIcon damageIcon : this.damageIcons) {
            // Update proportions
            damageIcon.updateIconPosition();

            if (damageIcon.getFillPaint() != null) {
                canv.drawPath(damageIcon.getPath(), damageIcon.getFillPaint());
            }
            canv.drawPath(damageIcon.getPath(), damageIcon.getBorderPaint());
        }
    }

    /**
     * The damage type description is a JSON object keyed by language, so language "en" with
     * {"en":"Crack"} and segment 3 gives "Crack (3)"; if parsing fails or the key is missing,
     * getString throws and the code name is used instead.
     */
    private String generateSelectedIconText(RingDamageWithCode selectedIconDamage) {
        // Extract description in selected language
        String parsedText = null;
        try {
            parsedText = new JSONObject(selectedIconDamage.getCode().getDamageType().getDescription()).getString(this.language);
        } catch (JSONException e) {
            ProconLogger.logError(e, getClass().getName());
        }

        if (parsedText == null) {
            parsedText = selectedIconDamage.getCode().getCode().getName();
        }
        return parsedText + " (" + selectedIconDamage.getCode().getCode().getSegment() + ")";
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        //MULTITOUCH
        int touchId;
        boolean isTouched = false;
        // Index of the pointer that changed; only meaningful for POINTER_DOWN and POINTER_UP.
        final int pointerIndex = event.getActionIndex();
        switch (event.getActionMasked()) {
            // First finger: forget earlier pointer mappings and the last moved icon, then select
            // the icon under the finger, show its text and record the drag offset.
            case MotionEvent.ACTION_DOWN: {
                ProconLogger.logDebug("CirclesDrawingView -> Action Down is called", this.getClass().getName());
                //clear all previously assigned pointers
                clearCirclePointer();
                lastMovedIcon = null;

                // Update Pointers
                touchId = event.getPointerId(0);

                int x, y;
                x = (int) event.getX(0);
                y = (int) event.getY(0);

                DamageIcon damageIcon = getTouchedCircle(x, y);

                if (damageIcon != null) {
                    this.selectedIconView.setText(generateSelectedIconText(damageIcon.getDamage()));

                    damageIcon.calculateDragDeltaX(x);
                    damageIcon.calculateDragDeltaY(y);

                    damagePointers.put(touchId, damageIcon);
                }
                isTouched = true;

                break;
            }
            // Further fingers can grab other icons, but selectedIconView keeps the first finger's
            // text.
            case MotionEvent.ACTION_POINTER_DOWN: {
                ProconLogger.logDebug("CirclesDrawingView -> Pointer down", this.getClass().getName());
                touchId = event.getPointerId(pointerIndex);
                lastMovedIcon = null;

                int x, y;
                x = (int) event.getX(pointerIndex);
                y = (int) event.getY(pointerIndex);

                DamageIcon damageIcon = getTouchedCircle(x, y);

                if (damageIcon != null) {
                    damagePointers.put(touchId, damageIcon);
                    damageIcon.calculateDragDeltaX(x);
                    damageIcon.calculateDragDeltaY(y);
                }
                isTouched = true;

                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Without edit right, or with movement blocked, isTouched stays false and the
                // result falls back to the image view's own handling.
                if (this.projectConfiguration == null
                        || !this.projectConfiguration.getProject().isHasRingDamageEditRight()
                        || this.blockDamageMovement) {
                    break;
                }

                final int pointerCount = event.getPointerCount();
                ProconLogger.logDebug("CirclesDrawingView -> Move", this.getClass().getName());
                // One MOVE event carries all active pointers, so each is checked; only pointers
                // mapped to an icon move that icon to the finger's position.
                for (int i = 0; i < pointerCount; i++) {
                    isTouched = true;
                    touchId = event.getPointerId(i);
                    int x, y;
                    x = (int) event.getX(i);
                    y = (int) event.getY(i);

                    DamageIcon currentDamageIcon = damagePointers.get(touchId);
                    if (currentDamageIcon != null) {
                        lastMovedIcon = currentDamageIcon;
                        currentDamageIcon.setMidX(x);
                        currentDamageIcon.setMidY(y);
                    }
                }

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                ProconLogger.logDebug("CirclesDrawingView -> Action up is called", this.getClass().getName());
                if (this.projectConfiguration == null
                        || !this.projectConfiguration.getProject().isHasRingDamageEditRight()
                        || this.blockDamageMovement) {
                    break;
                }

                ProconLogger.logDebug("CirclesDrawingView -> Updating ring damage with new coordinates", this.getClass().getName());
                isTouched = true;
                // Persists the last moved icon before the pointer mapping is cleared.
                this.updateRingDamage();

                //on last up, clear all pointers
                clearCirclePointer();

                //redraw the canvas
                invalidate();
                break;
            // Releasing one of several fingers only detaches its icon; saving waits for ACTION_UP.
            case MotionEvent.ACTION_POINTER_UP:
                ProconLogger.logDebug("CirclesDrawingView -> Action pointer up is called", this.getClass().getName());
                if (this.projectConfiguration == null
                        || !this.projectConfiguration.getProject().isHasRingDamageEditRight()
                        || this.blockDamageMovement) {
                    break;
                }

                isTouched = true;

                touchId = event.getPointerId(pointerIndex);
                damagePointers.remove(touchId);

                invalidate();
                break;
            // Cancel saves the last moved icon but keeps damagePointers; the next ACTION_DOWN
            // clears them.
            case MotionEvent.ACTION_CANCEL:
                Log.d(TAG, "Action Cancel is called");
                if (this.projectConfiguration == null
                        || !this.projectConfiguration.getProject().isHasRingDamageEditRight()
                        || this.blockDamageMovement) {
                    break;
                }
                isTouched = true;
                ProconLogger.logDebug("CirclesDrawingView -> Updating ring damage with new coordinates", this.getClass().getName());
                this.updateRingDamage();
                break;

        }
        // The event counts as handled if the image view handles it or a branch set isTouched;
        // returning true on ACTION_DOWN is what keeps later MOVE events arriving.
        return (super.onTouchEvent(event) || isTouched);
    }

    private void updateRingDamage() {

        if (this.lastMovedIcon != null) {
            // Get the damage object
            final RingDamageWithCode rdc = this.lastMovedIcon.getDamage();
            final RingDamage damage = rdc.getDamage();
            // Adjust position to scale of image
            damage.setSynchronized(false);
            // Screen to image coordinates: a midpoint of 300 with sizeScale 0.5 stores posX 600,
            // and the int cast drops any fraction.
            damage.setPosX((int) ((lastMovedIcon.getCurrentMidX() / lastMovedIcon.getSizeScale())));
            damage.setPosY((int) ((lastMovedIcon.getCurrentMidY() / lastMovedIcon.getSizeScale())));

            Log.d(TAG, damage.getPosX() + " " + lastMovedIcon.getCurrentMidX() + " " + lastMovedIcon.getSizeScale());
            Log.d(TAG, damage.getPosY() + " " + lastMovedIcon.getCurrentMidY() + " " + lastMovedIcon.getSizeScale());
            // Records a pending update of this damage in the current project; its id is filled in
            // after the insert on the worker thread.
            final SynchronizationItem item = new SynchronizationItem(this.projectConfiguration.getProject().getId(),
                    SynchronizationItem.SyncItemDataSource.RING_DAMAGE,
                    damage.getId(),
                    SynchronizationItem.SyncItemDataType.DATA,
                    SynchronizationItem.SyncItemOperationType.UPDATE,
                    null);
            // Database writes run off the UI thread, inserting the synchronization item before
            // updating the damage.
            final Thread updateSI = new Thread() {
                public void run() {
                    // Save Synchronization Information
                    Long synchronizationItemId = syncService.addSynchronizationItem(item);
                    item.setId(synchronizationItemId);
                    // Save Damage data
                    damageService.updateRingDamage(damage);
                }
            };
            updateSI.start();

            List<RingDamageWithCode> updateRDs = new ArrayList<>();
            updateRDs.add(rdc);

            // Call Synchronization Task
            if (rdc != null) {
                ProconLogger.logDebug("CirclesDrawingView -> Executing synchronization task for damage " + rdc.getDamage().getRing() + " " + rdc.getCode().getCode().getCode(), this.getClass().getName());
            }
            // The upload starts at once and may overlap with updateSI still writing; only the
            // cleanup in onFinish waits for that thread.
            taskRunner.executeAsync(new RingDamageDataUploadTask(this.getContext(), activity, this.projectConfiguration, updateRDs, null, null) {
                @Override
                public void onPrepare() {

                }

                @Override
                public void onDialogInputFailed() {
                    ProconLogger.logDebug("CirclesDrawingView -> Updating ring damage but dialog input failed", getClass().getName());
                }

                @Override
                public void onInternetConnectionMissing() {
                    Toast.makeText(CirclesDrawingView.this.getContext(), CirclesDrawingView.this.getResources().getString(R.string.error_missing_internet_connection_rd), Toast.LENGTH_LONG).show();
                    ProconLogger.logDebug("CirclesDrawingView -> Updating ring damage but no internet connection available", getClass().getName());
                }

                @Override
                public void onFinish() {
                    if (this.isSuccess()) {
                        // On success the pending synchronization item is deleted, after joining
                        // updateSI so the insert has finished and item carries its id.
                        CirclesDrawingView.this.taskRunner.executeAsync(new BaseTask() {
                            @Override
                            public Object call() throws Exception {
                                updateSI.join();
                                CirclesDrawingView.this.syncService.deleteSynchronizationItem(item);
                                return null;
                            }
                        });
                    }
                }
            });
            // Cleared so a later UP or CANCEL without any movement does not save the same icon
            // again.
            lastMovedIcon = null;
        } else {
            ProconLogger.logDebug("CirclesDrawingView -> last moved Icon is null", this.getClass().getName());
        }
    }

    /*
        MULTI-TOUCH METHODS
     */
    private void clearCirclePointer() {
        ProconLogger.logDebug("CirclesDrawingView -> clearCirclePointer", this.getClass().getName());
        damagePointers.clear();
    }

    private DamageIcon getTouchedCircle(final int x, final int y) {
        for (DamageIcon damageIcon : this.damageIcons) {
            // Returns the first icon whose hit area contains the point, or null if none does.
            if (damageIcon.isIconSelected(x, y)) {
                return damageIcon;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Set Rect to measured properties
        mMeasuredRect = new Rect(0, 0, measuredWidth, measuredHeight);
    }
}
