/*
 * Immutable holder that keeps one ScreenLauncher reference for its owner to read.
 */
package app.game.ui;

import app.callbacks.ScreenLauncher;

public final class StateHolder {
   public final ScreenLauncher state;

   public StateHolder(ScreenLauncher state) {
      this.state = state;
   }
}
