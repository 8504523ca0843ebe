package app.screens;

import app.avatar2.ScreenFactory;
import app.ui8.TextLabel;
import icons.ViewBase;
import widget.Element;

/**
 * Shows whatever label is set; it is null until assigned.
 */
public final class MessagePage extends ViewBase {

  public static final ScreenFactory KEY = new ScreenFactory(5);
  public TextLabel label;

  @Override
  public final Element getTarget() {
    return this.label;
  }

  public MessagePage(Object icons) {
    super(icons);
  }
}
