package app.callbacks;

import app.avatar2.ListPageFactory;
import app.avatar2.MainPageFactory;
import app.editor.AbstractFontRenderer;
import app.ui.PanelFactory;
import app.ui2.ViewFactory2;
import icons.IconFactory;

/**
 * Key of a view kind; createLayout gives the builder of that view. The numbering matches the
 * views that WindowFactory builds, so each view's key and its builder agree.
 */
public final class ComponentFactory extends AbstractFontRenderer {

	public final int kind;

	public ComponentFactory(int kind) {
		super(10);
		this.kind = kind;
	}

	@Override
	public final IconFactory createLayout() {
		switch (kind) {
			case 1:
				// chat window
				return new WindowFactory(0);
			case 3:
				// counter panel
				return new PanelFactory(3);
			case 4:
				return new WindowFactory(1);
			case 5:
				return new WindowFactory(2);
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
				// The admin screens, from the main panel (6) to the terminal window (19), follow
				// WindowFactory's order three places lower.
				return new WindowFactory(kind - 3);
			case 20:
				// chat panel
				return new app.ui2.PanelFactory(20);
			case 21:
				// avatar selection
				return new WindowFactory(17);
			case 22:
				// avatar editor panel
				return new WindowFactory(18);
			case 23:
				// avatar editor dialog
				return new WindowFactory(19);
			case 24:
				return new MainPageFactory(0);
			case 25:
				return new ListPageFactory(0);
			case 27:
				// login component
				return new ViewFactory2(0);
			case 28:
				// avatar feature selection
				return new WindowFactory(20);
			case 29:
				// avatar editor screen
				return new WindowFactory(21);
			case 30:
				// avatar maker row
				return new WindowFactory(29);
			default:
				// Kinds without a view of their own build WindowFactory's default status panel.
				return new WindowFactory(-1);
		}
	}
}
