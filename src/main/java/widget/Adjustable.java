package widget;

/**
 * An element whose value the user adjusts within a range, such as a slider.
 */
public interface Adjustable extends Element {
}
