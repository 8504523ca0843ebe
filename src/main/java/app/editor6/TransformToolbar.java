/*
 * Builds a settings toolbar for transforming selected frames. It has eleven rows, stacked top to
 * bottom, and each pairs a tinted label or label-and-hint on the left with a control fixed to 150
 * pixels on the right. Each control gets a listener built with this toolbar and an integer code.
 * The code picks which action that shared listener class performs, so the codes must stay matched
 * to their controls. document is not set here and is left for the owner to assign. getTarget
 * exposes the inset root.
 */
package app.editor6;

import app.ui13.GameBase;
import app.crash.Diagnostics;
import app.skin.AbstractStyleParser;
import app.ui8.ToggleButton;
import app.ui8.Button;
import app.ui8.ListMenu;
import app.ui8.ImageButton;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import app.ui8.DelayedHoverPane;
import app.view.ToggleControl;
import app.avatar2.ScreenTask;
import app.gui.column.Strings;
import app.editor2.EnabledStateItem;
import app.action2.PurchaseAction;
import app.frames.BlendMode;
import app.model4.AlphaBox;
import app.model4.AlignedWidget;
import app.model4.InsetWidget;
import app.gameui.GameSettingsMenu;
import app.editor5.ImageEditor;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class TransformToolbar extends ViewBase {
	public static final LayoutParams DEFAULT_SIZE = new LayoutParams(10);
	public final InsetWidget root;
	public ImageEditor document;
	
	@Override
	public Element getTarget() {
		return this.root;
	}

	public TransformToolbar(IconLinkResolver context) {
		super(context);

		// Crop toggle; its ScreenTask listener is built with code 3 and also holds the button
		// itself.
		ToggleButton roundButton = new ToggleControl(this, ((AbstractStyleParser) Diagnostics.currentGame)
				.createTooltipLayout(), GameBase
				.translate("Crop[i18n]: Crop"), 2);
		
		roundButton.listener = new ScreenTask(this, roundButton, 3);
		
		// For every LayerStateItem, the trailing index matches the FrameMenuAction code: this
		// button 1, Tween 2, Equal 3, Unscale 0. Change them in pairs. This button's label is a
		// single character, and h2 wraps it in a hover pane that shows the interpolation help
		// text.
		Button icon = new LayerStateItem(this, ((AbstractStyleParser) Diagnostics.currentGame)
				.createButtonStyle(), String
				.valueOf('\u21bb'), 1);
		
		icon.stateListener = new FrameMenuAction(this, 1);
		Button cc4 = new LayerStateItem(this, ((AbstractStyleParser) Diagnostics.currentGame)
				.createButtonStyle(), GameBase
				.translate("Tween[i18n]: Tween"), 2);
		
		cc4.stateListener = new FrameMenuAction(this, 2);
		Button cc5 = new LayerStateItem(this, ((AbstractStyleParser) Diagnostics.currentGame)
				.createButtonStyle(), GameBase
				.translate("Equal[i18n]: Equal"), 3);
		
		cc5.stateListener = new FrameMenuAction(this, 3);
		
		// The ValueLabels take indexes 4, 0, 1 and 2, and their TimeFrameUpdater codes are 3, 4, 5
		// and 6. cc7 and cc8 form the Coordinate row, and cc10 and cc11 form the Size row.
		ValueLabel cc7 = new ValueLabel(this, ((AbstractStyleParser) Diagnostics.currentGame)
				.createNumberFieldStyle(), 4);
		
		cc7.listener = new TimeFrameUpdater(this, cc7, 3);
		
		ValueLabel cc8 = new ValueLabel(this, ((AbstractStyleParser) Diagnostics.currentGame)
				.createNumberFieldStyle(), 0);
		
		cc8.listener = new TimeFrameUpdater(this, cc8, 4);
		
		ValueLabel cc10 = new ValueLabel(this, ((AbstractStyleParser) Diagnostics.currentGame)
				.createNumberFieldStyle(), 1);
		
		cc10.listener = new TimeFrameUpdater(this, cc10, 5);
		
		ValueLabel cc11 = new ValueLabel(this, ((AbstractStyleParser) Diagnostics.currentGame)
				.createNumberFieldStyle(), 2);
		
		cc11.listener = new TimeFrameUpdater(this, cc11, 6);
		
		Button cc12 = new LayerStateItem(this, ((AbstractStyleParser) Diagnostics.currentGame)
				.createButtonStyle(), GameBase
				.translate("Unscale[i18n]: Unscale"), 0);
		
		cc12.stateListener = new FrameMenuAction(this, 0);
		
		// The blend menu is sized to BlendMode.ALL, gets one item per mode in array order,
		// labelled with toString(), and resets its selection only after it is filled. Its
		// PurchaseAction gets code 25 and the menu itself.
		BlendMode[] list = BlendMode.ALL;
		
		ListMenu cc13 = new EnabledStateItem(this, ((AbstractStyleParser) Diagnostics.currentGame)
				.createListStyle(), list.length);
		
		for (int i = 0; i < list.length; i++) {
			cc13.addItem(list[i].toString(),
					null, null);
		}

		cc13.resetSelection();
		
		cc13.listener = new PurchaseAction(this, cc13, 25);
		
		// Slot i of both arrays belongs to one channel. Index 0 is the Transparency row and 1 to 3
		// are Red, Green and Blue. The listeners receive the whole arrays, not single elements, so
		// each handler can reach the other channels' controls.
		final ImageButton cc14[] = new ImageButton[4];
		final SimpleToggle cc15[] = new SimpleToggle[4];
		
		for (int i = 0; i < cc14.length; ++i) {
			
			cc14[i] = new ChannelValueLabel(this, ((AbstractStyleParser) Diagnostics.currentGame).createNumberFieldStyle(), i);
			cc14[i].listener = new ValueApplier(this, cc14, i);
			
			cc15[i] = new BitFlagButton(this, Strings.toggleStyle((AbstractStyleParser) Diagnostics.currentGame,
					(AbstractStyleParser) Diagnostics.currentGame), i);
			cc15[i].listener = new ChannelFlagCommand(this, i, cc15);
		}
		
		// The saturation field uses the ValueLabel constructor without an index, and its updater
		// code is 7.
		ValueLabel cc16 = new ValueLabel(this, ((AbstractStyleParser) Diagnostics.currentGame)
				.createNumberFieldStyle());
		
		cc16.listener = new TimeFrameUpdater(this, cc16, 7);

		// cc1 and cc2 make the two-line caption for the Keep in Frame row; vv aligns them
		// together.
		AlphaBox cc1 = GameBase
				.tint(
						-2130706433,
						new TextLabel(((AbstractStyleParser) Diagnostics.currentGame)
								.createLabelStyle(), GameBase
								.translate(GameBase.translate("KeepInFrame[i18n]: Keep in Frame"))));

		AlphaBox cc2 = GameBase
				.tint(
						-2130706433,
						new TypedLabel(((AbstractStyleParser) Diagnostics.currentGame)
								.createHintStyle(), GameBase
								.translate(GameBase.translate("CropWhenOutside[i18n]: Crop when Outside")), 0));
		
		// In every GameSettingsMenu here, the spec string has one character per child: ".." for
		// two, "-.." for three, and eleven dots for the root. Keep that in step when adding or
		// removing children.
		AlignedWidget vv = GameBase
				.align(new GameSettingsMenu(
						(".."), new Element[] {cc1, cc2}, 1));
		
		GameSettingsMenu h1, h2, h3, h4, h5, h6, h7, h8, h9, h10, h13;
		
		// Row 1 places the Keep in Frame caption beside the Crop toggle.
		h1 = new GameSettingsMenu(("-."), new Element[] {vv, GameBase.fixedWidth((150), roundButton)}, 0);
		
		// Row 2 is the only one with three children: the Interpolate caption, the hover pane
		// around the one-character button, and then the Equal and Tween buttons side by side.
		h2 = new GameSettingsMenu(("-.."), new Element[] {
				GameBase.align(new GameSettingsMenu((".."), new Element[] {
						GameBase.tint(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame)
								.createLabelStyle(), GameBase
								.translate(GameBase.translate("Interpolate[i18n]: Interpolate")))),
						GameBase.tint(-2130706433, new TypedLabel(((AbstractStyleParser) Diagnostics.currentGame)
								.createHintStyle(), GameBase
								.translate(GameBase.translate("First0ToLast[i18n]: First[0] to Last")), 0))}, 1)),
				new DelayedHoverPane(Strings.hoverPaneStyle((AbstractStyleParser) Diagnostics.currentGame,
						(AbstractStyleParser) Diagnostics.currentGame), icon, GameBase.translate("InterpolateOvalETC[i18n]: Interpolates all the selected frames so they form an oval (or circle). Transparency, colors and such are not interpolated.\n\nThe outermost frames denote the the bounding box of the oval. Best if a number of frames is a multiple of 4, e.g. 8, 12, 16, 20 etc.")),
				GameBase.fixedWidth(150, new GameSettingsMenu(("--"),
						new Element[] {cc5, cc4}, 0))}, 0);

		// The Coordinate and Size rows each pair a label with two number fields placed side by
		// side in the 150-pixel column.
		h3 = new GameSettingsMenu(("-."), new Element[] {GameBase.align(GameBase
				.tint(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame)
						.createLabelStyle(), GameBase
						.translate(GameBase.translate("Coordinate[i18n]: Coordinate"))))),
				GameBase.fixedWidth(150, new GameSettingsMenu(("--")
						, new Element[] {cc7, cc8}, 0))}, 0);
		
		h4 = new GameSettingsMenu(("-."), new Element[] {GameBase.align(GameBase
				.tint(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame)
						.createLabelStyle(), GameBase
						.translate(GameBase.translate("Size[i18n]: Size"))))),
				GameBase.fixedWidth(150, new GameSettingsMenu(("--")
						, new Element[] {cc10, cc11}, 0))}, 0);
		
		// ": " is appended before the outer translate call, so that call receives the label text
		// plus the suffix.
		h5 = new GameSettingsMenu(("-."), new Element[] {GameBase.align(new GameSettingsMenu((".."), new Element[] {
				GameBase.tint(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame)
						.createLabelStyle(), GameBase
						.translate(GameBase.translate("SizeReset[i18n]: Size Reset") + ": "))),
				GameBase.tint(-2130706433, new TypedLabel(((AbstractStyleParser) Diagnostics.currentGame)
						.createHintStyle(), GameBase
						.translate(GameBase.translate("ResetToOriginal[i18n]: Reset to Original")), 0))}, 1)),
				GameBase.fixedWidth(150,
				cc12)}, 0);
		
		h6 = new GameSettingsMenu(("-."), new Element[] {GameBase.align(GameBase
				.tint(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame)
						.createLabelStyle(), GameBase
						.translate(GameBase.translate("Blending[i18n]: Blending"))))),
				GameBase.fixedWidth(150, cc13)}, 0);
		
		// The Transparency row puts an empty spacer where the colour rows put their flag toggle,
		// so its column lines up with them.
		h7 = new GameSettingsMenu(("-."), new Element[] {GameBase.align(GameBase
				.tint(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame)
						.createLabelStyle(), GameBase
						.translate(GameBase.translate("Transparency[i18n]: Transparency"))))),
				GameBase.fixedWidth(150, new GameSettingsMenu(("--"), new Element[] {cc14[0],
						new GameSettingsMenu(
								("-."), new Element[] {
								GameBase.align(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame)
								.createLabelStyle(), " %")),
								GameBase.emptySpacer()}, 0)}, 0))}, 0);
		
		// Each colour row fills the {0} slot of the "Color" format with the translated channel
		// name, then pairs its channel field and toggle with a " %" label.
		h8 = new GameSettingsMenu(("-."), new Element[] {GameBase.align(GameBase
				.tint(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame)
						.createLabelStyle(), GameBase
						.translate(GameBase.formatTranslated("ColorX[i18n]: Color: {0}",
								GameBase.translate("Red[i18n]: Red")))))),
				GameBase.fixedWidth(150, new GameSettingsMenu(("--"), new Element[] {cc14[1],
						new GameSettingsMenu(
								("-."), new Element[] {
								GameBase.align(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame)
								.createLabelStyle(), " %")),
								cc15[1]}, 0)}, 0))}, 0);
		
		h9 = new GameSettingsMenu(("-."), new Element[] {GameBase.align(GameBase
				.tint(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame)
						.createLabelStyle(), GameBase
						.translate(GameBase.formatTranslated("ColorX[i18n]: Color: {0}",
								GameBase.translate("Green[i18n]: Green")))))),
				GameBase.fixedWidth(150, new GameSettingsMenu(("--"), new Element[] {cc14[2],
						new GameSettingsMenu(
								("-."), new Element[] {
								GameBase.align(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame)
								.createLabelStyle(), " %")),
								cc15[2]}, 0)}, 0))}, 0);
		
		h10 = new GameSettingsMenu(("-."), new Element[] {GameBase.align(GameBase
				.tint(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame)
						.createLabelStyle(), GameBase
						.translate(GameBase.formatTranslated("ColorX[i18n]: Color: {0}",
								GameBase.translate("Blue[i18n]: Blue")))))),
				GameBase.fixedWidth(150, new GameSettingsMenu(("--"), new Element[] {cc14[3],
						new GameSettingsMenu(
								("-."), new Element[] {
								GameBase.align(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame)
								.createLabelStyle(), " %")),
								cc15[3]}, 0)}, 0))}, 0);
		
		// Saturation puts its field and a " %" label directly into the two-child menu, without the
		// inner label-and-toggle group.
		h13 = new GameSettingsMenu(("-."), new Element[] {GameBase.align(GameBase
				.tint(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame)
						.createLabelStyle(), GameBase
						.translate(GameBase.translate("Saturation[i18n]: Saturation"))))),
				GameBase.fixedWidth(150, new GameSettingsMenu(("--"), new Element[] {cc16,
						GameBase.align(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame)
								.createLabelStyle(), " %"))}, 0))}, 0);

		// The root stacks rows h1 to h13 in order, with no h11 or h12, and GameBase.inset adds an
		// inset of 8 around the whole column.
		this.root = GameBase.inset(8, (new GameSettingsMenu(("..........."),
				new Element[] {h1, h2, h3, h4, h5, h6, h7, h8, h9, h10, h13}, 1)));
	}

}
