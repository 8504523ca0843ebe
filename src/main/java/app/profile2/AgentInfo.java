package app.profile2;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The summary of a group member that the member actions dialog shows above the title field, one
 * row each, as the dialog that shows it fills them.
 */
public final class AgentInfo extends ViewBase {
	public static final PageKey AGENT_STYLE = new PageKey(14);
	public final LinearLayout content = GameBase.verticalBox(2);

	public AgentInfo(IconLinkResolver resolver) {
		super(resolver);
	}

	@Override
	public final Element getTarget() {
		return this.content;
	}
}
