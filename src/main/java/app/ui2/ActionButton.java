package app.ui2;

import app.action2.SpendScreen;
import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.editor2.ScenarioEditor;
import app.editor4.ChoiceList;
import app.font.ScopedStateNode;
import app.graphics.Clock;
import app.pixel.Canvas;
import app.ui.state.ButtonState;
import app.ui8.Button;

/**
 * Button whose state or text follows its owner on every update; kind picks the owner and the rule.
 * <ul>
 * <li>0: the edit button of the scenario editor's toolbar; enabled only while the editor has a
 * state to edit.</li>
 * <li>2: the table button of a spend screen; shows the screen's title.</li>
 * <li>any other kind: a plain labelled button whose state its click handler sets.</li>
 * </ul>
 */
public final class ActionButton extends Button {
	public final int kind;
	public final Object owner;
	public final ChoiceList list;
	public final ScopedStateNode font;

	public ActionButton(ScenarioEditor editor, ChoiceList list) {
		super();
		this.kind = 0;
		this.owner = editor;
		this.list = list;
		this.font = null;
	}

	public ActionButton(Object owner, InputRenderer renderer, ScopedStateNode font, int kind) {
		super(renderer);
		this.kind = kind;
		this.owner = owner;
		this.list = null;
		this.font = font;
	}

	public ActionButton(Object owner, InputRenderer renderer, CharSequence text, int kind) {
		super(renderer, text);
		this.kind = kind;
		this.owner = owner;
		this.list = null;
		this.font = null;
	}

	/** A labelled button drawn with the renderer of the given style. */
	public ActionButton(Object owner, ButtonStyle style, CharSequence text, int kind) {
		this(owner, new InputRenderer(style), text, kind);
	}

	/**
	 * Draws the background behind the button in each enabled press state, focused or not, in place
	 * of the style's views; the disabled view stays the style's.
	 */
	@Override
	public final void setBackground(Canvas background) {
		InputRenderer renderer = this.getContent();
		for (int i = 0; i < renderer.elements.length; i++) {
			renderer.elements[i] = background;
			renderer.highlightElements[i] = background;
		}
		this.requestLayout();
	}

	@Override
	public void update(Clock clock) {
		switch (this.kind) {
		case 0:
			this.setState(((ScenarioEditor) this.owner).getPalette() != null ? ButtonState.ENABLED : ButtonState.DISABLED);
			break;
		case 2:
			this.setText(((SpendScreen) this.owner).title);
			break;
		default:
			break;
		}
		super.update(clock);
	}
}
