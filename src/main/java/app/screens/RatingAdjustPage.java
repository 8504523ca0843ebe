/*
 * The Adjust Rating popup, with an intro line, a spacer and an empty vertical box kept in list for
 * the rating choices. The content is sized 450 by 420, and the popup is built once. drawTo centres
 * it in the given widget and ignores the coordinates.
 */
package app.screens;

import app.avatar2.ActionHandler;
import app.avatar2.ComponentFactory;
import app.crash.Diagnostics;
import app.layout.ButtonPanelView;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class RatingAdjustPage extends ViewBase {

  public static final ComponentFactory KEY = new ComponentFactory(4);
  /**
   * Starts null; nothing in this class assigns it.
   */
  public ActionHandler callback;
  public final LinearLayout list;
  public final PopupWidget dialog;

  public RatingAdjustPage(IconLinkResolver icons) {
    super(icons);
    LinearLayout content = GameBase.verticalBox(8);
    TextLabel intro = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label(), GameBase.translate("RatingSelectNewETC[i18n]: Select the new rating to apply to the user."));
    content.addChild(GameBase.padded(8, intro), false);
    // The spacer sits between the intro and the list, and is the one child added with true.
    content.addChild(GameBase.emptySpacer(), true);
    this.list = GameBase.verticalBox(8);
    content.addChild(this.list, false);
    ButtonPanelView frame = ((AbstractStyleParser)Diagnostics.currentGame).createPanelView();
    this.dialog = new PopupWidget(frame, null, null, null);
    this.dialog.label = GameBase.translate("AdjustRating[i18n]: Adjust Rating");
    this.dialog.setContentView(GameBase.sized(content, 450, 420));
  }

  @Override
  public final void drawTo(Widget widget, int x, int y) {
    widget.placeCentered(this.dialog);
  }
}
