/*
 * Maps a touch point to one whose pixel color on the color picker is non-zero. A point that is
 * already non-zero is returned unchanged. Otherwise a binary search runs along the line from the
 * touch toward the view's center.
 */
package com.obdevan.keyboard.activity.view.colorpickerview;

import android.graphics.Point;

class PointMapper {

    public static Point midpoint(Point first, Point second) {
        // Integer division truncates, e.g. (1,1) and (4,4) give (2,2).
        return new Point((first.x + second.x) / 2, (first.y + second.y) / 2);
    }

    public static Point findOpaquePoint(ColorPickerView colorPickerView, Point origin) {
        if (colorPickerView.getPixelColor(origin.x, origin.y) != 0) {
            return origin;
        }
        return searchOpaqueBoundary(colorPickerView, origin, new Point(colorPickerView.getMeasuredWidth() / 2, colorPickerView.getMeasuredHeight() / 2));
    }

    // Binary search between the two points until they are within 3 pixels of each other
    public static Point searchOpaqueBoundary(ColorPickerView colorPickerView, Point existingPoint, Point touchedPoint) {
        // The first point stays on the zero-color side and the second on the non-zero side. The
        // returned point therefore lies on the non-zero side, as long as the center was non-zero.
        if (distance(existingPoint, touchedPoint) <= 3) {
            return touchedPoint;
        }
        Point in = midpoint(existingPoint, touchedPoint);
        if (colorPickerView.getPixelColor(in.x, in.y) == 0) {
            return searchOpaqueBoundary(colorPickerView, in, touchedPoint);
        }
        return searchOpaqueBoundary(colorPickerView, existingPoint, in);
    }

    public static int distance(Point start, Point end) {
        // The result is truncated, e.g. (0,0) to (3,3) is about 4.24 and gives 4, so the search
        // continues, while (0,0) to (2,2) gives 2 and stops it.
        return (int) Math.sqrt((double) ((Math.abs(end.x - start.x) * Math.abs(end.x - start.x)) + (Math.abs(end.y - start.y) * Math.abs(end.y - start.y))));
    }
}
