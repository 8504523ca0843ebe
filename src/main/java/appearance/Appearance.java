package appearance;

/**
 * The look of the game's user interface: the skin or style parser that screens draw with.
 */
public interface Appearance {
}
