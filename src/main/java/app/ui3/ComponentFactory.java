/*
 * Maps an integer kind to the layout factory that builds one screen. The kind is fixed at
 * construction, and createLayout creates a new factory object on every call. Screens such as
 * CounterScreen and EditorScreen keep a static FACTORY built with their own kind.
 */
package app.ui3;

import app.editor.AbstractFontRenderer;
import app.media.ContentFactory;
import app.media.SliderFactory;
import app.screens.ScreenFactory;
import app.state.ModeHeaderFactory;
import app.state.ModeCatalogFactory;
import app.ui4.ChessBoardFactory;
import app.ui4.GameBoardFactory;
import app.ui4.PlaceholderFactory;
import icons.IconFactory;

public final class ComponentFactory extends AbstractFontRenderer {

	public final int kind;

	public ComponentFactory(int type) {

		// The 10 passed up is the same for every kind.
		super(10);

		kind = type;
	}

	@Override
	public final IconFactory createLayout() {

		// Kinds 0 to 28 and 30 each have their own factory; any other value, including negatives, falls
		// to ModeGDFactory. Renumbering a case changes which screen every FACTORY with that kind
		// builds.
		switch (kind) {

			case 0:

				// ScreenFactory serves kinds 0, 2 and 6, with arguments 27, 28 and 29.
				return new ScreenFactory(27);

			case 1:

				return new PanelFactory(3);

			case 2:

				return new ScreenFactory(28);

			case 3:

				return new KeyboardViewFactory(4);

			case 4:

				return new ParagraphStyleFactory(5);

			case 5:

				return new IconPanelFactory(6);

			case 6:

				return new ScreenFactory(29);

			case 7:

				return new ViewFactory(7);

			case 8:

				// ViewFactory2 serves kinds 8, 10 to 12, 14, 16 to 18, 26, 27 and 30, with
				// arguments 0 to 9 in that order and 30 for kind 30.
				return new ViewFactory2(0);

			case 9:

				return new TextPanelFactory(8);

			case 10:

				return new ViewFactory2(1);

			case 11:

				return new ViewFactory2(2);

			case 12:

				return new ViewFactory2(3);

			case 13:

				return new ImageCaptureFactory(9);

			case 14:

				return new ViewFactory2(4);

			case 15:

				return new BoardFactory(10);

			case 16:

				return new ViewFactory2(5);

			case 17:

				return new ViewFactory2(6);

			case 18:

				return new ViewFactory2(7);

			case 19:

				return new DrawerPanelFactory(11);

			case 20:

				return new GameBoardFactory(1);

			case 21:

				return new ChessBoardFactory(13);

			case 22:

				return new PlaceholderFactory(1);

			case 23:

				return new ContentFactory(15);

			case 24:

				// Fully qualified because this package has its own PanelFactory, which kind 1
				// uses.
				return new app.media.PanelFactory(0);

			case 25:

				return new SliderFactory(0);

			case 26:

				return new ViewFactory2(8);

			case 27:

				return new ViewFactory2(9);

			case 28:

				return new ModeCatalogFactory(1);

			case 30:

				return new ViewFactory2(30);

			default:

				return new ModeHeaderFactory(1);
		}
	}
}
