package app.overlay;

import app.graphics.BatchApi;

/** An abstract class representing a drawable object. This class is intended to be subclassed. */
public abstract class Drawable {

	/** Returns the width of the object. This method must be implemented by subclasses. */
	public abstract int getWidth();
	
	/** Returns the height of the object. This method must be implemented by subclasses. */
	public abstract int getHeight();
	
	/** Returns the baseline of the object. This method must be implemented by subclasses. */
	public abstract int getBaseline();
	
	/** Draws the object using the provided graphics API. This method must be implemented by subclasses. */
	public abstract void draw(BatchApi g);
	
}
