package app.transition;

/**
 * An effect used as a screen transition, such as the skin's linear and popper scale effects.
 */
public interface TransitionType {
}
