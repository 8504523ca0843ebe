package app.ids;

/** What a revision's SUID tells of the thing that it names: the index of its type. */
public final class RevisionInfo {
    /** The SUID's type byte, 0 to 255. */
    public final int typeIndex;

    public RevisionInfo(int typeIndex) {
        this.typeIndex = typeIndex;
    }
}
