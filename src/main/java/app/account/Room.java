package app.account;

import contact.EntryList;
import app.film.PictBase;
import app.film.PictHolder;
import app.ids.SlotFactory;
import app.ids.Value;
import app.profile.BloodType;
import app.profile.ProfileList;
import app.profile.RelationshipStatus;

/**
 * Identified by owner: equals, hashCode and id all use it, so rooms with the same owner compare
 * equal.
 */
public final class Room extends Profile implements SlotFactory, PictHolder {

	public static final Border CODEC = new Border(4);

	public UserId owner;
	public PictBase renderer;
	public String name, topic, category;
	public BloodType date;
	public RelationshipStatus lastActivity;
	public EntryList feedback;
	public ProfileList progress;
	/** The status line that the profile editor shows; null when none is set. */
	public String status;
	/** The link that the profile editor shows; empty when none is set. */
	public java.util.Optional<app.objects.LocalizedText> link = java.util.Optional.empty();
	private final RoomState state = new RoomState();

	/** The room's tournament state; its fields stay null outside a tournament. */
	public final RoomState state() {
		return state;
	}

	@Override
	public final PictBase getPict() {
		return renderer;
	}

	/**
	 * Shallow copy; the progress and feedback lists are shared with other_.
	 */
	public final void copyFrom(Room other_) {
		owner = other_.owner;
		renderer = other_.renderer;
		name = other_.name;
		topic = other_.topic;
		category = other_.category;
		date = other_.date;
		lastActivity = other_.lastActivity;
		progress = other_.progress;
		feedback = other_.feedback;
	}

	@Override
	public final boolean equals(Object other_) {
		if (other_ instanceof Room) {
			final Room other = (Room) other_;
			if (owner == null) {
				return other.owner == null;
			} else {
				return owner.equals(other.owner);
			} //
		} //

		return false;
	}

	@Override
	public final int hashCode() {
		return owner == null ? 0 : owner.hashCode();
	}

	@Override
	public final Value id() {
		return owner;
	}

	@Override
	public final void setPict(PictBase renderer_) {
		renderer = renderer_;
	}

}
