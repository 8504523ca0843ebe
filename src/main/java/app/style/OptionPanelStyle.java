package app.style;

/**
 * The look of a dropdown menu's option panel, as the popup gives it from its view (see
 * app.menu2.MenuDispatcher): a button style.
 */
public interface OptionPanelStyle extends ButtonStyle {
}
