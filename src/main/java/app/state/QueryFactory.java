package app.state;

import app.behavior.ForwardingHandle;
import app.ui2.PanelBuilder;
import app.ui3.EditorScreen;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/** Factory to create a {@link app.ui3.EditorScreen} to bind a query to. */
public final class QueryFactory extends PanelType {
    /**
     * The same builder instance is passed to every editor created here.
     */
    public final PanelBuilder query;

    public QueryFactory(PanelBuilder query) {
        super(8);
        this.query = query;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver IconLinkResolver) {
        // Each call builds a new editor from the resolver given here and the stored builder.
        return new EditorScreen(IconLinkResolver, this.query);
    }
}
