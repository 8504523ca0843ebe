/*
 * Builds a modal-style dialog that asks for a width and a height. It stacks a boxed intro text
 * with two rows, each holding a translated label and a text field. The stack sits in a fixed 350
 * by 180 area inside a ListMenu titled "Dimension", whose only item is "Apply" and whose choices
 * go to an ActionDispatcher bound to this view. The handler field is not set here and stays null
 * until assigned.
 */
package app.ui3;

import app.crash.Diagnostics;
import app.editor3.EventHandler;
import app.gameui.GameSettingsMenu;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.menu2.ListMenu;
import app.skin.AbstractStyleParser;
import app.task.ActionDispatcher;
import app.ui13.GameBase;
import app.ui8.ImageButton;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class DimensionDialog extends ViewBase {

	public static final ComponentFactory typeKey = new ComponentFactory(11);

	public DimensionDialog(IconLinkResolver resolver){
		super(resolver);
		// Both fields share the same field style and the same constructor argument, 16, so they
		// look and behave alike.
		this.widthModel = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).getFieldStyle(), 16);
		this.heightModel = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).getFieldStyle(), 16);
		{
			ComponentWrapper intro = new ComponentWrapper(((AbstractStyleParser) Diagnostics.currentGame).getBoxRenderer(), GameBase.withPadding(8, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle(), GameBase.translate("EnterTheDimensionsETC[i18n]: Enter the dimensions."))), 1);
			// Each row uses the ".-." format: an 8-pixel vertical spacer, a left-centered label,
			// and the field clamped to 250 wide. The height row inside the next statement repeats
			// this pattern.
			GameSettingsMenu widthRow = new GameSettingsMenu(".-.", new Element[]{GameBase.verticalSpacer(8), GameBase.leftMiddle(GameBase.withBackground(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle(), GameBase.translate("Width[i18n]: Width")))), GameBase.clampWidth(250, this.widthModel)}, 0);
			GameSettingsMenu content = new GameSettingsMenu("-..", new Element[]{intro, widthRow, new GameSettingsMenu(".-.", new Element[]{GameBase.verticalSpacer(8), GameBase.leftMiddle(GameBase.withBackground(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle(), GameBase.translate("Height[i18n]: Height")))), GameBase.clampWidth(250, this.heightModel)}, 0)}, 1);
			AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
			this.dialog = new ListMenu(Strings.createPanel(style, style));
			{
				this.dialog.label = GameBase.translate("Dimension[i18n]: Dimension");
			}
			this.dialog.setContentView(GameBase.fixedSize(content, 350, 180));
			{
				// A single title means the menu shows exactly one action button.
				this.dialog.setItemTitles(new CharSequence[]{GameBase.translate("Apply[i18n]: Apply")});
			}
			{
				this.dialog.listener = new ActionDispatcher(this, 3);
			}
		}
	}

	public final ImageButton widthModel;

	public final ImageButton heightModel;

	public final ListMenu dialog;

	public EventHandler handler;

	@Override
	public final void drawTo(Widget parent, int x, int y){
		parent.placeCentered(this.dialog);
	}

}
