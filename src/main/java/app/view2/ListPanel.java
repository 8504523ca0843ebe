/*
 * A view with its own static key whose target is a StorageUsageTask model. The constructor only
 * forwards value to the base, so getTarget returns null until model is assigned.
 */
package app.view2;

import app.account.UserId;
import app.daemon.ComponentProvider;
import app.ui2.StorageUsageTask;
import app.ui3.ComponentFactory;

import icons.ViewBase;

import widget.Element;

public final class ListPanel extends ViewBase {
   public StorageUsageTask model;
   public ComponentProvider controller;
   public UserId listener;
   public static final ComponentFactory key = new ComponentFactory(27);

   @Override
   public final Element getTarget() {
      return this.model;
   }

   public ListPanel(Object value) {
      super(value);
   }
}
