package ranking;

import app.account.UserId;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.ui.state.Visibility;
import app.ui8.TextLabel;
import app.ui13.GameBase;
import widget.Element;

/**
 * The live ranking list: loadingView shows until the rows are loaded, then view shows the rows of
 * its model, one per user in userIds.
 */
public final class EloList {
	/** The rows of the list as they show, with the ids of the users listed. */
	public static final class View extends AlignedWidget {
		public final EloAdapter model;
		public final app.collect.ObjectHashSet userIds = new app.collect.ObjectHashSet(16);

		public View(EloAdapter model) {
			super(model.rows);
			this.model = model;
		}
	}

	public final View view = new View(new EloAdapter());
	public final Element loadingView = new TextLabel(GameBase.translate("Loading[i18n]: Loading..."));
	public final LinearLayout content = GameBase.verticalBox(0);

	public EloList() {
		this.view.setVisibility(Visibility.INVISIBLE_GONE);
		this.content.addChild(this.loadingView, false);
		this.content.addChild(this.view, true);
	}

	/** Adds a row for a user that is not listed yet. */
	public final void addRow(EloRowData data) {
		UserId id = data.user.getId();
		if (this.view.userIds.contains(id)) {
			return;
		}
		this.view.userIds.add(id);
		this.view.model.rows.addChild(new EloRow(data), false);
	}

	/** Takes the row of the user with the given id off the list. */
	public final void removeUser(UserId id) {
		LinearLayout rows = this.view.model.rows;
		for (int i = 0; i < rows.children.size; i++) {
			EloRow row = (EloRow) rows.children.get(i);
			if (row.data.user.getId().equals(id)) {
				rows.removeChild(row);
				break;
			}
		}
		this.view.userIds.remove(id);
	}
}
