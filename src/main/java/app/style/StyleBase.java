package app.style;

/**
 * The base look of a styled button, as its view gives it (see app.menu2.StyledButton.getBaseStyle):
 * button styles and the panel styles of menu buttons are such looks.
 */
public interface StyleBase {

}
