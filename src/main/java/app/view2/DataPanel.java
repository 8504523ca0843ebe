/*
 * A view with its own static key whose target is the model panel. The constructor only forwards
 * value to the base, so getTarget returns null until model is assigned.
 */
package app.view2;

import app.account.UserId;
import app.daemon.ComponentProvider;
import app.ui.MainPanel;
import app.ui3.ComponentFactory;

import icons.ViewBase;

import widget.Element;

public class DataPanel extends ViewBase {
   public MainPanel model;
   public ComponentProvider controller;
   public UserId listener;
   public static final ComponentFactory key = new ComponentFactory(26);

   @Override
   public Element getTarget() {
      return this.model;
   }

   public DataPanel(Object value) {
      super(value);
   }
}
