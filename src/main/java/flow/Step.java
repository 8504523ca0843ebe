package flow;

import app.async.Callback;
import app.async.Completion;
import app.collect.ObjectList;
import app.i18n.LoadTask;
import core.Slot;
import media.discovery.RoomController;
import app.view4.RoomEntry;

/**
 * A later step of a task that waits on a further load; kind picks how the loaded result is put
 * together with what the task holds. Kind 11: the units of a match search (a LoadTask of kind 2
 * whose primary holds the units found, tertiary the room and quaternary the callback) get the
 * loaded details of the visible ones, and the callback hears the search result or the failure.
 */
public final class Step extends Completion<Object> {
	public final Object owner;
	public final int kind;

	public Step(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onResult(Object result) {
		switch (kind) {
			case 11: {
				LoadTask task = (LoadTask) owner;
				app.ids.EntryStore units = new app.ids.EntryStore((ObjectList) ((Slot) task.primary).value);
				// Same layout as the search task of kind 3: the units found, then the loaded ones.
				RoomEntry search = RoomEntry.create((RoomController) task.tertiary, units, null, (app.ids.EntryStore) result, null);
				((Callback) task.quaternary).onResult(search);
				return;
			}
			default:
				throw new IllegalStateException("No step for kind " + kind);
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
			case 11:
				((Callback) ((LoadTask) owner).quaternary).onFailure(error);
				return;
			default:
				throw new IllegalStateException("No step for kind " + kind);
		}
	}
}
