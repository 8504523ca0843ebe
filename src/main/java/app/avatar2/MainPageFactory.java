/*
 * A component factory that passes 4 to its base; create returns a new MainPage on the given
 * resolver, whatever the kind value is.
 */
package app.avatar2;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

public final class MainPageFactory extends TypedComponent {

  public final int kind;

  public MainPageFactory(int kind) {
    super(4);
    this.kind = kind;
  }

  @Override
  public final ForwardingHandle create(IconLinkResolver icons) {
    switch (this.kind) {
      case 0:
        return new MainPage(icons);
      default:
        return new MainPage(icons);
    }
  }
}
