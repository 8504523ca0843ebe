/*
 * Component factory that passes 22 to its base and returns a new AnnouncementsScreen for the
 * owner. Every variant, 0 or any other, builds the same screen.
 */
package app.ui2;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

public final class AnnouncementsScreenFactory extends TypedComponent {
  public final int variant;

  public AnnouncementsScreenFactory(int kind) {
    super(22);
    this.variant = kind;
  }

  @Override
  public final ForwardingHandle create(IconLinkResolver owner) {
    switch (this.variant) {
      case 0:
        return new AnnouncementsScreen(owner);
      default:
        return new AnnouncementsScreen(owner);
    }
  }
}
