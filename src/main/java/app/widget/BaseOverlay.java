/*
 * Abstract dropdown menu that adds nothing of its own; subclasses supply all behaviour.
 */
package app.widget;

import app.menu2.DropdownMenu;

public abstract class BaseOverlay extends DropdownMenu {
}
