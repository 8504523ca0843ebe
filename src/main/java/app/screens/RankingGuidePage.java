/*
 * A popup titled Ranking Guide, built once in the constructor around a 480 by 600 framed building
 * box whose actions go to an ActionHandler on this page with code 5. drawTo ignores the
 * coordinates and centres the popup in the given widget.
 */
package app.screens;

import app.avatar2.ActionHandler;
import app.avatar2.ComponentFactory;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.layout.ButtonPanelView;
import app.menu2.PopupWidget;
import app.skin.AbstractStyleParser;
import app.ui.MainPanel;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class RankingGuidePage extends ViewBase {

  public static final ComponentFactory KEY = new ComponentFactory(1);
  public ComponentProvider loader;
  public final PopupWidget list;

  public RankingGuidePage(IconLinkResolver icons) {
    super(icons);
    ButtonPanelView frame = ((AbstractStyleParser)Diagnostics.currentGame).createPanelView();
    this.list = new PopupWidget(frame, null, null, null);
    this.list.label = GameBase.translate("RankingGuide[i18n]: Ranking Guide");
    this.list.setContentView(GameBase.framed(480, 600, 10, MainPanel.createBuildingBox(new ActionHandler(this, 5), true)));
  }

  @Override
  public final void drawTo(Widget widget, int x, int y) {
    widget.placeCentered(this.list);
  }
}
