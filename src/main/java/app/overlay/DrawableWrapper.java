package app.overlay;

/** A wrapper class for drawable objects, providing a child drawable component. */
public abstract class DrawableWrapper extends Drawable {
	
	/** The child drawable component of this wrapper. */
	public Drawable child;
}
