/*
 * PictProxy built from an Openable and a Canvas whose defaultHints returns null, so it supplies no
 * SoundGroup.
 */
package app.ui10;

import app.atlas.SoundGroup;
import app.film.PictProxy;
import app.pixel.Canvas;
import app.vfs.Openable;

public final class EmptyPanel extends PictProxy {

	@Override
	public final SoundGroup defaultHints() {
		return null;
	}

	public EmptyPanel(Openable openable, Canvas canvas) {
		super(openable, canvas);
	}

}
