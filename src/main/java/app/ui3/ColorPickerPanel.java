/*
 * Builds a color picker view from a shared selection screen, a hex text field, a hidden swap
 * button with a tooltip, and a swatch that shows the current color over a checkerboard. The three
 * are stacked vertically with a confirm bar at the bottom, and getTarget exposes that stack.
 * setColor is the single write path. It stores the color in three places: the screen's
 * selectedIndex, the swatch state and the hex text. Those copies only agree if every color change
 * goes through setColor.
 */
package app.ui3;

import app.avatar2.DispatchRunnable;
import app.callbacks.SettingsPanel;
import app.color.ColorUtils;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.effects.CheckerboardBackground;
import app.effects.SolidRect;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.ContentView;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import app.ui8.ImageButton;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import icons.Icons;
import widget.Element;

public final class ColorPickerPanel extends ViewBase {

	public static final ComponentFactory typeKey = new ComponentFactory(18);

	public ColorPickerPanel(IconLinkResolver resolver){
		super(resolver);
		// The screen comes from the shared Icons.DEFAULT lookup, not a new instance. It starts
		// with selectedIndex 0 and the default palette as its grid.
		SelectionScreen screen = (SelectionScreen) Icons.DEFAULT.getIcon(SelectionScreen.FACTORY);
		SettingsPanel settings = new SettingsPanel(screen, 22);
		screen.selectedIndex = 0;
		screen.grid = ColorUtils.DEFAULT_PALETTE;
		screen.listener = new MultiListener(settings, 2);
		{
			// setColor later casts model.target to SelectionScreen, so the settings panel must
			// keep pointing at this screen.
			this.model = settings;
		}
		settings.callback = new MultiListener(this, 4);
		this.hexField = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).getFieldStyle(), 8);
		{
			this.hexField.setHint(GameBase.translate("HEX-ARGB"));
		}
		{
			this.hexField.listener = new PanelWatcher(this, 0);
		}
		// This button is never added to the layout directly; it is reachable only through the
		// hover pane built below.
		Button swapButton = new Button(((AbstractStyleParser) Diagnostics.currentGame).createInputRenderer(), "AA ↺", null, null);
		{
			swapButton.setStateListener(new DispatchRunnable(this, 25));
		}
		{
			AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
			DelayedHoverPane hoverPane = new DelayedHoverPane(Strings.createTooltipRenderer(style, style), swapButton, GameBase.translate("SwapBetweenOpaqueAndInvisibleETC[i18n]: Swap transparency between opaque & invisible."));
			{
				this.swapToggle = hoverPane;
			}
			// The pane that wraps the swap button starts invisible and gone, so the row reserves
			// no space for it until its visibility changes.
			hoverPane.setVisibility(Visibility.INVISIBLE_GONE);
		}
		// The swatch starts at color 0 and is redrawn from this shared SolidRect whenever setColor
		// writes its color field.
		this.colorState = new SolidRect(0);
		ContentView swatch = new ContentView(AbstractFontRenderer.createLayerGroup(CheckerboardBackground.INSTANCE, this.colorState));
		{
			LinearLayout layout = GameBase.verticalBox(2);
			{
				this.rootPanel = layout;
			}
			layout.addChild(settings, false);
			// One row holds the hex field (clamped to 124), the swap pane (clamped to 80), a
			// spacer, a "Selected:" label and the swatch. The swatch is square and 8 smaller than
			// the field's line height, so a line height of 24 gives a 16 by 16 swatch.
			layout.addChild(GameBase.withMargin(new GameSettingsMenu("..-..", new Element[]{GameBase.withInsets(GameBase.clampWidth(124, this.hexField), -3, 0, 1, -1), GameBase.clampWidth(80, this.swapToggle), GameBase.emptySpacer(), GameBase.withInsets(GameBase.leftMiddle(GameBase.withBackground(-2130706433, new TextLabel(Strings.joinText("Selected[i18n]: Selected", ": ", new StringBuilder())))), 0, 0, 0, 1), GameBase.withInsets(GameBase.leftMiddle(GameBase.fixedSize(swatch, this.hexField.getLineHeight() - 8, this.hexField.getLineHeight() - 8)), 0, 2, 0, 1)}, 0), -3), false);
			// The confirm bar goes last, below the fields.
			ColorPickerView confirmBar = new ColorPickerView(resolver, this);
			this.view = new app.asset.ValueHolder(confirmBar);
			// The layout takes the bar's target element; the bar itself is kept in view.
			layout.addChild(confirmBar.getTarget(), false);
		}
	}

	/**
	 * The constructor never assigns this, so it is null until something sets it.
	 */
	public MultiListener changeListener;
	/** Holds the picker's confirm bar, a {@link ColorPickerView}. */
	public final app.asset.ValueHolder view;
	public final SettingsPanel model;
	public final ImageButton hexField;
	public final DelayedHoverPane swapToggle;
	public final SolidRect colorState;
	public final LinearLayout rootPanel;

	@Override
	public final Element getTarget(){
		return this.rootPanel;
	}

	public final void setColor(int color){
		// without the transparency toggle the color is forced to be opaque
		if(!this.swapToggle.isActive()){
			// For example, 0x00123456 becomes 0xFF123456: the low 24 bits are kept and the top
			// byte is set to 255.
			color = (255 << 24) | (color & 0xFFFFFF);
		}
		{
			((SelectionScreen) this.model.target).selectedIndex = color;
		}
		this.colorState.color = color;
		// The hex text is rebuilt from the final color, after the alpha change, with the toggle
		// state passed as the last flag.
		this.hexField.setText(ColorUtils.toHexString(color, false, this.swapToggle.isActive()));
	}
}
