/*
 * A single row of sort controls in a horizontal box: a header label, two image buttons and an
 * apply button. Pressing either image button runs a ChangeStateTask that enables the apply button.
 * The apply button's state changes go to a DispatchRunnable on this page. The ranking, callback
 * and controller fields start null and are only stored here.
 */
package app.screens;

import app.avatar2.ActionHandler;
import app.avatar2.DispatchRunnable;
import app.avatar2.ComponentFactory;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.font.Alignment;
import app.model4.LinearLayout;
import app.ranking.RankingOrder;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.ImageButton;
import app.ui8.TextLabel;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class RankingSortPage extends ViewBase {

  public static final ComponentFactory KEY = new ComponentFactory(3);
  public RankingOrder ranking;
  public ActionHandler callback;
  public ComponentProvider controller;
  /** The rating that this row shows and adjusts: its category and its current bounds. */
  public app.rating.RatingEntry entry;
  /** The profile entry that this page was opened for (a ProfileEntry); its value stays null until one is chosen. */
  public final app.asset.Holder selection = new app.asset.Holder();
  public final LinearLayout list = GameBase.horizontalBox(6);
  public final TextLabel header;
  public final ImageButton popularButton;
  public final ImageButton oppositeButton;
  public final Button applyButton;

  public RankingSortPage() {
    super(Icons.DEFAULT);
    this.header = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label());
    // The header is the one child added with the true flag; it is paired with its own item count
    // and aligned left.
    this.list.addChild(GameBase.leftMiddle(GameBase.pair(this.header.getItemCount(), this.header)), true);
    this.popularButton = new ImageButton(((AbstractStyleParser)Diagnostics.currentGame).createImageButtonStyle(), 4);
    // Both image buttons share the same style and direction; only their task index differs.
    this.popularButton.setDirection(Alignment.POPULAR_OPPOSITE);
    this.popularButton.listener = new ChangeStateTask(this, 0);
    this.list.addChild(GameBase.withWidth(100, this.popularButton), false);
    this.oppositeButton = new ImageButton(((AbstractStyleParser)Diagnostics.currentGame).createImageButtonStyle(), 4);
    this.oppositeButton.setDirection(Alignment.POPULAR_OPPOSITE);
    this.oppositeButton.listener = new ChangeStateTask(this, 1);
    this.list.addChild(GameBase.withWidth(100, this.oppositeButton), false);
    // The apply button is held at a width of 120, against 100 for each image button.
    this.applyButton = new Button(((AbstractStyleParser)Diagnostics.currentGame).createButtonStyle(), GameBase.translate("Apply[i18n]: Apply"), null, null);
    this.applyButton.stateListener = new DispatchRunnable(this, 2);
    this.list.addChild(GameBase.withWidth(120, this.applyButton), false);
  }

  @Override
  public final Element getTarget() {
    return this.list;
  }
}
