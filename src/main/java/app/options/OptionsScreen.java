package app.options;

import app.crash.Diagnostics;
import app.dialogs.DialogPanel;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.setup.GameOptions;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The game options page: one toggle for each of the display and control switches of the options
 * it edits. Button 0 confirms and button 1 closes; a read-only page shows the options with its
 * toggles disabled. Both presses go to the listener.
 */
public final class OptionsScreen extends ViewBase {

	public static final OptionSpec SPEC = new OptionSpec(0);

	/** The options shown; the opener hands a copy, which apply() writes the toggles to. */
	public GameOptions options;
	public boolean readOnly;
	public OptionAction listener;

	public final DialogPanel buttons;
	private final LinearLayout rows = GameBase.verticalBox(8);
	private final SimpleToggle speedControl = new SimpleToggle();
	private final SimpleToggle cameraFollow = new SimpleToggle();
	private final SimpleToggle unitRadii = new SimpleToggle();
	private final SimpleToggle labels = new SimpleToggle();
	private final SimpleToggle parallax = new SimpleToggle();

	public OptionsScreen(IconLinkResolver resolver) {
		super(resolver);
		addRow("SpeedControl[i18n]: Speed Control", this.speedControl);
		addRow("CameraFollow[i18n]: Camera Follow", this.cameraFollow);
		addRow("UnitRadii[i18n]: Unit Radii", this.unitRadii);
		addRow("Labels[i18n]: Labels", this.labels);
		addRow("Parallax[i18n]: Parallax", this.parallax);
		this.buttons = new DialogPanel(Strings.createDialogStyle((AbstractStyleParser) Diagnostics.currentGame,
				(AbstractStyleParser) Diagnostics.currentGame));
		this.buttons.title = GameBase.translate("GameOptions[i18n]: Game Options");
		this.buttons.setContentView(GameBase.sized(this.rows, 340, 230));
		// Button order matters: index 0 confirms, index 1 closes.
		this.buttons.setItemTitles(new CharSequence[]{
				GameBase.translate("OK[i18n]: OK"), GameBase.translate("Close[i18n]: Close")});
	}

	private void addRow(String text, SimpleToggle toggle) {
		TextLabel label = new TextLabel(GameBase.translate(text));
		Element[] cells = {Strings.labelCell(label, label), GameBase.withWidth(60, toggle)};
		this.rows.addChild(new GameSettingsMenu("-.", cells, 0), false);
	}

	/** Writes the toggles to the options; a read-only page leaves them as they are. */
	public void apply() {
		if (this.readOnly || this.options == null) {
			return;
		}
		this.options.speedControl = this.speedControl.checked;
		this.options.cameraFollow = this.cameraFollow.checked;
		this.options.unitRadii = this.unitRadii.checked;
		this.options.labels = this.labels.checked;
		this.options.parallax = this.parallax.checked;
	}

	@Override
	public final void drawTo(Widget target, int centerX, int centerY) {
		// The options, the read-only flag and the listener are set by the opener after
		// construction, so the toggles are filled and the listener handed on when shown.
		if (this.options != null) {
			this.speedControl.checked = this.options.speedControl;
			this.cameraFollow.checked = this.options.cameraFollow;
			this.unitRadii.checked = this.options.unitRadii;
			this.labels.checked = this.options.labels;
			this.parallax.checked = this.options.parallax;
		}
		ButtonState state = this.readOnly ? ButtonState.DISABLED : ButtonState.ENABLED;
		this.speedControl.enabledState = state;
		this.cameraFollow.enabledState = state;
		this.unitRadii.enabledState = state;
		this.labels.enabledState = state;
		this.parallax.enabledState = state;
		this.buttons.buttonListener = this.listener;
		target.placeCentered(this.buttons);
	}
}
