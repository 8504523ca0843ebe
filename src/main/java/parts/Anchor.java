package parts;

import app.codec.Vec3i;

/**
 * Where a piece's info panel attaches: an offset from the piece's position, either absolute or
 * turned with the piece's angle.
 */
public final class Anchor {
	public boolean absolute;
	public final Vec3i offset = new Vec3i();
}
