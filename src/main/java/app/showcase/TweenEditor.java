/*
 * Builds a dialog view for editing tween settings: a ScreenController bound to the showcase screen
 * sits in a vertical column inside a fixed-size panel, framed by a ListMenu with Apply and Cancel
 * items. The constructor wires the screen, the controller and this editor together before anything
 * is drawn. drawTo only centres the frame on the canvas.
 */
package app.showcase;

import app.bundles.ui.ActionHandler;
import app.bundles.ui.ItemFactory;
import app.awards.ScreenController;
import app.crash.Diagnostics;
import app.gui.column.Strings;
import app.menu2.ListMenu;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import callbacks.CallbackDispatcher;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class TweenEditor extends ViewBase {
	public static final ItemFactory FACTORY = new ItemFactory(26);
	public final ListMenu frame;
	public final ScreenController controller;
	public CallbackDispatcher updater;

	public TweenEditor(IconLinkResolver game) {
		super(game);
		var column = GameBase.verticalBox(4);
		// The cast assumes the icon under ITEM_FACTORY is an AnimationShowcaseScreen; anything else
		// throws ClassCastException.
		var screen = (AnimationShowcaseScreen) game.getIcon(AnimationShowcaseScreen.ITEM_FACTORY);
		var created = new ScreenController(screen, 26);
		// Links the screen to the new controller with code 27 and, below, the controller to this
		// editor with code 29; both links are set before the controller is added to the column.
		screen.dispatcher = new CallbackDispatcher(created, 27);
		created.applySettings(null, false);
		controller = created;
		controller.callback = new CallbackDispatcher(this, 29);
		column.addChild(controller, true);
		// Diagnostics.currentGame is cast to AbstractStyleParser and passed as both arguments to
		// createOverlay; any other type throws ClassCastException.
		var style = (AbstractStyleParser) Diagnostics.currentGame;
		frame = new ListMenu(Strings.createOverlay(style, style));
		frame.title = GameBase.translate("TweenEditor[i18n]: Tween Editor");
		frame.setContentView(GameBase.sizedPanel(440, 700, 10, column));
		frame.setItemTitles(
				GameBase.translate("Apply[i18n]: Apply")
				, GameBase.translate("Cancel[i18n]: Cancel")
		);
		// The action handler is attached only after the titles and content are set, and receives
		// this editor with code 3.
		frame.listener = new ActionHandler(this, 3);
	}

	@Override
	public final void drawTo(Widget canvas, int pointerX, int pointerY) {
		canvas.placeCentered(frame);
	}
}
