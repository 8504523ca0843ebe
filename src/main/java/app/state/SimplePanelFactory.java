/*
 * Creates a SimplePanel from the given icon resolver, while the stored variant plays no part in
 * construction.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.panels.SimplePanel;
import app.screens.ScreenFactory;
import icons.IconLinkResolver;

public final class SimplePanelFactory extends ScreenFactory {
  public final int variant;

  public SimplePanelFactory(int variant) {
    // The 29 is fixed and independent of variant.
    super(29);
    this.variant = variant;
  }

  @Override
  public final ForwardingHandle create(IconLinkResolver iconLinkResolver) {
    // Every variant builds the same panel.
    switch (variant) {
      default:
        return new SimplePanel(iconLinkResolver);
    }
  }
}
