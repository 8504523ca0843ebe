package app.sysreq;

/**
 * The requirements for one supported system, one line each (the system first); kind says which
 * release notes list them.
 */
public final class SystemRequirement {
    public final String[] lines;
    public final int kind;

    public SystemRequirement(final String[] lines, final int kind) {
        this.lines = lines;
        this.kind = kind;
    }
}
