/*
 * A row of two option labels in a horizontal box, both styled from the current game's label style
 * and created without text. The enabled flag starts true; StatsPage switches it off and hides the
 * second option.
 */
package app.screens;

import app.avatar2.ComponentFactory;
import app.crash.Diagnostics;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class OptionPage extends ViewBase {

  public static final ComponentFactory KEY = new ComponentFactory(2);
  public boolean enabled = true;
  public final LinearLayout list = GameBase.horizontalBox(4);
  public final TextLabel firstOption;
  public final TextLabel secondOption;

  public OptionPage() {
    super(Icons.DEFAULT);
    this.firstOption = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label());
    // Children are added in display order, first option before second.
    this.list.addChild(this.firstOption, false);
    this.secondOption = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label());
    this.list.addChild(this.secondOption, false);
  }

  @Override
  public final Element getTarget() {
    return this.list;
  }
}
