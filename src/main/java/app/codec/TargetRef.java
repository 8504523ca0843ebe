package app.codec;

import app.model5.Piece;
import app.error2.ArenaException;
import game.mission.World;

/**
 * Reference to a piece by id, together with a position.
 */
public final class TargetRef {

    public long id;

    public final Vec3i pos = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

    /** The tile that pos lies on; it follows pos as pos changes. */
    public final Area area = new Area(this.pos);

    public static TargetRef create() {
        TargetRef val = new TargetRef();
        // New refs start unset, with id 0 and an invalid position.
        val.clear();
        return val;
    }

    public final Piece resolve(World world) {
        // id 0 means unset and resolves to null without a lookup.
        return this.id == 0 ? null : world.findPiece(this.id);
    }

    public final boolean matches(Piece piece) {
        return piece.id == this.id;
    }

    /** Whether the ref has run out: it names neither a piece nor a position any more. */
    public final boolean isExpired() {
        return this.id == 0L && !this.pos.isValid();
    }

    public final boolean isSet() {
        return this.id != 0L;
    }

    /** Whether this ref names a bare position rather than a piece. */
    public final boolean hasLocation() {
        return this.id == 0L && this.pos.isValid();
    }

    /** The targeted position: the referenced piece's current one, else the stored one. */
    public final Vec3i getLocation(World world) {
        Piece piece = resolve(world);
        return piece != null ? piece.placed.position : this.pos;
    }

    public final void clear() {
        this.id = 0L;
        this.pos.clear();
    }

    public final void copyFrom(final TargetRef otherRef) {
        this.id = otherRef.id;
        this.pos.assign(otherRef.pos);
    }

    public final void setFrom(final Piece piece) {
        // EFF pieces cannot be referenced and throw here.
        if (piece.spec.eff) {
            throw new ArenaException("PosAdapt.set(...): cannot set EFF object.", 0);
        }
        this.id = piece.id;
        this.pos.assign(piece.placed.position);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj instanceof TargetRef) {
            TargetRef other = (TargetRef) obj;
            if (this.id == other.id && this.pos.equalsVec(other.pos)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The id is cut to its low 32 bits, so ids that differ only in the high bits collide.
        return ((int) this.id) ^ this.pos.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.pos);
        if (this.id != 0) {
            sb.append(" (").append(this.id).append(")");
        }
        return sb.toString();
    }

}
