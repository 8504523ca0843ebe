/*
 * Edits one scenario's name, description and playable and balanced flags, and writes them to the
 * editor model's row on confirm. The constructor reads the current values from the DownloadQueue
 * fields lock2 (scenario code), items (name), lock (description), downloads and parent (flags),
 * and shows the code as an "ID: #" line under the name field. onConfirm builds a new DownloadQueue
 * from the stored code and the widget values and stores it at the palette's current choiceIndex,
 * so the palette must still point at this scenario when Update is pressed.
 */
package app.editor4;

import app.client.DownloadQueue;
import app.handlers.ResourceFilter;
import app.gameui.GameSettingsMenu;
import app.gui.column.TouchScroller;
import app.ids.IntCode;
import app.ui.MainPanel;
import app.ui.state.ButtonState;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import widget.Element;

import static app.ui13.GameBase.leftMiddle;
import static app.ui13.GameBase.translate;
import static app.ui13.GameBase.verticalBox;
import static app.ui13.GameBase.verticalSpacer;
import static app.ui13.GameBase.withColor;
import static app.ui13.GameBase.withSize;

public final class ScenarioEditDialog extends UpdateCancelDialog
{

	// Fields (field defs and constructor)
	public final EditorCallback callback;

	
	public final IntCode scenario;

	
	public final MainPanel name;

	
	public final MainPanel description;

	
	public final SimpleToggle playableBox;

	
	public final SimpleToggle balancedBox;

	
	public ScenarioEditDialog(EditorCallback callback,
		DownloadQueue scenario, ResourceFilter paths)
	{
		super(translate("EditScenario[i18n]: Edit Scenario"));

		this.callback = callback;
		
		var list = verticalBox(16);

		var container = new TouchScroller(list);
		var dialog = withSize(container, 440, 250);
		setContentView(dialog);

		// The IntCode is kept both for the ID label below and so onConfirm can pass the same code
		// back in the new DownloadQueue.
		this.scenario = (IntCode) scenario.lock2;

		// Let the name be changed for this component.
		this.name = new MainPanel(48);
		name.setTitleText(translate("EnterName[i18n]: Enter name") + "...");

		// The name is shown in a row with the scenario's ID.
		var idText = "ID: #" + this.scenario.value;
		var idDisplay = new TextLabel(idText);
		
		Element[] widgets = {
			name, verticalSpacer(5), leftMiddle(withColor(
			-2130706433, idDisplay)), verticalSpacer(5) };
		var scroller = new GameSettingsMenu("-...", widgets, 0);
		list.addChild(scroller, false);
		// The name text is filled in after the row holding the name field has been added to the
		// list.
		name.setFormattedText((String) scenario.items);

		// Let the description be changed for this component.
		this.description = new MainPanel((Object) null);
		description.setTitleText(
			translate("EnterDescription[i18n]: Enter description") + "...");
		list.addChild(description, true);
		description.setFormattedText((String) scenario.lock);

		// Create a checkbox for the playable flag.
		this.playableBox = new SimpleToggle();
		Boolean playable = (Boolean) scenario.downloads;
		var enabled = ButtonState.ENABLED;
		// Both toggles are put in the ENABLED state before their checked value is copied from the
		// scenario's flags.
		playableBox.onStateChanged(enabled);
		playableBox.checked = playable;

		// Create a checkbox for the balanced flag.
		this.balancedBox = new SimpleToggle();
		Boolean balanced = (Boolean) scenario.parent;
		balancedBox.onStateChanged(enabled);
		balancedBox.checked = balanced;

		// A leading space separates each label from the toggle placed before it in the row.
		var playableText = new StringBuilder(" ").append("Playable[i18n]: Playable").toString();
		var playableDisplay = new TextLabel(playableText);
		var balancedText = new StringBuilder(" ").append("Balanced[i18n]: Balanced").toString();
		var balancedDisplay = new TextLabel(balancedText);
		
		Element[] widgets2 = { playableBox, leftMiddle(
			withColor(-2130706433, playableDisplay)),
			balancedBox, leftMiddle(withColor(
			-2130706433, balancedDisplay)) };
		var scroller2 = new GameSettingsMenu(".-.-", widgets2, 0);
		list.addChild(scroller2, false);
	}

	// Framework methods
	@Override
	public final void onConfirm()
	{
		var title = name.getInputText();
		var about = description.getInputText();
		Boolean playable = playableBox.checked;
		Boolean balanced = balancedBox.checked;
		DownloadQueue info = new DownloadQueue(scenario, title, about,
			playable, balanced);
	
		// Update the scenario.
		var model = callback.owner.editor;
		// The row index is taken from the palette's choiceIndex at confirm time, not from the
		// scenario code, so the row written is whichever scenario the palette selects then;
		// SelectionSyncer is what sets that index from the list's selection.
		model.setRow(model.getPalette().choiceIndex, info);
		// The palette is reloaded after setRow so it reflects the edited row.
		model.getPalette().reload();
		
		close();
	}
}
