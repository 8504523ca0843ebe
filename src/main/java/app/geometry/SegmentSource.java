/*
 * Bounds plus indexed segment access, both supplied by subclasses.
 */
package app.geometry;

import app.calendar.TaskHolder;
import app.pixel.Rect2;

public abstract class SegmentSource extends Rect2 {

    public abstract TaskHolder segmentAt(int index);

    public abstract int segmentCount();
}
