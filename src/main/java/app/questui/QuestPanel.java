package app.questui;

import app.daemon.ComponentProvider;
import app.menu2.ListMenu;
import questeditor.QuestList;

/**
 * The quest editor's panel: its button table, whose first button is highlighted when the panel
 * is pointed at, the list of quests, whose current quest the delete action removes and in which a
 * created quest is selected, and the game whose network the panel's requests go through.
 */
public final class QuestPanel {
	public final ListMenu table;
	public final QuestList quests;
	public final ComponentProvider applyButton;

	public QuestPanel(ListMenu table, QuestList quests, ComponentProvider applyButton) {
		this.table = table;
		this.quests = quests;
		this.applyButton = applyButton;
	}
}
