/*
 * Builds a dialog that edits a campaign's name, description and icon, then writes them back to the
 * editor model when the user confirms. The constructor reads the current values from the
 * positional fields of the passed TaskDispatcher (first, second, third, owner), fills the widgets
 * and keeps them in final fields. onConfirm reads those widgets back, packs them with the original
 * campaign code into a new TaskDispatcher, hands it to the editor's setScenarioInfo, reloads the
 * palette and closes.
 */
package app.editor4;

import app.checkout.GameFormController;
import app.film.PictBase;
import app.client.GameSettings;
import app.gameui.GameSettingsMenu;
import app.gui.column.TouchScroller;
import app.ids.IntCode;
import app.parse.TaskDispatcher;
import app.scale.TileSpec;
import app.state.GameRegistry;
import app.ui.MainPanel;
import app.ui8.TextLabel;
import widget.Element;

import static app.ui13.GameBase.emptySpacer;
import static app.ui13.GameBase.formatTranslated;
import static app.ui13.GameBase.leftMiddle;
import static app.ui13.GameBase.translate;
import static app.ui13.GameBase.verticalBox;
import static app.ui13.GameBase.withColor;
import static app.ui13.GameBase.withSize;

public final class CampaignEditDialog extends UpdateCancelDialog
{

	// Fields (field defs and constructor)
	public final EditorCallback callback;

	
	public final IntCode campaign;

	
	public final MainPanel name;

	
	public final MainPanel description;

	
	public final GameFormController icon;

	
	public CampaignEditDialog(EditorCallback callback,
		TaskDispatcher campaign, I18nHandler paths)
	{
		super(translate("EditCampaign[i18n]: Edit Campaign"));

		this.callback = callback;
		

		var list = verticalBox(16);

		var container = new TouchScroller(list);
		var dialog = withSize(container, 440, 250);
		setContentView(dialog);

		// The cast assumes first holds the campaign's IntCode; it is kept so onConfirm can pass
		// the same code back with the edited values.
		this.campaign = (IntCode) campaign.first;

		// Let the name be changed for this component.
		this.name = new MainPanel(48);
		name.setTitleText(translate("EnterName[i18n]: Enter name") + "...");
		list.addChild(name, false);
		name.setFormattedText((String) campaign.second);

		// Let the description be changed for this component.
		this.description = new MainPanel((Object) null);
		description.setTitleText(
			translate("EnterDescription[i18n]: Enter description") + "...");
		list.addChild(description, true);
		description.setFormattedText((String) campaign.third);

		// The icon picker, sized by the given tile spec.
		var spec = (TileSpec) paths.owner;
		var source = new GameFormController(spec);
		// The icon picker resolves against the "pack" folder under the settings storage, and this
		// line dereferences GameRegistry.context without a check, so a registry context must be
		// set before the dialog is built.
		var pack = ((GameSettings) GameRegistry.context.settingsProvider).storage
			.resolve("pack");
		source.setCallback(pack);

		String packInfo = " " + formatTranslated(
			"IconWxHpx[i18n]: Icon: {0}x{1}px", spec.width, spec.height);
		
		Element[] widgets = { source, leftMiddle(
			withColor(-2130706433,
			new TextLabel(packInfo))), emptySpacer() };
		var scroller = new GameSettingsMenu("..-", widgets, 0);
		list.addChild(scroller, false);

		// Show the current icon.
		source.setImage((PictBase) campaign.owner);
		this.icon = source;
	}

	// Framework methods
	@Override
	public final void onConfirm()
	{
		var title = name.getInputText();
		var about = description.getInputText();
		var state = icon.getImage();
		// Values go in the order campaign, name, description, icon, mirroring the first, second,
		// third and owner fields the constructor read; the trailing 9 and false are passed as
		// given.
		TaskDispatcher info = new TaskDispatcher(campaign,
			title, about, state, 9, false);
	
		// Update the campaign.
		var model = callback.owner.editor;
		model.setScenarioInfo(info);
		// The palette is reloaded only after setScenarioInfo has stored the new info, so the
		// reload sees the edited campaign.
		model.getPalette().reload();
		
		close();
	}
}
