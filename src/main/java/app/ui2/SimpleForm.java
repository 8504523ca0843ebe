package app.ui2;

import app.ui.state.Visibility;
import icons.ViewBase;
import widget.Element;

/**
 * A form of the home screen's panel: while its task runs, the spinner is shown and the overlay
 * hidden.
 */
public final class SimpleForm extends ViewBase {

	/** A part of the form that is shown or hidden as a whole. */
	public static final class Indicator {
		public final Element view;

		public Indicator(Element view) {
			this.view = view;
		}

		public void show() {
			view.setVisibility(Visibility.VISIBLE);
		}

		public void hide() {
			view.setVisibility(Visibility.INVISIBLE_GONE);
		}
	}

	public Indicator spinner;
	public Indicator overlay;
	/** Whether the form's task is running. */
	public boolean running;

	public SimpleForm(Object source) {
		super(source);
	}

	public boolean isRunning() {
		return running;
	}
}
