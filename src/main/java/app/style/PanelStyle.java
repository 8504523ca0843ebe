package app.style;

/**
 * The look of a menu button's popup panel, as the popup gives it from its view (see
 * app.menu2.MenuDispatcher): a button style.
 */
public interface PanelStyle extends ButtonStyle {
}
