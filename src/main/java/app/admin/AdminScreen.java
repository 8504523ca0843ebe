package app.admin;

import app.math.Point2i;
import app.ui13.GameBase;
import widget.AbstractContainer;

/**
 * An admin page that sizes its rows by the screen it opens on: size holds the width and height of
 * the stage when the page is made, 0 by 0 while there is no stage.
 */
public abstract class AdminScreen extends BasePage {
	public final Point2i size;

	public AdminScreen(Object parent) {
		super(parent);
		AbstractContainer stage = GameBase.stage;
		this.size = stage != null ? new Point2i(stage.width, stage.height) : new Point2i(0, 0);
	}
}
