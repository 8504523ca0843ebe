/*
 * Plain picture proxy that passes an image source and a canvas straight to PictProxy.
 */
package game2;

import app.film.PictProxy;

import app.pixel.Canvas;

import app.vfs.Openable;

public final class RuleAdapter extends PictProxy {

	public RuleAdapter(Openable image, Canvas handler) {
		super(image, handler);
	}

}
