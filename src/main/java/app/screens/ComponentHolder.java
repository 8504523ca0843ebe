/*
 * Forwards to the view it wraps and carries an action handler that callers assign after
 * construction.
 */
package app.screens;

import app.avatar2.ActionHandler;
import icons.ForwardingView;
import icons.ViewBase;

public final class ComponentHolder extends ForwardingView {
   public ActionHandler handler;

   public ComponentHolder(ViewBase view) {
      super(view);
   }
}
