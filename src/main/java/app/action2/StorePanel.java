package app.action2;

import app.ui11.PageFactory;
import app.daemon.ComponentProvider;

/**
 * A store panel shown in a page: closing the page closes the panel, and its context gives the
 * client whose cashier sells the products.
 */
public class StorePanel {
   public PageFactory page;
   public ComponentProvider theme;
}
