package app.state;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.ui.CellGrid;
import app.ui3.SplitPaneView;
import icons.IconLinkResolver;

/** Factory to create a {@link app.ui3.SplitPaneView} to bind a {@link app.ui.CellGrid} to. */
public final class AnalyzerFactory extends TypedComponent {
    /**
     * The same grid instance is shared by every split view created here.
     */
    public final CellGrid analyzer;

    public AnalyzerFactory(CellGrid analyzer) {
        super(29);
        this.analyzer = analyzer;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver IconLinkResolver) {
        // Each call builds a new view bound to the resolver given here and the stored grid.
        return new SplitPaneView(IconLinkResolver, this.analyzer);
    }

    /** The split view's own key: a resolver asked for it builds the view on this grid. */
    @Override
    public app.editor.AbstractFontRenderer getType() {
        return SplitPaneView.SHARED_CACHE;
    }
}
