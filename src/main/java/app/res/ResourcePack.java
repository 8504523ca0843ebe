package app.res;

import app.image.ImageRef;

import java.util.HashMap;

/**
 * The resources that a bundle brings along, its images by name (e.g. "pict", the default picture
 * of a profile).
 */
public final class ResourcePack {
	public final HashMap<String, ImageRef> images = new HashMap<>();
}
