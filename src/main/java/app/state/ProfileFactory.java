/*
 * Creates either a VoteDialog over a NodeSet or a ScheduleScreen, chosen by kind, as a ViewType
 * built with the value 2.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.view3.ViewType;
import voting.NodeSet;
import voting.VoteDialog;
import icons.IconLinkResolver;

public final class ProfileFactory extends ViewType {
   public final NodeSet profileSource;
   /** 0: the VoteDialog of profileSource; 1: ScheduleScreen (PageProvider kind 15, its provider). */
   public final int kind;
   public ProfileFactory(NodeSet profileSource) {
      super(2);
      this.profileSource = profileSource;
      this.kind = 0;
   }

   public ProfileFactory(int kind) {
      super(2);
      // Built this way, profileSource stays null, so any kind other than 1 hands VoteDialog a null
      // source.
      this.profileSource = null;
      this.kind = kind;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Only kind 1 gives a ScheduleScreen, and that screen never uses profileSource.
      if (this.kind == 1) {
         return new app.calendar.ScheduleScreen(resolver);
      }
      return new VoteDialog(resolver, this.profileSource);
   }
}
