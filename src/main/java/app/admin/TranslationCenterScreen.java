/*
 * Shows a popup titled Translation Center with an OptionsScreen inside a touch-scrolled page. The
 * constructor gets the OptionsScreen from the resolver using OptionsScreen.FRAME_SIZE and wraps it
 * in a TranslatorView. It then places that view in a TouchScroller driven by a counter from the
 * current skin, and drawTo lets the target centre the popup.
 */
package app.admin;

import app.crash.Diagnostics;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.counter.ResettableCounter;
import app.menu2.PopupWidget;
import app.skin.AbstractStyleParser;
import app.stats.view.TranslatorView;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class TranslationCenterScreen extends ViewBase {

    /**
     * Kind 0 maps in PageProvider.createLayout to ViewFactory2(26).
     */
    public static final PageProvider PROVIDER_KIND = new PageProvider(0);
    public final TranslatorView listHolder;
    public final PopupWidget panel;

    public TranslationCenterScreen(IconLinkResolver resolver) {
        super(resolver);
        this.listHolder = new TranslatorView((OptionsScreen) resolver.getIcon(OptionsScreen.FRAME_SIZE));
        PopupWidget base = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).createPopupStyle(), null, null, null);
        base.label = GameBase.translate("TranslationCenter[i18n]: Translation Center");
        AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
        // The counter comes from the current skin and is handed only to the scroller below.
        ResettableCounter counter = Strings.createCounter(skin, skin);
        // The page spans the screen but for 10 on each side; the scroller shows that much of it.
        base.setContentView(GameBase.page(10, Integer.MAX_VALUE, 0, new TouchScroller(counter, this.listHolder)));

        this.panel = base;
    }

    /**
     * The coordinates go unused, because the target places the popup at its own centre.
     */
    @Override
    public final void drawTo(Widget target, int x, int y) {
        target.placeCentered(this.panel);
    }
}
