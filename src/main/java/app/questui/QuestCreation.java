package app.questui;

import app.daemon.ComponentProvider;
import app.notes.Note;
import app.quests.QuestStep;

/**
 * A quest that is about to be created: the game whose network creates it, and its steps and notes,
 * which are sent once the server has handed out the quest's id.
 */
public final class QuestCreation {
	public final ComponentProvider provider;
	public final QuestStep[] steps;
	public final Note[] notes;

	public QuestCreation(ComponentProvider provider, QuestStep[] steps, Note[] notes) {
		this.provider = provider;
		this.steps = steps;
		this.notes = notes;
	}
}
