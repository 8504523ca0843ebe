package app.align;

/**
 * The frame layout that a skin gives a root container: how the container's frame and content
 * are laid out. The skin creates it and the container reads it.
 */
public interface Frame {
}
