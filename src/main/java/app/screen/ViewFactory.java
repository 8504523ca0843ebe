/*
 * Picks a layout factory by kind: 0 gives a BattleFactory, 1 a CreditsFactory, and any other value
 * a ModuleFactory, with a new one created on each createLayout call.
 */
package app.screen;

import app.editor.AbstractFontRenderer;

import app.editor6.ModuleFactory;

import app.state.BattleFactory;
import app.state.CreditsFactory;

import icons.IconFactory;

public final class ViewFactory extends AbstractFontRenderer {
	public final int kind;

	public ViewFactory(int kind) {
		super(10);
		this.kind = kind;
	}

	@Override
	public final IconFactory createLayout() {
		switch (this.kind) {
			case 0: return new BattleFactory(1);
			case 1: return new CreditsFactory(1);
			default: return new ModuleFactory(24);
		}
	}
}
