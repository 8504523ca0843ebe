package app.skin;

import app.advice.ConfigEditorListener;
import app.advice.InputRenderer;
import app.advice.LabelStyle;
import app.render.SimpleBoxFactory;
import app.render.SimpleBoxRenderer;

/**
 * The current skin as the store screens see it: label, border and button styles.
 */
public abstract class GameSkin extends SpaceSet {

	/** A border is drawn as a simple box around the content. */
	public final SimpleBoxRenderer createBorderStyle() {
		return new SimpleBoxRenderer((SimpleBoxFactory) getFactory(SimpleBoxRenderer.TYPE));
	}

	public final InputRenderer createButtonSkin() {
		return createInputRenderer();
	}
}
