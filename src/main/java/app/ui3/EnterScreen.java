/*
 * Builds a modal ListMenu from the style parser in Diagnostics.currentGame, which must be an
 * AbstractStyleParser when the screen is constructed. The dialog's content has a padded box
 * wrapping fileModel, placed beside a row that holds a spacer, textModel on a 0x80FFFFFF
 * background, and labelView limited to 250 wide. The dialog gets a single item with the translated
 * Enter text. Its listener is a TwoModeHandler bound to this screen with code 5.
 */
package app.ui3;

import app.crash.Diagnostics;
import app.editor3.EventHandler;
import app.gameui.GameSettingsMenu;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.handlers.TwoModeHandler;
import app.menu2.ListMenu;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.ItemButton;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class EnterScreen extends ViewBase {
	public static final ComponentFactory TYPE_ID = new ComponentFactory(14);

	public EventHandler changeListener;

	public final TextLabel fileModel;

	public final TextLabel textModel;

	public final ItemButton labelView;

	public final ListMenu enterDialog;

	public EnterScreen(IconLinkResolver aResources) {
		super(aResources);
		this.fileModel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory());
		this.textModel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory());
		this.labelView = new ItemButton(((AbstractStyleParser) Diagnostics.currentGame).createInput(), null);

		ComponentWrapper frame = new ComponentWrapper(((AbstractStyleParser) Diagnostics.currentGame).createPaddedBox(),
				GameBase.padded(8, this.fileModel), 1);

		Element[] rowChildren = {GameBase.verticalSpacer(8),
				GameBase.leftMiddle(GameBase.withBackground(0x80FFFFFF, this.textModel)),
				GameBase.limitWidth(250, this.labelView)};
		Element[] children = {frame, new GameSettingsMenu(".-.", rowChildren, 0)};
		GameSettingsMenu col = new GameSettingsMenu("-.", children, 1);

		AbstractStyleParser parser53 = (AbstractStyleParser) Diagnostics.currentGame;
		ListMenu dialog = new ListMenu(Strings.build(parser53, parser53));
		this.enterDialog = dialog;
		// The whole column is fixed at 350 by 180 before it becomes the dialog's content.
		dialog.setContentView(GameBase.sized(col, 350, 180));
		dialog.setItemTitles(new CharSequence[] {GameBase.translate("Enter[i18n]: Enter")});
		dialog.listener = new TwoModeHandler(this, 5);
	}

	@Override
	public void drawTo(Widget aCanvas, int aWidth, int aHeight) {
		// The width and height are ignored; the canvas alone decides where the centred dialog
		// goes.
		aCanvas.placeCentered(this.enterDialog);
	}

}
