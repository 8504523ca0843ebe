/*
 * Keeps a list panel's item display in step with the selected actor. setSelected pushes the actor,
 * its icon and its account model into the item panel and refreshes the target panel's targets and
 * name row, or clears them all for null. update re-applies the current selection on every tick, so
 * a change in owner or text shows up without a new selection.
 */
package app.game.ui2;

import actor.Actor;
import app.account.Account;
import app.account.UserId;
import app.game.ui.ListPanel;
import app.game.ui.ShapeView;
import app.game.ui.TargetInfoPanel;
import app.graphics.Clock;
import app.pixel.Canvas;
import app.util.ArrayUtils;
import app.widget.OwnerBinding;
import controller.GameController;
import icons.ForwardingView;
import icons.ViewBase;

public final class SelectionPanel extends ForwardingView {
	public int zoom;
	public OwnerBinding panel;
	public int offset;
	public Actor selected;
	public String selectedText;
	public Account selectedInfo;
	public boolean locked;
	public CharSequence caption;

	public SelectionPanel(ViewBase game) {
		super(game);
	}

	public final void setSelected(Actor selectedNew) {
		// The casts need the forwarded target to be a ListPanel whose itemPanel wraps a
		// TargetInfoPanel whose nameRow wraps a ShapeView; any other arrangement throws
		// ClassCastException.
		ViewBase game = this.target;

		if(selectedNew != null) {
			final UserId nLoginToken = selectedNew.user;

			// skip the refresh when actor, owner and text are unchanged
			if(this.selected != selectedNew
				|| !ArrayUtils.equalsNullSafe(
					(this.selectedInfo == null ? null : this.selectedInfo.key), nLoginToken
				) || !ArrayUtils.equalsNullSafe(this.selectedText, selectedNew.toString())) {
				final GameController client = ((ShapeView) ((TargetInfoPanel) (((ListPanel) game).itemPanel.target)).nameRow.target).listener;

				final Canvas icon = selectedNew.getIcon(client.network);

				// The cached fields are written before the panel update, and they are what the
				// change test above compares against on the next call.
				final Account model = selectedNew.getModel(client);
				this.selected = selectedNew;
				this.selectedText = selectedNew.toString();
				this.selectedInfo = model;
				((ListPanel) game).itemPanel.setItem(selectedNew, icon, model);

				final Account modelOrNull = selectedNew.getModelOrNull(client);
				final TargetInfoPanel targetInfoPanel = (TargetInfoPanel) ((ListPanel) game).itemPanel.target;
				targetInfoPanel.setTargets(targetInfoPanel.primaryTarget, modelOrNull);
				targetInfoPanel.nameRow.setAccount(modelOrNull);
			}
		} else {
			// This branch has no change test, so while nothing is selected every update clears the
			// fields and panels again.
			this.selected = null;
			this.selectedText = null;
			this.selectedInfo = null;
			((ListPanel) game).itemPanel.setItem(null, null, null);

			final TargetInfoPanel targetInfoPanel = (TargetInfoPanel) ((ListPanel) game).itemPanel.target;
			targetInfoPanel.setTargets(targetInfoPanel.primaryTarget, null);
			targetInfoPanel.nameRow.setAccount(null);
		}
	}

	@Override
	public final void update(final Clock clock) {
		setSelected(this.selected);
		super.update(clock);
	}
}
