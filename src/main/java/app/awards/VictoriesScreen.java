/*
 * Rebuilds the victories popup on every draw. drawTo fetches the VictoryList through the inherited
 * delegate and gives it the service hub's record book. It also disables the list's action button,
 * resets its items and updates it. It then wraps the list in a TranslatorView inside a touch
 * scroller and centers a titled popup holding it. Each call creates a new translator view, handler
 * and popup.
 */
package app.awards;

import app.counter.ResettableCounter;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.menu2.PopupWidget;
import app.records.RecordBook;
import app.services.ServiceHub;
import app.state.GameRegistry;
import app.stats.view.TranslatorView;
import app.theme.Theme;
import app.ui.state.ButtonState;
import app.ui11.ActionHandler;
import app.ui11.ComponentFactory;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class VictoriesScreen extends ViewBase {
    public static final ComponentFactory key;

    /**
     * drawTo casts the inherited delegate to IconLinkResolver, so whatever is passed here must
     * lead to one.
     */
    public VictoriesScreen(Object iconInfo) {
        super(iconInfo);
    }

    @Override
    public final void drawTo(Widget widget, int width, int height) {
        ComponentProvider context = GameRegistry.context;
        VictoryList victoryList = (VictoryList) ((IconLinkResolver) delegate).getIcon(VictoryList.key);
        RecordBook records = ((ServiceHub) context.services).records;
        // The translator view wraps the list for display and also serves as the target of the
        // selection handler.
        TranslatorView buttonHandler = new TranslatorView(victoryList);
        victoryList.onSelect = new ActionHandler(buttonHandler, 28);
        // The records and the reset must be in place before update() runs, so the list is rebuilt
        // from the current record book and starts with no leftover items.
        victoryList.records = records;
        // The action button starts disabled on each draw.
        victoryList.actionButton.setState(ButtonState.DISABLED);
        victoryList.items.reset();
        victoryList.update();
        PopupWidget popup = new PopupWidget(((Theme) Diagnostics.currentGame).popupStyle(), null, null, null);
        popup.label = GameBase.translate("Victories[i18n]: Victories");
        Theme theme = (Theme) Diagnostics.currentGame;
        // The page spans the screen but for 20 on each side, at most 640 tall.
        popup.setContentView(GameBase.page(20, 640, 0,
                new TouchScroller((ResettableCounter) Strings.scrollStyle(theme, theme), (Element) buttonHandler)));
        widget.placeCentered(popup);
    }

    static {
        key = new ComponentFactory(18);
    }
}
