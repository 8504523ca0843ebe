package app.buttons;

/**
 * The style of a row of the main menu, made by ListStyles.rowStyle from the menu's theme and
 * handed to each PrimaryButton of that menu, which keeps it with its content.
 */
public final class RowStyle {
}
