/*
 * Runs a deferred save on one of two hosts, chosen by kind, passing the stored callback and label
 * to saveAs once the delayed task fires.
 */
package app.game.ui;

import app.checkout.ActionDispatcher;
import app.comic.GameActions;
import app.quest.session.QuestCollection;
import app.task.ResultCallback;
import controller.GameController;
import async.DelayedTask;

public final class DelayedCallback extends DelayedTask {
   public final int kind;
   public final GameActions owner;
   public final ResultCallback target;
   public final String label;

   public DelayedCallback(GameActions owner, ResultCallback target, String label, int kind) {
      // Hands 500 to DelayedTask as the delay before run.
      super(500L);
      this.kind = kind;
      this.owner = owner;
      this.target = target;
      this.label = label;
   }

   @Override
   public final void run() {
      // Kind 0 reaches a QuestCollection through the owner's ActionDispatcher. Any other kind
      // assumes a GameController there, and a different target type throws ClassCastException.
      switch (this.kind) {
         case 0:
            ((QuestCollection)((ActionDispatcher)this.owner.target).target).task.saveAs(this.target, this.label);
            return;
         default:
            ((GameController)((ActionDispatcher)this.owner.target).target).host.saveAs(this.target, this.label);
      }
   }
}
