package app.questui;

import app.asset.Holder;

/**
 * The panel in which a quest is edited: selection holds what is selected in it, a Triple whose
 * second value is the task that opens the selected entry's detail dialog, null when there is none.
 */
public final class QuestEditorPanel {
	public final Holder selection = new Holder(null);
}
