/*
 * On every clock update, sets the button's enabled state from the editor. Modes 0 and 1 apply the
 * same rule: enabled only when a palette exists and its choice type is SCENARIO.
 */
package app.editor4;


import app.behavior.ForwardingHandle;

import app.server.GameKind;

import app.editor2.ScenarioEditor;

import app.graphics.Clock;

import app.ui.state.ButtonState;

import app.ui8.Button;

public final class ScenarioStateAction extends Button {

	public ScenarioStateAction(ScenarioEditor k, int mode) {

		this.editor = k;
		this.mode = mode;
	}
	
	public final ScenarioEditor editor;
	
	public final int mode;


	@Override
	public final void update(Clock d) {

		switch (mode) {

			case 0:

				final ScenarioEditor k = this.editor;

				if (k.getPalette() != null) {

					// A null palette disables the button rather than failing.
					setState(k.getPalette().choiceType == GameKind.SCENARIO ? ButtonState.ENABLED : ButtonState.DISABLED);

				} else {
					setState(ButtonState.DISABLED);
				}
			break;
			
			case 1:

				final ScenarioEditor k1 = this.editor;

				if (k1.getPalette() != null) {

					setState(k1.getPalette().choiceType == GameKind.SCENARIO ? ButtonState.ENABLED : ButtonState.DISABLED);

				} else {
					setState(ButtonState.DISABLED);
				}
			break;
			
			default:

				final ScenarioEditor ed = this.editor;

				// Other modes also need a saved project file, and then accept either CAMPAIGN or
				// SCENARIO; session.project itself must be non-null here.
				if (ed.session.project.file != null) {

					if(  ed.getPalette() != null && (ed.getPalette().choiceType == GameKind.CAMPAIGN || ed.getPalette().choiceType == GameKind.SCENARIO) ) {

						setState(ButtonState.ENABLED);

					} else {
						setState(ButtonState.DISABLED);
					}
				} else {
					setState(ButtonState.DISABLED);
				}
			break;
		}
	}
}
