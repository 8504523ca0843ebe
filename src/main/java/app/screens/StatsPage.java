/*
 * One row of statistics: a left label, a coloured right label, a disabled option pair showing only
 * its first option, and an info button. Button presses go to an ActionHandler on this page with
 * code 21. The listener, loader and callback fields start null.
 */
package app.screens;

import app.account.UserId;
import app.avatar2.ActionHandler;
import app.avatar2.ComponentFactory;
import app.crash.Diagnostics;
import app.ids.SmallInt;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.skin.AbstractStyleParser;
import app.ui.MainPanel;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui8.PushButton;
import app.ui8.TextLabel;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class StatsPage extends ViewBase {

  public static final ComponentFactory KEY = new ComponentFactory(17);
  public UserId listener;
  public SmallInt loader;
  public ActionHandler callback;
  public final LinearLayout list = GameBase.horizontalBox(4);
  public final TextLabel firstLabel;
  public final TextLabel secondLabel;
  public final MainPanel presenter;

  public StatsPage() {
    super(Icons.DEFAULT);
    this.firstLabel = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label());
    // The first label is paired with its own item count and is the one child added with true.
    this.list.addChild(GameBase.leftMiddle(GameBase.pair(this.firstLabel.getItemCount(), this.firstLabel)), true);
    this.secondLabel = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label());
    this.list.addChild(GameBase.rightMiddle(GameBase.colored(-2130706433, this.secondLabel)), false);
    // The OptionPage comes from Icons.DEFAULT; its enabled flag and second option are changed
    // after the panel wraps it.
    OptionPage options = (OptionPage) Icons.DEFAULT.getIcon(OptionPage.KEY);
    this.presenter = new MainPanel(options);
    options.enabled = false;
    options.secondOption.setVisibility(Visibility.INVISIBLE_GONE);
    // The option panel is padded by 60 and 0 and aligned right.
    this.list.addChild(new PaddedWidget(GameBase.rightMiddle(this.presenter), 60, 0), false);
    PushButton button = new PushButton(((AbstractStyleParser)Diagnostics.currentGame).createPushButtonStyle(), "\u00b7 inf \u00b7");
    button.listener = new ActionHandler(this, 21);
    this.list.addChild(GameBase.leftMiddle(GameBase.inset(8, button)), false);
  }

  @Override
  public final Element getTarget() {
    return this.list;
  }
}
