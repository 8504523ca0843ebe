/*
 * Creates a TextureEditor from a resolver plus the PanelBuilder given at construction, as a
 * PanelType built with the value 23.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.checkout.TextureEditor;
import app.ui2.PanelBuilder;
import app.ui3.PanelType;
import icons.IconLinkResolver;

public final class LeaderboardFactory extends PanelType {
   public final PanelBuilder leaderboardSource;
   public LeaderboardFactory(PanelBuilder leaderboardSource) {
      super(23);
      this.leaderboardSource = leaderboardSource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every editor from one factory receives the same leaderboardSource.
      return new TextureEditor(resolver, this.leaderboardSource);
   }
}
