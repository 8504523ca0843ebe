package app.menu;

import actor.Board;
import com.google.android.gms.tasks.Task;

/**
 * A listener that a menu hands its choices to; the classes that implement it pick, by their kind,
 * what a choice does. An entry moved from one position to another comes as onChange(from, to).
 */
public interface MenuCallback extends app.ui8.ChangeListener {

	/** An entry of the menu was picked. */
	void onSelected();

	/** The board the menu shows was chosen. */
	void onBoard(Board board);

	/** The menu's state was cleared, with no entry left chosen. */
	void onStateCleared();

	/** The menu's pending request has its result. */
	void onResult(Task result);

	/** An entry holding a board was picked. */
	void onEntrySelected(Board entry);

	/** A layer was picked. */
	void onLayer(int which);
}
