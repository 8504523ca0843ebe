/*
 * Builds a vertical list box inside a titled dialog panel styled from the current game, and places
 * that panel on the target each time the screen is drawn.
 */
package app.entries;

import app.crash.Diagnostics;
import app.dialogs.DialogPanel;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

/**
 * Popup listing entries one below the other; whoever fills it adds a view per entry to list.
 */
public final class EntryListScreen extends ViewBase {

    public final LinearLayout list;
    public final DialogPanel panel;

    public EntryListScreen(IconLinkResolver resolver) {
        super(resolver);
        this.list = GameBase.verticalBox(8);
        // The current game serves as both style sources; the casts throw ClassCastException if it
        // is not an AbstractStyleParser.
        this.panel = new DialogPanel(Strings.createDialogStyle((AbstractStyleParser) Diagnostics.currentGame,
                (AbstractStyleParser) Diagnostics.currentGame));
        this.panel.title = GameBase.translate("Entries[i18n]: Entries");
        // The list is fixed at 440 by 320 inside the panel.
        this.panel.setContentView(GameBase.sized(this.list, 440, 320));
    }

    @Override
    public final void drawTo(Widget target, int centerX, int centerY) {
        // centerX and centerY are not used here.
        target.placeCentered(this.panel);
    }
}
