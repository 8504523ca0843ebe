package app.ui2;

/**
 * What a widget tells about itself when asked; a container that only wraps its content hands on
 * the descriptor of that content.
 */
public interface Descriptor {
}
