/*
 * A dropdown that holds a rating panel: a MainPanel over the RatingPage from the resolver, padded
 * by 1 and held at 500 by 380, inside a wrapper with zero insets and zero size. The panel's rating
 * history is set with three nulls once, at construction.
 */
package app.screens;

import app.avatar2.ComponentFactory;
import app.render.SimpleBoxFactory;
import app.render.SimpleBoxRenderer;
import app.crash.Diagnostics;
import app.effects.EmptyNode;
import app.geometry.Insets;
import app.geometry2.Size;
import app.gui.column.ComponentWrapper;
import app.menu2.DropdownMenu;
import app.skin.AbstractStyleParser;
import app.ui.MainPanel;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class RankingListPanel extends ViewBase {

  public static final ComponentFactory KEY = new ComponentFactory(16);
  public final MainPanel presenter;
  public final DropdownMenu view;

  public RankingListPanel(IconLinkResolver icons) {
    super(icons);
    this.presenter = new MainPanel((RatingPage) icons.getIcon(RatingPage.KEY), 10);
    this.presenter.updateRatingHistory(null, null, null);
    ComponentWrapper contentLayout = new ComponentWrapper(new SimpleBoxRenderer(new SimpleBoxFactory(Insets.of(0, 0, 0, 0), Size.of(0, 0), EmptyNode.INSTANCE)), 0);
    contentLayout.setSingleChild(GameBase.sized(GameBase.padded(1, this.presenter), 500, 380));
    this.view = new DropdownMenu(((AbstractStyleParser)Diagnostics.currentGame).createDropdownStyle(), contentLayout);
  }

  @Override
  public final void drawTo(Widget widget, int x, int y) {
    // Ignores the widget argument and the coordinates; the dropdown is always centred on the
    // global screen.
    GameBase.screen.placeCentered(this.view);
  }
}
