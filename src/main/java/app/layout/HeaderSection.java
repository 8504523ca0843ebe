/*
 * Section layout whose attach records the DropdownMenu it is attached to; HEADER_TYPE is the key
 * that SummarySection.getType returns.
 */
package app.layout;

import app.menu2.DropdownMenu;
import app.nodes.Node;
import app.ui12.MultiCallback;
import widget.Widget;

public final class HeaderSection extends AbstractOptionLayout implements Node {

    public static final MultiCallback HEADER_TYPE = new MultiCallback(26);
    public DropdownMenu owner;

    public HeaderSection(OptionLayoutSpec spec) {
        super(spec);
    }

    @Override
    public final void attach(Widget widget) {
        DropdownMenu dropdown = (DropdownMenu) widget;

        this.owner = dropdown;
    }
}
