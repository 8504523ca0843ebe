/*
 * Shows a "Download Information" button dialog. The constructor puts an aligned content area
 * holding a title label into a StateUpdater layout and sets that layout, sized 400 by 200, as the
 * dialog's content. It then attaches TaskAction(this, 28) as the button listener and starts with a
 * single Continue button. drawTo centres the dialog on the given layer. updateButtonLabel switches
 * the single button between Continue and Close and records the choice in showContinue. Its FACTORY
 * is ItemFactory kind 2, which yields a ModeDownloadInfoFactory(1).
 */
package app.bundles.ui;

import app.advice.LabelElement;
import app.callbacks.StateUpdater;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor6.TaskCallbackHandler;
import app.gui.column.Strings;
import app.layout.ReaderOverlay;
import app.modpack.PackLocator;
import dialogs.ButtonDialog;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.codec5.PlayPair;
import app.skin.AbstractStyleParser;
import app.task.TaskAction;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.TextItem;
import app.version.SemanticVersion;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class DownloadInfoScreen extends ViewBase {

	public static final ItemFactory FACTORY = new ItemFactory(2);

	public final AlignedWidget content;
	public final ButtonDialog menu;
	public boolean showContinue;
	public ComponentProvider components;
	public PlayPair playPair;
	public PackLocator locator;
	public SemanticVersion version;
	public TaskCallbackHandler callbackHandler;

	public DownloadInfoScreen(IconLinkResolver icons) {
		super(icons);
		// The StateUpdater is built with this screen and serves as the LinearLayout that becomes
		// the dialog's content view.
		LinearLayout layout = new StateUpdater(this);
		content = GameBase.createAlignedWidget();
		layout.addChild(content, true);
		// The label style and the dialog style are each read from the current game, cast to
		// AbstractStyleParser. The cast throws ClassCastException if the current game is another
		// type.
		AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
		LabelElement titleText = Strings.labelStyle(game, game);
		TextItem titleLabel = new TextItem(titleText);
		content.setSingleChild(titleLabel);
		game = (AbstractStyleParser) Diagnostics.currentGame;
		ReaderOverlay buttonArea = Strings.dialogStyle(game, game);
		menu = new ButtonDialog(buttonArea);
		menu.title = GameBase.translate("DownloadInformation[i18n]: Download Information");
		menu.setContentView(GameBase.withSize(layout, 400, 200));
		menu.buttonListener = new TaskAction(this, 28);
		// The screen opens in the Continue state, with button 0 disabled as every
		// updateButtonLabel call leaves it.
		updateButtonLabel(true);
	}

	@Override
	public final void drawTo(Widget layer, int x, int y) {
		layer.placeCentered(menu);
	}

	public final void updateButtonLabel(boolean showContinue) {
		this.showContinue = showContinue;
		if (showContinue) {
			// Each branch replaces the whole title array with a single translated entry, so the
			// dialog never holds more than one button title here.
			menu.setItemTitles(new CharSequence[] { GameBase.translate("Continue[i18n]: Continue") });
		} else {
			menu.setItemTitles(new CharSequence[] { GameBase.translate("Close[i18n]: Close") });
		}
		// This runs on both branches, so whichever label is set, button 0 ends up disabled after
		// every call.
		menu.setEntryState(0, ButtonState.DISABLED);
	}
}
