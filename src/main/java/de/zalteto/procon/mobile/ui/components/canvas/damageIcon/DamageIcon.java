/*
 * Base for damage markers drawn on a canvas. It holds the damage record, the scale, the view
 * height, the paints and Path that subclasses build, and the drag state. A drag takes three steps:
 * calculateDragDeltaX/Y with the touch point, then setMidX and setMidY, then updateIconPosition,
 * which applies the pending mid point and clears it. getInstance picks the subclass from the
 * damage type's edge count.
 */
package de.zalteto.procon.mobile.ui.components.canvas.damageIcon;

import android.graphics.Paint;
import android.graphics.Path;

import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;

public abstract class DamageIcon {

    /**
     * Named colors that Color.parseColor reads for the border: red for open damage, yellow once
     * repaired, green once approved.
     */
    protected static final String SELECTED_CODE_BORDER_COLOR_DAMAGE = "red";
    protected static final String SELECTED_CODE_BORDER_COLOR_REPAIRED = "yellow";
    protected static final String SELECTED_CODE_BORDER_COLOR_APPROVED = "green";

    protected RingDamageWithCode damage;
    protected double sizeScale;

    protected int viewHeight;

    /**
     * Only RegularDamageIcon sets this, so it stays null for crack icons.
     */
    protected Paint fillPaint;
    protected Paint borderPaint;
    protected Path path;

    protected int currentMidX;
    protected int currentMidY;

    /**
     * Pending new mid point; null means no move is waiting, and both must be set before a move
     * applies.
     */
    protected Integer midX;
    protected Integer midY;

    /**
     * Offset from the touch point to the current mid point, kept so the icon keeps its position
     * relative to the finger instead of jumping to it.
     */
    protected int dragDeltaX;
    protected int dragDeltaY;

    public DamageIcon(RingDamageWithCode damage, double scale, int viewHeight) {
        this.damage = damage;
        this.viewHeight = viewHeight;

        this.sizeScale = scale;
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public Paint getBorderPaint() {
        return borderPaint;
    }

    public Path getPath() {
        return path;
    }

    public void setMidX(Integer midX) {
        this.midX = midX;
    }

    public void setMidY(Integer midY) {
        this.midY = midY;
    }

    public void calculateDragDeltaX(int positionTouched) {
        dragDeltaX = currentMidX - positionTouched;
    }

    public void calculateDragDeltaY(int positionTouched) {
        dragDeltaY = currentMidY - positionTouched;
    }

    public double getSizeScale() {
        return sizeScale;
    }

    public RingDamageWithCode getDamage() {
        return this.damage;
    }

    public int getCurrentMidX() {
        return currentMidX;
    }

    public int getCurrentMidY() {
        return currentMidY;
    }

    public abstract void generate();

    public abstract void updateIconPosition();

    // true if the touch position lies within the bounding box of the icon's points
    public abstract boolean isIconSelected(int xPosTouch, int yPosTouch);


    // factory choosing the icon type by the damage type's number of edges
    public static DamageIcon getInstance(RingDamageWithCode damage, double scale, int viewHeight) {
        if (damage.getCode().getDamageType().getNumEdges() <= 0) {
            // crack icon
            int crackHeight;
            if (damage.getDamage().getItemSize() != null) {
                // Example: item size 40 at scale 1.5 gives a height of 60; without a size, 20 is
                // used.
                crackHeight = (int) ((double) damage.getDamage().getItemSize() * scale);
            } else {
                crackHeight = (int) (20.0 * scale);
            }

            // negative edge count gives the crack height as percentage of the view height
            if (damage.getCode().getDamageType().getNumEdges() < 0) {
                // Example: an edge count of -30 with view height 400 gives a crack height of 120,
                // which replaces the size-based value.
                crackHeight = (int) ((double) viewHeight * 1.0 * (double) Math.abs(damage.getCode().getDamageType().getNumEdges()) / (double) 100);
            }

            return new CrackDamageIcon(damage, scale, viewHeight, crackHeight);
        } else {
            // regular shape with fixed number of edges > 0
            return new RegularDamageIcon(damage, scale, viewHeight);
        }

    }
}
