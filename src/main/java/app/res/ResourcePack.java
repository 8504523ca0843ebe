package app.res;

import app.film.Picture;

import java.util.HashMap;

/**
 * The resources that a bundle brings along, its images by name (e.g. "pict", the default picture
 * of a profile).
 */
public final class ResourcePack {
	public final HashMap<String, Picture> images = new HashMap<>();

	/**
	 * The image of the given name; null when the pack holds none.
	 */
	public Picture getPicture(String name) {
		return images.get(name);
	}
}
