/*
 * Base class holding one ActionDispatcher, set once in the constructor and never reassigned.
 */
package app.state;

import app.backend2.ActionDispatcher;

public abstract class BaseState {
   public final ActionDispatcher settings;
   public BaseState(ActionDispatcher settings) {
      this.settings = settings;
   }
}
