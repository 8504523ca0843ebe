/*
 * Panel type that passes the fixed key 17 to its base. The argument is kept as kind, and every
 * kind builds the same Slider.
 */
package app.media;

import app.behavior.ForwardingHandle;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/**
 * Factory for {@link Slider}.
 */
public final class SliderFactory extends PanelType {

  public final int kind;

  public SliderFactory(int linkKey) {
    super(17);
    this.kind = linkKey;
  }

  @Override
  public final ForwardingHandle create(IconLinkResolver service) {
    switch (this.kind) {
      case 0:
        return new Slider(service);
      default:
        return new Slider(service);
    }
  }
}
