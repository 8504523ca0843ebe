package games;

/**
 * Who may reach a listed game: only those invited (private), anyone may join (open), or anyone may
 * join and see its statistics (public).
 */
public enum GameSettingsAccess {
    PRIVATE,
    OPEN,
    PUBLIC;

    public boolean isOpen() {
        return this != PRIVATE;
    }

    public boolean isPublic() {
        return this == PUBLIC;
    }
}
