/*
 * Draws a crack damage as an open zigzag of five points, stroked in a color that shows whether the
 * damage is approved, repaired or neither. The constructor calls generate, which builds the paint,
 * then the points, then the Path, because the path needs the points. A move shifts the stored
 * points in place and rebuilds the path. Touch tests use the points' bounding box.
 */
package de.zalteto.procon.mobile.ui.components.canvas.damageIcon;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;

import java.util.ArrayList;
import java.util.List;

public class CrackDamageIcon extends DamageIcon {

    private int height;
    /**
     * Vertices of the zigzag in view pixels, listed from top to bottom; every move shifts them in
     * place.
     */
    private List<int[]> points;

    public CrackDamageIcon(RingDamageWithCode damage, double scale, int viewHeight, int size) {
        super(damage, scale, viewHeight);

        this.height = size;

        generate();
    }


    @Override
    public void updateIconPosition() {
        if (midX != null && midY != null) {
            // The shift keeps the finger's offset from the mid point: with currentMidX 100, a
            // touch at 110 gives dragDeltaX -10, so a later midX of 150 moves every point by 40
            // and sets currentMidX to 140.
            int deltaOldNewX = midX - currentMidX + dragDeltaX;
            int deltaOldNewY = midY - currentMidY + dragDeltaY;

            for (int[] point : points) {
                point[0] += deltaOldNewX;
                point[1] += deltaOldNewY;
            }

            // A new Path object is built here, so callers must call getPath again after a move.
            generatePath();
            currentMidX = midX + dragDeltaX;
            currentMidY = midY + dragDeltaY;

            // reset updating position
            midX = null;
            midY = null;
        }
    }

    @Override
    public boolean isIconSelected(int xPosTouch, int yPosTouch) {
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;

        // With no points the box stays inverted, so every touch returns false.
        for (int[] point : points) {
            if (point[0] > maxX) {
                maxX = point[0];
            }

            if (point[0] < minX) {
                minX = point[0];
            }

            if (point[1] > maxY) {
                maxY = point[1];
            }

            if (point[1] < minY) {
                minY = point[1];
            }
        }

        return !(xPosTouch < minX || xPosTouch > maxX || yPosTouch < minY || yPosTouch > maxY);
    }

    @Override
    public void generate() {
        generatePaint();
        generatePoints();
        generatePath();
    }

    private void generatePaint() {
        borderPaint = new Paint();
        if (damage.getDamage().isApproved()) {
            borderPaint.setColor(Color.parseColor(SELECTED_CODE_BORDER_COLOR_APPROVED));
        } else {
            if (damage.getDamage().isRepaired()) {
                borderPaint.setColor(Color.parseColor(SELECTED_CODE_BORDER_COLOR_REPAIRED));
            } else {
                borderPaint.setColor(Color.parseColor(SELECTED_CODE_BORDER_COLOR_DAMAGE));
            }
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one eighth of the height but at least 5, e.g. 24 gives 5 and 80 gives 10;
        // it uses the height passed in, because generatePoints raises that height only afterwards.
        borderPaint.setStrokeWidth(height / 8.0 < 5 ? 5 : (float) (height / 8.0));
    }

    private List<int[]> generatePoints() {
        points = new ArrayList<>();
        double size;
        if (damage.getDamage().getItemSize() != null) {
            size = damage.getDamage().getItemSize() * this.sizeScale;
        } else {
            size = 20.0 * this.sizeScale;
        }

        // Both the horizontal spread and the height are raised to at least half the view height.
        if (size < viewHeight / 2.0) {
            size = viewHeight / 2.0;
        }

        if (height < viewHeight / 2.0) {
            height = (int) (viewHeight / 2.0);
        }

        // Stored positions are scaled by sizeScale; a missing position falls back to size on that
        // axis.
        currentMidX = damage.getDamage().getPosX() == null ? (int) size : (int) (damage.getDamage().getPosX().intValue() * this.sizeScale);
        currentMidY = damage.getDamage().getPosY() == null ? (int) size : (int) (damage.getDamage().getPosY().intValue() * this.sizeScale);

        // currentMid is the top-left corner: the x offsets are 0.75, 1, 0, 0.5 and 0.25 of size,
        // while y steps down by quarters of height.
        points.add(new int[]{(int) (currentMidX + 0.75 * size), currentMidY});
        points.add(new int[]{(int) (currentMidX + 1 * size), (int) (currentMidY + 0.25 * height)});
        points.add(new int[]{currentMidX, (int) (currentMidY + 0.5 * height)});
        points.add(new int[]{(int) (currentMidX + 0.5 * size), (int) (currentMidY + 0.75 * height)});
        points.add(new int[]{(int) (currentMidX + 0.25 * size), currentMidY + height});

        return points;
    }

    private void generatePath() {
        if (points.size() < 2) {
            return;
        }

        path = new Path();
        path.moveTo(points.get(0)[0], points.get(0)[1]);
        // Starting at index 0 repeats the first point as a zero-length segment; the path is never
        // closed.
        for (int i = 0; i < points.size(); i++) {
            path.lineTo(points.get(i)[0], points.get(i)[1]);
        }
    }
}
