/*
 * A component factory that passes 5 to its base; create returns a new ListPage on the given
 * resolver, and every kind value yields the same page type.
 */
package app.avatar2;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

public final class ListPageFactory extends TypedComponent {

  public final int kind;

  public ListPageFactory(int kind) {
    super(5);
    this.kind = kind;
  }

  @Override
  public final ForwardingHandle create(IconLinkResolver icons) {
    switch (this.kind) {
      case 0:
        return new ListPage(icons);
      default:
        return new ListPage(icons);
    }
  }
}
