package app.action2;

import app.menu2.SwipeBase;
import app.daemon.ComponentProvider;

/**
 * A store panel shown in a page: closing the page closes the panel, and its context gives the
 * client whose cashier sells the products.
 */
public class StorePanel {
   /** The popup that the panel is shown in. */
   public SwipeBase page;
   public ComponentProvider theme;
}
