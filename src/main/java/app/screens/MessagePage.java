/*
 * A page whose target is its label field; getTarget returns null until a TextLabel is assigned to
 * it.
 */
package app.screens;

import app.avatar2.ComponentFactory;
import app.ui8.TextLabel;
import icons.ViewBase;
import widget.Element;

public final class MessagePage extends ViewBase {

  public static final ComponentFactory KEY = new ComponentFactory(5);
  public TextLabel label;

  @Override
  public final Element getTarget() {
    return this.label;
  }

  public MessagePage(Object icons) {
    super(icons);
  }
}
