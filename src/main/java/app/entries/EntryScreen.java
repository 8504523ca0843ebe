package app.entries;

import app.ui11.PryData;
import app.crash.Diagnostics;
import app.dialogs.DialogPanel;
import app.gui.column.Strings;
import app.skin.AbstractStyleParser;
import app.daemon.ComponentProvider;
import app.ui11.PageAction;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

/**
 * Popup that shows the details of one entry. Button 0 acts on the entry and starts disabled until
 * the opener allows it; button 1 closes the popup. Both presses go to the listener.
 */
public final class EntryScreen extends ViewBase {

    public static final PryData SPEC = new PryData(30);
    public final DetailView details;
    public final DialogPanel buttons;
    public PageAction listener;
    public ComponentProvider source;

    public EntryScreen(IconLinkResolver resolver) {
        super(resolver);
        this.details = new DetailView();
        this.buttons = new DialogPanel(Strings.createDialogStyle((AbstractStyleParser) Diagnostics.currentGame,
                (AbstractStyleParser) Diagnostics.currentGame));
        this.buttons.title = GameBase.translate("Entry[i18n]: Entry");
        this.buttons.setContentView(GameBase.sized(this.details, 440, 230));
        // Button order matters: index 0 acts on the entry, index 1 closes.
        this.buttons.setItemTitles(new CharSequence[]{
                GameBase.translate("Select[i18n]: Select"), GameBase.translate("Close[i18n]: Close")});
    }

    @Override
    public final void drawTo(Widget target, int centerX, int centerY) {
        // The listener is set by the opener after construction, so it is handed on when shown.
        this.buttons.buttonListener = this.listener;
        target.placeCentered(this.buttons);
    }
}
