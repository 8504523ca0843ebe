package app.data;

import app.res.ResourcePack;

/**
 * What a session brings along for the screens that it opens: its resources, such as the "pict"
 * image that stands for a profile without a picture.
 */
public final class SessionData {

	public final ResourcePack resources;

	public SessionData(ResourcePack resources) {
		this.resources = resources;
	}
}
