package app.ui12;

import app.model4.AlignedWidget;
import binding.ItemBinding;
import widget.Element;

/**
 * A row of the game list; binding holds the lobby entry, this row, the lobby cache, the lobby state, the services and the list screen (null while the row is not bound).
 */
public final class GameRow extends AlignedWidget {
	public ItemBinding binding;

	public GameRow(Element content) {
		super(content);
	}
}
