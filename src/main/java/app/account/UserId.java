/*
 * Identifies a user by wrapping a Suid that carries both a serial and the user type, so the type
 * can be read back from the id alone.
 */
package app.account;

import app.avatar2.ProfileId;
import app.ids.ByteCode;
import app.ids.Suid;
import app.inventory.TypedSerializer;
import util.compare.AbstractComparableWrapper;

public final class UserId extends AbstractComparableWrapper implements ProfileId, app.scope.ScopeHandle {

	public static final TypedSerializer CODEC = new TypedSerializer(29);
	public static final UserId ANONYMOUS = new UserId(null);

	/**
	 * The type's ordinal picks a byte from ByteCode.cache that is stored in the Suid; getType
	 * reads it back as an index into UserType.ALL.
	 */
	public static final UserId create(UserType type_, long serial_) {
		final Suid id = Suid.fromParts(serial_, 0, 0, ByteCode.cache[type_.ordinal()],
				Suid.DEFAULT_NODE);
		return new UserId(id);
	}

	public final String getUri() {
		return "user://" + value;
	}

	/**
	 * The id's short code, as links and labels show it: the last 8 hex digits of its Suid.
	 */
	public final String shortCode() {
		return Suid.format(8, ((Suid) value).lsb);
	}

	public final UserType getType() {
		return UserType.ALL[((Suid) value).getType().value];
	}

	public UserId(Comparable id_) {
		super(id_);
	}

}
