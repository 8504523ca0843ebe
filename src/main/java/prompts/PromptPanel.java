package prompts;

import app.daemon.ComponentProvider;
import app.layout2.Orientation;
import app.model4.LinearLayout;

/**
 * The content of the admin panel's rooms prompt; it is bound to the game's component provider
 * each time the prompt opens.
 */
public final class PromptPanel extends LinearLayout {

	public ComponentProvider provider;

	public PromptPanel() {
		super(Orientation.VERTICAL);
	}

	public void bind(ComponentProvider provider) {
		this.provider = provider;
	}
}
