/*
 * Builds an announcements popup once, in the constructor. A ColumnLayout, styled from the current
 * game skin and kept in feed, goes inside a PopupWidget titled with the translated "Announcements"
 * string. drawTo only centres that popup in its parent, so all layout work happens at
 * construction.
 */
package app.ui2;

import app.crash.Diagnostics;
import app.gui.column.ColumnLayout;
import app.gui.column.Strings;
import app.layout.ButtonPanelView;
import app.menu2.PopupWidget;
import app.render.SpacerRenderer;
import spacing.SpacingPolicy;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class AnnouncementsScreen extends ViewBase {
  public static final ComponentFactory2 ROW_HEIGHT = new ComponentFactory2(13);
  public final ColumnLayout feed;
  public final PopupWidget view;

  public AnnouncementsScreen(IconLinkResolver owner) {
    super(owner);
    Object alignTop = ColumnLayout.ALIGN_TOP;
    // getClass throws NullPointerException when owner is null, before any widget is built.
    owner.getClass();
    AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
    SpacerRenderer bgFactory = Strings.spacerRenderer(skin, skin);
    SpacingPolicy limits = new SpacingPolicy(600, 5);
    ColumnLayout col = new ColumnLayout(bgFactory, 16, limits);
    feed = col;
    // The column gets updatePercent once, right after it is built and before the popup wraps it.
    col.updatePercent();
    ButtonPanelView panelView = ((AbstractStyleParser) Diagnostics.currentGame).createPanelView();
    view = new PopupWidget(panelView, null, null, null);
    view.label = GameBase.translate("Announcements[i18n]: Announcements");
    // The popup content is the column wrapped by sizeLimited with 50, 600 and 0.
    view.setContentView(GameBase.sizeLimited(50, 600, 0, feed));
  }

  @Override
  public final void drawTo(Widget parent, int x, int y) {
    // x and y are ignored; placement comes only from the parent's centring.
    parent.placeCentered(view);
  }
}
