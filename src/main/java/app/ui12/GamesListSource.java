package app.ui12;

/**
 * The list of the games list window: a ListPanel that its controller clears and fills with the
 * games it loads. The resolver builds it under TYPE.
 */
public final class GamesListSource extends ListPanel {

    public static final ViewType TYPE = new ViewType(39);

    public GamesListSource(Object resolver) {
        super(resolver);
    }
}
