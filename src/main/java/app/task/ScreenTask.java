package app.task;

import app.async.Completion;
import app.calendar.TemplateForm;
import app.calendar.WareEditorScreen;
import packs.PackEntry;

/**
 * Waits for a pack that was not in the cache when a card was bound (see ViewBinder), and shows
 * its preview once the loader has it; kind picks the card that owner is.
 * <ul>
 * <li>24: a ware editor screen; the preview goes into its list model.</li>
 * <li>25: a template form; the preview goes into its thumbnail.</li>
 * </ul>
 */
public final class ScreenTask extends Completion<PackEntry> {
	public final Object owner;
	public final int kind;

	public ScreenTask(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onSuccess(PackEntry entry) {
		switch (kind) {
			case 24:
				((WareEditorScreen) owner).listModel.setCanvas(entry.pack.settings.bounds);
				return;
			default:
				((TemplateForm) owner).preview.setCanvas(entry.pack.settings.bounds);
				return;
		}
	}
}
