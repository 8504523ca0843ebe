package app.ui12;

import app.gui.column.SectionList;
import app.menu2.TitledWindow;
import app.ui11.ComponentFactory;
import icons.ViewBase;
import widget.Widget;

/**
 * Game information dialog: a titled window whose section list is filled with the header,
 * details, lobby, stats and competition sections of one game.
 */
public final class GameInfoDialog extends ViewBase {

    public static final ComponentFactory KEY = new ComponentFactory(0);

    public TitledWindow window;
    public SectionList sections;
    /** The presenter context the sections are looked up in. */
    public Object context;

    public GameInfoDialog(Object resolver) {
        super(resolver);
        this.context = resolver;
    }

    @Override
    public final void drawTo(Widget canvas, int w, int h) {
        canvas.placeCentered(this.window);
    }
}
