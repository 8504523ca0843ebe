package app.collect;

import app.account.UserId;
import app.avatar.BreedId;
import app.avatar.BreedStyleKey;
import app.avatar2.AvatarEditorScreen;
import app.avatar2.MakerLoadTask;
import app.ui8.Callback;

/**
 * Listener of a list menu whose items stand for the members of a set, chosen by kind. Kind 19 is
 * the style filter of the avatar editor (owner: the MakerLoadTask that filled the menu, items: the
 * set of style keys, sorted): item 0 shows all types, item n + 1 the style key n, and a change
 * loads the editor again with that filter.
 */
public final class ListCallback implements Callback {
	public final Object owner;
	public final ObjectSet items;
	public final int kind;

	public ListCallback(Object owner, ObjectSet items, int kind) {
		this.owner = owner;
		this.items = items;
		this.kind = kind;
	}

	@Override
	public void onChange() {
		// Kind 19, the only kind made so far.
		MakerLoadTask task = (MakerLoadTask) owner;
		AvatarEditorScreen editor = (AvatarEditorScreen) task.owner;
		int index = editor.typeMenu.selectedIndex;
		BreedStyleKey styleKey = index >= 1 && index <= items.getCount()
				? (BreedStyleKey) items.get(index - 1) : null;
		editor.load(task.resources, (UserId) task.makerInfo, (BreedId) task.avatarInfo, styleKey);
	}
}
