package avatars;

import app.avatar2.AvatarEditorScreen;
import app.collect.ObjectList;
import avatardata.Avatar;

/**
 * The avatars of a scenario: the list of them and the editor screen that shows the one being
 * edited.
 */
public final class AvatarPanel {
	public final AvatarEditorScreen screen;
	public final AvatarList list = new AvatarList();

	public AvatarPanel(AvatarEditorScreen screen) {
		this.screen = screen;
	}

	/**
	 * The avatars in the panel's list and the one selected; an avatar that is selected and not yet
	 * listed is inserted at the given position first.
	 */
	public static final class AvatarList {
		public final ObjectList entries = new ObjectList();
		public Avatar selected;

		public void select(Avatar avatar, long position) {
			if (!this.entries.contains(avatar, true)) {
				this.entries.insert((int) Math.min(position, this.entries.size), avatar);
			}
			this.selected = avatar;
		}
	}
}
