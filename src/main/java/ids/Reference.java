package ids;

/**
 * Who something belongs to, by id (such as the owner of a world); the id may be null while the
 * owner is not known.
 */
public final class Reference {
    public final Comparable id;

    public Reference(Comparable id) {
        this.id = id;
    }
}
