/*
 * Wraps a view in ViewBase and reports the ListMenu held in content as its target element, so the
 * target follows whatever content is assigned.
 */
package ui.panel;

import app.callbacks.ComponentFactory;
import app.ui8.ListMenu;
import app.version.CallbackTask;
import icons.ViewBase;
import widget.Element;

public final class ContentPanel extends ViewBase {
  public static final ComponentFactory DEFAULT_CACHE = new ComponentFactory(5);
  public ListMenu content;
  public CallbackTask panel;
  public ContentPanel(Object view) {
    super(view);
  }
  @Override
  public Element getTarget() {
    return content;
  }
}
