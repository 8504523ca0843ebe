package app.ids;

import app.asset.Serializer;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import text.markup.StringUtils;

/**
 * A SUID paired with a version number.
 * <p>
 * SUID + VN (hint: 128-bit + 32-bit => 160-bit)
 */
public final class Revision implements Comparable<Object> {
    /** Writes the SUID, then the version number; null revisions are flagged. */
    public static final Serializer CODEC = new Serializer(1) {
        @Override
        public void writeBody(final TaggedWriter out, final Object data) throws IoError {
            Suid.KEY.writeValue(out, ((Revision) data).suid);
            out.writeInt(((Revision) data).version);
        }

        @Override
        public Object readBody(final FlowControlReader in, final int dataDesc) {
            final Suid suid = (Suid) Suid.KEY.readValue(in);
            return new Revision(suid, in.readInt());
        }

        @Override
        public int getTypeTag() {
            return 1;
        }
    };

    // Fields

    public final Suid suid;
    public final int version;

    // Constructors

    public Revision(Suid suid, int version) {
        this.suid = suid;
        this.version = version;
    }

    // Methods

    /** The info that the SUID carries: its type byte as the type's index. */
    public final RevisionInfo getInfo() {
        return new RevisionInfo(suid.getType().value & 0xFF);
    }

    // compareTo(Object) -> { 0: equal, -1: smaller, +1: larger }
    /* override */ public final int compareTo(Object obj) {
        // A null or non-Revision argument orders this instance first, so the ordering is not
        // symmetric for mixed types.
        if (obj != null) {
            if (obj instanceof Revision) {
                Revision id = (Revision) obj;

                // Compare the Suids
                if (suid.isAfter(id.suid)) {
                    return 1;
                }
                if (id.suid.isAfter(suid)) {
                    return -1;
                }

                // Compare version numbers
                if (version < id.version) {
                    return -1;
                } else if (version > id.version) {
                    return 1;
                }

                // Otherwise, they're equal.
                return 0;

            } else {
                return -1;
            }
        } else {
            return -1;
        }
    } // compareTo(Object)

    // equals(Object) -> boolean
    /* override */ public final boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof Revision) {
                Revision id = (Revision) obj;

                // Return true if they are equal
                if (suid.equals(id.suid) && version == id.version) {
                    return true;
                }
            }
        }

        // Return false by default
        return false;
    } // equals(Object)

    // hashCode() -> int
    /* override */ public final int hashCode() {
        // Matches equals, which compares suid and version; XOR keeps the hash cheap.
        return suid.hashCode() ^ version;
    }

    // toString() -> String
    /* override */ public final String toString() {
        // Add a marker to avoid making zeros insignificant.
        // Remove it once the string has been converted into HEX.
        return StringUtils.toUpperString(suid.format() + "-"
                + Long.toHexString(0x100000000L | (((long) version) & 0xFFFFFFFFL)).substring(1));
    }
}
