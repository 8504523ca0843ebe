/*
 * Takes a user id as a ProfileConsumer and hands it to the stored handler's openDetails; kind 0
 * and every other kind make that same call.
 */
package app.screens;

import app.avatar2.ActionHandler;
import app.account.UserId;
import app.profile2.ProfileConsumer;

public final class RouteListener implements ProfileConsumer {
   public final int kind;
   public final ActionHandler handler;

   public RouteListener(ActionHandler handler, int kind) {
      this.kind = kind;
      this.handler = handler;
   }

   @Override
   public final void accept(UserId userId) {
      switch(this.kind) {
      case 0:
         this.handler.openDetails(userId);
         break;
      default:
         this.handler.openDetails(userId);
      }

   }
}
