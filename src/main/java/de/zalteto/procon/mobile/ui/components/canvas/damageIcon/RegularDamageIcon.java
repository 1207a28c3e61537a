/*
 * Draws a damage as a filled regular polygon with as many vertices as the damage type's edge
 * count. The fill color comes from the damage type, and the border color from the damage's
 * approved or repaired state. The constructor runs generate, which builds the paints, then the
 * vertices, then the closed Path. A move shifts the vertices in place and rebuilds the path, and
 * touch tests use the vertices' bounding box.
 */
package de.zalteto.procon.mobile.ui.components.canvas.damageIcon;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import de.zalteto.procon.mobile.room.entity.RingDamageWithCode;

import java.util.ArrayList;
import java.util.List;

public class RegularDamageIcon extends DamageIcon {

    private List<int[]> points;

    public RegularDamageIcon(RingDamageWithCode damage, double scale, int viewHeight) {
        super(damage, scale, viewHeight);

        generate();
    }

    @Override
    public void updateIconPosition() {
        if (midX != null && midY != null) {
            // The shift is the new mid plus the drag offset minus the current mid, the same rule
            // CrackDamageIcon uses.
            int deltaOldNewX = midX - currentMidX + dragDeltaX;
            int deltaOldNewY = midY - currentMidY + dragDeltaY;

            for (int[] point : points) {
                point[0] += deltaOldNewX;
                point[1] += deltaOldNewY;
            }

            // generatePath makes a new Path, so callers must call getPath again after a move.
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
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor(damage.getCode().getDamageType().getFillColor()));
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        // Approved takes precedence over repaired; only a damage that is neither gets the red
        // border.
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
        borderPaint.setStrokeWidth(5);
    }

    private List<int[]> generatePoints() {
        points = new ArrayList<>();
        double radius;
        if (damage.getDamage().getItemSize() != null) {
            radius = (((double) damage.getDamage().getItemSize()) / 2.0) * sizeScale;
        } else {
            radius = (20.0 / 2.0) * sizeScale;
        }

        // The radius is half the scaled item size, or 10 times the scale without a size, but at
        // least a quarter of the view height, so the polygon spans at least half the view height.
        if (radius < (double) viewHeight / 4.0) {
            radius = (double) viewHeight / 4.0;
        }

        // The cast applies before the doubling, so a radius of 37.5 gives 74.
        currentMidX = damage.getDamage().getPosX() == null ? (int) radius * 2 : (int) (damage.getDamage().getPosX().intValue() * sizeScale);
        currentMidY = damage.getDamage().getPosY() == null ? (int) radius * 2 : (int) (damage.getDamage().getPosY().intValue() * sizeScale);

        double angle = (Math.PI * 2.0) / (damage.getCode().getDamageType().getNumEdges() * 1.0);

        // An edge count of 0 or less yields no vertices and leaves path unset; getInstance sends
        // those types to CrackDamageIcon.
        for (int i = 0; i < damage.getCode().getDamageType().getNumEdges(); i++) {
            int[] point = new int[2];
            // The circle's centre is currentMid plus radius, which makes currentMid the top-left
            // of the bounding square; with radius 50 and mid (0,0), vertex 0 lies at (100,50) and,
            // for four edges, vertex 1 at (50,100).
            point[0] = (int) ((currentMidX + radius) + (Math.cos(angle * i) * radius));
            point[1] = (int) ((currentMidY + radius) + (Math.sin(angle * i) * radius));

            points.add(point);
        }

        return points;
    }

    private void generatePath() {
        if (points.size() < 2) {
            return;
        }

        path = new Path();
        path.moveTo(points.get(0)[0], points.get(0)[1]);
        for (int i = 0; i < points.size(); i++) {
            path.lineTo(points.get(i)[0], points.get(i)[1]);
        }
        // Returning to the first vertex closes the outline; the loop from 0 also adds a
        // zero-length first segment.
        path.lineTo(points.get(0)[0], points.get(0)[1]);
    }
}
