/*
 * Builds a popup titled with the translated Instructions string, whose content is a building box
 * passed through GameBase.constrained with 480, 800 and 10, and centers that popup in the output
 * on every draw.
 */
package app.admin;

import app.crash.Diagnostics;
import app.editor3.MultiHandler;
import app.menu2.PopupWidget;
import app.layout.ButtonPanelView;
import app.skin.AbstractStyleParser;
import app.ui.MainPanel;
import app.ui13.GameBase;
import app.view2.ItemFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class InstructionsPage extends ViewBase {
	public static final ItemFactory BACKGROUND = new ItemFactory(28);

	public final PopupWidget root;

	public InstructionsPage(IconLinkResolver parent) {
		super(parent);
		// The cast requires the global current game to be an AbstractStyleParser, or construction
		// throws ClassCastException.
		ButtonPanelView n2 = ((AbstractStyleParser)Diagnostics.currentGame).popupStyle();
		this.root = new PopupWidget(n2, null, null, null);
		this.root.label = GameBase.translate("Instructions[i18n]: Instructions");
		int n4 = 10;
		int n3 = 480;
		int n22 = 800;
		this.root.setContentView(GameBase.constrained(n3, n22, n4, MainPanel.createBuildingBox(new MultiHandler(29), true)));
	}

	@Override
	public final void drawTo(Widget output, int a, int b) {
		output.placeCentered(this.root);
	}
}
