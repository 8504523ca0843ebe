package app.questui;

import app.menu2.ListMenu;

/**
 * The overview of the quests: its button table, whose first button is highlighted when one of its
 * nodes is pointed at.
 */
public final class QuestOverview {
	public final ListMenu table;

	public QuestOverview(ListMenu table) {
		this.table = table;
	}
}
