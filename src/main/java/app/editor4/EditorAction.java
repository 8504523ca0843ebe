/*
 * Toggle handler that runs one editor command chosen by mode: duplicate the selected entry (0),
 * open an edit dialog suited to the palette's choice type (1), open the template dialog (2), or
 * add a new entry (any other). Dialog results come back through EditorCallback or through an
 * I18nHandler of kind 7. Both of these set the editor's map info and reload its palette.
 */
package app.editor4;

import app.errors.EditorException;

import app.handlers.ResourceFilter;

import app.layout.DialogManager;

import galvorio.QuantSettings;

import app.client.DownloadQueue;

import app.editor2.ScenarioEditor;

import app.parse.TaskDispatcher;

import app.texts.Translations;

import app.scale.TileSpec;

import app.ui8.StateListenerAdapter;

public final class EditorAction extends StateListenerAdapter {

	public EditorAction(ScenarioEditor k, int mode) {

		this.editor = k;
		this.mode = mode;
	}
	
	public final ScenarioEditor editor;
	
	public final int mode;
	
	@Override
	public final void onToggleOff() {
	
		switch (mode) {

			case 0: {

				final ScenarioEditor ed = this.editor;

				ed.duplicateSelectedEntry();

				ed.getPalette().reload();
			}
			break;
			
			case 1: {

				final ScenarioEditor b = this.editor;

				// Mode 1 needs a non-null palette. Ordinals 0, 1 and 2 pick the template, campaign
				// and scenario dialogs, and any other ordinal throws.
				final int ordinal = b.getPalette().choiceType.ordinal();

				if (ordinal == 0) {

					final DialogManager dialogs = Translations.dialogs;

					dialogs.show(new TemplateEditDialog(new EditorCallback(this), b.getProvider(), b.getGames()));

				} else if (ordinal == 1) {

					final DialogManager dialogs = Translations.dialogs;

					final EditorCallback callback = new EditorCallback(this);

					final TaskDispatcher store = b.getImageStore();

					final TileSpec spec = TileSpec.create(80, 80, 80, 80);

					// settings is the spec's own cacheEntry object, so these writes configure the
					// spec that the kind-9 I18nHandler receives.
					final QuantSettings settings = spec.cacheEntry;

					settings.quantizeMode = 0;
					settings.maxColors = 4096;
					settings.enabled = true;

					final I18nHandler handler = new I18nHandler(spec, 9);

					dialogs.show(new CampaignEditDialog(callback, store, handler));

				} else if (ordinal == 2) {

					final DialogManager dialogs = Translations.dialogs;

					final EditorCallback callback = new EditorCallback(this);

					// Resources are fetched for the palette's selected choiceIndex.
					final DownloadQueue resources = b.getResources(b.getPalette().choiceIndex);

					final ResourceFilter filter = new ResourceFilter(19);

					dialogs.show(new ScenarioEditDialog(callback, resources, filter));

				} else {

					throw new EditorException("Choice not implemented: " + b.getPalette().choiceType, 0);
				}
			}
			break;

			case 2: {
				
				final DialogManager dialogs = Translations.dialogs;

				final I18nHandler handler = new I18nHandler(this, 7);

				final ScenarioEditor b = this.editor;
				
				dialogs.show(new TemplateEditDialog(handler, b.getProvider(), b.getGames()));
			}
			break;
			
		default:
			
				final ScenarioEditor m = this.editor;

				m.addNewEntry();

				m.getPalette().reload();
		}
	}
}
