/*
 * Builds a label panel from the resolver passed to create and the panel builder fixed at
 * construction, with one new panel per call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.ui2.PanelBuilder;
import app.ui3.LabelPanel;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/** Creates a {@link app.ui3.LabelPanel} to bind a source to. */
public final class SourceLabelFactory extends PanelType {
    public final PanelBuilder source;

    public SourceLabelFactory(PanelBuilder source) {
        // Passes 0 to the superclass constructor.
        super(0);
        this.source = source;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver IconLinkResolver) {
        return new LabelPanel(IconLinkResolver, this.source);
    }
}
