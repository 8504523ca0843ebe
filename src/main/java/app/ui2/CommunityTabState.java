/*
 * Drives a timed transition from login state. Each update sets keepAfterEnd true when logged out
 * and, if that differs from forward, starts the opposite direction. It then marks the home screen
 * as animating before the base update runs.
 */
package app.ui2;

import app.animation.SlideEffect;
import app.graphics.Clock;
import app.model4.TimedTransitionView;
import app.network.NetworkManager;
import app.render3.TimedTransitionViewHandler;

public final class CommunityTabState extends TimedTransitionView {
  public final GameMenuView panel;

  @Override
  public final void update(Clock clock) {
    GameMenuView panel = this.panel;
    this.keepAfterEnd = !((NetworkManager) panel.provider.contextProvider).session.isLoggedIn();
    // The bar slides in at a login and out at a logout.
    if (this.keepAfterEnd != this.forward) {
      if (this.forward) {
        startReverse();
      } else {
        startForward();
      }
    }
    HomeScreen v = (HomeScreen) panel.homeSlot.target;
    long t = this.transitionStart;
    // A transitionStart of either Long.MIN_VALUE or Long.MAX_VALUE counts as not animating.
    v.animating = t != Long.MIN_VALUE && t != Long.MAX_VALUE;
    super.update(clock);
  }

  public CommunityTabState(GameMenuView panel, SlideEffect effect) {
    super(TimedTransitionViewHandler.INSTANCE, effect);
    this.panel = panel;
  }
}
