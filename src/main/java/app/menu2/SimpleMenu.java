package app.menu2;

import app.menu2.ModelSource;
import app.layout.TitleView;
import app.nodes.ActionNode;
import app.nodes.Node;
import widget.Element;

/**
 * A group whose model is a {@link TitleView}.
 */
public class SimpleMenu extends BaseGroup {
    /**
     * Every model accessor casts the same source to TitleView, so the node passed to the
     * constructor must be a TitleView, or these calls throw.
     */
    @Override
    public final ActionNode getSource() {
        return (TitleView) super.getSource();
    }

    @Override
    public final Node getRenderContext() {
        return (TitleView) super.getSource();
    }

    @Override
    public final Element getDefaultChild() {
        return layout.child;
    }

    /**
     * Returns the TitleView associated with this group.
     *
     * @return The TitleView model.
     */
    @Override
    public final ModelSource createOwner() {
        return (TitleView) super.getSource();
    }

    /**
     * Constructs a new SimpleMenu with the given node as its model.
     *
     * @param menuState The node that controls the state of this group.
     */
    public SimpleMenu(ActionNode menuState) {
        super(menuState);
    }
}
