package app.factory;

import app.editor.AbstractFontRenderer;

/**
 * A keyed behaviour of {@link AbstractFontRenderer} under the name the presenter keys give it;
 * kind 10 makes it a layout key whose createLayout builds the view.
 */
public abstract class Factory2 extends AbstractFontRenderer {

	protected Factory2(int group) {
		super(group);
	}
}
