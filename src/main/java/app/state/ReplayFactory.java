/*
 * Creates a ScoreScreen from a resolver plus the LayoutGrid given at construction, as a
 * ComponentType built with the value 20.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.game.ui.ComponentType;
import app.ui12.LayoutGrid;
import app.ui12.ScoreScreen;
import icons.IconLinkResolver;

public final class ReplayFactory extends ComponentType {
   public final LayoutGrid replaySource;
   public ReplayFactory(LayoutGrid replaySource) {
      super(20);
      this.replaySource = replaySource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every screen from one factory receives the same replaySource.
      return new ScoreScreen(resolver, this.replaySource);
   }
}
