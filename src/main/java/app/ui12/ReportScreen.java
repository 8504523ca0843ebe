/*
 * Holds a report form's parts. The constructor creates only the vertical box returned by
 * getTarget. The two toggles, the dropdown and the form are public slots left for other code to
 * fill.
 */
package app.ui12;

import app.gameui.GameSettingsMenu;
import app.model4.LinearLayout;
import app.ui11.ComponentFactory;
import app.ui13.GameBase;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ReportScreen extends ViewBase {
	public static final ComponentFactory TYPE = new ComponentFactory(20);

	public SimpleToggle descriptionField;
	public SimpleToggle titleField;
	public GameSettingsMenu dropdown;
	public final LinearLayout contentPanel;
	public ListMenu form;

	public ReportScreen(IconLinkResolver resolver) {
		super(resolver);
		this.contentPanel = GameBase.verticalBox(8);
	}

	@Override
	public final Element getTarget() {
		return this.contentPanel;
	}
}
