package app.model4;

/**
 * A group of elements as a layout box holds it: the box wraps the group and sizes it.
 */
public interface Border extends layout.Group {
}
