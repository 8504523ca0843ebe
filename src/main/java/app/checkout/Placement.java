package app.checkout;

import app.ui8.Button;

/**
 * Button editor whose slot holds a toon; an upload task puts the loaded toon into the button's
 * normal-state icon.
 */
public class Placement {
   public Button model;
}
