package app.menu2;

/**
 * The style a {@link StyledButton} is drawn with: a button style, or for a popup the panel style of
 * its kind.
 */
public interface StyledModel {
}
