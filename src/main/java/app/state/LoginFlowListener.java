/*
 * Reacts to the lifecycle and callback events of a login that leads either to play (eventKind 0)
 * or to a game (any other kind). start2 only logs that the login was aborted. stop2 builds a
 * loading label and a TaskCallback and sends the stored label through the network manager's
 * telemetry. onProgress with code 0 shows that label on the game.
 */
package app.state;

import app.crash.Diagnostics;
import app.gameui.Callback;
import app.gameui.Label;
import app.gui.column.Strings;
import app.network.NetworkManager;
import app.task.TaskCallback;
import app.ui2.Lifecycle;

public final class LoginFlowListener implements Lifecycle, Callback {
   public final int eventKind;
   public final GameState game;
   public final String label;
   public LoginFlowListener(GameState game, String label, int eventKind) {
      this.eventKind = eventKind;
      this.game = game;
      this.label = label;
   }

   @Override
   public void onDone() {
   }

   @Override
   public void start2() {
      // eventKind 0 logs the play message; every other value, not only 1, takes the game message.
      switch(this.eventKind) {
      case 0:
         Diagnostics.logTrace("User has aborted login: cannot go to play.");
         break;
      default:
         Diagnostics.logTrace("User has aborted login: cannot go to game.");
      }
   }

   @Override
   public void stop2() {
      // Both paths show the same loading label; they differ in callback code (13 versus 14) and in
      // calling handleLink versus handleGameLink.
      switch(this.eventKind) {
      case 0:
         // GameRegistry.context must be set and its contextProvider must be a NetworkManager, or
         // the telemetry call below throws.
         Label playLabel = Strings.format("loading[i18n]: loading", new StringBuilder(), "...", false);
         TaskCallback playCallback = new TaskCallback(this, playLabel, 13);
         ((NetworkManager)GameRegistry.context.contextProvider).telemetry.handleLink(playCallback, this.label);
         return;
      default:
         Label gameLabel = Strings.format("loading[i18n]: loading", new StringBuilder(), "...", false);
         TaskCallback gameCallback = new TaskCallback(this, gameLabel, 14);
         ((NetworkManager)GameRegistry.context.contextProvider).telemetry.handleGameLink(gameCallback, this.label);
      }
   }

   @Override
   public void onProgress(int code) {
      // Only code 0 shows the label; any other progress code is ignored.
      if(code == 0) {
         this.game.showLabel(this.label);
      }
   }
}
