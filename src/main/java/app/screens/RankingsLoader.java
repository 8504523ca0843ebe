/*
 * Shows the rankings popup. Each drawTo fetches the shared ranking page and wires it to the
 * current app's scheduler, its level controller and a fresh MainPanel. It then refills the level
 * list and resets the selection before placing a scrolling popup centred in the widget.
 * GameRegistry.context must be set, with a NetworkManager and a UsageTracker behind it, or the
 * casts fail.
 */
package app.screens;

import app.avatar2.ActionHandler;
import app.avatar2.ComponentFactory;
import app.render.OrientedScrollView;
import app.client.UsageTracker;
import app.counter.ResettableCounter;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.codec7.ModeLabelProvider;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.layout.ButtonPanelView;
import app.menu2.PopupWidget;
import app.network.NetworkManager;
import app.pair.RatingSource;
import app.ranking.RankService;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import text.markup.MarkupFormatter;
import app.ui.MainPanel;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.ListMenu;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class RankingsLoader extends ViewBase {

  public static final ComponentFactory KEY = new ComponentFactory(14);

  @Override
  public final void drawTo(Widget widget, int x, int y) {
    ComponentProvider provider = GameRegistry.context;
    RankingBasePage page = (RankingBasePage) ((IconLinkResolver) this.delegate).getIcon(RankingBasePage.pageKey);
    RankService scheduler = ((NetworkManager) provider.contextProvider).scheduler;
    ModeLabelProvider controller = ((UsageTracker) provider.executorProvider).listener;
    MainPanel presenter = new MainPanel(page, 9);
    ActionHandler respond = new ActionHandler(presenter, 18);
    respond.client = provider.clientProvider;
    // The page from pageKey must be a MainScreen; its fields are overwritten on every call.
    MainScreen layout = (MainScreen) page;
    layout.board = respond;
    layout.handler = scheduler;
    layout.controller = controller;
    ListMenu list = layout.secondTab;
    // Clearing first means repeated opens do not pile up duplicate entries.
    list.clearAll();
    // levelCount() is read each pass, so the loop follows any change in the source.
    for(int i = 0; i < ((RatingSource)controller.delegate).levelCount(); ++i) {
      RatingSource source = (RatingSource)controller.delegate;
      // Each level's label is translated first and then has its markup tokens replaced.
      list.addItem(MarkupFormatter.replaceTokens(GameBase.translate(source.labelOf(source.levelAt(i)))), null, null);
    }

    // The action button starts disabled, and both tabs return to their first entry before the view
    // resets.
    layout.actionButton.setState(ButtonState.DISABLED);
    layout.firstTab.select(0);
    list.select(0);
    layout.resetView();
    ButtonPanelView frame = ((AbstractStyleParser)Diagnostics.currentGame).createPanelView();
    PopupWidget dialog = new PopupWidget(frame, null, null, null);
    dialog.label = GameBase.translate("Rankings[i18n]: Rankings");
    AbstractStyleParser style = (AbstractStyleParser)Diagnostics.currentGame;
    OrientedScrollView scroll = Strings.createOrientedScroll(style, style);
    // The presenter scrolls inside the popup at 640, with touch scrolling built from the current
    // style.
    dialog.setContentView(GameBase.scrolled(20, 640, 0, new TouchScroller((ResettableCounter)scroll, (Element)presenter)));
    widget.placeCentered(dialog);
  }

  public RankingsLoader(Object icons) {
    super(icons);
  }
}
