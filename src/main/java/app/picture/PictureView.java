package app.picture;

import app.film.Picture;

/**
 * Shows a user's picture on the profile editor; where the user has none, it shows the default
 * image.
 */
public class PictureView {
	/** Shown while no picture is set. */
	public Picture defaultImage;
	/** The user's own picture, or null. */
	public Object picture;

	public void setDefaultImage(Picture image) {
		this.defaultImage = image;
	}

	/** Shows the picture; null shows the default image again. */
	public void setPicture(Object picture) {
		this.picture = picture;
	}
}
