/*
 * Creates a CommunityScreen from a resolver plus the PlayTimeBar given at construction, as a
 * ComponentType built with the value 16.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.game.ui.ComponentType;
import app.timeline.PlayTimeBar;
import app.ui.social.CommunityScreen;
import icons.IconLinkResolver;

public final class ProfileViewFactory extends ComponentType {
   public final PlayTimeBar profileViewSource;
   public ProfileViewFactory(PlayTimeBar profileViewSource) {
      super(16);
      this.profileViewSource = profileViewSource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every screen from one factory receives the same profileViewSource.
      return new CommunityScreen(resolver, this.profileViewSource);
   }
}
