/*
 * Builds an AchievementScreen for each icon resolver, passing along the ComponentProvider captured
 * at construction.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.menu.MenuFactory;
import app.ui2.AchievementScreen;
import app.daemon.ComponentProvider;
import icons.IconLinkResolver;

public final class AchievementScreenFactory extends MenuFactory {
  /**
   * The same provider reference goes to every screen this factory creates.
   */
  public final ComponentProvider context;

  public AchievementScreenFactory(ComponentProvider owner) {
    super(11);
    context = owner;
  }

  @Override
  public final ForwardingHandle create(IconLinkResolver iconLinkResolver) {
    return new AchievementScreen(iconLinkResolver, context);
  }
}
