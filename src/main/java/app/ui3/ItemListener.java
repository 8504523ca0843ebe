/*
 * Handles an index chosen from a list; the tag fixed at construction decides what the source is
 * and what the index means. Tag 0 switches an EditorScreen's language, saving the current text
 * under the old language and loading the new one's. Tag 1 records a vote rating and shows a
 * confirmation, and tag 2 hands the chosen open room to a listener. Every other tag pushes a
 * multi-edit for the chosen effect preset onto a frame toolbar's view.
 */
package app.ui3;

import app.action2.PurchaseAction;
import app.action3.EffectPreset;
import app.action3.MultiEditAction;
import app.avatar2.DispatchRunnable;
import app.collect.OrderedStore;
import app.crash.Diagnostics;
import app.editor6.FrameToolbar;
import app.model2.DispatchCallback;
import app.rating.Rating;
import app.room.OpenRoomAction;
import app.state.GameRegistry;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import voting.VoteDialog;
import locale.AppLocale;
import text.markup.StringUtils;

public final class ItemListener extends Diagnostics {

	public final int tag;
	public final Object source;

	public ItemListener(Object source, int type) {

		tag = type;
		this.source = source;

	}
	
	@Override
	public final void setIndex(int index) {

		switch (tag) {

			case 0:

				DispatchRunnable runnable = (DispatchRunnable) source;

				// currently selected
				AppLocale curritem;

				EditorScreen state = ((EditorScreen) runnable.target);

				// Index 0 stands for no language, so items is offset by one; index 3 selects
				// items[2].
				if ((index > 0)) {

					curritem = state.items[(index - 1)];
				}

				else {

					curritem = null;
				}

				// Choosing the same language again, or no language twice, leaves the text
				// untouched.
				if (!ArrayUtils.equalsNullSafe(curritem, state.selectedItem)) {

					String currlabel = state.label.getTextString();
					OrderedStore palette = state.palette;

					// A null label text removes the old language's entry rather than storing null.
					if (currlabel != null) {

						palette.put(state.selectedItem, currlabel);
					}

					else {

						palette.remove(state.selectedItem);
					}

					state.selectedItem = curritem;

					// A language with no stored text gets an empty field.
					state.label.replaceText((CharSequence) (palette.order.contains(curritem) ? palette.order.get(curritem) : ""));

					state.editor.setText(
							(state.selectedItem != null ? StringUtils.toUpperString(state.selectedItem.getCode()) + " "
									: null));
				}

				break;

			// The index must be a valid position in Rating.all, or the lookup throws.
			case 1:

				// Set vote.
				VoteDialog.changeVote(
						(VoteDialog) ((DispatchCallback) source).source,
						Rating.all[index]);

				// Record.
				GameRegistry.context.getPanel().forwardText(
						GameBase.translate("VoteRecorded[i18n]: Vote Recorded"));

				break;

			case 2:

				// Notify listener of selection.
				OpenRoomAction roomAction = (OpenRoomAction) source;
				roomAction.listener.onRoomSelected((app.ranking2.RankedPlayer) roomAction.openRooms.getValue(index));

				break;

			// The index must be a valid position in EffectPreset.ALL.
			default:

				((FrameToolbar) ((PurchaseAction) source).context).view.pushCommand(
						new MultiEditAction(EffectPreset.ALL[index]));
		}
	}

}
