package app.ui12;

import ai.TerrainSettings;
import icons.ViewBase;
import widget.Element;

/**
 * Information part of a round row: holds the schedule entry the round belongs to, null when the
 * round has no room to open, and shows it through the element it was given.
 */
public final class TargetHolder extends ViewBase {

    public TerrainSettings entry;
    public final Element content;

    public TargetHolder(Object resolver, Element content) {
        super(resolver);
        this.content = content;
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }
}
