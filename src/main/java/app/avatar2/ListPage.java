/*
 * A page whose displayed element is one vertical box created with the page; KEY is a component key
 * of the kind other pages pass to getIcon.
 */
package app.avatar2;

import app.callbacks.ComponentFactory;
import app.daemon.ComponentProvider;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ListPage extends ViewBase {

  public static final ComponentFactory KEY = new ComponentFactory(25);
  public ComponentProvider loader;
  public final LinearLayout list = GameBase.verticalBox(32);

  public ListPage(IconLinkResolver icons) {
    super(icons);
  }

  @Override
  public final Element getTarget() {
    return this.list;
  }
}
