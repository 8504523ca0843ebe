/*
 * Option layout spec that passes its six arguments to OptionLayoutSpec unchanged and reports
 * HeaderSection.HEADER_TYPE as its type key.
 */
package app.layout;

import app.pixel.Canvas;
import app.ui12.MultiCallback;
import app.geometry.Insets;
import app.geometry2.Size;
import timeline.Timeline;

public final class SummarySection extends OptionLayoutSpec {

    public SummarySection(Timeline timeline, Timeline timeline2, Canvas canvas, Insets insets, Size bg2, Size menuRoot) {
        super(timeline, timeline2, canvas, insets, bg2, menuRoot);
    }

    @Override
    public final MultiCallback getType() {
        return HeaderSection.HEADER_TYPE;
    }
}
